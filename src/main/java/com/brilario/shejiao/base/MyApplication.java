/*
 * Application class that sets up third-party services once per process and holds process-wide
 * state. `onCreate` installs a crash handler and starts update checks, JPush, Rong push and Rong
 * IM with a custom message type. If a saved token exists, it restores the session into `Config`
 * and serves that user's profile to Rong IM, then registers with WeChat, the image preview loader,
 * launcher detection and Bugly. A static block sets the default SmartRefreshLayout header and
 * footer. `BaseActivity` reports its lifecycle through static methods that keep an activity list
 * and the current activity, which `exit` uses to finish everything.
 */
package com.brilario.shejiao.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tot.badges.IconBadgeNumManager;
import com.tot.badges.LauncherHelper;
import com.brilario.shejiao.R;
import com.brilario.shejiao.chat.listener.MyReceiveMessageListener;
import com.brilario.shejiao.chat.message.CustomizeMessage;
import com.brilario.shejiao.chat.message.CustomizeMessageItemProvider;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.OwnUncaughtExceptionHandlerimplements;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.brilario.shejiao.view.MyRefreshFooter;
import com.brilario.shejiao.view.MyRefreshHeader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.List;

import update.UpdateAppUtils;

public class MyApplication extends Application {

    /**
     * Set in `onCreate` to the application context; null until then.
     */
    public static Context context;

    private static MyApplication application;

    public Context mContext = null;
    /**
     * 记录当前运行的Actiivty
     */
    private static BaseActivity mCurrentActivity = null;

    /**
     * 已开启的Activity列表
     */
    private static List<Activity> activeActivityList = null;

    /**
     * Kept in a field so the broadcast receiver in `regToWx` can reach it.
     */
    private IWXAPI api;
    private IconBadgeNumManager setIconBadgeNumManager;

    public SharedPreferences trackConf = null;

    /**
     * Lazily creates the manager; `onCreate` also creates it, so after startup it is normally
     * already there.
     */
    public IconBadgeNumManager getIconBadgeNumManager() {
        if (setIconBadgeNumManager == null) {
            setIconBadgeNumManager = new IconBadgeNumManager();
        }
        return setIconBadgeNumManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (setIconBadgeNumManager == null) {
            setIconBadgeNumManager = new IconBadgeNumManager();
        }


        // Installed before the other setup steps, so uncaught exceptions thrown by those steps
        // reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new OwnUncaughtExceptionHandlerimplements()); //获取崩溃提示
        // From here on, `getInstance` returns this running instance.
        application = this;
        context = getApplicationContext();
        // 检测更新
        UpdateAppUtils.init(this);
        JPushInterface.setDebugMode(true);

        JPushInterface.init(this);

        PushConfig config = new PushConfig.Builder()
                .enableMiPush("MIPUSH_APP_ID", "MIPUSH_APP_KEY")
                .enableHWPush(true)
                .build();

        RongPushClient.setPushConfig(config);

        ViewTarget.setTagId(R.id.glide_tag);

        MultiDex.install(this);   //采用方法数分包
        RongIM.init(this);

        // 注册自定义消息
        RongIM.registerMessageType(CustomizeMessage.class);
        // 注册自定义消息模板
        RongIM.getInstance().registerMessageTemplate(new CustomizeMessageItemProvider());

        RongIM.setOnReceiveMessageListener(MyReceiveMessageListener.getInstance());

        // A non-empty saved token marks an earlier login; the other session fields are restored
        // only in that case.
        String toke = SharedPreferenceUtil.get(MyApplication.this, Constants.TOKEN, "").toString();
        //如果是不是第一次运行app，而是普普通通被启动走到这里
        if (toke.length() > 0) {

            Config.R_Token = SharedPreferenceUtil.get(MyApplication.this, Constants.RongYun_TOKEN, "").toString();
            Config.Token = SharedPreferenceUtil.get(MyApplication.this, Constants.TOKEN, "").toString();
            // The stored values must be integers, or this cast throws; a missing key gives the
            // default 0.
            Config.UID = (int) SharedPreferenceUtil.get(MyApplication.this, Constants.UID, 0);
            Config.USER_ID = (int) SharedPreferenceUtil.get(MyApplication.this, Constants.USER_ID, 0);
            Config.NICKNAME = SharedPreferenceUtil.get(MyApplication.this, Constants.NICKNAME, "").toString();
            Config.AVATAR = SharedPreferenceUtil.get(MyApplication.this, Constants.AVATAR, "").toString();



            // The provider answers only for the restored user and returns null for any other id.
            // The `true` argument lets Rong IM cache what it returns.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String s) {
                    DebugLog.e("sshi====AVATAR=" + s);
                    // Rong IM ids are strings, so the id is compared as text; for example,
                    // `USER_ID` 42 matches only "42".
                    if (!String.valueOf(Config.USER_ID).equals(s)) {
                        return null;
                    }
                    UserInfo userInfo = new UserInfo(String.valueOf(Config.USER_ID), Config.NICKNAME, Uri.parse(Config.AVATAR));
                    return userInfo;
                }
            }, true);


            DebugLog.e("1shi====AVATAR=" + Config.AVATAR);
            DebugLog.e("1shi====NICKNAME=" + Config.NICKNAME);

            // Puts the current user's profile into Rong IM's cache at once, without waiting for
            // the provider to be asked.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(Config.USER_ID), Config.NICKNAME, Uri.parse(Config.AVATAR)));

        } else {
            // With no saved token, `Config` still holds its defaults, so this caches user "0" with
            // an empty name and avatar.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(Config.USER_ID), Config.NICKNAME, Uri.parse(Config.AVATAR)));
        }


        regToWx();

        ZoomMediaLoader.getInstance().init(new MyImageLoader());

        LauncherHelper launcherHelper = new LauncherHelper();
        // Since `application` was set above, this passes the running instance.
        String launcherName = launcherHelper.getLauncherPackageName(MyApplication.getInstance());
        // If no launcher name is found, `launcherType` stays null.
        if (!TextUtils.isEmpty(launcherName)) {
            launcherType = launcherHelper.getLauncherTypeByName(launcherName);
        }


        // bugly 初始化
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears Glide's memory cache only when the UI has just been hidden; other trim levels
        // leave it alone.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    static {
        // Runs when the class loads, before any layout exists, so every SmartRefreshLayout gets
        // this header unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.theme);//全局设置主题颜色
                //设置迟滞弹性扩展（越小越大）
                layout.setDragRate(0.4f);
                return new MyRefreshHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new MyRefreshFooter(context);
            }
        });

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * 启动器
     */

    public static String launcherType;


    private void setStyleCustom() {
        // Registered under builder id 4; pushes that name builder 4 use this layout, icon and text
        // ids.
        CustomPushNotificationBuilder builder = new
                CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.drawable.ic_launcher;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(4, builder);
    }

    private void regToWx() {
        // Registers the app with WeChat at startup; the receiver below registers again whenever
        // WeChat sends its refresh broadcast.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        api.registerApp("WECHAT_APP_ID");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static MyApplication getInstance() {
        if (application == null)
            application = new MyApplication();
        return application;
    }

    public MyApplication() {
    }

    /**
     * 功能：注册到Activity堆栈中
     *
     * @param activity
     */
    public static void registActivity(BaseActivity activity) {
        // The list is created on the first registration.
        if (activeActivityList == null) {
            activeActivityList = new ArrayList<Activity>();
        }
        activeActivityList.add(activity);
    }

    /**
     * 当BaseActivity.onDestroy() 调用时，从Activity堆栈中清除
     *
     * @param activity
     */
    public static void removeActivity(BaseActivity activity) {

        if (activeActivityList != null) {

            // Removes the first matching entry; nothing happens if it is absent.
            activeActivityList.remove(activity);
        }
    }

    /**
     * 当onResume() 调用时，设置当前运行的Activity
     *
     * @param activity
     */
    public static void setCurrentActivity(BaseActivity activity) {
        // The reference stays until another activity replaces it.
        mCurrentActivity = activity;
    }

    /*
     * 功能：关闭已经开启的各个Activity
     */
    public void exit() {
        try {

            if (activeActivityList != null) {
                // `finish()` only schedules destruction, so `removeActivity` calls from
                // `onDestroy` come later and the list does not shrink during this loop.
                int aCount = activeActivityList.size();
                for (int i = 0; i < aCount; i++) {
                    Activity activity = activeActivityList.get(i);
                    if (null != activity && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
                // Emptied here, so the later `removeActivity` calls from the finished activities
                // find nothing to remove.
                activeActivityList.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 重设重启流程
     */
    public void restartToLogin() {
        exit();
    }

    /**
     * Null until some activity has called `setCurrentActivity`.
     */
    public BaseActivity getmCurrentActivity() {

        return mCurrentActivity;
    }
}
