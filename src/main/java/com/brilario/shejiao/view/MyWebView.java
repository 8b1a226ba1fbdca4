/*
 * WebView for showing HTML strings. The constructor turns on JavaScript, hides the scrollbars,
 * fits wide pages to the view and sets font sizes. setWebContent loads a string as HTML, and
 * onScrollChanged pins the horizontal offset to 0.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.brilario.shejiao.util.ScreenUtil;

/**
 * webview
 *
 */
public class MyWebView extends WebView {
    private Context mContext;
    /**
     * 展示传输的H5内容
     *
     * @param context
     * @param attrs
     */

    public MyWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        initWebView();
    }
    private void initWebView() {
        this.getSettings().setJavaScriptEnabled(true);
        this.setScrollContainer(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        // A wide viewport with overview mode lays the page out at its declared width and then
        // zooms out to fit the view.
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);
        // The minimum and default font sizes come from ScreenUtil.dp2px of 8 and 12, so they
        // follow screen density.
        this.getSettings().setMinimumFontSize(ScreenUtil.dp2px(mContext,8));
        this.getSettings().setDefaultFontSize(ScreenUtil.dp2px(mContext,12));
    }

    public void setWebContent(String content) {
        loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling scrollTo below runs this method once more with l already 0, and the next
        // scrollTo then finds no change, so the correction does not loop.
        super.onScrollChanged(l, t, oldl, oldt);
        //锁定水平滚动，只保留竖直方向的位置
        scrollTo(0, t);
    }
}
