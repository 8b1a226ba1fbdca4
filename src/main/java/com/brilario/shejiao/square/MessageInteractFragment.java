/*
 * Shows the interaction message list without pull-to-refresh or load-more. The whole list is
 * fetched and replaced each time the fragment becomes the visible page, and again after an item
 * tap. Tapping an item asks the server to clear that message's count, opens the detail for the
 * linked item, and reloads the list. setAllMessageIsReadYet lets the hosting activity mark every
 * loaded row read locally.
 */
package com.brilario.shejiao.square;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.MessageInteractAdapter;
import com.brilario.shejiao.square.model.MessageInteractModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageInteractFragment extends BaseListFragment<MessageInteractAdapter, MessageInteractModel> {
    @Override
    public MessageInteractAdapter getAdapter() {
        return new MessageInteractAdapter(mContext);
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
    public void onItemClick(View view, int position, MessageInteractModel data) {
        // The detail screen gets look_id, while the clear request uses the message's own id.
        int id = adapter.getData(position).getLook_id();
        bundle.putInt("id", id);
        // The clear request and the reload in getList are sent separately; neither waits for the
        // other.
        clearMessageNum(adapter.getData(position).getId());
        goActivity(MomentDetailActivity.class, bundle);
        getList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches again each time the hint is true, so switching back to this tab always shows a
        // fresh list.
        if (isVisibleToUser) {
            getList();
        }
    }

    /**
     * 获取互动消息
     */
    public void getList() {
        api().getMessageInteract(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<MessageInteractModel>>>() {
            @Override
            public void onNext(BaseJsonBean<List<MessageInteractModel>> listBaseJsonBean) {
                if (listBaseJsonBean.getCode() == 1) {
                    // Replaces all rows, because each request returns the full list with no page
                    // parameter.
                    adapter.resetDataList(listBaseJsonBean.getData());
                } else {
                    showToast(listBaseJsonBean.getMsg());
                }
            }
        });
    }

    /**
     * 清除消息
     * @param id 消息id
     */
    private void clearMessageNum(int id) {
        api().clearNum(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean>() {
            @Override
            public void onNext(BaseJsonBean baseJsonBean) {
                // Only failures are reported; a successful response changes nothing locally.
                if (baseJsonBean.getCode() != 1)
                    showToast(baseJsonBean.getMsg());

            }
        });
    }

    public void setAllMessageIsReadYet(){
        // Does nothing if the adapter has not been created yet.
        if (adapter != null){
            for (MessageInteractModel model : adapter.getDataList()) {
                // read is a string flag; every loaded row gets "1", then one notifyDataSetChanged
                // redraws them all.
                model.setRead("1");
            }
            adapter.notifyDataSetChanged();
        }
    }
}
