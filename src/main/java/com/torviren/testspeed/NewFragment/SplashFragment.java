/*
 * Shows the splash screen and decides which ad path, if any, to take before the main screen
 * appears. After the view is bound, the fragment sets the static MainActivity.isShowAds flag,
 * waits 3 s and then probes a host by TCP on a HandlerThread. If the host is reachable, an
 * interstitial is requested: once it shows, the app moves on to MainFragment. If it fails, a
 * native ad goes into layoutAds and a countdown is started before the user may tap on. If the host
 * cannot be reached, or the native ad also fails, goToMainActivity runs at once, and it is also
 * what clears isShowAds.
 */
package com.torviren.testspeed.NewFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviren.testspeed.AppConstant;
import com.torviren.testspeed.R;
import com.torviren.testspeed.activities.MainActivity;
import com.muddzdev.styleabletoast.StyleableToast;
import com.otherads.AdmobInter;
import com.otherads.FacebookNative;
import com.zenbevan.CountDownAnimation;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SplashFragment extends BaseFragment {
    /**
     * Holds the result of the last probe; it is written and read only inside the check_network
     * runnable.
     */
    private boolean internet_avalible = false;

    /**
     * These four views are filled by SplashFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are cleared to null again by its unbind.
     */
    @BindView(R.id.txt_number)
    TextView txtNumber;
    @BindView(R.id.txt_skip_ad)
    TextView txtSkipAd;
    @BindView(R.id.layout_counter)
    LinearLayout layoutCounter;
    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_splash_v2, container, false);
        ConstraintLayout layout = root.findViewById(R.id.fm_splash);
        // Glide loads splash_bg into a CustomTarget instead of an ImageView, so the drawable
        // becomes the ConstraintLayout background; onLoadCleared leaves whatever background was
        // last set.
        Glide.with(this).load(R.drawable.splash_bg).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                layout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // Binding must happen here, before onViewCreated calls loadSplash, because countDownTimer
        // and the native-ad fallback read the bound views.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSplash();
    }

    private void loadSplash() {
        // While this flag is true, MainActivity.onBackPressed only shows the wait toast;
        // goToMainActivity resets it to false.
        MainActivity.isShowAds = true;

        // The Handler is created on the main thread during onViewCreated, so the 3000 ms delay
        // runs on the main looper before the probe is started.
        new Handler().postDelayed(this::runToCheckInternet, 3000);
    }

    final void countDownTimer() {
        // Each step of the count fades txtNumber from full to half opacity.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        // The countdown on txtNumber is started at 5.
        final CountDownAnimation countDownAnimation = new CountDownAnimation(txtNumber, 5);
        countDownAnimation.setAnimation(alphaAnimation);
        // Only when the countdown ends does the skip label appear and a tap on layoutCounter lead
        // on to MainFragment, so the user cannot leave during the count.
        countDownAnimation.setCountDownListener(animation -> {
            txtSkipAd.setVisibility(View.VISIBLE);
            layoutCounter.setOnClickListener(view -> goToMainActivity());
        });
        countDownAnimation.start();
    }

    private void showSplash() {
        // Reached from the check_network thread, so the ad setup is moved to the UI thread. A
        // fragment that has left its activity meanwhile goes no further.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A new AdmobInter is built on each call and initialised with the app id and the
            // splash interstitial unit id; its callbacks choose between the direct path and the
            // native-ad fallback.
            AdmobInter inter = new AdmobInter();
            inter.init(getContext(), getString(R.string.admob_app_id), getString(R.string.Admob_Splash_Interstitial), new AdmobInter.AdCloseListener() {
                @Override
                public void onAdShow() {
                    // Navigation is posted 1000 ms after the ad appears, so the fragment swap
                    // happens behind the showing ad; onAdClosed is left empty because the swap is
                    // already queued.
                    new Handler().postDelayed(() -> goToMainActivity(), 1000);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailToLoad(int i) {
                    // neu splash admob load ads fail, load native (banner)
                    FacebookNative facebookNative = new FacebookNative(getActivity());
                    facebookNative.loadNativeAd(layoutAds, getString(R.string.FB_Splash_Native), new FacebookNative.FacebookAdCallback() {
                        @Override
                        public void onAdLoaded() {
                            countDownTimer();
                        }

                        @Override
                        public void onAdFailToLoad() {
                            goToMainActivity();
                        }
                    });

                }
            });

        });
    }

    /**
     * Swaps fragments within the same activity. Callers include the background probe thread and ad
     * callbacks, hence runOnUiThread. commitAllowingStateLoss keeps the commit from throwing if
     * state was already saved while an ad covered the screen. A fragment that has already left
     * its activity does nothing; an activity made anew runs its own splash.
     */
    final void goToMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Cleared before the replace so that later back presses in MainActivity reach the rate
            // and exit logic again.
            MainActivity.isShowAds = false;
            // Swaps the splash out of fragment_contain and pushes a "main" entry on top of the
            // "splash" entry that MainActivity.onCreate created.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_contain, new MainFragment())
                    .addToBackStack("main")
                    .commitAllowingStateLoss();
        });
    }

    /**
     * The probe blocks for up to 1500 ms, so it runs on its own HandlerThread. The result branches
     * continue on that thread, which then ends.
     */
    private void runToCheckInternet() {
        HandlerThread checkNetwork = new HandlerThread("check_network");
        checkNetwork.start();
        Handler handler = new Handler(checkNetwork.getLooper());
        handler.post(() -> {
            // Both branches below re-post their work to the UI thread through
            // getActivity().runOnUiThread.
            internet_avalible = isOnline();
            if (internet_avalible) {
                showSplash();
            } else {
                goToMainActivity();
            }
        });
        // quitSafely still runs the runnable already queued before the looper stops, so the thread
        // ends after this single check.
        checkNetwork.quitSafely();
    }

    private boolean isOnline() {
        try {
            // The probe counts as online only if a TCP connect to
            // AppConstant.CHECK_HOST:CHECK_PORT succeeds within 1500 ms. Any IOException,
            // including a timeout or an unresolved host, returns false.
            int timeoutMs = 1500;
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(AppConstant.CHECK_HOST, AppConstant.CHECK_PORT);

            sock.connect(sockaddr, timeoutMs);
            // The socket is closed straight away, because only reachability is being measured.
            sock.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses on the splash only produce a long wait toast styled mytoast_wait.
        StyleableToast.makeText(requireContext(), getString(R.string.please_wait), Toast.LENGTH_LONG, R.style.mytoast_wait).show();

    }
}
