// Stands in for scrat's image selector (com.scrat.app.selectorlibrary.ImageSelector), which Maven Central does not
// serve: show() opens the selector activity, getImagePaths() reads the chosen file paths from its result intent.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.content.Intent;

import com.scrat.app.selectorlibrary.activity.ImageSelectorActivity;

import java.util.List;

public class ImageSelector {

    public static void show(Activity activity, int requestCode, int maxCount) {
        ImageSelectorActivity.show(activity, requestCode, maxCount);
    }

    public static List<String> getImagePaths(Intent data) {
        return ImageSelectorActivity.getImagePaths(data);
    }
}
