/*
 * Shows a single-fetch list of players filtered by an integer type. initData restores the type
 * from the fragment arguments, and initEvent then requests the list once with the stored token. A
 * successful reply replaces the adapter contents. Refresh and load-more are switched off, so that
 * one request is the only source of rows. Tapping a row opens the player's home screen with that
 * row's id.
 */
package com.brilario.shejiao.gameplay;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.gameplay.adapter.PlayerAdapter;
import com.brilario.shejiao.gameplay.model.PlayerModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlayRecordFragment extends BaseListFragment<PlayerAdapter, PlayerModel> {
    private int type;


    @Override
    public PlayerAdapter getAdapter() {
        return new PlayerAdapter(mContext, 2);
    }

    public PlayRecordFragment() {
    }

    /**
     * The type is sent to the server as the list filter on every fetch. It is kept in the
     * arguments, so a fragment that the system recreates keeps it.
     */
    public PlayRecordFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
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
        // The type is read back from the arguments rather than the field, because a recreated
        // fragment is built through the no-argument constructor and only the arguments survive.
        type = getArguments().getInt("type");
    }

    @Override
    public void initEvent() {
        getPlayerList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick(View view, int position, PlayerModel data) {
        // The id comes from the adapter's data at the tapped position and is stored under the "id"
        // key, which PlayerHomeActivity reads with a default of -1.
        bundle.putInt("id", adapter.getData(position).getId());
        goActivity(PlayerHomeActivity.class, bundle);
    }


    private void getPlayerList() {

        api().getPlayerList(Config.Token, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<PlayerModel>>>() {
            @Override
            public void onNext(BaseJsonBean<List<PlayerModel>> response) {
                // Code 1 marks success. Any other code shows the server's message and leaves the
                // current rows as they were.
                if (response.getCode() == 1) {
                    adapter.resetDataList(response.getData());
                    if (adapter.getDataList().isEmpty()) {

                    }
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }


}
