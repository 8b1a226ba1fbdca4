/*
 * A list of the user's exchange orders filtered by a way constant, fetched again each time the
 * fragment becomes visible to the user, with refresh and load-more turned off. Row taps open the
 * detail screen with the order number. The confirm button calls confirmReceived, and on success
 * the list is fetched again so the order shows its new state.
 */
package com.brilario.shejiao.integral.fragment;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.MyExchangeDetailActivity;
import com.brilario.shejiao.integral.adapter.MyExchangeAdapter;
import com.brilario.shejiao.integral.model.MyExchangeModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyExchangeFragment extends BaseListFragment<MyExchangeAdapter, MyExchangeModel> {

    /**
     * These values are sent unchanged as the filter argument of getMyExchangeInfo.
     */
    public static final int WAY_ALL = 0;
    public static final int WAY_WAIT_SEND = 1;
    public static final int WAY_WAIT_RECEIVE = 2;
    public static final int WAY_DONE = 3;

    private int way = WAY_ALL;

    /**
     * Lets the system re-instantiate the fragment; onCreate then takes the way from the stored
     * arguments.
     */
    public MyExchangeFragment() {
    }

    /**
     * The way passed here picks which orders getDataList requests. It is kept in the arguments,
     * so a fragment that the system recreates keeps it.
     */
    public MyExchangeFragment(int way) {
        this.way = way;
        Bundle args = new Bundle();
        args.putInt("way", way);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reading from arguments keeps the chosen filter after recreation instead of falling
        // back to WAY_ALL.
        way = getArguments().getInt("way");
    }

    @Override
    public MyExchangeAdapter getAdapter() {
        return new MyExchangeAdapter(mContext);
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

        adapter.setOnItemClickListener(new MyExchangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MyExchangeModel data) {
                // Reuses the inherited bundle, so each tap overwrites its "id" entry before
                // opening the detail screen.
                bundle.putString("id", data.getOrder_no());
                goActivity(MyExchangeDetailActivity.class, bundle);
            }

            @Override
            public void onConfirmBtnClick(View view, int position, MyExchangeModel data) {
                confirmReceived(data.getOrder_no());
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(View view, int position, MyExchangeModel data) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches each time the hint turns true, so switching back to this tab reloads; a false
        // hint sends nothing.
        if (getUserVisibleHint()) {
            getDataList();
        }
    }

    private void getDataList() {
        api().getMyExchangeInfo(Config.Token, way).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<MyExchangeModel>>>() {
            @Override
            public void onNext(BaseJsonBean<List<MyExchangeModel>> listBaseJsonBean) {
                // Code 1 replaces the rows; any other code shows the server message and keeps the
                // current rows.
                if (listBaseJsonBean.getCode() == 1) {
                    adapter.resetDataList(listBaseJsonBean.getData());
                } else {
                    showToast(listBaseJsonBean.getMsg());
                }
            }
        });
    }

    // 确认收货接口
    private void confirmReceived(String orderNumber) {
        api().confirmReceived(Config.Token, orderNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean>() {
            @Override
            public void onNext(BaseJsonBean baseJsonBean) {
                if (baseJsonBean.getCode() == 1) {
                    // Reloads so the confirmed order appears under the current filter in its new
                    // state.
                    getDataList();
                } else {
                    showToast(baseJsonBean.getMsg());
                }
            }
        });

    }
}
