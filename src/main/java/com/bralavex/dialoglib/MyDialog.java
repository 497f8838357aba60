/*
 * Shows a five-star rating dialog and, after a rating below five, a second dialog that collects
 * feedback text and hands it to an email app. showRateDialog fills the instance fields (context,
 * star drawables, callback, dialog) that onTouch, rate and showFeedBack later read, so it must run
 * before any of them. Touching the fourth or fifth star goes straight to the store through rate
 * and openMarket, which falls back to a browser through openBrowser when nothing handles the
 * market link. The rate button either just closes the dialog or replaces it with the feedback
 * dialog, whose send action calls sendEmailMoree.
 */
package com.bralavex.dialoglib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Singleton behind the rating dialog and its follow-up feedback dialog. The dialog, context and
 * star state are kept in fields that every call overwrites. Once a rating dialog is shown, only
 * that dialog keeps its instance, and getInstance makes a new one.
 */
public class MyDialog implements View.OnTouchListener {
    private static MyDialog mSelf;
    private static final String  BASE_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    private ImageView one_star, two_star, three_star, four_star, five_star;
    /**
     * Holds whichever dialog is current; showFeedBack overwrites it, so rate and the button
     * handlers always dismiss the most recently shown dialog.
     */
    private AlertDialog dialog;
    private Context context;
    private RateInterface rateInterface;
    /**
     * isChoseStar becomes true on any star touch and lets the rate button go on; isFiveStar is
     * true only after the fifth star.
     */
    private boolean isFiveStar = false,isChoseStar = false;
    /**
     * Drawable ids kept so onTouch can repaint the stars.
     */
    private int idStarOn , idStarOff;
    private String packageName;

    public static MyDialog getInstance() {
        if (mSelf == null) {
            mSelf = new MyDialog();
        }
        return mSelf;
    }

    /**
     * res is the rating header image and banner is the feedback image. idStarOn and idStarOff are
     * the lit and unlit star drawables. feedbackMail becomes the feedback recipient. Each dialog
     * starts with no star chosen.
     */
    public void showRateDialog(Context context,
                               int res,
                               int banner,
                               int idStarOn,
                               int idStarOff,
                               int idLayoutRate,
                               int idLayoutFeedBack,
                               String appName,
                               String idEmail,
                               String feedbackMail,
                               RateInterface rateInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The static field lets go of this instance, so it does not keep the activity, the dialog
        // and the star views once the dialog is gone.
        mSelf = null;
        isFiveStar = false;
        isChoseStar = false;
        this.idStarOn = idStarOn;
        this.idStarOff = idStarOff;
        this.context = context;
        this.rateInterface = rateInterface;
        this.packageName = appName;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null);
        Button rate_setting = view.findViewById(R.id.btn_rate_setting);
        one_star = view.findViewById(R.id.one_star);
        two_star = view.findViewById(R.id.two_star);
        three_star = view.findViewById(R.id.three_star);
        four_star = view.findViewById(R.id.four_star);
        five_star = view.findViewById(R.id.five_star);
        ImageView bg_survey_app = view.findViewById(R.id.img);
        TextView later = view.findViewById(R.id.later);
        // Every star starts with the unlit drawable, so a reused instance shows no star as chosen.
        Glide.with(context).load(res).into(bg_survey_app);
        Glide.with(context).load(idStarOff).into(one_star);
        Glide.with(context).load(idStarOff).into(two_star);
        Glide.with(context).load(idStarOff).into(three_star);
        Glide.with(context).load(idStarOff).into(four_star);
        Glide.with(context).load(idStarOff).into(five_star);
        later.setOnClickListener(view1 -> {
            if (rateInterface != null) {
                rateInterface.onLater();
            }
        });
        // onRate fires on every press, even when no star is chosen and the dialog stays open.
        // After three stars, for example, isChoseStar is true and isFiveStar false, so the rating
        // dialog closes and the feedback dialog opens.
        rate_setting.setOnClickListener(view12 -> {
            if (rateInterface != null) {
                rateInterface.onRate();
            }
            if (isFiveStar) {
                dialog.dismiss();
            }
            else {
                if (isChoseStar) {
                    dialog.dismiss();
                    showFeedBack(this.context, banner, idEmail, feedbackMail);
                }
                else {
                    Toast.makeText(context,"Please choose a star!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        one_star.setOnTouchListener(this);
        two_star.setOnTouchListener(this);
        three_star.setOnTouchListener(this);
        four_star.setOnTouchListener(this);
        five_star.setOnTouchListener(this);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();

        // Applied after show, this overrides the builder's setting, so back presses and outside
        // taps do not close the rating dialog; only its own controls do.
        dialog.setCancelable(false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default frame; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Notifies the callback, opens the store page and shows the rate_5_star string as a toast, all
     * only when context is non-null.
     */
    private void rate(Context context,String packageName) {
        if (context != null) {
            if (rateInterface != null) {
                rateInterface.onRate();
            }

            openMarket(context, packageName);
            Toast.makeText(context,R.string.rate_5_star,Toast.LENGTH_SHORT).show();
        }
        // Outside the null check, so the dialog is dismissed even when context is null.
        dialog.dismiss();
    }

    private void showFeedBack(Context context, int img, String message, String feedBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_pro, null);
        EditText edtContent = view.findViewById(R.id.edt_content);
        TextView later = view.findViewById(R.id.later);
        ImageView img_feed = view.findViewById(R.id.imgfeedback);
        Glide.with(context).load(img).into(img_feed);
        LinearLayout layout = view.findViewById(R.id.layout_send);

        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // Later ends the whole process with System.exit instead of just closing the dialog.
        later.setOnClickListener(view1 -> System.exit(0));
        // The dialog is dismissed first, then the typed text is read; an empty field still sends,
        // with an empty body. Any exception from starting the email app is printed and swallowed.
        layout.setOnClickListener(view13 -> {
            dialog.dismiss();
            String content = edtContent.getText().toString();
            try {
                sendEmailMoree(context, new String[]{feedBack},
                        "Feed back to: Speed Test",
                        content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits resolution to email apps, while recipients,
     * subject and body travel as extras. When no app resolves, only a toast appears, so
     * startActivity is never called without a handler.
     */
    public void sendEmailMoree(Context context, String[] sendTo, String subject, String text) {
        disableExposure();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "you need install gmail", Toast.LENGTH_SHORT).show();
        }
    }

    // Turns off the StrictMode check on file:// URI exposure via reflection.
    private void disableExposure() {
        // Runs only from API 24 on; a missing method or a failed invoke is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openMarket(Context context,String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openBrowser(context, BASE_GOOGLE_PLAY + packageName);
        }
    }

    private void openBrowser(Context context,String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // Failures such as no browser being installed are printed, not rethrown.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs for every touch event on a star (down, move, up), not once per tap. Star n lights stars
     * one through n and unlights the rest; the third star, for example, shows three lit and two
     * unlit. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        if (id == R.id.one_star) {
            isChoseStar = true;
            isFiveStar = false;
            one_star.setImageResource(idStarOn);
            two_star.setImageResource(idStarOff);
            three_star.setImageResource(idStarOff);
            four_star.setImageResource(idStarOff);
            five_star.setImageResource(idStarOff);
        } else if (id == R.id.two_star) {
            isChoseStar = true;
            isFiveStar = false;
            one_star.setImageResource(idStarOn);
            two_star.setImageResource(idStarOn);
            three_star.setImageResource(idStarOff);
            four_star.setImageResource(idStarOff);
            five_star.setImageResource(idStarOff);
        } else if (id == R.id.three_star) {
            isChoseStar = true;
            isFiveStar = false;
            one_star.setImageResource(idStarOn);
            two_star.setImageResource(idStarOn);
            three_star.setImageResource(idStarOn);
            four_star.setImageResource(idStarOff);
            five_star.setImageResource(idStarOff);
        } else if (id == R.id.four_star) {
            // Four stars go straight to the store: rate opens it and dismisses the dialog before
            // the stars repaint, and isFiveStar stays false.
            rate(context,context.getPackageName());
            isChoseStar = true;
            isFiveStar = false;
            one_star.setImageResource(idStarOn);
            two_star.setImageResource(idStarOn);
            three_star.setImageResource(idStarOn);
            four_star.setImageResource(idStarOn);
            five_star.setImageResource(idStarOff);
        } else if (id == R.id.five_star) {
            // Five stars also go to the store at once; isFiveStar is what makes the rate button
            // only dismiss.
            rate(context,context.getPackageName());
            isChoseStar = true;
            isFiveStar = true;
            one_star.setImageResource(idStarOn);
            two_star.setImageResource(idStarOn);
            three_star.setImageResource(idStarOn);
            four_star.setImageResource(idStarOn);
            five_star.setImageResource(idStarOn);
        }
        return false;
    }
}
