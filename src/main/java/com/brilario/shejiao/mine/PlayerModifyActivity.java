/*
 * An activity whose layout id is 0 and whose view-setup and event hooks do nothing.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;

import com.brilario.shejiao.base.BasePBActivity;

public class PlayerModifyActivity extends BasePBActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {

    }
}
