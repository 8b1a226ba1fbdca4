package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for mixed CJK/Latin text: it breaks lines by character (simple break strategy), so
 * CJK lines are filled to the end instead of wrapping early at Latin words.
 */
public class AutoSplitTextView extends AppCompatTextView {
    public AutoSplitTextView(Context context) {
        this(context, null);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            setBreakStrategy(android.text.Layout.BREAK_STRATEGY_SIMPLE);
        }
    }
}
