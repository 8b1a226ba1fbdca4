/*
 * Subclasses supply getLayoutId, initView and initEvent, and onCreate calls them after setting and
 * binding the layout. Each instance registers with ActivityStackManager on create and again on
 * every resume, and on destroy it leaves the stack, clears its Rx subscriptions and unbinds its
 * views. Helpers cover the loading dialog, navigation, toasts and an optional swipe-right-to-close
 * gesture.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity base: sets getLayoutId(), binds the views, then calls initView and initEvent.
 */
public abstract class BasePBActivity extends MyBaseActivity implements BaseViewInterface {
    protected Context mContext;
    protected Bundle bundle;
    private Unbinder unbinder;
    private CompositeDisposable compositeDisposable;
    private float downX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Replaced by an empty Bundle when there are no extras, so subclasses can read bundle
        // without a null check.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        // a screen without a layout of its own (layout id 0) stays empty
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding happens after setContentView so the annotated views can be found, and before
        // initView so they are ready to use there.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves this activity back to the top when it returns, so currentActivity() reports it.
        ActivityStackManager.getActivityStackManager().pushActivity(this);
    }

    /**
     * 网络请求的service
     **/
    protected ApiService api() {
        // Asks ApiStore for an ApiService on every call rather than keeping one.
        return ApiStore.createApi(ApiService.class);
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * WaitDialog is shown on this activity with the given text; the no-argument form passes an
     * empty string.
     */
    public void showLoadingDialog(String message) {
        WaitDialog.show(this, message);
    }

    public void dismissLoadingDialog() {
        WaitDialog.dismiss();
    }

    public void goActivity(Class<?> descClass) {
        goActivity(descClass, null);
    }

    public void goActivity(Class<?> descClass, Bundle bundle) {
        Intent intent = new Intent(this, descClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void goActivityForResult(Class<?> descClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, descClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    protected void showServerErrorToast() {
        Toast.makeText(this, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * True lets a swipe to the right over more than half the screen close the screen.
     */
    protected boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSlideBackEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() - downX > getResources().getDisplayMetrics().widthPixels / 2f) {
                finish();
            }
        }
        // The event is always passed on to the superclass, including after finish().
        return super.onTouchEvent(event);
    }

    public void addDisposable(Disposable disposable) {
        // Created only when the first subscription is added.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        if (compositeDisposable != null) {
            // clear() disposes every subscription but leaves the container usable, so
            // addDisposable still works after dispose().
            compositeDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the stack before super.onDestroy, then drops subscriptions so no callback reaches
        // views that are being unbound.
        ActivityStackManager.getActivityStackManager().popActivity(this);
        dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
