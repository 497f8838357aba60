/*
 * Assigns MainFragment's seven bound view fields from the inflated layout by id, and nulls them
 * again on unbind.
 */
package com.torviren.testspeed.NewFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviren.testspeed.R;

import me.relex.circleindicator.CircleIndicator;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or its view has another type.
    // The pager, indicator, title and gift views are all needed by setViewPager and showGift.
    target.tvTitlePager = Utils.findRequiredViewAsType(source, R.id.tv_title_pager, "field 'tvTitlePager'", TextView.class);
    target.imageGiftV2 = Utils.findRequiredViewAsType(source, R.id.image_gift_v2, "field 'imageGiftV2'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    target.layoutGift = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'layoutGift'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw. After this, any code that
    // reads these view fields sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitlePager = null;
    target.imageGiftV2 = null;
    target.indicator = null;
    target.constraintLayout = null;
    target.viewPager = null;
    target.imgGift = null;
    target.layoutGift = null;
  }
}
