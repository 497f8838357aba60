/*
 * Farewell screen that waits GOODBYE_MS on the main looper once its layout is shown. It then
 * finishes the host activity and every activity below it in the task that shares its affinity.
 */
package com.volio.coloringbook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torviren.testspeed.R;

/**
 * Says goodbye, then closes the app's activities.
 */
public class ExitFragment extends Fragment {
    private static final int GOODBYE_MS = 1500;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handler() binds to the calling thread's looper, which is the main thread here because
        // onViewCreated runs there.
        new Handler().postDelayed(() -> {
            // If the fragment has left its activity during the delay, getActivity is null and
            // nothing is closed.
            if (getActivity() != null) {
                getActivity().finishAffinity();
            }
        }, GOODBYE_MS);
    }
}
