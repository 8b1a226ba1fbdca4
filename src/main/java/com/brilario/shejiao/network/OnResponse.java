/*
 * Gives RxJava observers a base class in which onNext and onComplete do nothing, so subclasses
 * override only what they need. On error it shows a toast and logs the message. On subscribe it
 * hands the Disposable to the current activity if that activity is a BasePBActivity or a
 * BaseActivity, which ties the request to that activity's lifetime.
 */
package com.brilario.shejiao.network;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brilario.shejiao.base.ActivityStackManager;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class OnResponse<T> implements Observer<T> {


    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Offline errors show the network-error toast. Connected errors show the login-expired
        // toast only when the message contains "HTTP 401 Unauthorized". Any other connected error
        // only gets logged.
        if (NetworkUtils.isConnected()) {
            if (e.getMessage() != null && e.getMessage().contains("HTTP 401 Unauthorized")) {
                ToastUtils.showLong("登录过期");
            }
        } else {
            ToastUtils.showLong("网络错误");
        }

        DebugLog.e("Retrofit Throwable:" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The current activity is looked up again in each branch. If it is neither type, the
        // disposable is not handed to any activity.
        if (ActivityStackManager.getActivityStackManager().currentActivity() instanceof BasePBActivity) {
            ((BasePBActivity) ActivityStackManager.getActivityStackManager().currentActivity()).addDisposable(disposable);
        } else if (ActivityStackManager.getActivityStackManager().currentActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityStackManager.getActivityStackManager().currentActivity()).addDisposable(disposable);
        }

    }
}
