/*
 * Base for activities that take their layout from getContentView. onCreate sets the layout, binds
 * views with ButterKnife, then calls initView, initData and setEvent in that order; onDestroy
 * unbinds.
 */
package com.brilario.shejiao.moment;

import android.os.Bundle;
import android.view.View;

import com.brilario.shejiao.base.MyBaseActivity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 以 getContentView() 设置布局的 Activity 基类：设置布局、绑定视图，再依次调用 initView、initData、setEvent
 */
public abstract class BaseActivity2 extends MyBaseActivity implements View.OnClickListener {
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Binding has to follow setContentView, since the views to bind exist only after the
        // layout is set.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        setEvent();
    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void setEvent();

    protected abstract void initData();

    /**
     * 获取网络请求对象
     */
    public ApiService Api() {
        // Builds the service through ApiStore on every call rather than keeping one.
        return ApiStore.createApi(ApiService.class);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            // Clears the bound view references before the activity is destroyed.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
