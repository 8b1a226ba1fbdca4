/*
 * Lets the user pick one account-cancellation option from a two-column grid and passes its id on
 * to LogoffCommitActivity. initView builds the adapter and grid, then requests the options with
 * the stored token. The reply is handled on the main thread and added to the adapter only when its
 * code is 1. initEvent links item taps to the adapter's selection, and the OK button reads that
 * selection when it opens the next screen.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.LogoffAdapter;
import com.brilario.shejiao.mine.model.LogoffModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 注销
 */
public class LogoffActivity extends BasePBActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initView; initEvent and the click handler both use it, so initView has to run
     * first.
     */
    private LogoffAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new LogoffAdapter(mContext);
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv.setAdapter(adapter);
        apiGetOptions();
    }

    private void apiGetOptions() {
        api().getLogoffOptions(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<LogoffModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<LogoffModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            // A reply with any other code leaves the grid as it is and shows no
                            // message.
                            adapter.addDataList(listBaseJsonBean.getData());
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener((view, position, data) -> adapter.setSelection(position));
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // Stored under "id", the key LogoffCommitActivity reads back from its bundle both in
        // initView and when it sends the request.
        bundle.putInt("id", adapter.getSelection().getId());
        goActivity(LogoffCommitActivity.class, bundle);
    }
}
