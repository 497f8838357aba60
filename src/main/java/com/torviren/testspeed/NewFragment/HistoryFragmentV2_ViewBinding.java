/*
 * Binds HistoryFragmentV2's five view fields from the inflated layout by id, and clears them again
 * on unbind.
 */
package com.torviren.testspeed.NewFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviren.testspeed.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class HistoryFragmentV2_ViewBinding implements Unbinder {
  private HistoryFragmentV2 target;

  @UiThread
  public HistoryFragmentV2_ViewBinding(HistoryFragmentV2 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or its view has
    // another type, so a layout mismatch shows up at bind time.
    target.rcvHis = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHis'", RecyclerView.class);
    target.imageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'imageEmpty'", ImageView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
    target.shimmerText = Utils.findRequiredViewAsType(source, R.id.shimmer_text, "field 'shimmerText'", ShimmerLayout.class);
    target.layoutPlaceholder2 = Utils.findRequiredViewAsType(source, R.id.layout_placeholder_2, "field 'layoutPlaceholder2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragmentV2 target = this.target;
    // Clearing target first means a second unbind call throws. The fields are then reset so the
    // fragment drops its view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvHis = null;
    target.imageEmpty = null;
    target.layoutAds = null;
    target.shimmerText = null;
    target.layoutPlaceholder2 = null;
  }
}
