/*
 * Bottom dialog for choosing users to mention. On create it loads the unfiltered list with an
 * empty keyword, and each edit of the search box requests again with the trimmed text. A reply is
 * applied only if it belongs to the newest request. The list is then replaced, previously
 * confirmed ids are re-ticked, and an empty result swaps the list for a blank view. Pressing share
 * hands the ticked ids and names to the listener, remembers the ids for later searches, and
 * closes.
 */
package com.brilario.shejiao.moment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.moment.adapter.PublishAtAdapter;
import com.brilario.shejiao.moment.model.AtUserModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布内容-@功能对话框
 */
public class AtDialog extends BottomCustomDialog {

    @BindView(R.id.et_search)//搜索框
            EditText etSearch;
    @BindView(R.id.rv)//列表
            RecyclerView rv;
    @BindView(R.id.vg_blank_at)//空列表
            LinearLayout vgBlankAt;
    /**
     * Updated only when share is pressed. After each reload, only these ids are re-ticked, so
     * ticks made but not confirmed before a new search do not survive it.
     */
    private List<Integer> selectedIds = new ArrayList<>();//已勾选的id
    /**
     * Example: typing "a" then "ab" sends requests 1 and 2; if reply 1 arrives after reply 2 it is
     * dropped, because 1 no longer equals the counter.
     */
    private int atListRequestSeq;//最近一次搜索请求的序号

    public AtDialog(Context context) {
        super(context, R.layout.dialog_publish_at);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick(R.id.tv_share)
    public void onViewClicked() {
        //把勾选的人返回
        if (onAtSelectListener != null) {
            // When nobody is ticked the names text falls back to "@TA", while the id list passed
            // is empty.
            onAtSelectListener.onAtSelect(adapter.getSelectionIds(), adapter.getSelectionNames().isEmpty() ? "@TA" : adapter.getSelectionNames());
        }
        //保存已选择的列表
        selectedIds = adapter.getSelectionIds();
        dismiss();
    }

    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter only exists once onCreate has run, so getAtList and the share click rely on
        // the dialog having been shown first.
        adapter = new PublishAtAdapter(mContext);
        rv.setAdapter(adapter);
        //默认不显示空列表
        vgBlankAt.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getAtList(s.toString().trim());
            }
        });
        getAtList("");
    }

    //搜索列表
    private void getAtList(String keyword) {
        // Keeps this request's own number so the callback can compare it with the counter when the
        // reply arrives.
        final int requestSeq = ++atListRequestSeq;
        api().getAtList(Config.Token, keyword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<AtUserModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<AtUserModel>> listBaseJsonBean) {
                        //只处理最近一次搜索的结果
                        if (requestSeq != atListRequestSeq) {
                            return;
                        }
                        // Code 1 is treated as success; any other code shows the server message
                        // and leaves the current list as it is.
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(listBaseJsonBean.getData());
                            //设置已勾选
                            adapter.setSelection(selectedIds);
                            if (adapter.getDataList().isEmpty()) {
                                vgBlankAt.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            } else {
                                vgBlankAt.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }


    private PublishAtAdapter adapter;
    private OnAtSelectListener onAtSelectListener;

    //设置选择@后返回的监听
    public void setOnAtSelectListener(OnAtSelectListener onAtSelectListener) {
        this.onAtSelectListener = onAtSelectListener;
    }

    //@选择接口
    public interface OnAtSelectListener {
        void onAtSelect(List<Integer> atIds, String names);
    }
}
