/*
 * Shows ExitFragment over the whole content area of an otherwise empty activity.
 */
package com.torviren.testspeed.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.volio.coloringbook.fragment.ExitFragment;

/**
 * The exit screen: shows ExitFragment, which closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored ExitFragment, so a new one
        // is added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ExitFragment())
                    .commit();
        }
    }
}
