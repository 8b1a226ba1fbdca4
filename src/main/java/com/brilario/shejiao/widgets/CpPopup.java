/*
 * A bottom sheet on XPopup's BottomPopupView that shows the dialog_cp layout and closes when its
 * iv_dismiss image is tapped.
 */
package com.brilario.shejiao.widgets;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.brilario.shejiao.R;

public class CpPopup extends BottomPopupView {
    public CpPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_cp;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The lookup happens after super.onCreate, once the layout from getImplLayoutId has been
        // inflated.
        ImageView iv_dismiss = findViewById(R.id.iv_dismiss);
        iv_dismiss.setOnClickListener(v -> {
            dismiss();
        });
    }
}
