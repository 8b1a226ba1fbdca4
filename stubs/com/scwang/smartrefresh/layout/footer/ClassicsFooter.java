// Stand-in for SmartRefreshLayout 1.x (not served): the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    protected String mTextPulling = "上拉加载更多";
    protected String mTextRelease = "松开加载更多";
    protected String mTextLoading = "正在加载";
    protected String mTextFinish = "加载完成";
    protected String mTextFailed = "加载失败";
    protected String mTextNothing = "没有更多数据了";
    protected boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            show(mNoMoreData ? mTextNothing : percent >= 1f ? mTextRelease : mTextPulling, false);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        show(mTextLoading, true);
    }

    /**
     * The pause before the footer hides is fixed here, at 800 ms with no more data and 300 ms
     * otherwise; the library lets it be set with setFinishDuration.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        show(mNoMoreData ? mTextNothing : success ? mTextFinish : mTextFailed, false);
        return mNoMoreData ? 800 : 300;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            show(mTextNothing, false);
        }
        return true;
    }
}
