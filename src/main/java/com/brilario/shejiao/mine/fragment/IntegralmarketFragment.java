/*
 * Loads the goods list from Variable.address_goods using the current Config.Token, parses the JSON
 * body with Gson into goodsListData, and only then builds the grid adapter and the click handlers.
 * initEvent starts the request and initView does nothing, so the grid stays empty until a response
 * parses. goodsListData is shared between the adapter and the item-click handler, which reads each
 * tapped item's id from it.
 */
package com.brilario.shejiao.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.GoodsDetailsActivity;
import com.brilario.shejiao.integral.MyExchangeActivity;
import com.brilario.shejiao.integral.adapter.GoodsGrivViewAdapter;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.variable.Variable;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/* 商品 */
public class IntegralmarketFragment extends BasePBFragment {

    @BindView(R.id.gv_data)
    GridView gv_data;
    @BindView(R.id.tv_myexchange)
    TextView tv_myexchange;
    /**
     * Null until a response parses. It is replaced on each parsed response and reset to null when
     * the JSON is malformed.
     */
    private GoodsListData goodsListData;
    private GoodsGrivViewAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
        // No view setup happens here; it waits for the network response in getList.
        getList();
    }

    /**
     * Must run only after goodsListData holds a parsed response, because it calls
     * getData().getGood() without checks. The tv_myexchange listener is also attached here, so
     * that link does nothing until a list has loaded.
     */
    private void initdata() {
        tv_myexchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyExchangeActivity.class);
                startActivity(intent);
            }
        });
        // The adapter takes the list from the parsed response, so each new response builds a new
        // adapter instead of updating the existing one.
        adapter = new GoodsGrivViewAdapter(getActivity(), goodsListData.getData().getGood());
        gv_data.setAdapter(adapter);
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                // position indexes the same list that was given to the adapter. The id sent under
                // the "goodsid" extra is therefore the tapped cell's item, as long as the adapter
                // shows that list in order.
                intent.putExtra("goodsid", goodsListData.getData().getGood().get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void getList() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                // Null or empty bodies are skipped, which leaves the grid as it was.
                if (!(TextUtils.isEmpty(o)) && (o != null)) {

                    Gson gson = new Gson();
                    try {
                        goodsListData = gson.fromJson(o, new TypeToken<GoodsListData>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        goodsListData = null;
                    }
                    if (goodsListData != null) {
                        initdata();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        // The token is sent as a parameter of this GET request.
        fh.get(Variable.address_goods, params, callBack);
    }

}
