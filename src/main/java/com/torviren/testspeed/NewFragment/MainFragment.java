/*
 * Hosts the main pager of speed, history and settings pages, plus a gift button that runs an
 * interstitial ad. onCreateView binds the views, and onViewCreated builds the pager and wires the
 * button. showGift shows an overlay, waits two seconds, then tries an AdMob interstitial and falls
 * back to a Facebook one. It resets MainActivity.isShowAds when the ad closes or both networks
 * fail. Delayed steps go through one Handler, so onDestroy can cancel them and release the
 * Facebook ad.
 */
package com.torviren.testspeed.NewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torviren.testspeed.R;
import com.torviren.testspeed.activities.MainActivity;
import com.torviren.testspeed.adapters.AdapterPagerFragment;
import com.muddzdev.styleabletoast.StyleableToast;
import com.otherads.FBInter;
import com.singletonads.AdmobInterGift;
import com.zenbevan.CheckNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

public class MainFragment extends Fragment {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_title_pager)
    TextView tvTitlePager;
    @BindView(R.id.image_gift_v2)
    ImageView imageGiftV2;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    /**
     * Static, so it is shared by every instance and replaced each time setViewPager runs.
     */
    static AdapterPagerFragment adapter;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.layout_gift)
    RelativeLayout layoutGift;
    FBInter fbInter;
    /**
     * Holds the gift's delayed steps, so that onDestroy can drop those still waiting.
     */
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViewPager();
        imageGiftV2.setOnClickListener(view1 -> showGift());
    }

    private void setViewPager() {
        List<Fragment> list = new ArrayList<>();
        list.add(new SpeedFragmentV2());
        list.add(new HistoryFragmentV2());
        list.add(new SettingFragmentV2());

        // Built on the child fragment manager, so the three pages belong to this fragment rather
        // than to the activity.
        adapter = new AdapterPagerFragment(getChildFragmentManager(), list);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);

        // With three pages, a limit of 3 on each side keeps the other two pages within range from
        // any position.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases follow the list order above. Any other position leaves the title as it
                // was.
                switch (position) {
                    case 0:
                        tvTitlePager.setText(getString(R.string.speed_test));
                        break;
                    case 1:
                        tvTitlePager.setText(R.string.history);
                        break;
                    case 2:
                        tvTitlePager.setText(R.string.setting);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after setAdapter so the indicator has the adapter's page count to draw.
        indicator.setViewPager(viewPager);
    }

    private void showGift() {
        // When offline, the overlay and ads are skipped entirely and only a connect-to-internet
        // toast is shown.
        if (CheckNetwork.haveNetworkConnection(getContext())) {
            MainActivity.isShowAds = true;
            layoutGift.setVisibility(View.VISIBLE);
            // Block touches on the views behind the gift overlay
            layoutGift.setOnTouchListener((v, event) -> true);
            Glide.with(this).load(R.drawable.giphy_4).into(imgGift);
            // The two-second step runs through handler, so onDestroy can cancel it if the fragment
            // goes first.
            handler.postDelayed(() -> {
                AdmobInterGift.getShareInstance().showInterstitialAd(new AdmobInterGift.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // The overlay is not hidden here, because onAdShow already scheduled that
                        // 500 ms after the ad appeared.
                        MainActivity.isShowAds = false;
                    }

                    @Override
                    public void onAdFailToLoad(int errorCode) {
                        // Kept in a field so onDestroy can release it; it stays null unless AdMob
                        // failed at least once. The one from an earlier gift is released first.
                        if (fbInter != null) {
                            fbInter.fbDestroyAds();
                        }
                        fbInter = new FBInter();
                        fbInter.showAds(getContext(), getString(R.string.FB_Gift_Interstitial), new FBInter.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                MainActivity.isShowAds = false;
                                layoutGift.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdFailToLoad(String error) {
                                // Both networks failed, so the overlay comes down at once and a
                                // sorry toast is shown. requireNonNull throws if the fragment is
                                // no longer attached.
                                layoutGift.setVisibility(View.GONE);
                                MainActivity.isShowAds = false;
                                StyleableToast.makeText(Objects.requireNonNull(getContext()), getString(R.string.sorry), Toast.LENGTH_LONG, R.style.mytoast_sorry).show();
                            }

                            @Override
                            public void onAdShow() {
                                // Hides the overlay 500 ms after the ad shows, through handler so
                                // it is cancelled with the rest on destroy.
                                handler.postDelayed(() -> layoutGift.setVisibility(View.GONE), 500);
                            }
                        });
                    }

                    @Override
                    public void onAdShow() {
                        handler.postDelayed(() -> layoutGift.setVisibility(View.GONE), 500);
                    }
                });
            }, 2000);
        } else {
            // The flag is cleared so an offline tap never leaves it set.
            MainActivity.isShowAds = false;
            StyleableToast.makeText(Objects.requireNonNull(getContext()), getString(R.string.please_connect_to_internet), Toast.LENGTH_LONG, R.style.mytoast).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, so no delayed step touches
        // views or starts an ad after destruction. Then the last Facebook ad, if one was created,
        // is released.
        handler.removeCallbacksAndMessages(null);
        if (fbInter != null) {
            fbInter.fbDestroyAds();
        }
    }
}
