/*
 * Shows the notification list, fetched in full and replaced each time the fragment becomes the
 * visible page. Refresh, load-more and item taps do nothing. A response whose code is not 1 shows
 * the server's message and leaves the current rows as they are.
 */
package com.brilario.shejiao.square;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.MessageNotifyAdapter;
import com.brilario.shejiao.square.model.MessageNotifyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageNotifyFragment extends BaseListFragment<MessageNotifyAdapter, MessageNotifyModel> {
    @Override
    public MessageNotifyAdapter getAdapter() {
        return new MessageNotifyAdapter(mContext);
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

    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(View view, int position, MessageNotifyModel data) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint fetches; becoming hidden keeps the current rows.
        if (isVisibleToUser){
            getList();
        }
    }

    public void getList(){
        api().getMessageNotify(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<MessageNotifyModel>>>() {
            @Override
            public void onNext(BaseJsonBean<List<MessageNotifyModel>> listBaseJsonBean) {
                if (listBaseJsonBean.getCode() == 1){
                    // Replaces every row with the response list rather than appending.
                    adapter.resetDataList(listBaseJsonBean.getData());
                }else {
                    showToast(listBaseJsonBean.getMsg());
                }
            }
        });
    }
}
