package com.muddzdev.styleabletoast;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small replacement for StyleableToast: a toast whose text view takes the given style.
 */
public class StyleableToast {
    private final Context mContext;
    private final String mText;
    private final int mDuration;
    private final int mStyle;

    private StyleableToast(Context context, String text, int duration, int style) {
        mContext = context;
        mText = text;
        mDuration = duration;
        mStyle = style;
    }

    public static StyleableToast makeText(Context context, String text, int duration, int style) {
        return new StyleableToast(context, text, duration, style);
    }

    public void show() {
        Toast toast = Toast.makeText(mContext, mText, mDuration);
        // Only this TextView takes the style; the library also builds a styled background from it.
        TextView view = new TextView(mContext, null, 0, mStyle);
        view.setText(mText);
        toast.setView(view);
        toast.show();
    }
}
