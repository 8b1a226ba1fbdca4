/*
 * Shows the signed-in user's VIP purchase history in a list built from BaseListActivity.
 * Pull-to-refresh and load-more are turned off. initData makes one request and replaces the
 * adapter's whole list with the result, or shows the server message if the request fails.
 */
package com.brilario.shejiao.mine;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.VipBuyHistoryAdapter;
import com.brilario.shejiao.mine.adapter.VipBuyRecordModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * VIP 购买记录
 *
 */
public class VipBuyRecordActivity extends BaseListActivity<VipBuyHistoryAdapter, VipBuyRecordModel> {

    @Override
    public String getTitleBarTitle() {
        return "购买记录";
    }

    @Override
    public VipBuyHistoryAdapter getAdapter() {
        return new VipBuyHistoryAdapter(mContext);
    }

    /**
     * Both refresh and paging are turned off, so the empty onRefresh and onLoadMore callbacks do
     * nothing here.
     */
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
        getUserInfo();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(View view, int position, VipBuyRecordModel data) {

    }

    /**
     * Despite the name, this fetches the VIP purchase records: a code of 1 replaces all list rows
     * with the returned records, and any other code shows the server message.
     */
    private void getUserInfo() {
        api().getVipBuyRecord(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<VipBuyRecordModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<VipBuyRecordModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(listBaseJsonBean.getData());
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }
}
