/*
 * Callback that receives the position of a clicked item.
 */
package com.torviren.testspeed.callback;

public interface OnClickItemListener {
    void onClick(int position);
}
