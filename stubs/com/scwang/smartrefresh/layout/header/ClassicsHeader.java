// Stand-in for SmartRefreshLayout 1.x (not served): the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    protected String mTextPulling = "下拉刷新";
    protected String mTextRelease = "松开刷新";
    protected String mTextRefreshing = "正在刷新";
    protected String mTextFinish = "刷新完成";
    protected String mTextFailed = "刷新失败";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        // Only the spinner and the text line are built here. The library's classic header also
        // shows an arrow and the last update time.
        super(context, attrs);
        show(mTextPulling, false);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            show(percent >= 1f ? mTextRelease : mTextPulling, false);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        show(mTextRefreshing, true);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        show(success ? mTextFinish : mTextFailed, false);
        return 500;
    }
}
