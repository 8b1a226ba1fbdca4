/*
 * Abstract base activity that, during onCreate, runs view injection, applies the theme and
 * status-bar styling, binds ButterKnife views, and then calls the subclass hooks initView,
 * initData and setEvent in that order. After the hooks it registers with ActivityStackManager and
 * reads the screen size and the SlideLip annotation, which onTouchEvent uses for
 * swipe-right-to-close. RxJava subscriptions collected through addDisposable are cleared in
 * onDestroy, together with the ButterKnife binding. onActivityResult forwards results whose
 * request code carries a fragment index in its upper 16 bits to that fragment and, recursively, to
 * all its child fragments.
 */
package com.brilario.shejiao.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.instant.ViewInject;
import com.brilario.shejiao.base.instant.slideslip.SlideLip;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Activity的基类
 */

public abstract class BaseActivity extends MyBaseActivity implements CustomAdapt {

    /**
     * Always the same object as this, assigned in onCreate; initAttributes and onTouchEvent read
     * the class annotation and call finish through it.
     */
    protected BaseActivity activity;
    /**
     * 获取当前Activity的名字
     */
    final String TAG = this.getClass().getSimpleName();

    /**
     * Assigned only after initView, initData and setEvent return, so it is still null while those
     * hooks run; goActivity builds its Intent from it.
     */
    protected Context ctx;

    /**
     * 所有的Activity进行统一管理
     */
    public AppDavikActivityUtil appDavikActivityUtil = AppDavikActivityUtil.getScreenManager();


    private Unbinder bind;

    /**
     * Together with getSizeInDp, tells AndroidAutoSize to scale layouts by screen width against a
     * 375 dp design width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.e(TAG + "--->OnCreate");
        this.activity=this;
        new ViewInject(this).setView().injectViews().injectEvents().TopNavigationBar();

        setTheme(R.style.AppTheme2);
        if (isStatusBarTranslucent()) {
            // 状态栏透明
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
        }
        //状态栏字体黑色
        StatusBarUtil.setLightMode(this);

        // Must come before initView so the subclass's bound view fields are filled; the returned
        // Unbinder is released in onDestroy.
        bind = ButterKnife.bind(this);
        initView();
        initData();
        setEvent();
        ctx = this;
        ActivityStackManager.getActivityStackManager().pushActivity(this);

        // Runs after the subclass hooks, so width, height and lip keep their defaults (0, 0,
        // false) while those hooks execute.
        initAttributes();
    }


    /**
     * Subclasses return false to keep the status bar opaque; light-mode status bar text is still
     * applied either way.
     */
    protected boolean isStatusBarTranslucent() {
        return true;
    }


    //DisPlay用来获取屏幕的高度和宽度
    private int width,height;
    /**
     * True only when the runtime class carries SlideLip with slidelip() true; gates the swipe
     * handling in onTouchEvent.
     */
    boolean lip;
    // 按下时的横坐标，用于右滑返回
    private float downX;

    @SuppressLint("NewApi")
    private void initAttributes(){
        WindowManager wm=(WindowManager)getSystemService(WINDOW_SERVICE);
        Display screenDisplay = wm.getDefaultDisplay();
        // Width in pixels; onTouchEvent uses half of it as the swipe distance threshold.
        this.width = screenDisplay.getWidth();
        this.height = screenDisplay.getHeight();

        // Looked up on the concrete subclass, so the annotation must sit on that class; null when
        // absent, leaving lip false.
        SlideLip slide=activity.getClass().getAnnotation(SlideLip.class);
        if(slide !=null)
        {
            try {
                lip=slide.slidelip();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void initView();

    protected abstract void setEvent();

    protected abstract void initData();


    /**
     * type 0 gives a grid with spanCount columns and ignores orientation; any other type gives a
     * linear list, vertical for orientation 0 and horizontal otherwise, ignoring spanCount.
     */
    public void setRv(RecyclerView rv, int type, int orientation, int spanCount) {
        if (type == 0) {
            GridLayoutManager manager = new GridLayoutManager(this, spanCount);
            rv.setLayoutManager(manager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            if (orientation == 0)
                manager.setOrientation(LinearLayoutManager.VERTICAL);
            else
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rv.setLayoutManager(manager);
        }
    }

    /**
     * 获取网络请求对象
     */
    public ApiService Api() {
        ApiService apiService = ApiStore.createApi(ApiService.class);
        return apiService;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "--->onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "--->onResume()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "--->onRestart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "--->onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "--->onStop()");
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cleared and views unbound before super.onDestroy runs.
        appDavikActivityUtil.removeActivity(this);
        Log.i(TAG, "--->onDestroy()");
        dispose();
        bind.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //右滑返回功能，只是增加了该功能
        float x,y;
        if(lip)//判断是否拥有  注解SlideLip
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    downX=event.getX();
                    y=event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    x=event.getX()-downX;
                    y=event.getY();
                    // Only rightward movement counts and y is unused; e.g. on a 1080 px wide
                    // screen, down at x=100 and up at x=700 gives 600 > 540, so the activity
                    // finishes. The event is still passed to super.
                    if(x > width/2)
                    {
                        activity.finish();
                    }
                    break;
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * 统一退出登录口
     */
    public void exitLogic(){
        // Pops every tracked activity, then terminates the process.
        ActivityStackManager.getActivityStackManager().popAllActivity();
        System.exit(0);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        // The upper 16 bits hold a 1-based fragment index and 0 means the activity's own request,
        // which is not handled further here. E.g. 0x20005 gives index 2, which becomes 1 after the
        // decrement, so the second fragment in the manager's list receives it.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                Log.w(TAG, "Activity result fragment index out of range: 0x"
                        + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
            return;
        }
    }

    /**
     * 递归调用，对所有子Fragement生效
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        // Masks to the low 16 bits, so in the 0x20005 example the fragment sees request code 5;
        // the same result is then passed to every non-null child fragment, depth-first.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }


    /**
     * 跳转Activity
     *
     * @param descClass
     */
    public void goActivity(Class<?> descClass) {
        goActivity(descClass, null);
    }

    /**
     * 跳转Activity
     *
     * @param descClass
     * @param bundle
     */
    public void goActivity(Class<?> descClass, Bundle bundle) {
        Intent intent = new Intent(ctx, descClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Created lazily on the first addDisposable and stays null if nothing is added.
     */
    private CompositeDisposable compositeDisposable;


    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 取消订阅，释放资源
     */
    public void dispose() {
        if (compositeDisposable != null) {
            // clear() disposes every held subscription but leaves the container usable, so later
            // addDisposable calls still work.
            compositeDisposable.clear();
        }
    }


}
