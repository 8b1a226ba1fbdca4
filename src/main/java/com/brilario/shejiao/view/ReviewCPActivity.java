/*
 * Loads the 重温CP list for the current token. A GET with the token goes to
 * Variable.address_RevievCP, the JSON reply is parsed into ReviewCP, and its data list is shown in
 * lv_data through ReviewCPAdapter. When that list is empty, the ll_nodate placeholder is shown as
 * well.
 */
package com.brilario.shejiao.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.mine.adapter.ReviewCPAdapter;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.ReviewCP;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 重温CP
 */
@Layout(R.layout.activity_reviewcp)
public class ReviewCPActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;       //标题

    @BindView(R.id.lv_data)
    ListView lv_data;

    @BindView(R.id.ll_nodate)
    LinearLayout ll_nodate;

    private ReviewCPAdapter adapter;
    private ReviewCP reviewCP;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reviewcp;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("重温CP");
    }

    private void initdata() {
        // A new adapter is made from each parsed reply, so a later response replaces the whole
        // list rather than appending to it.
        adapter = new ReviewCPAdapter(ReviewCPActivity.this, reviewCP.getData());
        lv_data.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        getList();
    }

    /**
     * 获取重温CP的数据
     */
    private void getList() {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Only a non-empty reply is parsed. A failed request runs just the base handler,
                // leaving the list without an adapter and the placeholder as the layout defines
                // it.
                if (!TextUtils.isEmpty(response) && response != null) {
                    reviewCP = new Gson().fromJson(response, new TypeToken<ReviewCP>() {
                    }.getType());
                    if (reviewCP != null) {
                        initdata();
                        // An empty data list still gets an adapter above; the placeholder is what
                        // tells the user there is nothing to show.
                        if (reviewCP.getData().size() == 0) {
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
            }
        };
        finalHttp.get(Variable.address_RevievCP, ajaxParams, callBack);

    }

}
