/*
 * Shows one user's moments in a title-bar screen. It reads "type" and "id" from the bundle field
 * it inherits. The type picks the title text. The id and type are then passed into a
 * UserPageMomentsFragment, which fills the fl_fragment container.
 */
package com.brilario.shejiao.square;

import android.os.Bundle;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.view.TitleBar;

/**
 * 个人主页动态
 */
public class UserPageMomentsActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private UserPageMomentsFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_page_moments;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, and 0 matches no case, so in that case the
        // title text is left unset here. The same type is still passed on to the fragment.
        switch (bundle.getInt("type")) {
            case UserPageMomentsFragment.TYPE_ALL:
                titleBar.setTitleText("全部");
                break;
            case UserPageMomentsFragment.TYPE_TOPIC:
                titleBar.setTitleText("话题");
                break;
            case UserPageMomentsFragment.TYPE_BANG:
                titleBar.setTitleText("榜单");
                break;
        }
        fragment = UserPageMomentsFragment.newInstance(bundle.getInt("id"), bundle.getInt("type"));
        // replace removes any fragment already in fl_fragment before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    public void initEvent() {

    }
}
