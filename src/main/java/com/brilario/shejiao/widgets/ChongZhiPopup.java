/*
 * A bottom sheet on XPopup's BottomPopupView that shows the dialog_gift layout, the same one
 * GiftPopup uses, and adds no behavior of its own.
 */
package com.brilario.shejiao.widgets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.brilario.shejiao.R;

public class ChongZhiPopup extends BottomPopupView {
    public ChongZhiPopup(@NonNull Context context) {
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
