/*
 * Prompt dialog with a title, a scrollable message, an optional text field and two buttons,
 * configured through chained setters and answered through OnDialogClickListener. Both constructors
 * inflate the layout and look up every view in init, so the setters work before show(). The
 * positive button reports the trimmed field text without closing the dialog; the negative button
 * reports and then closes it.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.util.ScreenUtil;

public class SimplePromptDialog extends AppCompatDialog {

    private NestedScrollView vgContent;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnPositive;
    private TextView btnNegative;
    private TextView tvEditCheckHint;
    private EditText editText;
    private View viewDivider;

    private OnDialogClickListener onDialogClickListener;


    /**
     * Kept for the dp conversion and drawable lookup done in the setters.
     */
    private Context mContext;

    // the theme argument is ignored; the dialog always uses custom_dialog2
    public SimplePromptDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        init();
    }

    public SimplePromptDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        init();
    }

    /**
     * Runs from both constructors, and every setter relies on the view fields assigned here.
     */
    private void init() {
        setContentView(R.layout.dialog_simple_prompt);

        vgContent = findViewById(R.id.nsv_content);
        editText = findViewById(R.id.et_input);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnPositive = findViewById(R.id.btn_positive);
        btnNegative = findViewById(R.id.btn_negative);
        viewDivider = findViewById(R.id.view_divider);
        tvEditCheckHint = findViewById(R.id.tv_edit_check_hint);

        // Dismisses on a back event whose repeat count is 0; returning false lets the default key
        // handling run as well.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        // This handler does not dismiss, so the listener must close the dialog itself and can
        // leave it open when the text is rejected; input of "  ab " arrives as "ab".
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onPositiveClick(SimplePromptDialog.this, editText.getText().toString().trim());
            }
        });
        // The listener runs before dismiss(), so it can still read the dialog's views.
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onNegativeClick(SimplePromptDialog.this);
                dismiss();
            }
        });
    }

    public SimplePromptDialog setTitleVisible(boolean b) {
        tvTitle.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A null text leaves whatever the layout already shows.
     */
    public SimplePromptDialog setTitleText(String text) {
        if (text != null){
            tvTitle.setText(text);
        }
        return this;
    }

    public SimplePromptDialog setContentVisible(boolean b) {
        tvContent.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimplePromptDialog setContentText(String text) {
        if (text != null){
            tvContent.setText(text);
        }
        return this;
    }

    public SimplePromptDialog setContentText(Spanned text) {
        if (text != null){
            tvContent.setText(text);
        }
        return this;
    }

    /**
     * Sets the scroll area's exact layout height to the given dp value converted to pixels by
     * ScreenUtil.dp2px; taller content scrolls inside it. The change takes effect at the next
     * layout pass, so call it before show().
     */
    public SimplePromptDialog setContentMaxHeight(int height) {
        vgContent.getLayoutParams().height = ScreenUtil.dp2px(mContext, height);
        return this;
    }

    public SimplePromptDialog setEditTextHint(String text) {
        if (text != null){
            editText.setHint(text);
        }
        return this;
    }

    /**
     * The divider is shown and hidden together with the field.
     */
    public SimplePromptDialog setEditTextVisible(boolean b) {
        editText.setVisibility(b ? View.VISIBLE : View.GONE);
        viewDivider.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimplePromptDialog setEditTextCheckHintVisible(boolean b) {
        tvEditCheckHint.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimplePromptDialog setPositiveButtonText(String text) {
        btnPositive.setText(text);
        return this;
    }

    public SimplePromptDialog setNegativeButtonText(String text) {
        btnNegative.setText(text);
        return this;
    }

    public SimplePromptDialog setPositiveButtonVisible(boolean b) {
        btnPositive.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimplePromptDialog setNegativeButtonVisible(boolean b) {
        btnNegative.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimplePromptDialog setPositionButtonBackground(int resId) {
        btnPositive.setBackground(mContext.getResources().getDrawable(resId));
        return this;
    }

    public SimplePromptDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    /**
     * setCancelable(false) blocks the default cancel, but the back-key listener set in init still
     * dismisses the dialog.
     */
    public SimplePromptDialog setDialogCancelable(boolean b){
        setCancelable(b);
        return this;
    }

    /**
     * Both button handlers call into this listener, so it has to be set before the dialog is
     * shown.
     */
    public interface OnDialogClickListener {
        void onPositiveClick(SimplePromptDialog dialog, String text);
        void onNegativeClick(SimplePromptDialog dialog);
    }
}
