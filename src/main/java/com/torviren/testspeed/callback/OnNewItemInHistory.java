/*
 * Callback without arguments that signals a change in history data.
 */
package com.torviren.testspeed.callback;

public interface OnNewItemInHistory {
    void onDataChange();
}
