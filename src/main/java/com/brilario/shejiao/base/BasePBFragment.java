/*
 * Abstract base fragment that inflates its layout once per instance and then reuses that view, so
 * `initView` runs once while `initEvent` runs on every `onCreateView`. It also offers opt-in
 * EventBus registration, loading dialogs, activity navigation, a periodic timer and a pool of
 * RxJava disposables. `onDestroy` releases the timer, the disposables and the EventBus
 * registration, then unbinds ButterKnife. `setEventBus` has to be called before `onCreateView` to
 * have any effect.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePBFragment extends Fragment implements BaseViewInterface {
    protected Bundle bundle;
    protected View rootView;
    private Unbinder unbinder;
    protected Context mContext;
    /**
     * Read in both `onCreateView` and `onDestroy`, so a value set between them changes whether
     * unregistering happens.
     */
    private boolean isOpenEventBus = false;

    /**
     * Created lazily by `addDisposable`; `dispose` only clears it, so it stays usable after
     * `onDestroy`.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * At most one timer exists at a time; `startScheduleJob` cancels the previous one before
     * creating another.
     */
    private Timer mTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The host activity; `showLoadingDialog` casts it to `AppCompatActivity`, so the host must
        // be one.
        mContext = getActivity();
        // After this block `bundle` is never null; with no arguments it is an empty `Bundle`.
        bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A later `onCreateView` on the same instance finds `rootView` set and reuses it, so
        // `initView` does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView(savedInstanceState);
        } else {
            // reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View can have only one parent, and adding one that is still attached elsewhere
            // throws `IllegalStateException`, so the old parent must release it first.
            if (parent != container && parent != null) {
                parent.removeView(rootView);
            }
            // Binding again refreshes the bound fields and replaces the earlier `Unbinder` with a
            // new one.
            unbinder = ButterKnife.bind(this, rootView);
        }

        // The `isRegistered` check stops a second registration when the cached view is reused,
        // because EventBus throws on duplicates. A subclass that opts in must declare at least one
        // `@Subscribe` method.
        if (isOpenEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initEvent();

        return rootView;
    }

    public void setEventBus(boolean isOpen) {
        this.isOpenEventBus = isOpen;
    }

    /**
     * Only valid after `onCreateView` has set `rootView`. The cast is unchecked, so a wrong `T`
     * fails with `ClassCastException` where the caller assigns the result.
     */
    public <T extends View> T getViewById(int id) {
        T viewById = rootView.findViewById(id);
        return viewById;
    }

    /**
     * 网络请求的service
     **/
    protected ApiService api() {
        return ApiStore.createApi(ApiService.class);
    }


    public void showLoadingDialog() {
        // Shows the wait dialog with an empty message.
        showLoadingDialog("");
    }

    public void showLoadingDialog(String message) {
        // After `onDestroy` sets `mContext` to null this cast yields null, so the dialog must be
        // shown while the fragment is alive.
        WaitDialog.show((AppCompatActivity) mContext, message);
    }

    public void dismissLoadingDialog() {
        WaitDialog.dismiss();
    }

    public void goActivity(Class<?> descClass) {
        goActivity(descClass, null);
    }

    /**
     * This `bundle` parameter hides the field, so only the given extras are sent, not the
     * fragment's own arguments.
     */
    public void goActivity(Class<?> descClass, Bundle bundle) {
        Intent intent = new Intent(mContext, descClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    protected void startScheduleJob(final Handler handler, long delay, long period) {
        // Each tick runs on the timer's background thread and posts message 0 to the handler,
        // which handles it on its own looper. For example, delay 0 and period 1000 post one
        // message at once and then one every second.
        if (mTimer != null)
            cancelTimer();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, delay, period);
    }

    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled `Timer` cannot schedule again, so the field is cleared and a new `Timer`
            // is made on the next start.
            mTimer = null;
        }
    }

    /**
     * 判断是否登录
     */
    protected boolean isLogin() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops background work first so that no tick or stream reaches views after they are
        // unbound.
        cancelTimer();
        dispose();
        // Pairs with the registration in onCreateView; subclasses that register themselves
        // unregister themselves.
        if (isOpenEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        // Any later `showToast` or dialog call has no context.
        mContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    protected void showToastServerError() {
        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 功能：添加到事件池，防止内存泄漏
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // `dispose` uses `clear`, not `dispose`, on the container, so adds made after `onDestroy`
        // are still accepted rather than discarded at once.
        compositeDisposable.add(disposable);
    }

    /**
     * 功能：销毁事件池消息，在销毁的方法里调用，防止内存泄漏
     */
    public void dispose() {
        if (compositeDisposable != null) {
            // `clear` disposes every held `Disposable` and empties the container but leaves it
            // open.
            compositeDisposable.clear();
        }
    }
}
