/*
 * Sets a 10dp corner radius in the constructor, converted by density: 30 px at density 3.0.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;

/** RoundImageView with a 10dp corner radius. */
public class RoundImageViewR10 extends RoundImageView {
    public RoundImageViewR10(Context context) {
        this(context, null);
    }

    public RoundImageViewR10(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(10 * context.getResources().getDisplayMetrics().density);
    }
}
