/*
 * Connects SettingFragmentV2 to its inflated layout. The constructor finds each view by id, casts
 * it into the matching fragment field, and gives the five row buttons debouncing click listeners
 * that forward to onViewClicked. unbind reverses this by nulling the fields and detaching the
 * listeners, and can run only once per instance.
 */
package com.torviren.testspeed.NewFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torviren.testspeed.R;

public class SettingFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private SettingFragmentV2 target;

  /**
   * The raw button views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewBtnUpdate;

  private View viewBtnFeedback;

  private View viewBtnShareApp;

  private View viewBtnRate;

  private View viewBtnPrivacy;

  @UiThread
  public SettingFragmentV2_ViewBinding(final SettingFragmentV2 target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, for the error raised when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", LinearLayout.class);
    viewBtnUpdate = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the clicked view,
    // whose id selects the branch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", LinearLayout.class);
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_app, "field 'btnShareApp' and method 'onViewClicked'");
    target.btnShareApp = Utils.castView(view, R.id.btn_share_app, "field 'btnShareApp'", LinearLayout.class);
    viewBtnShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "field 'btnRate' and method 'onViewClicked'");
    target.btnRate = Utils.castView(view, R.id.btn_rate, "field 'btnRate'", LinearLayout.class);
    viewBtnRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy, "field 'btnPrivacy' and method 'onViewClicked'");
    target.btnPrivacy = Utils.castView(view, R.id.btn_privacy, "field 'btnPrivacy'", LinearLayout.class);
    viewBtnPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two views get no listener, so unbind only nulls their fields.
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragmentV2 target = this.target;
    // A second call fails here instead of nulling listeners on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdate = null;
    target.btnFeedback = null;
    target.btnShareApp = null;
    target.btnRate = null;
    target.btnPrivacy = null;
    target.layoutAds = null;
    target.versionName = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
    viewBtnShareApp.setOnClickListener(null);
    viewBtnShareApp = null;
    viewBtnRate.setOnClickListener(null);
    viewBtnRate = null;
    viewBtnPrivacy.setOnClickListener(null);
    viewBtnPrivacy = null;
  }
}
