/*
 * Shows, in a vertical list, the first page of the list that VoteListActivity loads through
 * shangLog, for the person_id passed in the intent. initView builds the adapter and sends one
 * shangLog request. There are no click handlers or load-more, so page stays 1.
 */
package com.brilario.shejiao.bang;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.BangFlowerAdapter;
import com.brilario.shejiao.bang.bean.BangPartThreeBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YingYuanBangActivity extends BasePBActivity {


    @BindView(R.id.rv_bang)
    RecyclerView rv_bang;

    private BangFlowerAdapter mBangFlowerAdapter;


    String person_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yingyuan_bang;
    }

    /**
     * Nothing in this class changes it, so every request asks for page 1.
     */
    private int page = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        person_id = getIntent().getStringExtra("person_id");

        // The adapter is attached before the request is sent, so the response has a list to fill.
        mBangFlowerAdapter=new BangFlowerAdapter(mContext);
        rv_bang.setLayoutManager(new LinearLayoutManager(this));
        rv_bang.setAdapter(mBangFlowerAdapter);



        shangLog();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Registered with no ids, so no view dispatches here.
     */
    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }

    }

    /**
     * Reads the page field directly. Since the field stays 1, each successful response clears the
     * list and then appends the returned entries, and an empty result leaves the list empty.
     */
    private void shangLog() {
        api().shangLog(Config.Token, person_id, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<BangPartThreeBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<PageBean<BangPartThreeBean>> bangPartOneBeanBaseJsonBean) {
                        if (bangPartOneBeanBaseJsonBean.getCode() == 1) {
                            if (page == 1) {
                                mBangFlowerAdapter.clearDataList();

                            }
                            if (bangPartOneBeanBaseJsonBean.getData().getData().size() > 0) {
                                mBangFlowerAdapter.addDataList(bangPartOneBeanBaseJsonBean.getData().getData());

                            }

                            DebugLog.e("ddddqqqq===" + bangPartOneBeanBaseJsonBean.getData().getData());
                        } else {
                            // A failure only shows the message; there is no page counter to roll
                            // back.
                            Toast.makeText(YingYuanBangActivity.this, bangPartOneBeanBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }
}
