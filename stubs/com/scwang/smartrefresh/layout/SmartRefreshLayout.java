// Stand-in for SmartRefreshLayout 1.x (not served): the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view with a header above and a footer below. Pulling down past the header's
 * height refreshes; pulling up past the footer's height, or scrolling a RecyclerView content to its
 * end, loads more. The finish calls slide the content back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mTouchSlop;
    private final int mEdgeHeight;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    /**
     * Load more starts enabled here, and setting a load-more listener leaves this flag as it is;
     * in the library, setting that listener also switches load more on unless it was set by hand.
     */
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mSetUp;
    private float mDragRate = 0.5f;
    private int[] mPrimaryColors;
    private int mState = IDLE;
    private float mDownY;
    private float mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mSetUp) {
            post(this::setUp);
        }
    }

    /** Sorts the children into header, footer and content, and creates the missing edges. */
    private void setUp() {
        if (mSetUp) {
            return;
        }
        mSetUp = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        // With no header child and no creator set, this layout runs with no header at all, and
        // likewise with no footer. The library falls back to its own default header and footer
        // instead.
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
        }
        placeEdge(mHeader, Gravity.TOP);
        placeEdge(mFooter, Gravity.BOTTOM);
        applyColors();
        View target = scrollTarget();
        // Here, scrolling a RecyclerView content to its end always starts a load more when one is
        // allowed. In the library, this automatic load can be turned off with
        // setEnableAutoLoadMore.
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private void placeEdge(RefreshInternal edge, int gravity) {
        if (edge == null) {
            return;
        }
        View view = edge.getView();
        if (view.getParent() != this) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEdgeHeight, gravity));
        } else {
            ((LayoutParams) view.getLayoutParams()).gravity = gravity;
        }
        view.setTranslationY(gravity == Gravity.TOP ? -mEdgeHeight : mEdgeHeight);
    }

    private void applyColors() {
        if (mPrimaryColors == null) {
            return;
        }
        if (mHeader != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    /** The view whose scroll position decides whether a pull belongs to this layout. */
    private View scrollTarget() {
        View found = findScrollable(mContent);
        return found != null ? found : mContent;
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canLoadMore() {
        return mState == IDLE && mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    /** Decides from a drag of dy whether this layout takes the gesture over. */
    private boolean startPull(float dy) {
        View target = scrollTarget();
        if (target == null || mState != IDLE) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && !target.canScrollVertically(-1)) {
            mState = PULL_DOWN;
            mDownY += mTouchSlop;
            return true;
        }
        if (dy < -mTouchSlop && mEnableLoadMore && !target.canScrollVertically(1)) {
            mState = PULL_UP;
            mDownY -= mTouchSlop;
            return true;
        }
        return false;
    }

    /**
     * Pulls are seen here only by intercepting touch events; the library also takes part in nested
     * scrolling as a NestedScrollingParent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return mState == PULL_DOWN || mState == PULL_UP || startPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mState == IDLE && (mEnableRefresh || mEnableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE) {
                    startPull(ev.getY() - mDownY);
                }
                float dy = ev.getY() - mDownY;
                if (mState == PULL_DOWN) {
                    moveTo(Math.max(0f, dy) * mDragRate, true);
                } else if (mState == PULL_UP) {
                    moveTo(Math.min(0f, dy) * mDragRate, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN && mOffset >= mEdgeHeight) {
                    startRefresh(true, 250);
                } else if (mState == PULL_UP && -mOffset >= mEdgeHeight && canLoadMoreAfterPull()) {
                    startLoadMore();
                } else if (mState == PULL_DOWN || mState == PULL_UP) {
                    mState = IDLE;
                    animateTo(0, 250);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canLoadMoreAfterPull() {
        return !mNoMoreData && mLoadMoreListener != null;
    }

    /** Shifts the content by offset and slides the matching edge in with it. */
    private void moveTo(float offset, boolean dragging) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.min(0f, offset - mEdgeHeight));
            if (offset > 0) {
                mHeader.onMoving(dragging, offset / mEdgeHeight, (int) offset, mEdgeHeight, mEdgeHeight * 2);
            }
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.max(0f, offset + mEdgeHeight));
            if (offset < 0) {
                mFooter.onMoving(dragging, -offset / mEdgeHeight, (int) -offset, mEdgeHeight, mEdgeHeight * 2);
            }
        }
    }

    private void animateTo(float offset, int duration) {
        if (mContent != null) {
            mContent.animate().translationY(offset).setDuration(duration).start();
        }
        if (mHeader != null) {
            mHeader.getView().animate().translationY(Math.min(0f, offset - mEdgeHeight)).setDuration(duration).start();
        }
        if (mFooter != null) {
            mFooter.getView().animate().translationY(Math.max(0f, offset + mEdgeHeight)).setDuration(duration).start();
        }
        mOffset = offset;
    }

    private void startRefresh(boolean notify, int duration) {
        mState = REFRESHING;
        mNoMoreData = false;
        if (mFooter != null) {
            mFooter.setNoMoreData(false);
        }
        animateTo(mHeader != null ? mEdgeHeight : 0, duration);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, mEdgeHeight, mEdgeHeight * 2);
        }
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        animateTo(mFooter != null ? -mEdgeHeight : 0, 250);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, mEdgeHeight, mEdgeHeight * 2);
        }
        mLoadMoreListener.onLoadMore(this);
    }

    private void finish(final int state, int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    mNoMoreData = true;
                    if (mFooter != null) {
                        mFooter.setNoMoreData(true);
                    }
                }
                if (mState != state) {
                    return;
                }
                RefreshInternal edge = state == REFRESHING ? mHeader : mFooter;
                int wait = edge != null ? edge.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == state) {
                            mState = IDLE;
                            animateTo(0, 250);
                        }
                    }
                }, wait);
            }
        }, Math.max(0, delayed));
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        mPrimaryColors = colors;
        applyColors();
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(REFRESHING, delayed, true, false);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finish(REFRESHING, 0, success, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(LOADING, delayed, true, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finish(LOADING, 0, success, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finish(LOADING, 0, true, true);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0, 300, 1f, false);
    }

    /**
     * dragRate is ignored here, and the content goes straight to the header height. The library
     * first pulls the header out to dragRate times its height.
     */
    @Override
    public boolean autoRefresh(int delayed, final int duration, float dragRate, final boolean animationOnly) {
        if (mState != IDLE || !mEnableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == IDLE) {
                    setUp();
                    startRefresh(!animationOnly, duration);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }
}
