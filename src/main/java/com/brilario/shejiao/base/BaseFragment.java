/*
 * Fragment base that inflates its layout once, caches the root view, and drives lazy loading from
 * the user-visible hint. onCreateView binds ButterKnife and calls initView, initDate and
 * initListener, then calls onVisible if the fragment is already visible. setUserVisibleHint calls
 * onVisible or onInvisible whenever the hint changes. lazyLoad runs once, the first time the
 * fragment is visible after its view exists; later visible events call refreshLoad instead.
 */
package com.brilario.shejiao.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment  {

    private String TAG = BaseFragment.class.getSimpleName();
    private Toast toast;
    /**
     * Keeps lazyLoad from running when setUserVisibleHint fires before the view has been created.
     */
    private boolean isCreateView;

    private View mRoot;

    public boolean isVisible;
    /** 是否加载过数据，首次进入页面才会调用懒加载的数据加载方法，之后将不调用 */
    private boolean isLoaded;

    protected abstract int getContentView();

    Unbinder unbinder;
    int layoutResId;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached root and skip binding and the init hooks.
        if (mRoot == null) {
            mRoot = inflater.inflate(getContentView(), container,false);
            isCreateView = true;
            unbinder = ButterKnife.bind(this,mRoot);
            initView(mRoot);
            initDate();
            initListener();
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
        return mRoot;
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
        isVisible = false;
    }

    /** 可见 */
    protected void onVisible() {
        isVisible = true;
        // The refresh check comes before the first-load check, so on the first visible event
        // isLoaded is false, only lazyLoad runs and isLoaded is set; every later visible event
        // calls refreshLoad.
        if (isLoaded) {
            refreshLoad();
        }
        if (!isLoaded && isCreateView && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }

    }
    /** 刷新加载，比如界面不可见的时候重新契合数据 */
    protected void refreshLoad() { }

    protected abstract void lazyLoad();

    protected abstract void initView(View mRoot);

    protected abstract void initListener();
    protected abstract void initDate();

    /**
     * @param type Type为0表示设置为网格视图·
     * @param orientation   orientation为0表示设置为普通竖向视图·（LinearLayoutManager）
     * @param spanCount  仅表示网格视图显示的列数·（GridLayoutManager）
     */
    public void setRv(RecyclerView rv, int type, int orientation, int spanCount){
        if(type==0){
            GridLayoutManager manager=new GridLayoutManager(getActivity(),spanCount);
            rv.setLayoutManager(manager);
        }else {
            LinearLayoutManager manager=new LinearLayoutManager(getActivity());
            if(orientation==0)
                manager.setOrientation(LinearLayoutManager.VERTICAL);
            else
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rv.setLayoutManager(manager);
        }
    }

    public ApiService Api() {
        ApiService apiService = ApiStore.createApi(ApiService.class);
        return apiService;
    }

    protected void showToast(String message) {
        // Returns silently when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        // A single Toast is reused per fragment, with only its text replaced on later calls.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
    public void startActivitys(Class<?> cls){
        super.startActivity(new Intent(getActivity(),cls));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only in onCreateView, so it is null if no view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
