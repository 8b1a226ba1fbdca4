/*
 * Shows the user's points history. initEvent requests Variable.address_scoreLog with the token,
 * and Gson parses the reply into IntegralData. initdata then hands that data list to a
 * CreditdetailsListViewAdapter bound to the ListView. An empty body or a failed request leaves the
 * list empty with no message.
 */
package com.brilario.shejiao.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.integral.entity.IntegralData;
import com.brilario.shejiao.mine.adapter.CreditdetailsListViewAdapter;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.TitleBar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@Layout(R.layout.activity_detailed_integral)
public class IntegralDetailedActivity extends BasePBActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.lv_data)
    ListView lv_data;

    /**
     * Last parsed log reply, null until a request succeeds.
     */
    private IntegralData integralData;
    private CreditdetailsListViewAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_detailed_integral;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("积分明细");
    }

    //创建
    private void initdata() {

        // A new adapter is built each time initdata runs, replacing any earlier one on the list.
        adapter = new CreditdetailsListViewAdapter(IntegralDetailedActivity.this, integralData.getData());
        lv_data.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        getList();

    }

    private void getList() {
        //创建http
        FinalHttp finalHttp = new FinalHttp();
        //创建请求参数
        AjaxParams params = new AjaxParams();
        // The request carries only the token, with no paging or filter parameters.
        params.put("token", Config.Token);
        //回调
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            //成功
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // An empty body skips parsing, so the list is left unset.
                if (!TextUtils.isEmpty(s)) {
                    if (s != null) {
                        integralData = new Gson().fromJson(s, new TypeToken<IntegralData>() {
                        }.getType());

                        // Gson can return null for a body with no JSON value, so initdata runs
                        // only on a parsed object.
                        if (integralData != null) {
                            initdata();
                        }
                    }
                }
            }

            //失败
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        //发起get请求
        finalHttp.get(Variable.address_scoreLog, params, ajaxCallBack);
    }
}
