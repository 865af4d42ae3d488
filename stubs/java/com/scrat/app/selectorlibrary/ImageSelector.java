// Stands in for scrat's image selector (com.scrat.app.selectorlibrary.ImageSelector), which Maven Central does not
// serve: show() opens the device gallery to pick images, getImagePaths() turns the chosen images into file paths
// (content the gallery shares is copied into the app's cache), at most maxCount of them.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelector {

    private static Context appContext;
    private static int maxSelectCount;

    public static void show(Activity activity, int requestCode, int maxCount) {
        appContext = activity.getApplicationContext();
        maxSelectCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> getImagePaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ClipData clip = data.getClipData();
        int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
        for (int i = 0; i < count && paths.size() < maxSelectCount; i++) {
            String path = toPath(clip != null ? clip.getItemAt(i).getUri() : data.getData());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(appContext.getCacheDir(), "selected_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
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
