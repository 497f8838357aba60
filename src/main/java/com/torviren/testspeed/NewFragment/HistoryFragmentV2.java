/*
 * Shows saved speed-test results as a list, with a native ad slot. onCreateView binds the views,
 * builds the adapter over mHistory and posts loadHistory, which refills that list from the
 * database in reversed order. Tapping a row opens ResultActivity with that test's values.
 * onViewCreated then probes the connection: when online, loadBanner tries an AdMob native ad and
 * falls back to a Facebook one; when offline, the ad placeholder is hidden at once. The connection
 * callbacks reach the views through runOnUiThread.
 */
package com.torviren.testspeed.NewFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviren.testspeed.AppConstant;
import com.torviren.testspeed.R;
import com.torviren.testspeed.activities.ResultActivity;
import com.torviren.testspeed.adapters.HistoryAdapter;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.CheckInternetConnection;
import com.torviren.testspeed.utils.DBHelper;
import com.torviren.testspeed.utils.DBManager;
import com.otherads.AdmobNativeSmall;
import com.otherads.FacebookNativeSmall;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragmentV2 extends BaseFragment {

    @BindView(R.id.shimmer_text)
    ShimmerLayout shimmerText;
    @BindView(R.id.rcv_history)
    RecyclerView rcvHis;
    @BindView(R.id.image_empty)
    ImageView imageEmpty;
    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;
    @BindView(R.id.layout_placeholder_2)
    RelativeLayout layoutPlaceholder2;
    /**
     * Backing list for the adapter. loadHistory clears and refills it in place, and the click
     * handler indexes into it by adapter position.
     */
    private List<MyTest> mHistory;
    private HistoryAdapter historyAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Check internet and load banner ads
        CheckInternetConnection checkInternetConnection = new CheckInternetConnection();
        checkInternetConnection.runToCheckInternet(getActivity(), new CheckInternetConnection.InternetCallback() {
            @Override
            public void onInernetAvailable() {
                // Each outcome touches views, so it is posted to the UI thread. Online starts the
                // ad load, while offline drops the placeholder without any ad attempt.
                requireActivity().runOnUiThread(() -> loadBanner());
            }

            @Override
            public void onInternetDisconnected() {
                requireActivity().runOnUiThread(() -> layoutPlaceholder2.setVisibility(View.GONE));

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_v2, container, false);
        ButterKnife.bind(this, view);

        //Init Adapter
        mHistory = new ArrayList<>();
        historyAdapter = new HistoryAdapter(getContext(), mHistory);
        historyAdapter.notifyDataSetChanged();
        // The position is looked up in mHistory, so it matches the row order only while the
        // adapter draws from this same list. The extras carry the stored ping, date, upload and
        // download under the AppConstant keys, plus IS_SHOW_BUTTON_AGAIN set to false.
        historyAdapter.setOnClickItem(position -> {
            MyTest test = mHistory.get(position);
            Intent intent = new Intent(getContext(), ResultActivity.class);
            intent.putExtra(AppConstant.PING, test.getPing());
            intent.putExtra(AppConstant.DATE, test.getDate());
            intent.putExtra(AppConstant.UPLOAD_SPEED, test.getUpload());
            intent.putExtra(AppConstant.DOWNLOAD_SPEED, test.getDownload());
            intent.putExtra(AppConstant.IS_SHOW_BUTTON_AGAIN, false);
            startActivity(intent);
        });
        historyAdapter.notifyDataSetChanged();
        rcvHis.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvHis.setAdapter(historyAdapter);

        // Runs after the adapter is attached, so the refill's notifyDataSetChanged reaches the
        // RecyclerView.
        loadHistory();

        return view;
    }

    @Override
    public void onBackPressed() {
        // Asks the inherited listener to pop back to the entry tagged "SpeedFragment".
        mChangeFragmentListener.popBackStackFragment("SpeedFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadHistory() {
        // A no-argument Handler posts to the current thread's looper, so the query runs after
        // onCreateView has returned. It still runs on that same thread, not in the background.
        new Handler().post(() -> {
            DBHelper helper = DBManager.getInstance().getHelper();
            if (mHistory == null) {
                mHistory = new ArrayList<>();
            }
            try {
                mHistory.clear();
                mHistory.addAll(helper.getDao().queryForAll());
                // queryForAll's order is flipped: rows returned as [t1, t2, t3] are shown as [t3,
                // t2, t1].
                Collections.reverse(mHistory);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
                // Only an empty result makes the empty image visible. A non-empty one leaves its
                // visibility as the layout set it.
                if (mHistory.size() == 0) {
                    imageEmpty.setVisibility(View.VISIBLE);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    private void loadBanner() {
        // The shimmer runs until one of three outcomes stops it: AdMob loads, or AdMob fails and
        // Facebook then loads or fails. Each outcome also hides the placeholder.
        shimmerText.startShimmerAnimation();
        new AdmobNativeSmall(getActivity()).refreshAd(getString(R.string.Admob_History_Native), layoutAds, new AdmobNativeSmall.AdmobCallback() {
            @Override
            public void onAdLoaded() {
                shimmerText.stopShimmerAnimation();
                layoutPlaceholder2.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailToLoad() {
                // The fallback network renders into the same layoutAds container.
                new FacebookNativeSmall(getContext()).loadNativeAd(layoutAds, getString(R.string.Fb_History_Native), new FacebookNativeSmall.FacebookAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        shimmerText.stopShimmerAnimation();
                        layoutPlaceholder2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailToLoad() {
                        shimmerText.stopShimmerAnimation();
                        layoutPlaceholder2.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
