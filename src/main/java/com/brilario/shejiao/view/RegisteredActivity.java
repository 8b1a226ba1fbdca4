/*
 * Lists the user's joined activities and opens the details of a tapped one. initEvent calls
 * getList once; it sends a FinalHttp GET with the token to address_Registered, parses the reply
 * with Gson into samecityCP, rebuilds the adapter from its data and toggles the no-data panel. The
 * click handler reads from the same samecityCP, so list positions match the adapter's items.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.mine.adapter.RegisteredAdapter;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.SamecityCP;
import com.brilario.shejiao.view.bean.SamecityData;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 活动  界面
 */
@Layout(R.layout.activity_registered)
public class RegisteredActivity extends BasePBActivity {

    @BindView(R.id.lv_data)
    ListView lv_data;

    private RegisteredAdapter adapter;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Last parsed response; both the adapter and the click handler read its data list.
     */
    private SamecityCP samecityCP;

    @BindView(R.id.ll_nodate)
    LinearLayout ll_nodate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("我的活动");
    }

    private void initdata() {
        adapter = new RegisteredAdapter(RegisteredActivity.this, samecityCP.getData());
        lv_data.setAdapter(adapter);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RegisteredActivity.this, RegisteredDetailsActivity.class);
                // Each item is cast to SamecityData, and its active id is passed as the extra
                // "id".
                intent.putExtra("id", ((SamecityData) samecityCP.getData().get(position)).getActive_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        getList();
    }

    private void getList() {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();

        params.put("token", Config.Token);

        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s) && s != null) {
                    Gson gson = new Gson();
                    // A TypeToken supplies the target type; a parse that yields null leaves the
                    // previous list in place.
                    samecityCP = gson.fromJson(s, new TypeToken<SamecityCP>() {
                    }.getType());
                    if (samecityCP != null) {
                        initdata();

                        // Empty data shows the no-data panel; otherwise it is hidden.
                        if (samecityCP.getData().size() == 0) { //是否显示暂无数据
                            ll_nodate.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodate.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any failure shows the no-data panel, even if an earlier list is still showing,
                // together with an error toast.
                ll_nodate.setVisibility(View.VISIBLE);
                showServerErrorToast();
            }
        };
        fh.get(Variable.address_Registered, params, callBack);
    }

}
