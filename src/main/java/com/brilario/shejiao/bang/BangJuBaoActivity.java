/*
 * Shows a list of report reasons loaded from the server and lets the user toggle any of them plus
 * an optional typed reason. It then submits the choice for the person whose id arrives in the
 * "person_id" intent extra. initView reads that id, attaches an adapter whose row clicks toggle
 * selection, and then requests the reason list. onViewClicked flips the custom-reason flag or, on
 * commit, validates and gathers the selected names, which bangJubao sends as one JSON array.
 * Selection state lives in the adapter's beans and in isCustomer, which iv_customer's selected
 * state mirrors.
 */
package com.brilario.shejiao.bang;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.BangJubaoAdapter;
import com.brilario.shejiao.bang.bean.BangYuBaoResonBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BangJuBaoActivity extends BasePBActivity {
    @BindView(R.id.iv_customer)
    ImageView iv_customer;
    @BindView(R.id.et_customer)
    EditText et_customer;
    @BindView(R.id.rv_bang)
    RecyclerView rv_bang;

    /**
     * Whether the typed reason takes part in the submission; every write here also sets
     * iv_customer's selected state so the icon and the flag agree.
     */
    boolean isCustomer = false;

    String person_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bang_jubao;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        person_id = getIntent().getStringExtra("person_id");

        // Toggles the tapped row, redraws the list, then counts the selected rows. Selecting a row
        // gives a count of at least 1 and switches the custom reason off, while deselecting the
        // last selected row gives 0 and leaves the custom flag as it was.
        mBangJubaoAdapter = new BangJubaoAdapter(mContext, new BangJubaoAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                mBangJubaoAdapter.getData(position).setSelect(!mBangJubaoAdapter.getData(position).isSelect());
                mBangJubaoAdapter.notifyDataSetChanged();

                int size = 0;
                for (BangYuBaoResonBean bangYuBaoResonBean : mBangJubaoAdapter.getDataList()) {
                    if (bangYuBaoResonBean.isSelect()) {
                        size++;
                    }
                }

                // Picking a listed reason clears the custom-reason option
                if (size > 0) {
                    isCustomer = false;
                    iv_customer.setSelected(false);
                }
            }
        });
        rv_bang.setLayoutManager(new LinearLayoutManager(this));
        rv_bang.setAdapter(mBangJubaoAdapter);

        // Runs after the adapter is attached because the response is handed straight to
        // mBangJubaoAdapter.
        getBangJuBaoList();
    }

    private BangJubaoAdapter mBangJubaoAdapter;

    @OnClick({R.id.iv_customer,R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_customer:
                // Turning the custom reason on does not clear selected rows, so listed and typed
                // reasons can be sent together.
                if (!isCustomer){
                    isCustomer = true;
                    iv_customer.setSelected(true);
                }else if (isCustomer){
                    isCustomer = false;
                    iv_customer.setSelected(false);
                }
                break;
            case R.id.btn_commit:
                List<String> list = new ArrayList<>();
                int size = 0;
                for (BangYuBaoResonBean bangYuBaoResonBean : mBangJubaoAdapter.getDataList()) {
                    if (bangYuBaoResonBean.isSelect()){
                        size++;
                        list.add(bangYuBaoResonBean.getName());
                    }
                }

                // With nothing chosen, a toast asks for a reason. With the custom option on but
                // only whitespace typed, a toast asks for text even if rows are selected.
                // Otherwise the trimmed text is appended after the row names.
                if (!isCustomer && size==0){
                    Toast.makeText(this,"请选择或输入原因",Toast.LENGTH_SHORT).show();
                }else if (isCustomer && et_customer.getText().toString().trim().length()==0){
                    Toast.makeText(this,"请输入原因",Toast.LENGTH_SHORT).show();
                }else {
                    if (isCustomer){
                        list.add(et_customer.getText().toString().trim());
                    }
                    bangJubao(list);
                }
                break;
        }
    }


    private void bangJubao(List<String> list) {
        Gson gson = new Gson();
        // For selected rows A and B plus typed text t, reason becomes ["A","B","t"].
        String reason = gson.toJson(list);

        api().bangJubao(Config.Token,person_id,reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean data) {
                        // Code 1 shows the server message and closes the screen; any other code
                        // shows the message and keeps the screen and selection as they are.
                        if (data.getCode()==1){
                            Toast.makeText(BangJuBaoActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(BangJuBaoActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getBangJuBaoList() {
        api().getBangJuBaoList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<BangYuBaoResonBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<BangYuBaoResonBean>> data) {
                        if (data.getCode() == 1){
                            // An empty list is never passed to the adapter, so nothing is added.
                            if (data.getData().size()>0){
                                mBangJubaoAdapter.addDataList(data.getData());
                            }
                        }else {
                            Toast.makeText(BangJuBaoActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
