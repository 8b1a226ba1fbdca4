/*
 * Subclass of MyWebView that only forwards the inflation constructor.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalWebView extends MyWebView {

    public VerticalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
