/*
 * Connects SplashFragment's @BindView fields to views for ButterKnife. The constructor looks up
 * each id in the source view and assigns it to the fragment's package-visible field;
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type. unbind nulls
 * those fields and drops the target.
 */
package com.torviren.testspeed.NewFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviren.testspeed.R;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txtNumber'", TextView.class);
    target.txtSkipAd = Utils.findRequiredViewAsType(source, R.id.txt_skip_ad, "field 'txtSkipAd'", TextView.class);
    target.layoutCounter = Utils.findRequiredViewAsType(source, R.id.layout_counter, "field 'layoutCounter'", LinearLayout.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    // Because target is set to null on the first unbind, a second call throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumber = null;
    target.txtSkipAd = null;
    target.layoutCounter = null;
    target.layoutAds = null;
  }
}
