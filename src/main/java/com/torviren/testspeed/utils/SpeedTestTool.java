/*
 * Static UI helpers. One is a touch listener that shrinks a view while it is pressed and reports a
 * release inside the view as a click. The other two calls are passed straight to the MyDialog
 * singleton.
 */
package com.torviren.testspeed.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.bralavex.dialoglib.MyDialog;
import com.torviren.testspeed.callback.OnCustomClickListener;

public class SpeedTestTool {
    private static final float PRESSED_SCALE = 0.9f;

    /**
     * The view shrinks while pressed; released over the view, the listener runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void clickScaleView(View view, OnCustomClickListener listener) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scale(v, PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                    scale(v, 1f);
                    // The release point is in the view's own coordinates. On a 100x40 view, an up
                    // at (50, 20) fires the listener, while one at (120, 20) after dragging off
                    // only restores the size.
                    if (new Rect(0, 0, v.getWidth(), v.getHeight()).contains((int) event.getX(), (int) event.getY())) {
                        listener.OnCustomClick(v, event);
                    }
                    break;
                // A cancelled gesture, such as one taken over by a scrolling parent, restores the
                // size without firing the listener.
                case MotionEvent.ACTION_CANCEL:
                    scale(v, 1f);
                    break;
            }
            // Consuming every event keeps the view's own click and long-click handling from
            // running, so callers get clicks only through listener.
            return true;
        });
    }

    private static void scale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static void openMarket(Context context, String packageName) {
        MyDialog.getInstance().openMarket(context, packageName);
    }

    public static void sendEmailMoree(Context context, String[] sendTo, String subject, String text) {
        MyDialog.getInstance().sendEmailMoree(context, sendTo, subject, text);
    }
}
