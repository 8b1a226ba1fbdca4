/*
 * Callbacks `BasePBFragment` calls: layout to inflate, one-time setup, event wiring.
 */
package com.brilario.shejiao.base;

import android.os.Bundle;

public interface BaseViewInterface {

    int getLayoutId();

    void initView(Bundle savedInstanceState);

    void initEvent();

}
