package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;

/** The rounded-corner ImageView of util, under the name these layouts use. */
public class RoundImageView extends com.brilario.shejiao.util.RoundImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
