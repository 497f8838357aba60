/*
 * Runs the settings screen: ButterKnife binds five clickable rows, the version label and an ad
 * slot, and each row click runs its own flow. onCreateView inflates and binds the layout, then
 * onViewCreated fills the ad slot and version text and creates the logger and dialog builder.
 * Click handlers use the logger, so they depend on that order. The update, feedback and share
 * flows share the dialog and builder fields, and each replaces them with fresh instances before
 * showing. A touch handler repaints five star images and records whether the full rating was
 * picked.
 */
package com.torviren.testspeed.NewFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.torviren.testspeed.AppConstant;
import com.torviren.testspeed.R;
import com.torviren.testspeed.utils.ShareUntil;
import com.torviren.testspeed.utils.SpeedTestTool;
import com.otherads.AdmobNative;
import com.otherads.FacebookNative;
import com.bralavex.dialoglib.MyDialog;

import java.util.Objects;

/**
 * onTouch acts only on views whose ids are the five star ids; the rating state it produces lives
 * in isChoseStar and isFiveStar.
 */
public class SettingFragmentV2 extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.btn_update)
    LinearLayout btnUpdate;
    @BindView(R.id.btn_feedback)
    LinearLayout btnFeedback;
    @BindView(R.id.btn_share_app)
    LinearLayout btnShareApp;
    @BindView(R.id.btn_rate)
    LinearLayout btnRate;
    @BindView(R.id.btn_privacy)
    LinearLayout btnPrivacy;
    /**
     * Holds the most recently created dialog; button lambdas read this field at click time, so
     * they dismiss whichever dialog was created last.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;
    @BindView(R.id.version_name)
    TextView versionName;
    private ImageView one_star, two_star, three_star, four_star, five_star;
    /**
     * Becomes true only after a touch on five_star and false after a touch on any lower star.
     */
    private boolean isFiveStar = false;
    /**
     * Set by a touch on any star; nothing in this class sets it back to false.
     */
    private boolean isChoseStar = false;
    /**
     * Created in onViewCreated; every click handler except clickRate calls it, so clicks rely on
     * onViewCreated having run.
     */
    private AppEventsLogger logger;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View view = inflater.inflate(R.layout.activity_setting_v2, container, false);
        // Fills the @BindView fields and click listeners; layoutAds and versionName are null until
        // this runs, and loadBanner and getVersionName need them.
        ButterKnife.bind(this, view);
        return view;
    }

    private void getVersionName() {
        try {
            // requireNonNull throws if the fragment is not attached; flag 0 asks for no extra
            // package details, only the basic info that holds versionName.
            String version = Objects.requireNonNull(getContext()).getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            // A versionName of 2.1 shows as "Version 2.1".
            versionName.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // The package is this app's own, so the lookup is expected to succeed; on failure the
            // label keeps its layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBanner();
        getVersionName();
        logger = AppEventsLogger.newLogger(getContext());
        // Placeholder builder; each dialog flow builds its own before use.
        builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
    }

    // Falls back to a Facebook native ad when the AdMob one fails to load.
    private void loadBanner() {
        new AdmobNative(getActivity())
                .refreshAd(getString(R.string.Admob_Setting_Native), layoutAds, new AdmobNative.AdmobCallback() {
                    // Nothing extra is done on success; the ad library fills layoutAds itself.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailToLoad() {
                        new FacebookNative(getActivity())
                                .loadNativeAd(layoutAds, getString(R.string.FB_Setting_Native), new FacebookNative.FacebookAdCallback() {
                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    // If the fallback also fails, the slot is left as it is and no
                                    // further attempt is made.
                                    @Override
                                    public void onAdFailToLoad() {
                                    }
                                });
                    }
                });

    }

    @OnClick({R.id.btn_update, R.id.btn_feedback, R.id.btn_share_app, R.id.btn_rate, R.id.btn_privacy})
    public void onViewClicked(View view) {
        // Ids outside the five cases fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_update:
                clickUpdate();
                break;
            case R.id.btn_feedback:
                clickFeedback();
                break;
            case R.id.btn_share_app:
                clickShareapp();
                break;
            case R.id.btn_rate:
                clickRate();
                break;
            case R.id.btn_privacy:
                clickPrivacy();
                break;
        }
    }


    private void clickPrivacy() {
        logger.logEvent("Setting_Privacy");
        // ACTION_VIEW hands the URI to whatever app handles it; if no app can, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));
    }

    private void clickUpdate() {
        logger.logEvent("Setting_CheckUpdate");
        // No parent is passed because the dialog adopts the view through setView.
        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        ImageView btn_close = v1.findViewById(R.id.btn_close_dialog);
        Button btn_update = v1.findViewById(R.id.btn_update);
        builder = new AlertDialog.Builder(getContext());
        builder.setView(v1);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // Listeners are attached after show; this works because they read the dialog field only
        // when clicked.
        btn_close.setOnClickListener(v -> dialog.dismiss());
        btn_update.setOnClickListener(v -> {
            SpeedTestTool.openMarket(getContext(), getContext().getPackageName());
            dialog.dismiss();
        });

        // A window exists once the dialog is created, and a transparent background lets the
        // inflated layout's own shape show instead of the default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void clickFeedback() {
        logger.logEvent("Setting_Feedback");

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_feedback, null);
        View btnOk = view.findViewById(R.id.btn_ok);
        View btnCancel = view.findViewById(R.id.btn_cancel);
        EditText edtContent = view.findViewById(R.id.edt_content);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View v) {
                String content = edtContent.getText().toString();
                // The subject comes from a format string with the app name filled in; the typed
                // text becomes the body even when it is empty.
                SpeedTestTool.sendEmailMoree(getContext(), new String[]{AppConstant.EMAIL_FEEDBACK}, getString(R.string.text_send_email_feedback, getString(R.string.app_name)), content);

                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // The builder is replaced after the buttons are wired, which works because their listeners
        // read dialog only on click.
        builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        dialog = builder.create();
        dialog.show();

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void clickShareapp() {
        logger.logEvent("Setting_ShareApp");
        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_app, null);
        ImageView btn_close_dialog = v1.findViewById(R.id.btn_close_dialog);
        ImageView btn_face = v1.findViewById(R.id.btn_face);

        ImageView btn_instagram = v1.findViewById(R.id.btn_instagram);

        ImageView btn_whatsapp = v1.findViewById(R.id.btn_whatsapp);
        ImageView btn_more = v1.findViewById(R.id.btn_more);
        builder = new AlertDialog.Builder(getContext());
        builder.setView(v1);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        btn_close_dialog.setOnClickListener(v -> dialog.dismiss());
        // Each target button passes the same store-page address for this package, differing only
        // in the app package constant given to ShareUntil.
        btn_face.setOnClickListener(v -> ShareUntil.getInstance().sendShareApplication(getContext(), AppConstant.FACEBOOK_PKG, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
        btn_instagram.setOnClickListener(v -> ShareUntil.getInstance().sendShareApplication(getContext(), AppConstant.INSTA_PKG, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));

        btn_whatsapp.setOnClickListener(v -> ShareUntil.getInstance().sendShareApplication(getContext(), AppConstant.WHATS_PKG, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));

        // Passes no app package, only the store address.
        btn_more.setOnClickListener(v -> ShareUntil.getInstance().shareVideoMore(getContext(), "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void clickRate() {
        // Unlike the other rows, rating logs no event and shows no dialog; the toast appears as
        // the handoff is made.
        new MyDialog().openMarket(Objects.requireNonNull(getContext()), getContext().getPackageName());
        Toast.makeText(getContext(), R.string.rate_5_star, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each case checks every star up to the touched one and unchecks the rest, so touching
        // three_star shows three filled stars and two empty ones.
        switch (view.getId()) {
            case R.id.one_star:
                isChoseStar = true;
                isFiveStar = false;
                one_star.setImageResource(R.drawable.star_checked);
                two_star.setImageResource(R.drawable.star_uncheck);
                three_star.setImageResource(R.drawable.star_uncheck);
                four_star.setImageResource(R.drawable.star_uncheck);
                five_star.setImageResource(R.drawable.star_uncheck);
                break;
            case R.id.two_star:
                isChoseStar = true;
                isFiveStar = false;
                one_star.setImageResource(R.drawable.star_checked);
                two_star.setImageResource(R.drawable.star_checked);
                three_star.setImageResource(R.drawable.star_uncheck);
                four_star.setImageResource(R.drawable.star_uncheck);
                five_star.setImageResource(R.drawable.star_uncheck);
                break;
            case R.id.three_star:
                isChoseStar = true;
                isFiveStar = false;
                one_star.setImageResource(R.drawable.star_checked);
                two_star.setImageResource(R.drawable.star_checked);
                three_star.setImageResource(R.drawable.star_checked);
                four_star.setImageResource(R.drawable.star_uncheck);
                five_star.setImageResource(R.drawable.star_uncheck);
                break;
            case R.id.four_star:
                isChoseStar = true;
                isFiveStar = false;
                one_star.setImageResource(R.drawable.star_checked);
                two_star.setImageResource(R.drawable.star_checked);
                three_star.setImageResource(R.drawable.star_checked);
                four_star.setImageResource(R.drawable.star_checked);
                five_star.setImageResource(R.drawable.star_uncheck);
                break;
            case R.id.five_star:
                isChoseStar = true;
                isFiveStar = true;
                one_star.setImageResource(R.drawable.star_checked);
                two_star.setImageResource(R.drawable.star_checked);
                three_star.setImageResource(R.drawable.star_checked);
                four_star.setImageResource(R.drawable.star_checked);
                five_star.setImageResource(R.drawable.star_checked);
                break;
        }
        // Returning true consumes every motion event, so stars repaint on down, move and up alike
        // and the view's own click handling never runs.
        return true;
    }
}
