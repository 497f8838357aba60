/*
 * Callback with one method per touch phase, each given the view and its MotionEvent: press, moving
 * out of the view, release, and any other event.
 */
package com.torviren.testspeed.callback;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomTouchListener {

    void OnCustomTouchDown(View view, MotionEvent event);

    void OnCustomTouchMoveOut(View view, MotionEvent event);

    void OnCustomTouchUp(View view, MotionEvent event);

    void OnCustomTouchOther(View view, MotionEvent event);
}
