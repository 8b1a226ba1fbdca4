package com.brilario.shejiao.view;

import android.content.Context;

/** The app's default load-more footer (set in MyApplication): the texts of MyClassicsFooter. */
public class MyRefreshFooter extends MyClassicsFooter {
    public MyRefreshFooter(Context context) {
        super(context);
    }
}
