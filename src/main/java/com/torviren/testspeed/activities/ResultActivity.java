/*
 * Shows the result of one speed test and decides how the screen closes. onCreate reads ping,
 * download, upload and time from the launching Intent into a MyTest, fills the bound text views
 * and starts a native ad in the ad container. The try-again button and the back key both go
 * through runToCheckInternet, which probes the network off the main thread. When offline the
 * screen finishes at once. When online an interstitial is shown first, and the screen finishes
 * once an ad appears or both ad sources have failed.
 */
package com.torviren.testspeed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.torviren.testspeed.AppConstant;
import com.torviren.testspeed.R;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.DateUtils;
import com.torviren.testspeed.utils.SpeedDialog;
import com.torviren.testspeed.utils.SpeedTestTool;
import com.otherads.FBInter;
import com.otherads.FacebookNative;
import com.singletonads.AdmobInterTryAgain;
import com.singletonads.AdmobNativeResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ResultActivity extends AppCompatActivity {

    @BindView(R.id.tv_down)
    TextView tvDown;

    @BindView(R.id.tv_upload)
    TextView tvUpload;

    @BindView(R.id.tv_ping)
    TextView tvPing;

    @BindView(R.id.btn_try_again)
    Button btnAgain;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;
    /**
     * Set by the background check in runToCheckInternet and read right after on the same thread.
     */
    private boolean internet_avalible = false;
    /**
     * Kept as a field so onDestroy can release the fallback Facebook interstitial; it stays null
     * unless the AdMob interstitial failed to load.
     */
    private FBInter fbInter;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_result);
        logger=AppEventsLogger.newLogger(this);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout and every view field used below depends on it.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        MyTest myTest = new MyTest();
        // Missing extras fall back to defaults: the try-again button is shown, ping and speeds
        // read 0, and the time is the moment this screen was created.
        boolean isShowBtnReload = intent.getBooleanExtra(AppConstant.IS_SHOW_BUTTON_AGAIN, true);
        myTest.setPing(intent.getDoubleExtra(AppConstant.PING, 0));
        myTest.setDownload(intent.getDoubleExtra(AppConstant.DOWNLOAD_SPEED, 0));
        myTest.setUpload(intent.getDoubleExtra(AppConstant.UPLOAD_SPEED, 0));
        myTest.setDate(intent.getLongExtra(AppConstant.DATE, System.currentTimeMillis()));
        // The double is appended as it is, so a download of 12.5 shows "12.5" with "Mbps" on the
        // next line.
        tvDown.setText(myTest.getDownload() + "\nMbps");
        tvPing.setText(myTest.getPing() + "\nMs");
        tvUpload.setText(myTest.getUpload() + "\nMbps");
        tvTime.setText(DateUtils.getDate(myTest.getDate(), "hh:mma"));

        if (!isShowBtnReload) {
            btnAgain.setVisibility(View.GONE);
        }

        // Logs the tap as "Result_TryAgain", then runs the same connectivity check that the back
        // key uses.
        SpeedTestTool.clickScaleView(btnAgain, (view, motionEvent) -> {
            logger.logEvent("Result_TryAgain");
            runToCheckInternet();
        });

        loadBanner();
    }

    private void runToCheckInternet() {
        // The socket check runs on its own thread because Android rejects network calls on the
        // main thread. Both outcomes switch back with runOnUiThread before touching the UI. The
        // thread ends once the check is done.
        HandlerThread handlerThread = new HandlerThread("check_network");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            internet_avalible = isOnline();
            if (internet_avalible) {
                runOnUiThread(this::showAdsBeforeFinish);
            } else {
                runOnUiThread(this::finish);
            }
        });
        handlerThread.quitSafely();
    }

    // Checks connectivity by opening a TCP connection to a public DNS server
    private boolean isOnline() {
        try {
            Socket sock = new Socket();
            // Waits at most 1500 ms for the connection; a timeout, a refusal or an unresolvable
            // host all surface as IOException and count as offline.
            int timeout = 1500;
            sock.connect(new InetSocketAddress(AppConstant.CHECK_HOST, AppConstant.CHECK_PORT), timeout);
            sock.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the main thread after a successful check. A loading dialog covers the wait while
     * AdMob tries its interstitial, and on failure a Facebook interstitial is tried with the
     * FB_TryAgain_Interstitial id. Whichever ad appears, the dialog is hidden and the screen
     * finishes 500 ms later. If both fail, the dialog is hidden and the screen finishes straight
     * away.
     */
    private void showAdsBeforeFinish() {
        SpeedDialog.getInstance().showLoadingWithMessage(this, getString(R.string.please_wait));
        AdmobInterTryAgain.getShareInstance().showInterstitialAd(new AdmobInterTryAgain.AdCloseListener() {
            @Override
            public void onAdFailToLoad(int error_code) {
                fbInter = new FBInter();
                fbInter.showAds(ResultActivity.this, getString(R.string.FB_TryAgain_Interstitial), new FBInter.AdCloseListener() {
                    @Override
                    public void onAdFailToLoad(String error) {
                        SpeedDialog.getInstance().hideLoading();
                        ResultActivity.this.finish();
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdShow() {
                        new Handler().postDelayed(() -> {
                            SpeedDialog.getInstance().hideLoading();
                            ResultActivity.this.finish();
                        }, 500);
                    }
                });
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShow() {
                new Handler().postDelayed(() -> {
                    SpeedDialog.getInstance().hideLoading();
                    ResultActivity.this.finish();
                }, 500);
            }
        });
    }

    /**
     * Fills layoutAds with an AdMob native ad, and if that fails, loads a Facebook native ad into
     * the same container with the FB_Result_Native id; neither outcome triggers anything further.
     */
    private void loadBanner() {
        AdmobNativeResult.getShareInstance().showAd(this, layoutAds, new AdmobNativeResult.AdmobNativeCallback() {
            @Override
            public void onAdFailToLoad() {
                FacebookNative facebookAdsNative = new FacebookNative(ResultActivity.this);
                facebookAdsNative.loadNativeAd(layoutAds, getString(R.string.FB_Result_Native), new FacebookNative.FacebookAdCallback() {
                    @Override
                    public void onAdFailToLoad() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
            }

            @Override
            public void onAdShow() {

            }
        });
    }

    /**
     * super is not called, so back never closes the screen directly; it takes the same route as
     * try-again and finishes only after the connectivity check and, when online, the interstitial.
     */
    @Override
    public void onBackPressed() {
        runToCheckInternet();
    }

    /**
     * Releases the Facebook interstitial only when the fallback path created one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fbInter != null) {
            fbInter.fbDestroyAds();
        }
    }
}
