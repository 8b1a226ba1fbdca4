/*
 * Confirms an exchange of one item spec for points. initEvent and every onResume fetch the order
 * preview from Variable.address_order using the "goods_spec_id" intent extra, and each parsed
 * reply runs initdata. initdata fills the item row and chooses how the address block looks. The
 * address id comes from an AddressEvent posted on the EventBus, or failing that from the order's
 * default address; a picked id is loaded through getAddress and shown by putInfo. Pressing
 * exchange sends token, address_id and goods_spec_id to Variable.address_buy, and a reply code of
 * 1 opens MyExchangeDetailActivity with the order number and closes this screen.
 */
package com.brilario.shejiao.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.integral.entity.AddressInfoData;
import com.brilario.shejiao.integral.entity.OrderData;
import com.brilario.shejiao.integral.event.AddressEvent;
import com.brilario.shejiao.integral.model.ExchangeModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.TitleBar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.activity_goods_exchange)
public class GoodsExchangeActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_address_info)
    LinearLayout ll_address_info;
    @BindView(R.id.ll_add_address)
    LinearLayout ll_add_address;
    @BindView(R.id.iv_goodsimg)
    ImageView iv_goodsimg;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.btn_exchange)
    Button btn_exchange;
    @BindView(R.id.tv_goods_title)
    TextView tv_goods_title;

    private String goodsid;
    /**
     * Order preview from the latest getOrder reply, replaced on each refetch in onResume.
     */
    private OrderData orderData;
    /**
     * Details of the picked address, loaded by getAddress and shown by putInfo.
     */
    private AddressInfoData addressInfoData;
    /**
     * Address id sent with the exchange. It stays null until an AddressEvent arrives or the
     * exchange button copies the default address id. Once set, later runs of initdata take the
     * getAddress branch.
     */
    private String addressid;
    /**
     * Parsed reply of the exchange request, read right away in its callback.
     */
    private BaseJsonBean<ExchangeModel> returnstatus;


    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_exchange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("积分兑换");
        // Paired with the unregister in onDestroy. Without registration, AddressEvent posts from
        // the address screens would not reach onAddressSelected.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so views can be changed directly. The info block is shown at
     * once, while its text is filled later when getAddress's reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSelected(AddressEvent event) {
        addressid = event.getAddressId();

        getAddress();
        ll_address_info.setVisibility(View.VISIBLE);
        ll_add_address.setVisibility(View.GONE);
        ll_address_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsExchangeActivity.this, AddressListActivity.class);
                startActivity(intent);
            }
        });
    }

    //创建
    private void initdata() {

        // There are three cases. A picked id is loaded from the server. Otherwise the order's
        // default address is shown directly. With neither, the add-address row opens
        // AddressEditActivity.
        if (addressid != null) {
            getAddress();
            ll_address_info.setVisibility(View.VISIBLE);
            ll_add_address.setVisibility(View.GONE);
            ll_address_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsExchangeActivity.this, AddressListActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            if (orderData.getData().getAddress() != null) {
                ll_address_info.setVisibility(View.VISIBLE);
                ll_add_address.setVisibility(View.GONE);

                // The default address shows getPhone, while putInfo shows getPhone2 for a picked
                // address.
                tv_name.setText(orderData.getData().getAddress().getName());
                tv_address.setText(orderData.getData().getAddress().getAll_address());
                tv_phone.setText(orderData.getData().getAddress().getPhone());

                ll_address_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsExchangeActivity.this, AddressListActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                ll_address_info.setVisibility(View.GONE);
                ll_add_address.setVisibility(View.VISIBLE);
                ll_add_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsExchangeActivity.this, AddressEditActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        // The item name, price and image are filled in every case, after the address block.
        DebugLog.d(orderData.getData().getGood().getGoods_name());
        tv_goods_title.setText(orderData.getData().getGood().getGoods_name());
        tv_money.setText(orderData.getData().getGood().getGoods_price());
        Glide.with(this).load(orderData.getData().getGood().getImg()).into(iv_goodsimg);
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A picked address is used as it is. With no picked id, the default address's id is
                // copied into addressid, so the request and later taps use it.
                if (addressid != null) {
                    exchangeGoods();
                } else {
                    if (orderData.getData().getAddress() != null) {
                        addressid = orderData.getData().getAddress().getId();
                        exchangeGoods();
                    } else {
                        showToast("请选择收货地址");
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        getOrder();
    }

    /**
     * Call only once addressInfoData is set; getAddress's success callback makes that call after a
     * null check.
     */
    public void putInfo() {
        tv_name.setText(addressInfoData.getData().getName());
        tv_address.setText(addressInfoData.getData().getAll_address());
        tv_phone.setText(addressInfoData.getData().getPhone2());
    }


    //获取地址的接口
    private void getAddress() {
        //创建http
        FinalHttp finalHttp = new FinalHttp();
        //创建请求参数
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        params.put("id", addressid);
        //回调
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            //成功
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                if (!TextUtils.isEmpty(s)) {
                    if (s != null) {
                        addressInfoData = new Gson().fromJson(s, new TypeToken<AddressInfoData>() {
                        }.getType());

                        if (addressInfoData != null) {
                            putInfo();
                        }
                    }
                }
            }

            //失败
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure here shows the library's message as a toast, while the order and
                // exchange requests fail silently.
                showToast(strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        };
        //发起get请求
        finalHttp.get(Variable.address_addressInfo, params, ajaxCallBack);
    }


    //获取订单的接口
    private void getOrder() {
        //创建http
        FinalHttp finalHttp = new FinalHttp();
        //创建请求参数
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        // The extra is read as an int and sent as text, so a missing extra sends "0".
        params.put("goods_spec_id", String.valueOf(getIntent().getIntExtra("goods_spec_id", 0)));
        //回调
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            //成功
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                if (!TextUtils.isEmpty(s)) {
                    if (s != null) {
                        orderData = new Gson().fromJson(s, new TypeToken<OrderData>() {
                        }.getType());

                        if (orderData != null) {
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
        finalHttp.get(Variable.address_order, params, ajaxCallBack);
    }

    @Override
    protected void onResume() {
        // Refetches the order each time the screen becomes visible, so initdata runs again with
        // fresh data on return from the address screens. On first start this request comes in
        // addition to the one from initEvent.
        getOrder();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to, or holding on to, this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Expects addressid to be set; the exchange button checks it, or fills it from the default
     * address, before calling.
     */
    private void exchangeGoods() {
        //创建http
        FinalHttp finalHttp = new FinalHttp();
        //创建请求参数
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        // The address id and spec id sent here match the ones used for the order preview.
        params.put("address_id", addressid);
        params.put("goods_spec_id", String.valueOf(getIntent().getIntExtra("goods_spec_id", 0)));
        //回调
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            //成功
            @Override
            public void onSuccess(String s) {

                if (!TextUtils.isEmpty(s)) {
                    if (s != null) {
                        returnstatus = new Gson().fromJson(s, new TypeToken<BaseJsonBean<ExchangeModel>>() {
                        }.getType());

                        if (returnstatus != null) {

                            // Code 1 shows the message, puts the order number as "id" into the
                            // inherited bundle, opens MyExchangeDetailActivity and finishes this
                            // screen. Any other code shows the server message and keeps the user
                            // here.
                            if (returnstatus.getCode() == 1) {
                                showToast(returnstatus.getMsg());
                                bundle.putString("id", returnstatus.getData().getOrder_no());
                                goActivity(MyExchangeDetailActivity.class, bundle);
                                finish();
                            } else {
                                showToast(returnstatus.getMsg());
                            }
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
        finalHttp.get(Variable.address_buy, params, ajaxCallBack);
    }

}
