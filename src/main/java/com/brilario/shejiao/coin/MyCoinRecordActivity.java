/*
 * Shows the coin record list in a single request. initData calls getList, which asks the API for
 * records under Config.Token. On success it replaces the adapter's rows, and on any other code it
 * shows the server message as a toast. Pull-to-refresh and load-more are switched off, so
 * onRefresh and onLoadMore stay empty.
 */
package com.brilario.shejiao.coin;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.adapter.MyCoinRecordAdapter;
import com.brilario.shejiao.coin.model.MyCoinRecordModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 金币明细
 */

public class MyCoinRecordActivity extends BaseListActivity<MyCoinRecordAdapter, MyCoinRecordModel> {
    @Override
    public String getTitleBarTitle() {
        return "金币明细";
    }

    @Override
    public MyCoinRecordAdapter getAdapter() {
        return new MyCoinRecordAdapter(mContext);
    }

    @Override
    public boolean isRefreshEnable() {
        // Returning false here and in isLoadMoreEnable means the base list screen gets no paging;
        // the whole list arrives in one response.
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }


    @Override
    public void initEvent() {
    }

    @Override
    public void onItemClick(View itemView, int position, MyCoinRecordModel data) {
    }


    @Override
    public void initData() {
        // This is the only call to getList, so the list is fetched once each time the screen
        // initialises its data.
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    private void getList() {
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // which the adapter update below needs.
        api().getCoinRecord(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<MyCoinRecordModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<MyCoinRecordModel>> listBaseJsonBean) {
                        // A code of 1 marks success. resetDataList replaces the rows instead of
                        // appending, so a repeated load cannot duplicate entries.
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(listBaseJsonBean.getData());
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }


}
