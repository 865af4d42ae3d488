/*
 * Watches the window's visible display height on every global layout pass and reports the keyboard
 * as shown or hidden when that height shrinks or grows by more than 200 pixels. The first pass
 * only records a baseline. Later passes compare against the last recorded height, and the baseline
 * moves only when a change crosses the threshold. The static attach method builds a watcher and
 * sets its listener. The layout listener stays registered on the decor view for as long as that
 * view lives.
 */
package com.teltedor.zqbang.branch.form;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    private View decorView;

    public interface KeyboardListener{
        void onKeyboardShown(int offset);
        void onKeyboardHidden(int offset);
    }

    private KeyboardListener listener;

    /**
     * Zero means no baseline yet. Because small changes leave it untouched, steps add up: 2000 to
     * 1900 reports nothing, then 1700 reports shown with offset 300.
     */
    int lastDisplayHeight;

    public SoftKeyboardWatcher(Activity activity){
        decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int displayHeight = r.height();
                        System.out.println(""+displayHeight);

                        if (lastDisplayHeight == 0){
                            lastDisplayHeight = displayHeight;
                            return;
                        }

                        if (lastDisplayHeight == displayHeight){
                            return;
                        }

                        // a change of more than 200px in visible height counts as the keyboard toggling
                        if (lastDisplayHeight - displayHeight > 200){
                            // With no listener set, a crossing change still moves the baseline; it
                            // just reports nothing.
                            if (listener!=null) {
                                listener.onKeyboardShown(lastDisplayHeight - displayHeight);
                            }
                            lastDisplayHeight = displayHeight;
                            return;
                        }

                        if(displayHeight - lastDisplayHeight > 200){
                            if (listener!=null) {
                                listener.onKeyboardHidden(displayHeight - lastDisplayHeight);
                            }
                            lastDisplayHeight = displayHeight;
                            return;
                        }


                    }
                });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity,KeyboardListener listener){
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

}
