/*
 * Lists the user's withdrawal records with the list screen from BaseListActivity, which receives
 * its title and adapter from here. Pull to refresh and load more are both switched off. The
 * refresh, load-more, data and item-click hooks are empty, and the records are fetched once, from
 * initEvent.
 */
package com.brilario.shejiao.coin;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.adapter.ExchangeRecordAdapter;
import com.brilario.shejiao.coin.model.ExchangeRecordModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ExchangeRecordActivity extends BaseListActivity<ExchangeRecordAdapter, ExchangeRecordModel> {

    @Override
    public String getTitleBarTitle() {
        return "提现记录";
    }

    @Override
    public ExchangeRecordAdapter getAdapter() {
        return new ExchangeRecordAdapter(mContext);
    }

    /**
     * Refresh and load more both stay off here, so the records change only through the single
     * fetch in initEvent.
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

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void initEvent() {
        getExchangeRecord();
    }

    @Override
    public void onItemClick(View view, int position, ExchangeRecordModel item) {

    }


    /**
     * The whole list arrives in one reply and replaces the adapter's data. A code other than 1
     * shows the server's message and leaves the list unchanged.
     */
    private void getExchangeRecord(){
        api().getExchangeRecord(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<ExchangeRecordModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<ExchangeRecordModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1){
                            adapter.resetDataList(listBaseJsonBean.getData());
                        }else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }
}
