/*
 * Chat screen that relies on annotations. @Layout names its layout, @InstantViews fills the gift
 * icon field, and @ClickView sends taps on iv_gift and iv_cp to a single handler. The lifecycle
 * hooks are empty. Each tap builds and shows a new popup.
 */
package com.brilario.shejiao.chat;

import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.XPopup;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.widgets.CpPopup;
import com.brilario.shejiao.widgets.GiftPopup;

/**
 * 聊天界面
 */
@Layout(R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

    @InstantViews(R.id.iv_gift)
    ImageView iv_gift;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setEvent() {

    }

    /**
     * Both ids share one listener proxy. view.getId() tells them apart, and any other id is
     * ignored.
     */
    @ClickView({R.id.iv_gift, R.id.iv_cp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gift:
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .asCustom(new GiftPopup(this))
                        .show();
                break;
            case R.id.iv_cp:
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .asCustom(new CpPopup(this))
                        .show();
                break;
        }
    }
}
