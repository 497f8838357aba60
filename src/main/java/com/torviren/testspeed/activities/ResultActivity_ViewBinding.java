/*
 * Wires ResultActivity's view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view; the other searches any root it is
 * given and assigns each field by its id and expected view class. unbind nulls every field and can
 * run only once per binding.
 */
package com.torviren.testspeed.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviren.testspeed.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup takes the view id, a label naming the field for error messages, and the class
    // the view is cast to.
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.tvPing = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tvPing'", TextView.class);
    target.btnAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnAgain'", Button.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call stops here with an
    // exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDown = null;
    target.tvUpload = null;
    target.tvPing = null;
    target.btnAgain = null;
    target.tvTime = null;
    target.layoutAds = null;
  }
}
