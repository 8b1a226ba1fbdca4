/*
 * Bottom popup for editing the remark name shown for a user. It loads the user's avatar and
 * pre-fills the text box with the remark GetMyBeiUtil holds for the id. On confirm it passes the
 * id and the trimmed text to the listener set through setNegativeListener. Confirm does not
 * dismiss the popup, so the listener has to do that; cancel only dismisses.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brilario.shejiao.R;

/**
 * Bottom popup to enter a remark name for a user; the confirm button hands (user id, name) to the
 * listener.
 */
public class RemarksPopupWindow extends PopupWindow {
    /**
     * Set after construction. While it is null, confirm still validates the text but does nothing
     * more.
     */
    private OnNegativeListener negativeListener;

    public interface OnNegativeListener {
        void onClick(RemarksPopupWindow pop, String nameId, String name);
    }

    public RemarksPopupWindow(final Context context, final String id, String avatar) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_remarks, null);
        // The loading-head icon shows while the avatar loads and stays if the load fails.
        ImageUtil.loadImage(context, (ImageView) view.findViewById(R.id.iv_header), R.mipmap.icon_loading_head3x, avatar);
        final EditText etRemark = view.findViewById(R.id.et_remark);
        etRemark.setText(GetMyBeiUtil.getInstance().getMyBei(id));
        view.findViewById(R.id.btn_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etRemark.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the popup open without
                // calling the listener.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入备注名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (negativeListener != null) {
                    negativeListener.onClick(RemarksPopupWindow.this, id, name);
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void setNegativeListener(OnNegativeListener listener) {
        this.negativeListener = listener;
    }
}
