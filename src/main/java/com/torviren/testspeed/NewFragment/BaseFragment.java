/*
 * Base fragment that gives each screen a tag from its runtime class and, while it is attached, its
 * host activity as the navigation interface. onAttach sets mChangeFragmentListener only when the
 * host implements ChangeFragmentListener, and onDetach clears it. Subclasses can navigate only
 * between those two calls and must expect null at other times. showRateApp and onBackPressed do
 * nothing here.
 */
package com.torviren.testspeed.NewFragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens. The host activity, when it implements ChangeFragmentListener, does
 * their navigation.
 */
public class BaseFragment extends Fragment {
    /**
     * getClass() is evaluated per instance, so each subclass gets its own simple name, e.g.
     * "MainFragment" rather than "BaseFragment".
     */
    public String FRAGMENT_TAG = getClass().getSimpleName();
    protected ChangeFragmentListener mChangeFragmentListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the field null.
        if (context instanceof ChangeFragmentListener) {
            mChangeFragmentListener = (ChangeFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its old activity.
        mChangeFragmentListener = null;
    }

    public void showRateApp() {
    }

    public void onBackPressed() {
    }

    public interface ChangeFragmentListener {
        void addFragmentWithTarget(BaseFragment fragmentFrom, BaseFragment fragmentTo, int animation, int requestCode);

        void addFragment(BaseFragment fragment, int animation);

        void addFragment(BaseFragment fragment, int animation, int containerId);

        void changeFragment(BaseFragment fragment, int animation);

        void changeFragment(BaseFragment fragment, int animation, int containerId);

        void replaceChildFragment(BaseFragment fragment, int animation, BaseFragment currentFragment);

        void replaceChildFragment(BaseFragment fragment, int animation, BaseFragment currentFragment, int containerId);

        void popBackStackInclusiveFragment(String fragmentTag);

        void popBackStackFragment(String fragmentTag);

        void popBackStackFragments();

        void popToRootFragments();

        boolean existForegroundFragment(@Nullable String tagFragment);
    }
}
