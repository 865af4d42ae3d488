// Stands in for scrat's selector screen (com.scrat.app.selectorlibrary.activity.ImageSelectorActivity): instead of
// its own image grid it opens the device gallery, turns the chosen images into file paths (content the gallery
// shares is copied into the app's cache), at most "max" of them when max > 0, and answers as the real one does:
// a new intent whose only content is the paths under extra "data".
package com.scrat.app.selectorlibrary.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    private static final String EXTRA_KEY_MAX = "max";
    private static final String EXTRA_KEY_DATA = "data";

    public static void show(Activity activity, int requestCode, int maxCount) {
        Intent i = new Intent(activity, ImageSelectorActivity.class);
        i.putExtra(EXTRA_KEY_MAX, maxCount);
        activity.startActivityForResult(i, requestCode);
    }

    public static List<String> getImagePaths(Intent data) {
        return data == null ? Collections.<String>emptyList() : data.getStringArrayListExtra(EXTRA_KEY_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_KEY_MAX, 0) != 1);
            startActivityForResult(pick, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(EXTRA_KEY_MAX, 0);
            ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < count && (max <= 0 || paths.size() < max); i++) {
                String path = toPath(clip != null ? clip.getItemAt(i).getUri() : data.getData());
                if (path != null) {
                    paths.add(path);
                }
            }
            if (!paths.isEmpty()) {
                Intent result = new Intent();
                result.putStringArrayListExtra(EXTRA_KEY_DATA, paths);
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "selected_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
