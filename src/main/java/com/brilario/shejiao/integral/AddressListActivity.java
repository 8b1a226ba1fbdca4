/*
 * Lists the user's delivery addresses, fetched from address_addressList in initEvent and again in
 * onResume so changes made in AddressEditActivity appear on return. Each successful fetch runs
 * initdata, which rebuilds the adapter and row handler, and then shows or hides the empty view.
 * What a row tap does depends on the bundle's from value: the prize flow opens
 * TakePrizeResultActivity with the address id, -1 does nothing, and any other value posts an
 * AddressEvent and closes. The activity is registered on EventBus from initView until onDestroy
 * and closes on a CheckPrizeRecordEvent.
 */
package com.brilario.shejiao.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.integral.adapter.AddressListViewAdapter;
import com.brilario.shejiao.integral.entity.AddressListData;
import com.brilario.shejiao.integral.event.AddressEvent;
import com.brilario.shejiao.topic.TakePrizeResultActivity;
import com.brilario.shejiao.topic.event.CheckPrizeRecordEvent;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.TitleBar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.activity_address_list)
public class AddressListActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_nodate)
    LinearLayout ll_nodate;
    @BindView(R.id.lv_data)
    ListView lv_data;
    @BindView(R.id.btn_add_address)
    Button btn_add_address;

    private AddressListData addressListData;

    private AddressListViewAdapter addressListViewAdapter;

    /**
     * A from value of 1 sends a row tap into the prize flow instead of returning an address.
     */
    public static final int FROM_TOPIC_PRIZE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("收货地址");
        // Registration is balanced by the unregister in onDestroy, so the event handler below only
        // fires while the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after every fetch, replacing the previous adapter and listeners with ones that read the
     * newest addressListData.
     */
    private void initdata() {
        addressListViewAdapter = new AddressListViewAdapter(this, addressListData.getData());
        lv_data.setAdapter(addressListViewAdapter);

        lv_data.setOnItemClickListener((parent, view, position, id) -> {
            if (bundle.getInt("from", 0) == FROM_TOPIC_PRIZE) {
                bundle.getInt("prize_id");
                // The string id is parsed to int and added to the same bundle, so everything else
                // the bundle holds is passed on as well.
                bundle.putInt("address_id", Integer.parseInt(addressListData.getData().get(position).getId()));
                goActivity(TakePrizeResultActivity.class, bundle);
            } else if (bundle.getInt("from", 0) != -1) {
                EventBus.getDefault().post(new AddressEvent(addressListData.getData().get(position).getId()));
                finish();
            }
        });

        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressListActivity.this, AddressEditActivity.class);
                // The current bundle is forwarded, so the edit screen sees the same from value and
                // can show its input hint.
                startActivity(intent.putExtras(bundle));
            }
        });
    }

    @Override
    public void initEvent() {
        getAddressList();
    }

    @Override
    protected void onResume() {
        // Refetching on each resume is what shows addresses added or edited on the other screen.
        getAddressList();
        super.onResume();
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        AjaxCallBack<String> ajaxCallBack;
        FinalHttp finalHttp = new FinalHttp();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);

        ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s) && s != null) {
                    addressListData = new Gson().fromJson(s, new TypeToken<AddressListData>() {
                    }.getType());
                } else {
                    return;
                }
                if (addressListData != null) {
                    initdata();
                    // getData() must be non-null here; an empty list shows the no-data view.
                    if (addressListData.getData().size() == 0) {
                        ll_nodate.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodate.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        finalHttp.get(Variable.address_addressList, ajaxParams, ajaxCallBack);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCheckMyPrizeRecordEvent(CheckPrizeRecordEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
