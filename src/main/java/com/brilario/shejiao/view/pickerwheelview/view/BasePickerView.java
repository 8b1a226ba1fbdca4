/*
 * Subclasses create their wheel view, pass it to initViews in their constructor and implement
 * returnData. This class wraps the resulting contentView into a bottom-anchored Dialog. The Dialog
 * is made on the first show and reused afterwards, so settings such as cancelable are read only
 * once. The built-in confirm calls returnData and then dismiss, cancel only dismisses, and with a
 * custom layout nothing here calls returnData, so that layout's own controls have to.
 */
package com.brilario.shejiao.view.pickerwheelview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;

/**
 * Bottom sheet holding a picker: either the custom layout of the options (set up by its
 * CustomListener) or a bar with cancel/confirm above the wheels.
 */
public abstract class BasePickerView {
    protected PickerOptions mPickerOptions;
    /**
     * The view given to show(View), which subclasses hand on to their listener. It keeps its last
     * value across later plain show() calls and is null if show(View) was never used.
     */
    protected View clickView;
    protected View contentView;
    /**
     * Created on the first show and then reused for every later show.
     */
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
    }

    /** Builds the sheet: wheels goes below a cancel/confirm bar unless a custom layout is set. */
    protected void initViews(View wheels) {
        // With a custom layout the wheels argument is not added anywhere. Subclasses look up their
        // wheel inside the inflated layout instead; OptionsPickerView uses R.id.options1.
        if (mPickerOptions.layoutRes != 0) {
            contentView = LayoutInflater.from(mPickerOptions.context).inflate(mPickerOptions.layoutRes, null);
            // The listener runs right after inflation, before any Dialog exists.
            if (mPickerOptions.customListener != null) mPickerOptions.customListener.customLayout(contentView);
            return;
        }
        float d = mPickerOptions.context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mPickerOptions.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);
        LinearLayout bar = new LinearLayout(mPickerOptions.context);
        bar.setBackgroundColor(mPickerOptions.bgColorTitle);
        bar.addView(barText(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel, v -> dismiss()));
        TextView title = barText(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle, null);
        title.setTextSize(mPickerOptions.textSizeTitle);
        // The title gets width 0 with weight 1 and a 44 dp height, so it fills the space between
        // cancel and confirm.
        bar.addView(title, new LinearLayout.LayoutParams(0, (int) (44 * d), 1));
        // Confirm reports the selection first, then closes the sheet.
        bar.addView(barText(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm, v -> {
            returnData();
            dismiss();
        }));
        root.addView(bar);
        root.addView(wheels);
        contentView = root;
    }

    /**
     * A null listener leaves the item unclickable, as the title is. Each bar item is at least 44
     * dp high with 16 dp of side padding.
     */
    private TextView barText(String text, int color, View.OnClickListener l) {
        float d = mPickerOptions.context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mPickerOptions.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(mPickerOptions.textSizeSubmitCancel);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        tv.setMinHeight((int) (44 * d));
        if (l != null) tv.setOnClickListener(l);
        return tv;
    }

    /** Hands the current selection to the listener. */
    public abstract void returnData();

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(mPickerOptions.context, R.style.BottomDialog);
            // A view can have only one parent, so contentView is detached from any earlier parent
            // before it becomes the dialog content.
            if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
            dialog.setContentView(contentView);
            // Read only here, so changing cancelable after the first show does not affect this
            // dialog.
            dialog.setCancelable(mPickerOptions.cancelable);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Calling show again while the sheet is visible does nothing.
        if (!dialog.isShowing()) dialog.show();
    }

    public boolean isShowing() {
        // Returns false before the first show.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) dialog.dismiss();
    }
}
