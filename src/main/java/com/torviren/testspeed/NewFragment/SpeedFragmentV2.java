/*
 * Runs a network speed test from a dial screen. A button press checks connectivity, loads the
 * server list, picks the closest server, then runs ping, download and upload, with each test's
 * finish callback starting the next. Between stages the needle animates back to zero, and the next
 * test starts only when that animation ends. UI updates go through runOnUiThread. The needle angle
 * is shared in mCurrentPos, so each animation starts where the last stopped. After upload the
 * result is saved, the button is re-enabled and ResultActivity opens, while native and
 * interstitial ads load alongside.
 */
package com.torviren.testspeed.NewFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.torviren.testspeed.AppConstant;
import com.torviren.testspeed.R;
import com.torviren.testspeed.activities.ExitActivity;
import com.torviren.testspeed.activities.ResultActivity;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.CheckInternetConnection;
import com.torviren.testspeed.utils.DBHelper;
import com.torviren.testspeed.utils.DBManager;
import com.torviren.testspeed.utils.SpeedTestUtils;
import com.otherads.AdmobNative;
import com.otherads.FacebookNative;
import com.singletonads.AdmobInterExit;
import com.singletonads.AdmobInterGift;
import com.singletonads.AdmobInterTryAgain;
import com.singletonads.AdmobNativeResult;
import com.bralavex.dialoglib.MyDialog;
import com.bralavex.dialoglib.RateInterface;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

/**
 * Overrides BaseFragment's showRateApp and onBackPressed hooks, and uses the inherited
 * mChangeFragmentListener to open settings.
 */
public class SpeedFragmentV2 extends BaseFragment {

    @BindView(R.id.tv_name_network)
    TextView tvNameNetwork;
    @BindView(R.id.image_clock)
    ImageView imageClock;
    @BindView(R.id.image_needle)
    ImageView imageNeedle;
    @BindView(R.id.button_test)
    Button buttonTest;
    @BindView(R.id.tv_ping)
    TextView tvPing;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;
    @BindView(R.id.shimmer_text)
    ShimmerLayout shimmerText;
    @BindView(R.id.layout_placeholder)
    LinearLayout layoutPlaceholder;

    /**
     * Created in onViewCreated, so openSetting and clickStartTest must not run before the view
     * exists.
     */
    private AppEventsLogger logger;

    /**
     * The inflated root is kept in this field, so a later onCreateView call reuses the same layout
     * instance instead of inflating a new one.
     */
    View view;
    /**
     * The three tests and the host loader are created per run (in startTest and clickStartTest)
     * and stay null until the first test; each run replaces them.
     */
    private SpeedTestUtils.HttpDownloadTest downloadTest = null;
    private SpeedTestUtils.HttpUploadTest uploadTest = null;
    private SpeedTestUtils.PingTest pingTest = null;
    private SpeedTestUtils.GetSpeedTestHostsHandler mGetSpeedTestHost = null;

    /**
     * Held in a field so the OK button's listener, set before the dialog exists, can dismiss
     * whichever dialog showDialogNetwork created last.
     */
    private AlertDialog dialog = null;

    /**
     * Rotation angles in degrees: mNewPos is the target of the current needle animation and
     * mCurrentPos is where the needle was left. Both are only touched inside runOnUiThread blocks.
     */
    private float mNewPos = 0;
    private float mCurrentPos = 0;
    private RotateAnimation mRotateAnimation;

    /**
     * Plays the anim_start animation on the needle once, when the view is created.
     */
    private void setNeedles() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_start);
        imageNeedle.setAnimation(rotateAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_speed_v2, container, false);
        }
        // Binding runs on every call, because the generated binder assigns the view fields from
        // this root each time.
        ButterKnife.bind(this, view);
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setLoadingText(getString(R.string.searching_server))
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);

        // The SSID is read on its own HandlerThread, not on the thread that creates the view; the
        // name is then shown from the main thread, and the thread ends once it has read it.
        Context appContext = requireContext().getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("get_name");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            WifiManager wifiManager = (WifiManager)
                    appContext.getSystemService(Context.WIFI_SERVICE);
            String tvName = wifiManager.getConnectionInfo().getSSID();
            // The name is read on the worker thread but the TextView may only be changed on the
            // main thread, hence the second post.
            new Handler(Looper.getMainLooper()).post(() -> tvNameNetwork.setText(tvName));
        });
        // quitSafely lets messages already queued run before the looper stops, so the SSID read
        // posted just above still executes.
        handlerThread.quitSafely();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide ties both image loads to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.clock_v2).into(imageClock);
        Glide.with(this).load(R.drawable.needle_v2).into(imageNeedle);
        setNeedles();

        logger = AppEventsLogger.newLogger(getContext());

        //Checking internet is connected or not
        new CheckInternetConnection().runToCheckInternet(requireActivity(), new CheckInternetConnection.InternetCallback() {
            @Override
            public void onInernetAvailable() {
                requireActivity().runOnUiThread(() -> {
                    //Loading banner native
                    loadBanner();
                });
            }

            @Override
            public void onInternetDisconnected() {
                requireActivity().runOnUiThread(() -> {
                    //Disable placeholder shimmer layout
                    layoutPlaceholder.setVisibility(View.GONE);
                });
            }
        });

        // Runs on every view creation, whatever the connectivity result is.
        preloadMainAds();
    }

    private void preloadMainAds() {
        AdmobInterExit.getShareInstance().init(getContext(), getString(R.string.admob_app_id), getString(R.string.Admob_Exit_Interstitial));
        AdmobInterGift.getShareInstance().init(getContext(), getString(R.string.admob_app_id), getString(R.string.Admob_Gift_Interstitial));
        AdmobNativeResult.getShareInstance().init(Objects.requireNonNull(getContext()), getString(R.string.Admob_Result_Native));
    }

    @Override
    public void onResume() {
        super.onResume();
        //Load tutorial
        boolean check = Objects.requireNonNull(getActivity()).getPreferences(Context.MODE_PRIVATE).getBoolean("tutorial", true);
        if (check) {
            getTutorial();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The shimmer runs while the home native ad loads. If the first provider fails, the second is
     * tried. In each of the three outcomes the shimmer stops and the placeholder is hidden.
     */
    private void loadBanner() {
        //Start shimmer anim
        shimmerText.startShimmerAnimation();
        new AdmobNative(getActivity()).refreshAd(getString(R.string.Admob_Home_Native),layoutAds, new AdmobNative.AdmobCallback() {
            @Override
            public void onAdLoaded() {
                //Stop shimmer anim
                shimmerText.stopShimmerAnimation();
                //Hide shimmer layout
                layoutPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailToLoad() {
                //Load Facebook Audience Network
                new FacebookNative(getActivity()).loadNativeAd(layoutAds, getString(R.string.FB_Home_Native), new FacebookNative.FacebookAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        //Stop shimmer anim
                        shimmerText.stopShimmerAnimation();
                        //Hide shimmer layout
                        layoutPlaceholder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailToLoad() {
                        //Stop shimmer anim
                        shimmerText.stopShimmerAnimation();
                        //Hide shimmer layout
                        layoutPlaceholder.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void getTutorial() {
        DialogTutorial();
    }

    /**
     * The flag is written right after the dialog is shown, so the tutorial is not shown again even
     * if the user leaves without closing it. apply writes asynchronously.
     */
    private void DialogTutorial() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_tutorial, null);
        ImageView image_finger = view.findViewById(R.id.image_finger);
        builder.setView(view);
        Dialog tutorial = builder.create();
        // A transparent window background leaves only the custom layout visible.
        Objects.requireNonNull(tutorial.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tutorial.show();
        image_finger.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_swipe_tutorial));
        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("tutorial", false);
        editor.apply();
    }

    /**
     * ResultActivity reads these extras under the same AppConstant keys; the test is shown there
     * with its "try again" button.
     */
    private void goToActivityResult(MyTest myTest) {
        Intent intent = new Intent(getContext(), ResultActivity.class);
        intent.putExtra(AppConstant.PING, myTest.getPing());
        intent.putExtra(AppConstant.DATE, myTest.getDate());
        intent.putExtra(AppConstant.UPLOAD_SPEED, myTest.getUpload());
        intent.putExtra(AppConstant.DOWNLOAD_SPEED, myTest.getDownload());
        startActivity(intent);
    }

    /**
     * The insert is posted to the main looper. It therefore runs on the main thread after the
     * current message, even when the upload callback arrives on another thread. A SQLException is
     * printed and dropped, and the result screen still opens.
     */
    private void saveData(MyTest myTest) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            DBHelper dbHelper = DBManager.getInstance().getHelper();
            try {
                dbHelper.getDao().create(myTest);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Called right after startTest assigns pingTest. The null check skips starting when no ping
     * test exists.
     */
    private void startTestPing() {
        if (pingTest != null) {
            pingTest.start();
        }
    }

    /**
     * Each call builds a new dialog and overwrites the dialog field, which the OK button's
     * listener reads when clicked.
     */
    private void showDialogNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_network, null);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view1 -> dialog.dismiss());
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showRateApp() {
        super.showRateApp();

        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getPreferences(Context.MODE_PRIVATE).edit();
        MyDialog.getInstance().showRateDialog(getContext(),
                R.drawable.ic_trang_tri,
                R.drawable.ic_trang_tri_2,
                R.drawable.ic_star_on,
                R.drawable.ic_star_off,
                R.drawable.background_rate_app,
                Color.parseColor("#613069"),
                getActivity().getPackageName(),
                getString(R.string.app_name),
                AppConstant.EMAIL_FEEDBACK,
                new RateInterface() {
                    @Override
                    public void onRate() {
                        editor.putBoolean("back_to_rate", false);
                        editor.apply();
                    }

                    @Override
                    public void onLater() {
                        startActivity(new Intent(getContext(), ExitActivity.class));
                        Objects.requireNonNull(getActivity()).finish();
                    }
                });
    }

    /**
     * Does nothing when no change-fragment listener is attached.
     */
    private void openSetting() {
        logger.logEvent("Main_Setting");
        if (mChangeFragmentListener != null) {
            mChangeFragmentListener.addFragment(new SettingFragmentV2(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Animates the needle from its last angle to the angle for rate 0 over 1000 ms and reports the
     * animation's end to the callback, which callers use to start the next stage. When the
     * fragment is detached nothing runs, the callback never fires and no next stage starts.
     */
    private void resetClock(Animation.AnimationListener callback) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mNewPos = (float) SpeedTestUtils.getPositionByRate(0);
                // The pivot sits at 51% of the needle image's width and 80% of its height, the
                // same point updateClock uses, so both rotate about one spot.
                mRotateAnimation = new RotateAnimation(mCurrentPos, mNewPos,
                        Animation.RELATIVE_TO_SELF, 0.51f,
                        Animation.RELATIVE_TO_SELF, 0.8f);

                mRotateAnimation.setAnimationListener(callback);

                // Set before the animation plays, so the next animation starts from this target
                // even if this one is cut short.
                mCurrentPos = mNewPos;
                mRotateAnimation.setInterpolator(new LinearInterpolator());
                mRotateAnimation.setDuration(1000);
                // Fill-after keeps the final rotation once the animation ends; without it the
                // needle would jump back to its unrotated image.
                mRotateAnimation.setFillAfter(true);
                imageNeedle.startAnimation(mRotateAnimation);
            });
        }
    }

    /**
     * Before a run: the needle goes back to zero with no follow-up action, and all three readings
     * show zero.
     */
    private void reinit() {
        resetClock(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        tvDownload.setText("0 Mbps");
        tvUpload.setText("0 Mbps");
        tvPing.setText("0 ms");

    }

    /**
     * Test callbacks may arrive off the main thread, so the text is set via runOnUiThread.
     * AppConstant.decimalFormat formats the number.
     */
    private void updatePingView(final double rate) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> tvPing.setText(AppConstant.decimalFormat.format(rate) + " ms"));
        }

    }

    /**
     * Download begins only when the needle has finished its one-second return to zero after ping.
     */
    private void startDownloadTest() {
        resetClock(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                downloadTest.start();
            }
        });
    }

    private void updateDownloadView(final double rate) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> tvDownload.setText(AppConstant.decimalFormat.format(rate) + " Mbps"));
        }
    }

    private void startUploadTest() {
        resetClock(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                uploadTest.start();
            }
        });
    }

    private void updateUploadView(final double rate) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> tvUpload.setText(AppConstant.decimalFormat.format(rate) + " Mbps"));
        }
    }

    /**
     * All three tests are built up front and share one MyTest, which collects each stage's rate
     * for saving and for the result screen.
     */
    private void startTest(List<String> hostList, String uploadUrl) {
        MyTest myTest = new MyTest();
        // The ping host is entry 6 of hostList with ":8080" removed (for example "h:8080" becomes
        // "h"), so the list must hold at least seven entries.
        pingTest = new SpeedTestUtils.PingTest(hostList.get(6).replace(":8080", ""), 6, new SpeedTestUtils.OnTestListener() {
            @Override
            public void onFinshed(double pingRate) {
                updatePingView(pingRate);
                startDownloadTest();
                myTest.setPing(pingRate);
            }

            @Override
            public void onProgress(double percent) {
                updatePingView(percent);
            }

            @Override
            public void onError() {

            }

        });

        String[] parts = uploadUrl.split("/");

        // Base URL: the upload URL with its last path segment removed
        String baseUrl = uploadUrl.replace(parts[parts.length - 1], "");
        downloadTest = new SpeedTestUtils.HttpDownloadTest(baseUrl, new SpeedTestUtils.OnTestListener() {
            @Override
            public void onFinshed(double finalRate) {
                updateDownloadView(finalRate);
                startUploadTest();
                myTest.setDownload(finalRate);
            }

            @Override
            public void onProgress(double percent) {
                updateDownloadView(percent);
                // Download and upload progress also move the needle; ping progress only updates
                // its text.
                updateClock(percent);
            }

            @Override
            public void onError() {

            }

        });

        uploadTest = new SpeedTestUtils.HttpUploadTest(uploadUrl, new SpeedTestUtils.OnTestListener() {
            @Override
            public void onFinshed(double finalRate) {
                updateUploadView(finalRate);
                myTest.setUpload(finalRate);
                // The timestamp records when the upload finished, which is the end of the whole
                // run.
                myTest.setDate(System.currentTimeMillis());
                saveData(myTest);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        buttonTest.setText(R.string.speed_test);
                        buttonTest.setEnabled(true);
                        // Re-enables the button locked in clickStartTest and notifies
                        // MainFragment's static adapter that its data changed.
                        MainFragment.adapter.notifyDataSetChanged();
                    });
                }
                // The needle returns to zero before the result screen opens; ResultActivity starts
                // only when that animation ends.
                resetClock(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        goToActivityResult(myTest);
                    }
                });
            }

            @Override
            public void onProgress(double percent) {
                updateUploadView(percent);
                updateClock(percent);
            }

            @Override
            public void onError() {

            }

        });
        // Only ping is started here; download and upload are started by the previous test's finish
        // callback.
        startTestPing();
    }

    /**
     * Moves the needle toward the angle for the current rate. The 100 ms duration is short so it
     * can keep up with frequent progress callbacks, and each step starts from the previous target.
     */
    private void updateClock(double rate) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mNewPos = (float) SpeedTestUtils.getPositionByRate(rate);
                mRotateAnimation = new RotateAnimation(mCurrentPos, mNewPos,
                        Animation.RELATIVE_TO_SELF, 0.51f,
                        Animation.RELATIVE_TO_SELF, 0.8f);
                mCurrentPos = mNewPos;
                mRotateAnimation.setInterpolator(new LinearInterpolator());
                mRotateAnimation.setDuration(100);
                mRotateAnimation.setFillAfter(true);
                imageNeedle.startAnimation(mRotateAnimation);
            });
        }
    }

    private void initTest() {
        // Runs only from the host loader's onFinshed, so the server list is ready when the closest
        // server is chosen.
        SpeedTestUtils.findClosestServer(mGetSpeedTestHost, new SpeedTestUtils.OnFindServerListener() {
            @Override
            public void onSuccess(List<String> list, String uploadUrl, double distance) {
                startTest(list, uploadUrl);
            }

            @Override
            public void onFailure() {

            }

        });
    }

    /**
     * With internet, the readings are reset and the button is disabled until upload finishes, so a
     * second press cannot start a parallel run; then the host list is fetched. Without internet, a
     * network dialog is shown.
     */
    private void clickStartTest() {
        logger.logEvent("Main_Btn_Test");
        new CheckInternetConnection().runToCheckInternet(requireActivity(), new CheckInternetConnection.InternetCallback() {
            @Override
            public void onInernetAvailable() {
                preloadAds();
                reinit();
                buttonTest.setText(R.string.testing);
                buttonTest.setEnabled(false);
                mGetSpeedTestHost = new SpeedTestUtils.GetSpeedTestHostsHandler(new SpeedTestUtils.OnGetSpeedTestListener() {
                    @Override
                    public void onFinshed() {
                        initTest();
                    }

                    @Override
                    public void onError() {

                    }
                });
                mGetSpeedTestHost.start();
            }

            @Override
            public void onInternetDisconnected() {
                showDialogNetwork();
            }
        });
    }


    /**
     * Wired by the generated view binder, which forwards clicks on button_test here.
     */
    @OnClick(R.id.button_test)
    public void onViewClicked() {
        clickStartTest();
    }

    /**
     * Runs at the start of each test, before any result exists: it initialises the try-again
     * interstitial and the result native ad.
     */
    private void preloadAds() {
        AdmobInterTryAgain.getShareInstance().init(getContext(), getString(R.string.admob_app_id), getString(R.string.Admob_TryAgain_Interstitial));
        AdmobNativeResult.getShareInstance().init(Objects.requireNonNull(getContext()), getString(R.string.Admob_Result_Native));
    }
}
