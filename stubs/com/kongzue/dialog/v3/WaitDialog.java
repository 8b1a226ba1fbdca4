// Stand-in for Kongzue DialogV3 WaitDialog (not served): the members this app calls.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** A modal spinner with an optional line of text; one is shown at a time. */
public class WaitDialog {
    private static WaitDialog current;
    private final Dialog dialog;

    /**
     * The look is fixed: a dark rounded box with a spinner and white text, whatever style or theme
     * the library's DialogSettings would choose.
     */
    private WaitDialog(AppCompatActivity activity, CharSequence message) {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE0333333);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setPadding(0, pad / 2, 0, 0);
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        box.addView(text);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new GradientDrawable());
        }
    }

    public static WaitDialog show(AppCompatActivity context, CharSequence message) {
        dismiss();
        WaitDialog waitDialog = new WaitDialog(context, message);
        current = waitDialog;
        if (!context.isFinishing()) {
            waitDialog.dialog.show();
        }
        return waitDialog;
    }

    public static void dismiss() {
        WaitDialog waitDialog = current;
        current = null;
        if (waitDialog != null && waitDialog.dialog.isShowing()) {
            try {
                waitDialog.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The activity's window is already gone.
            }
        }
    }

    public static void dismiss(int millis) {
        final WaitDialog waitDialog = current;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current == waitDialog) {
                    dismiss();
                }
            }
        }, millis);
    }
}
