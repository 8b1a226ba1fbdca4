/*
 * Hosts two message tabs, interactions and notifications, in a ViewPager linked to a TabLayout
 * through MyMeetVPAdapter. The title bar's right action calls the mark-all-read API behind a
 * loading dialog. On success it marks the interaction fragment's loaded rows read in place;
 * otherwise it shows the server's message.
 */
package com.brilario.shejiao.square;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.MyMeetVPAdapter;
import com.brilario.shejiao.mine.model.TabModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private List<TabModel> tabModelList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyMeetVPAdapter adapter;
    /**
     * Kept as fields so clearAll can reach the interaction fragment directly instead of looking it
     * up through the pager.
     */
    private MessageInteractFragment interactFragment;
    private MessageNotifyFragment notifyFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_notify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Tab order must match fragmentList order: index 0 is interactions, index 1 is
        // notifications.
        tabModelList.add(new TabModel("互动", true));
        tabModelList.add(new TabModel("通知", false));

        interactFragment = new MessageInteractFragment();
        notifyFragment = new MessageNotifyFragment();
        fragmentList.add(interactFragment);
        fragmentList.add(notifyFragment);

        this.adapter = new MyMeetVPAdapter(getSupportFragmentManager(), fragmentList, tabModelList);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);

        titleBar.setOnRightClickListener(v -> clearAll());
    }

    @Override
    public void initEvent() {

    }

    /**
     * 一键清除互动消息
     */
    private void clearAll() {
        showLoadingDialog();
        // The request runs on the io scheduler and the callback on the main thread, so the dialog
        // and fragment updates happen on the UI thread.
        api().setMessageAllReadYet(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean>() {
            @Override
            public void onNext(BaseJsonBean baseJsonBean) {
                // Dismissed in both onNext and onError, so the dialog does not stay up after a
                // response or a failed request.
                dismissLoadingDialog();
                if (baseJsonBean.getCode() == 1){
                    // Only the local rows change; the list is not fetched again here.
                    interactFragment.setAllMessageIsReadYet();
                }else {
                    showToast(baseJsonBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        });
    }
}
