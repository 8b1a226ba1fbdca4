/*
 * Replaces the classic header's pull, release and refreshing texts and sets the finish text to an
 * empty string.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** The app's default pull-to-refresh header (set in MyApplication). */
public class MyRefreshHeader extends ClassicsHeader {
    public MyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPulling = "下拉刷新";
        mTextRelease = "释放刷新";
        mTextRefreshing = "刷新中";
        mTextFinish = "";
    }
}
