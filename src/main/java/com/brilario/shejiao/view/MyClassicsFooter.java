/*
 * Classic load-more footer whose status texts are replaced after the parent constructor sets its
 * defaults: empty when a load finishes, 加载中 while loading, and 没有更多了 when nothing more remains.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MyClassicsFooter extends ClassicsFooter {
    public MyClassicsFooter(Context context) {
        this(context,null);
    }

    public MyClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextFinish = "";
        mTextLoading = "加载中";
        mTextNothing = "没有更多了";
    }
}
