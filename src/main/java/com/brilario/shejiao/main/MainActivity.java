package com.brilario.shejiao.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.listener.MyConnectionStatusListener;
import com.brilario.shejiao.chat.listener.NotifyNumListener;
import com.brilario.shejiao.chat.listener.NotifyNumListenerManager;
import com.brilario.shejiao.login.LoginActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.main.bean.VersionBean;
import com.brilario.shejiao.main.fragment.ChatFragment;
import com.brilario.shejiao.main.fragment.HomeFragmentNew;
import com.brilario.shejiao.main.fragment.MineFragment;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.mine.event.ActionEvent;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.MessageCountModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.brilario.shejiao.view.NoScrollViewPager;
import com.brilario.shejiao.view.dialog.GeneralDialog;
import com.brilario.shejiao.view.dialog.NotificationPeimissionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import update.UpdateAppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Main screen: the home, square, chat and mine tabs in a pager switched by the radio buttons. It
 * connects the IM, keeps the unread and square message badges, uploads the push id and checks for
 * updates.
 */
public class MainActivity extends BasePBActivity implements NotifyNumListener {
    private static final int TAB_HOME = 0, TAB_SQUARE = 1, TAB_CHAT = 2, TAB_MINE = 3;
    private static final String SQUARE_TEXT = "广场", SQUARE_REFRESH_TEXT = "刷新";

    /** Unread chat messages, kept from the IM. */
    public static int unreadMessageNum = 0;

    @BindView(R.id.optim_pager)
    NoScrollViewPager pager;
    @BindView(R.id.main_rad1)
    RadioButton mainRad1;
    @BindView(R.id.main_rad2)
    RadioButton mainRad2;
    @BindView(R.id.main_rad3)
    RadioButton mainRad3;
    @BindView(R.id.main_rad4)
    RadioButton mainRad4;
    @BindView(R.id.main_group)
    RadioGroup mainGroup;
    @BindView(R.id.main_jxt_num)
    TextView main_jxt_num;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.iv_cream)
    ImageView iv_cream;

    private HomeFragmentNew homeFragment;
    private SquareFragment squareFragment;
    private boolean squareRefresh = false;
    private long lastBackTime = 0;

    private final IUnReadMessageObserver unReadObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            unreadMessageNum = count;
            showBadge(tv_number, count);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        homeFragment = new HomeFragmentNew();
        squareFragment = new SquareFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(squareFragment);
        fragments.add(new ChatFragment());
        fragments.add(new MineFragment());
        List<TabBean> tabs = new ArrayList<>();
        tabs.add(new TabBean("首页", true));
        tabs.add(new TabBean(SQUARE_TEXT));
        tabs.add(new TabBean("消息"));
        tabs.add(new TabBean("我的"));
        pager.setNoScroll(true);
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragments, tabs));
        mainRad1.setChecked(true);
        tintTabs(R.id.main_rad1);
        showBadge(tv_number, unreadMessageNum);
        showBadge(main_jxt_num, 0);
    }

    @Override
    public void initEvent() {
        mainGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int tab = checkedId == R.id.main_rad2 ? TAB_SQUARE : checkedId == R.id.main_rad3 ? TAB_CHAT
                        : checkedId == R.id.main_rad4 ? TAB_MINE : TAB_HOME;
                tintTabs(checkedId);
                if (tab == TAB_HOME) {
                    homeFragment.setTurnAroundOn();
                    if (homeFragment.sgv != null) {
                        homeFragment.sgv.setTurnAroundOn();
                    }
                } else if (pager.getCurrentItem() == TAB_HOME) {
                    homeFragment.setTurnAroundOff();
                }
                pager.setCurrentItem(tab, false);
            }
        });
        // a tap on the square tab while it shows "refresh" reloads the feed and goes to its top
        mainRad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == TAB_SQUARE && squareRefresh) {
                    squareFragment.refreshMomentListAndToTop();
                }
            }
        });
        EventBus.getDefault().register(this);
        NotifyNumListenerManager.getInstance().registerListtener(this);
        connectIM();
        uploadRegistrationId();
        checkUpdate();
        remindNotificationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessageCount();
    }

    /**
     * Switches the square tab between its label and "refresh".
     */
    public void setSquareButtonText(boolean refresh) {
        squareRefresh = refresh;
        mainRad2.setText(refresh ? SQUARE_REFRESH_TEXT : SQUARE_TEXT);
    }

    private void tintTabs(int checkedId) {
        for (RadioButton rb : new RadioButton[]{mainRad1, mainRad2, mainRad3, mainRad4}) {
            rb.setTextColor(getResources().getColor(rb.getId() == checkedId ? R.color.theme : R.color.textBlackB3));
        }
    }

    private void showBadge(TextView badge, int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void connectIM() {
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver,
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM);
        if (Config.R_Token == null || Config.R_Token.isEmpty()) {
            return;
        }
        RongIM.connect(Config.R_Token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                DebugLog.d("IM connected as " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                DebugLog.e("IM connect failed: " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                DebugLog.e("IM token incorrect");
            }
        });
    }

    /**
     * Square message count: shown on the square tab and posted for the square screen.
     */
    private void getMessageCount() {
        api().getMessageCount(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MessageCountModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MessageCountModel> bean) {
                        if (bean.getCode() == 1 && bean.getData() != null) {
                            showBadge(main_jxt_num, bean.getData().getNum());
                            EventBus.getDefault().post(bean.getData());
                        }
                    }
                });
    }

    /**
     * A square notice arrived over the IM.
     */
    @Override
    public void notificationNumber(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMessageCount();
            }
        });
    }

    private void uploadRegistrationId() {
        String registrationId = JPushInterface.getRegistrationID(this);
        if (registrationId == null || registrationId.isEmpty()) {
            return;
        }
        api().setRegistrationId(Config.Token, registrationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        DebugLog.d("setRegistrationId: " + baseBean.getMsg());
                    }
                });
    }

    private void checkUpdate() {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        api().checkUpdate(Config.Token, 1, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<VersionBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<VersionBean> bean) {
                        if (bean.getCode() == 1 && bean.getData() != null && bean.getData().getVersiondata() != null) {
                            showUpdateDialog(bean.getData().getVersiondata());
                        }
                    }
                });
    }

    /**
     * A newer version: the dialog downloads it; a required one (enforce 1) cannot be skipped.
     */
    private void showUpdateDialog(final VersionBean.VersiondataBean version) {
        GeneralDialog dialog = new GeneralDialog(this, R.style.PromptDialog)
                .setTitleText("版本更新")
                .setContentText("发现新版本，请更新后使用")
                .setPositiveListener("去更新", R.drawable.dot_white, new GeneralDialog.OnPositiveListener() {
                    @Override
                    public void onClick(GeneralDialog dialog) {
                        UpdateAppUtils.getInstance().apkUrl(version.getUrl()).update();
                        dialog.showUpdata();
                    }
                })
                .setNegativeListener("以后再说", R.drawable.dot_gray, new GeneralDialog.OnNegativeListener() {
                    @Override
                    public void onClick(GeneralDialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
        if (version.getEnforce() == 1) {
            dialog.hintmNegativeBtn();
        }
    }

    /**
     * Once, while notifications are off, asks to turn them on.
     */
    private void remindNotificationPermission() {
        if (!"1".equals(SharedPreferenceUtil.get(this, "ISREMINDMESSAGEPERMISSION", "1").toString())
                || NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            return;
        }
        SharedPreferenceUtil.put(this, "ISREMINDMESSAGEPERMISSION", "0");
        NotificationPeimissionDialog dialog = new NotificationPeimissionDialog(this, R.style.PromptDialog);
        dialog.setContentText("通知权限未开启，开启后可及时收到消息提醒。");
        dialog.setPositiveListener(new NotificationPeimissionDialog.OnPositiveListener() {
            @Override
            public void onClick(NotificationPeimissionDialog prompt) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                prompt.dismiss();
            }
        });
        dialog.setNegativeListener(new NotificationPeimissionDialog.OnNegativeListener() {
            @Override
            public void onClick(NotificationPeimissionDialog prompt) {
                prompt.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Actions from other screens (integral tasks, attention list) lead to the square tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent actionEvent) {
        mainRad2.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the settings screen (opened from the mine tab) answers 99 after logging out
        if (requestCode == 1 && resultCode == 99) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the home tab asks for the location permission with this activity
        if (requestCode == 19) {
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        NotifyNumListenerManager.getInstance().unRegisterListener(this);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        super.onDestroy();
    }
}
