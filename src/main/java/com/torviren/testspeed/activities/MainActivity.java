/*
 * Hosts the app's fragments and owns its back-press behaviour. onCreate sets the layout, starts
 * Crashlytics through Fabric, binds ButterKnife and puts SplashFragment in fragment_contain under
 * the back-stack entry "splash". It then hides the system bars and initialises DBManager. While
 * the static isShowAds flag, shared with SplashFragment, is true, Back only shows a wait toast.
 * After that, a rate dialog appears until the user rates; then a 2000 ms double press shows an
 * exit interstitial and places ExitFragment in R.id.main.
 */
package com.torviren.testspeed.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.torviren.testspeed.NewFragment.SplashFragment;
import com.torviren.testspeed.R;
import com.torviren.testspeed.utils.DBManager;
import com.muddzdev.styleabletoast.StyleableToast;
import com.singletonads.AdmobInterExit;
import com.bralavex.dialoglib.MyDialog;
import com.bralavex.dialoglib.RateInterface;
import com.volio.coloringbook.fragment.ExitFragment;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity {
    private static final int TIME_INTERVAL = 2000;
    /**
     * Static, so SplashFragment can set and clear it directly; it is true from loadSplash until
     * goToMainActivity.
     */
    public static boolean isShowAds = false;
    /**
     * This activity keeps its own press time and window because the fields and setBackPress in
     * BaseActivity are private.
     */
    private long mBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fabric.with(this,new Crashlytics());
        ButterKnife.bind(this);
        // Runs on every onCreate, so a re-created activity also starts again from a new
        // SplashFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, new SplashFragment())
                .addToBackStack("splash")
                .commitAllowingStateLoss();
        hideStatusAndNavigationBar();
        DBManager.init(this);

    }

    public void hideStatusAndNavigationBar() {
        // From KitKat on, IMMERSIVE keeps the bars hidden until the user swipes them in; older
        // releases use LAYOUT_HIDE_NAVIGATION in its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //for new api versions.
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void setBackPress() {
        // Same double-press rule as BaseActivity. A second press within 2000 ms of the previous
        // one shows the exit ad; otherwise a toast appears and the window restarts.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            showAdsBeforeFinish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    private void showAdsBeforeFinish() {
        AdmobInterExit.getShareInstance().showInterstitialAd(
                new AdmobInterExit.AdCloseListener() {
                    @Override
                    public void onAdFailToLoad(int errorCode) {
                        // If the ad fails, ExitFragment replaces the content of R.id.main right
                        // away.
                        getSupportFragmentManager().beginTransaction().replace(R.id.main, new ExitFragment())
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onAdShow() {
                        // After the ad shows, the swap waits 500 ms and then commits
                        // synchronously, so ExitFragment is already in place when the ad closes;
                        // onAdClosed has nothing left to do.
                        new Handler()
                                .postDelayed(() -> {
                                    getSupportFragmentManager().beginTransaction().replace(R.id.main, new ExitFragment())
                                            .commitNowAllowingStateLoss();
                                }, 500);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (isShowAds) {
            StyleableToast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_LONG, R.style.mytoast_wait).show();

        } else {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            // "back_to_rate" defaults to true in this activity's private preferences, so every
            // back press opens the rate dialog until onRate stores false.
            boolean backToRate = preferences.getBoolean("back_to_rate", true);
            if (backToRate) {
                showRateDialog();
            } else {
                setBackPress();
            }
        }
    }

    private void showRateDialog() {
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        MyDialog.getInstance().showRateDialog(this, R.drawable.ic_trang_tri, R.drawable.ic_trang_tri_2,
                R.drawable.ic_star_on, R.drawable.ic_star_off, R.drawable.background_rate_app,
                Color.parseColor("#613069"),
                getPackageName(),
                getString(R.string.app_name),
                "feedback@app.example",
                new RateInterface() {
                    @Override
                    public void onRate() {
                        // Only rating stores false. onLater opens ExitActivity and finishes
                        // without changing the flag, so the dialog appears again on a later back
                        // press.
                        editor.putBoolean("back_to_rate", false);
                        editor.apply();
                    }

                    @Override
                    public void onLater() {
                        startActivity(new Intent(getBaseContext(), ExitActivity.class));
                        finish();
                    }
                });
    }

}
