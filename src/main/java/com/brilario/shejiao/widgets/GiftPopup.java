/*
 * A bottom sheet on XPopup's BottomPopupView that only supplies the dialog_gift layout; its
 * onCreate adds nothing beyond the base setup.
 */
package com.brilario.shejiao.widgets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.brilario.shejiao.R;

public class GiftPopup extends BottomPopupView {
    public GiftPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_gift;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

    }
}
