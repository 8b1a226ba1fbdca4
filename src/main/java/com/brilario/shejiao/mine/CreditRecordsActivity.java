/*
 * Lists credit score records using the shared list screen base class, with pull-to-refresh and
 * load-more both switched off. initEvent issues a single request through getList. On code 1 the
 * returned list replaces the adapter's rows in one step. The empty onRefresh and onLoadMore
 * handlers match those switches.
 */
package com.brilario.shejiao.mine;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.CreditRecordAdapter;
import com.brilario.shejiao.mine.model.CreditRecordModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CreditRecordsActivity extends BaseListActivity<CreditRecordAdapter, CreditRecordModel> {

    @Override
    public String getTitleBarTitle() {
        return "信誉分记录";
    }

    @Override
    public CreditRecordAdapter getAdapter() {
        return new CreditRecordAdapter(mContext);
    }

    /**
     * Both switches return false, so the records are fetched only once per screen, from initEvent.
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
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        getList();
    }

    @Override
    public void onItemClick(View view, int position, CreditRecordModel data) {

    }

    private void getList() {
        api().getCreditRecord(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<CreditRecordModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<CreditRecordModel>> response) {
                        if (response.getCode() == 1) {
                            // Replaces all rows with the returned list; on any code other than 1
                            // the server message is shown instead and the rows stay as they were.
                            adapter.resetDataList(response.getData());
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }
}
