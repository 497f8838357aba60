/*
 * Callback that receives a clicked view together with the MotionEvent of the touch.
 */
package com.torviren.testspeed.callback;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {
    void OnCustomClick(View view, MotionEvent event);
}
