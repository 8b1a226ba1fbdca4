/*
 * A two-column staggered grid of goods for one category id read from the fragment arguments, with
 * refresh and load-more turned off. initEvent loads the category through a FinalHttp GET, replaces
 * the adapter's list and posts the parsed GoodsListData on the default EventBus. searchGood
 * instead clears the list and fills it from the search reply. Tapping an item opens the details
 * screen with its id, and isScrolledToTop reports whether the grid can still scroll up.
 */
package com.brilario.shejiao.integral.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.GoodsDetailsActivity;
import com.brilario.shejiao.integral.adapter.GoodAdapter;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.variable.Variable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

public class IntegralGoodsFragment extends BaseListFragment<GoodAdapter, GoodsListData.GoodsListItem> {


    /**
     * Category id as text; the value "-1" turns off the initial load.
     */
    private String id = "";
    public static int emptyViewHeight = 1000;

    @Override
    public GoodAdapter getAdapter() {
        return new GoodAdapter(mContext, rv);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void initData() {
        // Bundle.getInt yields 0 when the key is absent; getArguments() must be non-null.
        id = String.valueOf(getArguments().getInt("id"));

        // Adds 4dp of padding on every side of the grid.
        rv.setPadding(ScreenUtil.dp2px(mContext, 4), ScreenUtil.dp2px(mContext, 4), ScreenUtil.dp2px(mContext, 4), ScreenUtil.dp2px(mContext, 4));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void initEvent() {
        // With id "-1" the grid starts empty and only a search can fill it.
        if (!id.equals("-1")) {
            getList();
        }
    }

    @Override
    public void onItemClick(View view, int position, GoodsListData.GoodsListItem data) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("goodsid", data.getId());
        startActivity(intent);
    }

    private GoodsListData goodsListData;

    private void getList() {
        FinalHttp fh = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", id);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty body is ignored and the list is left as it was.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Malformed JSON is caught and treated as null, so nothing changes; a
                        // parsed object is assumed to have non-null getData().
                        goodsListData = new Gson().fromJson(s, new TypeToken<GoodsListData>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        goodsListData = null;
                    }
                    if (goodsListData != null) {
                        // Replaces rather than appends, so calling getList again does not
                        // duplicate items.
                        adapter.resetDataList(goodsListData.getData().getGood());
                        initdata();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        fh.get(Variable.address_goods, ajaxParams, ajaxCallBack);
    }

    private void initdata() {
        // Sends the whole parsed response to any subscriber registered for GoodsListData on the
        // default bus.
        EventBus.getDefault().post(goodsListData);
    }

    public void searchGood(String s) {
        // Cleared before the request, so old goods vanish at once; if the search fails the list
        // stays empty.
        adapter.clearDataList();
        api().searchJiFenGood(Config.Token, s).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GoodsListData.GoodsListItem>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GoodsListData.GoodsListItem>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(listBaseJsonBean.getData());
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    public boolean isScrolledToTop() {
        // canScrollVertically(-1) is false when nothing lies above, which also holds for an empty
        // list.
        return !rv.canScrollVertically(-1);
    }
}
