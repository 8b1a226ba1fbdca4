/*
 * Shows the user's blacklist in a RecyclerView and lets an entry be removed. initEvent calls
 * getList, which fetches the list on an IO thread and replaces the adapter's rows on the main
 * thread. The remove callback wired in initView passes the entry's id to removeUser. removeUser
 * shows a wait dialog, calls the remove endpoint and, on code 1, reloads the whole list through
 * getList. The adapter field is shared by the row callbacks and both network callbacks.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.BlacklistAdapter;
import com.brilario.shejiao.mine.model.BlacklistModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BlacklistActivity extends BasePBActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initView and read by the remove callback and by getList's response handler, so it
     * must exist before either of them runs.
     */
    private BlacklistAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new BlacklistAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BlacklistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onRemoveClick(View view, int position) {
                // Looks up the model at the clicked position in the adapter's current data and
                // sends only its id to the server.
                removeUser(adapter.getData(position).getId());
            }
        });
    }

    @Override
    public void initEvent() {
        // Loads the list when events are set up; it is loaded again after each successful removal.
        getList();
    }

    @OnClick(2131362006)
    public void onViewClicked() {
    }

    private void getList() {
        api().getBlacklist(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<BlacklistModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<BlacklistModel>> response) {
                        // Code 1 is the only case treated as success; any other code shows the
                        // server message and leaves the current rows as they are.
                        if (response.getCode() == 1) {
                            // Replaces the rows rather than appending, so a reload after a removal
                            // no longer shows the removed user.
                            adapter.resetDataList(response.getData());

                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    private void removeUser(int id) {
        // Dismissed in both onNext and onError, so the dialog closes whether the call returns a
        // response or fails.
        WaitDialog.show(this, "");
        api().removeFromBlacklist(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean response) {
                        WaitDialog.dismiss();
                        if (response.getCode() == 1) {
                            // Refetches instead of removing the row locally, so the rows shown
                            // match what the server returns.
                            getList();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        WaitDialog.dismiss();
                    }
                });
    }
}
