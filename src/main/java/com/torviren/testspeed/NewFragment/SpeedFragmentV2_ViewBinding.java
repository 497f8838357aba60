/*
 * Fills SpeedFragmentV2's annotated view fields with views found by id under the given root and
 * forwards test-button clicks to onViewClicked. The constructor sets every field. unbind sets them
 * back to null and removes the click listener, and it may be called only once.
 */
package com.torviren.testspeed.NewFragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torviren.testspeed.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class SpeedFragmentV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private SpeedFragmentV2 target;

    /**
     * Kept so unbind can remove the click listener from the same button.
     */
    private View viewButtonTest;

    @UiThread
    public SpeedFragmentV2_ViewBinding(SpeedFragmentV2 target, View source) {
        this.target = target;

        // Throws when the id is missing or has the wrong type; the quoted text names the field in
        // the error message.
        target.tvNameNetwork = Utils.findRequiredViewAsType(source, R.id.tv_name_network, "field 'tvNameNetwork'", TextView.class);
        target.imageClock = Utils.findRequiredViewAsType(source, R.id.image_clock, "field 'imageClock'", ImageView.class);
        target.imageNeedle = Utils.findRequiredViewAsType(source, R.id.image_needle, "field 'imageNeedle'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_test, "field 'buttonTest' and method 'onViewClicked'");
        target.buttonTest = Utils.castView(view, R.id.button_test, "field 'buttonTest'", Button.class);
        viewButtonTest = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap calls
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.tvPing = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tvPing'", TextView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
        target.shimmerText = Utils.findRequiredViewAsType(source, R.id.shimmer_text, "field 'shimmerText'", ShimmerLayout.class);
        target.layoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.layout_placeholder, "field 'layoutPlaceholder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeedFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second call fails the check above instead of
        // nulling the fields again.
        this.target = null;

        target.tvNameNetwork = null;
        target.imageClock = null;
        target.imageNeedle = null;
        target.buttonTest = null;
        target.tvPing = null;
        target.tvUpload = null;
        target.tvDownload = null;
        target.layoutAds = null;
        target.shimmerText = null;
        target.layoutPlaceholder = null;

        viewButtonTest.setOnClickListener(null);
        viewButtonTest = null;
    }
}
