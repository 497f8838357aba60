package com.xiasuhuei321.loadingdialog.view;

import android.content.Context;

/**
 * Small replacement for the loading dialog library: the app only configures it.
 */
public class LoadingDialog {
    private String mLoadingText;
    private Speed mSpeed = Speed.SPEED_ONE;

    public LoadingDialog(Context context) {
    }

    public LoadingDialog setLoadingText(String text) {
        mLoadingText = text;
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        mSpeed = speed;
        return this;
    }

    public enum Speed {
        SPEED_ONE, SPEED_TWO
    }
}
