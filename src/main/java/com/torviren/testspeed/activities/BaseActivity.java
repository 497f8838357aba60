/*
 * Gives activities the navigation used by BaseFragment.ChangeFragmentListener. Fragments go into
 * R.id.fragment_contain or a given container through add, replace or remove, and each transaction
 * is committed with commitAllowingStateLoss. Helpers pop the back stack by name, to the root, or
 * one step, and check the top entry's name. Back presses use a 2000 ms double-press window, and
 * the second press shows an exit interstitial before ExitActivity opens.
 */
package com.torviren.testspeed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torviren.testspeed.NewFragment.BaseFragment;
import com.torviren.testspeed.R;
import com.torviren.testspeed.utils.ShareUntil;
import com.singletonads.AdmobInterExit;

public class BaseActivity extends AppCompatActivity implements BaseFragment.ChangeFragmentListener {

    /**
     * Animation codes that callers pass into the navigation methods, which hand them to
     * getCustomFragmentTransaction.
     */
    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_SLIDE_RIGHT_TO_LEFT = 1;
    public static final int ANIMATION_SLIDE_TOP_TO_BOTTOM = 2;
    public static final int ANIMATION_SLIDE_BOTTOM_TO_TOP = 3;
    public static final int ANIMATION_SLIDE_LEFT_TO_RIGHT = 4;

    private String TAG = "dev23";
    private static final int TIME_INTERVAL = 2000; // # miliseconds, desired time passed between two back presses.
    /**
     * Time in ms of the previous back press. It starts at 0, so the first press always falls
     * outside the window and shows the toast.
     */
    private long mBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: activity");

    }

    /**
     * Adds on top of whatever is already in fragment_contain, tagged FRAGMENT_TAG and with no
     * back-stack entry, so Back does not undo it.
     */
    public void setFragment(BaseFragment fragment, int animation) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        transaction.add(R.id.fragment_contain, fragment, fragment.FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        setBackPress();
    }

    private void setBackPress() {
        // Example: a press at t=10000 checks 0+2000 > 10000, which is false, so the toast shows. A
        // press at 11500 checks 12000 > 11500, which is true, so the exit ad runs. A press at
        // 12500 instead would only toast again.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            showAdsBeforeFinish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
        }
        // Updated after either branch, so every press restarts the 2000 ms window.
        mBackPressed = System.currentTimeMillis();
    }

    private void showAdsBeforeFinish() {
        // Uses the shared AdmobInterExit instance. Both a closed ad and a failed load open
        // ExitActivity and finish this activity; onAdShow only logs, so the exit waits for the ad
        // to close.
        AdmobInterExit.getShareInstance().showInterstitialAd(
                new AdmobInterExit.AdCloseListener() {

                    @Override
                    public void onAdClosed() {
                        Log.e("MEOMEO", "BaseActivity: onAdClosed");
                        startActivity(new Intent(BaseActivity.this, ExitActivity.class));
                        finish();

                    }

                    @Override
                    public void onAdFailToLoad(int errorCode) {
                        Log.e("MEOMEO", "BaseActivity: onAdFailToLoad");
                        startActivity(new Intent(BaseActivity.this, ExitActivity.class));
                        finish();

                    }

                    @Override
                    public void onAdShow() {
                        Log.e("MEOMEO", "BaseActivity: onAdShow");
                    }

                });
    }

    public void finishAdSplash() {

    }


    private void showPopupOrExit() {
        // Reads "hasRated" through ShareUntil, defaulting to false. If not rated, the fragment in
        // fragment_contain is cast to BaseFragment and asked to show its rate prompt; once rated,
        // System.exit(0) ends the process.
        boolean checkHasRated = ShareUntil.getBoolean("hasRated", false);
        if (!checkHasRated) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_contain);
            if (currentFragment != null) {
                BaseFragment fragment = (BaseFragment) currentFragment;
                fragment.showRateApp();
            }
        } else
            System.exit(0);
    }

    @Override
    public void addFragmentWithTarget(BaseFragment fragmentFrom, BaseFragment fragmentTo, int animation, int requestCode) {
        // Sets fragmentFrom as target with requestCode, so fragmentTo can deliver a result back.
        // The back-stack entry is named FRAGMENT_TAG, so it can be popped by that tag.
        fragmentTo.setTargetFragment(fragmentFrom, requestCode);
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        transaction.addToBackStack(fragmentTo.FRAGMENT_TAG);
        transaction.add(R.id.fragment_contain, fragmentTo, fragmentTo.FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    public void setFragment(BaseFragment fragment, int animation, int containerId) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        transaction.add(containerId, fragment, fragment.FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addFragment(final BaseFragment fragment, int animation) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        // This path tags and names the entry with the simple class name rather than FRAGMENT_TAG;
        // existForegroundFragment and the pop-by-tag methods must then be given that class name.
        transaction.add(R.id.fragment_contain, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addFragment(final BaseFragment fragment, int animation, int containerId) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void changeFragment(final BaseFragment fragment, int animation) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        // Replaces without a back-stack entry, so Back cannot bring the replaced fragment back.
        transaction.replace(R.id.fragment_contain, fragment, fragment.FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void changeFragment(final BaseFragment fragment, int animation, int containerId) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        transaction.replace(containerId, fragment, fragment.FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void replaceChildFragment(final BaseFragment fragment, int animation, BaseFragment currentFragment) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        // The remove and the add are recorded in one back-stack entry, so popping it removes the
        // new fragment and restores currentFragment.
        transaction.remove(currentFragment);
        transaction.add(R.id.fragment_contain, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void replaceChildFragment(final BaseFragment fragment, int animation, BaseFragment currentFragment, int containerId) {
        FragmentTransaction transaction = getCustomFragmentTransaction(animation);
        transaction.remove(currentFragment);
        transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void popBackStackInclusiveFragment(String fragmentTag) {
        // Pops every entry down to and including the one named fragmentTag, scheduled rather than
        // run at once.
        getSupportFragmentManager().popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void popBackStackFragment(String fragmentTag) {
        // Flag 0 keeps the named entry and pops only those above it; the pop runs before this call
        // returns.
        getSupportFragmentManager().popBackStackImmediate(fragmentTag, 0);
    }

    @Override
    public void popBackStackFragments() {
        // Keeps a lone entry. For example, 3 entries become 2, while 1 stays 1.
        if (getSupportFragmentManager().getBackStackEntryCount() != 1) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void popToRootFragments() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Pops one entry at a time until one is left. For example, 4 entries take 3 pops, and each
        // immediate pop lowers the count so the loop ends.
        while (supportFragmentManager.getBackStackEntryCount() > 1) {
            supportFragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public boolean existForegroundFragment(@Nullable String tagFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry backStackEntry =
                    fragmentManager.getBackStackEntryAt(count - 1);
            String backStackEntryName = backStackEntry.getName();
            return backStackEntryName != null && backStackEntry.getName().equals(tagFragment);
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: activity");
    }

    /**
     * Begins a fresh transaction from the support manager; each navigation method commits its own.
     */
    private FragmentTransaction getCustomFragmentTransaction(int animation) {
        return getSupportFragmentManager().beginTransaction();
    }

}
