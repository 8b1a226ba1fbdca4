/*
 * Shows one of two prize lists, picked by the "type" argument: 1 loads getMyPrize and 2 loads
 * getPrizeRecord, and the adapter gets the same type. Refresh and load-more are off, so the list
 * is fetched once from initEvent and again only after a prize is confirmed. The adapter's button
 * listener either opens a follow-up screen or confirms receipt. Each successful load swaps between
 * the list and the ll_nodate placeholder depending on whether any records came back.
 */
package com.brilario.shejiao.topic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.AddressListActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.TakePrizeResultActivity;
import com.brilario.shejiao.topic.adapter.TopicPrizeRecordAdapter;
import com.brilario.shejiao.topic.model.PrizeRecordModel;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyTopicPrizeFragment extends BaseListFragment<TopicPrizeRecordAdapter, PrizeRecordModel> {

    @BindView(R.id.ll_nodate)
    LinearLayout ll_nodate;

    /**
     * Stores the type in the arguments, read back as bundle.getInt("type"); any value other than 1
     * or 2 means no request is made.
     */
    public static MyTopicPrizeFragment newInstance(int type) {
        MyTopicPrizeFragment fragment = new MyTopicPrizeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TopicPrizeRecordAdapter getAdapter() {
        return new TopicPrizeRecordAdapter(mContext, bundle.getInt("type"));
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
        adapter.setOnPrizeItemClickListener(new TopicPrizeRecordAdapter.OnPrizeItemClickListener() {
            @Override
            public void onMyPrizeGoGetClick(View view, int position, PrizeRecordModel data) {
                // A type2 of 0 opens TakePrizeResultActivity with prize_type 2; any other value
                // opens AddressListActivity with from 1 and prize_type 1, all through the shared
                // bundle that already holds prize_id.
                bundle.putInt("prize_id", data.getId());
                if (data.getType2() == 0) {
                    bundle.putInt("prize_type", 2);
                    goActivity(TakePrizeResultActivity.class, bundle);
                } else {
                    bundle.putInt("from", 1);
                    bundle.putInt("prize_type", 1);
                    goActivity(AddressListActivity.class, bundle);
                }

            }

            @Override
            public void onPrizeRecordConfirmClick(View view, int position, PrizeRecordModel data) {
                // Confirming goes through confirmPrize, which reloads the whole list on success.
                confirmPrize(data.getId());
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void initEvent() {
        // The only initial load, since onRefresh and onLoadMore are empty and both are disabled.
        getDataList();
    }

    private Observable<BaseJsonBean<List<PrizeRecordModel>>> getApi() {
        // Maps type 1 and 2 to their endpoints; other types fall through to null, which
        // getDataList treats as nothing to load.
        switch (bundle.getInt("type")) {
            case 1:
                return api().getMyPrize(Config.Token);
            case 2:
                return api().getPrizeRecord(Config.Token);
        }
        return null;
    }

    private void getDataList() {
        if (getApi() == null) {
            return;
        }
        // getApi is called a second time here, building a fresh Observable; only this one is
        // subscribed.
        getApi().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<PrizeRecordModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<PrizeRecordModel>> listBaseJsonBean) {
                        // The reply is dropped when mContext is null, before any view is touched.
                        if (mContext == null) {
                            return;
                        }
                        if (listBaseJsonBean.getCode() == 1) {
                            // Replaces the adapter's contents instead of appending, since the
                            // whole list arrives in one reply.
                            adapter.resetDataList(listBaseJsonBean.getData());
                            DebugLog.e("ddddcc===");
                            // With zero records the list container is hidden and ll_nodate shown,
                            // otherwise the reverse, so a reload after confirming can switch
                            // either way.
                            if (listBaseJsonBean.getData().size() == 0) {
                                DebugLog.e("ddddcc===ll_nodate");
                                ll_nodate.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                ll_nodate.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On failure the current list and visibility stay unchanged and only
                            // the message is shown.
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }


    private void confirmPrize(int id) {
        // The loading dialog opened here is closed in onNext and again in onError.
        showLoadingDialog();
        api().confirmReceivePrize(Config.Token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        dismissLoadingDialog();
                        if (baseJsonBean.getCode() == 1) {
                            getDataList();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs first, then the dialog opened in confirmPrize is
                        // closed.
                        super.onError(t);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Row taps do nothing; actions come only from the button listener set in initData.
     */
    @Override
    public void onItemClick(View view, int position, PrizeRecordModel data) {
    }
}
