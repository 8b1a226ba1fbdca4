/*
 * Shows one ranking list chosen by an integer id in the fragment arguments, fetching it from the
 * server and rendering it through RankingListAdapter inside the base list fragment's refresh
 * layout. initData reads the id, reveals the school filter for ids 5 and 6, and calls getData,
 * which routes to one of three endpoints; refresh, load-more and the filter toggle all call
 * getData again. Each success handler replaces the adapter contents and tags every row with a
 * number (1, 2 or 3) naming the endpoint it came from, and initEvent uses that tag to pick which
 * screen a tapped row opens.
 */
package com.brilario.shejiao.bang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.RankingListAdapter;
import com.brilario.shejiao.bang.bean.RankListBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemClickListener;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RankingTypeListFragment extends BaseListFragment<RankingListAdapter, RankListBean> implements SquareFragment.OnRefreshToTopListener {
    @BindView(R.id.rl_benxiao)
    RelativeLayout rl_benxiao;
    @BindView(R.id.tv_benxiao)
    TextView tv_benxiao;
    @BindView(R.id.ll_nodate)//暂无数据
                    LinearLayout ll_nodate;
    private String id = "";
    /**
     * Sent as the filter only to the id 5 and 6 endpoints; the click listener flips it between "1"
     * and "2" and refetches.
     */
    private String type = "1";//type 1全部 2本校

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bang_list;
    }

    @Override
    public RankingListAdapter getAdapter() {
        return new RankingListAdapter(mContext);
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public void initData() {
        // The id arrives as an int argument and is kept as a string for comparisons and for the
        // bangList request; a missing key reads as 0, giving "0", which falls through to bangList.
        id = String.valueOf(getArguments().getInt("id"));
        // Only ids 5 and 6 use the type filter, so the school toggle stays hidden for every other
        // list.
        if (id.equals("5") || id.equals("6")) {
            rl_benxiao.setVisibility(View.VISIBLE);
        }
        tv_benxiao.setOnClickListener(new View.OnClickListener() {//本校
            @Override
            public void onClick(View v) {
                // Each tap switches the filter, restyles the button to show the new state, and
                // reloads; a value other than "1" or "2" would leave the tap doing nothing.
                if (type.equals("1")) {
                    type = "2";
                    tv_benxiao.setText("只显示本校");
                    tv_benxiao.setTextColor(Color.parseColor("#ffffff"));
                    tv_benxiao.setBackgroundResource(R.drawable.dot_white);
                    getData();
                } else if (type.equals("2")) {
                    type = "1";
                    tv_benxiao.setText("显示本校");
                    tv_benxiao.setTextColor(Color.parseColor("#8d8d9a"));
                    tv_benxiao.setBackgroundResource(R.drawable.btn_benxiao);
                    getData();
                }
            }

        });
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more runs the same full request as refresh; because each success handler clears the
        // adapter first, the list is replaced rather than extended.
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DebugLog.e("=-======" + adapter.getData(position).getType());
                // The tag was written by the handler that loaded the row: 1 comes from bangList
                // and opens the ranking detail with the id as a string extra.
                if (adapter.getData(position).getType() == 1) {
                    Intent intent = new Intent(getActivity(), RankingDetailActivity.class);
                    intent.putExtra("id", String.valueOf(adapter.getData(position).getId()));
                    getActivity().startActivity(intent);
                } else if (adapter.getData(position).getType() == 2) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", adapter.getData(position).getId());
                    bundle.putInt("bang_id", adapter.getData(position).getId());
                    bundle.putString("bang_name", adapter.getData(position).getName());
                    intent.putExtras(bundle);
                    intent.setClass(getContext(), UserPageActivity.class);
                    startActivity(intent);
                } else if (adapter.getData(position).getType() == 3) {
                    bundle.putInt("id", adapter.getData(position).getId());
                    bundle.putInt("bang_id", adapter.getData(position).getId());
                    bundle.putString("bang_name", adapter.getData(position).getName());
                    goActivity(MomentDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, RankListBean data) {

    }

    //请求服务器得到数据
    private void getData() {
        // Ids 5 and 6 send the type filter to their own endpoints; every other id is itself sent
        // to bangList, where type plays no part, so id "3" calls bangList(token, "3").
        if (id.equals("5")) {
            bangGiftList();
        } else if (id.equals("6")) {
            bangTList();
        } else {
            bangList();
        }
    }

    public void bangList() {
        api().bangList(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<RankListBean>>>() {
            @Override
            public void onNext(BaseJsonBean<List<RankListBean>> result) {
                // Code 1 marks success; both the refresh and load-more spinners are stopped, since
                // either gesture may have started this request.
                if (result.getCode() == 1) {
                    adapter.clearDataList();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Tagging each row with 1 is what makes initEvent open RankingDetailActivity
                    // for this list.
                    for (RankListBean bean : result.getData()) {
                        bean.setType(1);
                    }
                    adapter.addDataList(result.getData());
                    // Shows the empty-state view when the server returns no rows, and hides it
                    // again once rows appear.
                    if (adapter.getDataList().size() == 0) {
                        ll_nodate.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodate.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the current rows stay in place; only the spinners are stopped and
                    // the server's message is shown.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    showToast(result.getMsg());
                }
            }
        });
    }

    public void bangGiftList() {
        api().bangGiftList(Config.Token, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<RankListBean>>>() {
            @Override
            public void onNext(BaseJsonBean<List<RankListBean>> result) {
                if (result.getCode() == 1) {
                    adapter.clearDataList();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    for (RankListBean bean : result.getData()) {
                        // Tag 2 routes taps on these rows to UserPageActivity.
                        bean.setType(2);
                    }
                    adapter.addDataList(result.getData());
                    if (adapter.getDataList().size() == 0) {
                        ll_nodate.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodate.setVisibility(View.GONE);
                    }
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    showToast(result.getMsg());
                }
            }
        });
    }

    public void bangTList() {
        api().bangTList(Config.Token, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<RankListBean>>>() {
            @Override
            public void onNext(BaseJsonBean<List<RankListBean>> result) {
                if (result.getCode() == 1) {
                    adapter.clearDataList();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    for (RankListBean bean : result.getData()) {
                        // Tag 3 routes taps on these rows to MomentDetailActivity.
                        bean.setType(3);
                    }
                    adapter.addDataList(result.getData());
                    if (adapter.getDataList().size() == 0) {
                        ll_nodate.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodate.setVisibility(View.GONE);
                    }
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    showToast(result.getMsg());
                }
            }
        });
    }


    @Override
    public void refreshToTop() {
        // Invoked through SquareFragment.OnRefreshToTopListener; delegates to the base class's
        // scroll-and-refresh.
        scrollToTopAndRefresh();
    }
}
