/*
 * Drives the countdown by reposting one Runnable on a Handler. start resets the counter and posts
 * the Runnable at once. Each run shows and decrements the count, then reposts itself after
 * STEP_MS. The run that finds zero clears the text and calls the listener.
 */
package com.zenbevan;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down in a TextView from a given number, one step a second, playing an animation on each
 * step, and tells its listener when the count ends.
 */
public class CountDownAnimation {
    private static final int STEP_MS = 1000;

    private final TextView mTextView;
    private final int mStartCount;
    /**
     * Bound to the looper of the thread that constructs the object, so construction must happen on
     * a looper thread such as the main one.
     */
    private final Handler mHandler = new Handler();
    private int mCurrentCount;
    private Animation mAnimation;
    private CountDownListener mListener;

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // With startCount 3, the view shows 3 at once, 2 after one second and 1 after two;
            // after three seconds it is cleared and the listener is called. A start count of 0 or
            // below clears the text and calls the listener on the first run.
            if (mCurrentCount > 0) {
                mTextView.setText(String.valueOf(mCurrentCount));
                if (mAnimation != null) {
                    mTextView.startAnimation(mAnimation);
                }
                mCurrentCount--;
                mHandler.postDelayed(this, STEP_MS);
            } else {
                mTextView.setText("");
                if (mListener != null) {
                    // Passing itself lets one listener serve several countdowns or call start
                    // again.
                    mListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        mTextView = textView;
        mStartCount = startCount;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void start() {
        // Dropping any pending step first keeps a restart from running two chains that would count
        // twice as fast.
        mHandler.removeCallbacks(mCountDown);
        mCurrentCount = mStartCount;
        mHandler.post(mCountDown);
    }

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }
}
