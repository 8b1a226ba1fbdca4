/*
 * Shows the signed-in user's VIP status and offers a bottom popup for buying or renewing a VIP
 * package by Alipay or WeChat Pay. initEvent fills the six banner entries and starts four
 * independent requests: user info, intro texts, price list and banner subtitles. Their results
 * land in shared lists that the popup reads when it opens. A buy button opens the popup, which
 * sends the chosen package number to the server and hands the returned order data to the matching
 * payment SDK. After a successful Alipay result, or when a VipBuyEvent arrives, the popup closes
 * and user info is reloaded.
 */
package com.brilario.shejiao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.VipRuleActivity;
import com.brilario.shejiao.main.adapter.VipAdapter;
import com.brilario.shejiao.main.bean.WeiXinEntity;
import com.brilario.shejiao.main.dean.PayResult;
import com.brilario.shejiao.main.dean.VipCntBean;
import com.brilario.shejiao.main.dean.VipPriceBean;
import com.brilario.shejiao.main.dean.ZhiFuEntity;
import com.brilario.shejiao.main.model.MyInfoModel;
import com.brilario.shejiao.mine.adapter.VipIntroAdapter;
import com.brilario.shejiao.mine.bean.VipIntroBean;
import com.brilario.shejiao.mine.event.VipBuyEvent;
import com.brilario.shejiao.mine.model.VipIntroModel;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP
 *
 */
public class VipActivity extends BasePBActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_new)
    TextView btnNew;
    @BindView(R.id.btn_renew)
    TextView btnRenew;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Grid adapter for the six intro tiles; getVipIntro appends them once the intro request
     * succeeds.
     */
    private VipIntroAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * Registers with the default EventBus here so onUINeedChange can receive VipBuyEvent;
     * onDestroy undoes this. The title bar's right action opens the purchase history screen.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goActivity(VipBuyRecordActivity.class);
            }
        });
        adapter = new VipIntroAdapter(mContext);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    /**
     * Builds six banner entries whose "image" value is 1 to 6; the banner binder turns each value
     * into a title, icon, background and the subtitle at index value-1 of mList_Vip. The four
     * requests are not chained, so their responses can arrive in any order.
     */
    @Override
    public void initEvent() {
        for(int i = 1;i<7;i++) {
            dataMap = new HashMap<>();
            dataMap.put("image", i);
            imageUrls.add(dataMap);
        }
        getVipIntro();
        getUserInfo();
        vipPrice();
        vipCnt();
    }

    /**
     * Both buttons open the same popup; setVipState decides which of them is visible.
     */
    @OnClick({R.id.btn_new, R.id.btn_renew})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_new:
            case R.id.btn_renew:
                AudioPop();
                break;
        }
    }

    /**
     * Reloads the profile; a code of 1 updates the header, any other code shows the server
     * message. It is called again after a payment succeeds so the expiry date and buttons refresh.
     */
    private void getUserInfo() {
        api().getUserInfo(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MyInfoModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MyInfoModel> userModelBaseJsonBean) {
                        if (userModelBaseJsonBean.getCode() == 1) {
                            setUserInfo(userModelBaseJsonBean.getData());
                        } else {
                            showToast(userModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * On code 1 appends six tiles in a fixed order, pairing each local icon and title with vip1 to
     * vip6 from the response; on any other code the grid stays empty and nothing is shown.
     */
    private void getVipIntro() {
        api().getVipIntro()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<VipIntroBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<VipIntroBean> vipIntroBeanBaseJsonBean) {
                        if (vipIntroBeanBaseJsonBean.getCode() == 1) {
                            adapter.addData(new VipIntroModel(R.mipmap.icon_vip13x_1, "滑错无限反悔",
                                    vipIntroBeanBaseJsonBean.getData().getVip1()));
                            adapter.addData(new VipIntroModel(R.mipmap.icon_vip23x_1, "随时升级CP",
                                    vipIntroBeanBaseJsonBean.getData().getVip2()));
                            adapter.addData(new VipIntroModel(R.mipmap.icon_vip33x_1, "彰显贵宾身份",
                                    vipIntroBeanBaseJsonBean.getData().getVip3()));
                            adapter.addData(new VipIntroModel(R.mipmap.icon_vip43x_1, "无限查找机会",
                                    vipIntroBeanBaseJsonBean.getData().getVip4()));
                            adapter.addData(new VipIntroModel(R.mipmap.icon_vip53x_1, "发现谁看过我",
                                    vipIntroBeanBaseJsonBean.getData().getVip5()));
                            adapter.addData(new VipIntroModel(R.mipmap.icon_vip63x_1, "隐藏踪迹",
                                    vipIntroBeanBaseJsonBean.getData().getVip6()));


                        }
                    }
                });
    }

    /**
     * Only vip_id 1 counts as VIP; any other value shows the non-member buttons.
     */
    private void setUserInfo(MyInfoModel data) {
        if (data.getVip_id() == 1){
            setVipState(true,data.getVip_time2());
        }else{
            setVipState(false, null);
        }

        ImageUtil.loadImage(mContext, ivHead,R.mipmap.icon_loading_head3x,data.getAvatar2());
        tvName.setText(data.getNickname());

    }
    /**
     * Toggles which buy button shows: a member sees the expiry time, the badge and the renew
     * button; a non-member sees only the new-purchase button. The Alipay result handler checks
     * these visibilities to pick its message.
     */
    private void setVipState(boolean isVip,String time){
        if (isVip){
            tvTime.setText("到期时间："+time);
            btnNew.setVisibility(View.GONE);
            btnRenew.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.VISIBLE);
        }else{
            btnNew.setVisibility(View.VISIBLE);
            btnRenew.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
        }
    }
    /**
     * Value of Message.what used for Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;



    /**
     * Banner data: six maps, each holding an Integer under "image", filled once in initEvent.
     */
    List<Map<String, Object>> imageUrls = new ArrayList<>();
    CustomBanner pop_banner;
    private PopupWindow mAudioPopupWindow;
    Map<String, Object> dataMap;
    /**
     * Price packages shared by vipPrice, which fills it, and mVipAdapter, which shows it; each
     * entry's select flag marks the chosen package.
     */
    List<VipPriceBean.DataBean> mList_price = new ArrayList<>();
    private VipAdapter mVipAdapter;
    RecyclerView rv_vip;
    private TextView tv_rule;
    /**
     * Number of the chosen package, sent with both purchase requests; it stays empty until a
     * package is tapped, and the pay button refuses to continue while it is empty.
     */
    String unm = "";
    /**
     * "1" means Alipay, the default, and "2" means WeChat Pay; the two pay-method rows switch it.
     */
    String payType = "1";
    private ImageView iv_weixin,iv_zhifubao;

    /**
     * Builds the popup and its listeners only on the first call; later calls reuse the same window
     * and keep the chosen package and pay method. Each call dims the screen and shows the popup at
     * the bottom.
     */
    private void AudioPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_vip, null);
        if (mAudioPopupWindow == null) {
            mAudioPopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pop_banner   = (CustomBanner) view.findViewById(R.id.banner);
            iv_weixin   =view.findViewById(R.id.iv_weixin);
            iv_zhifubao =view.findViewById(R.id.iv_zhifubao);
            pop_banner.setAutoPlay(true);
            pop_banner.setIndicatorWidth(0,0);
            rv_vip =   view.findViewById(R.id.rv_vip);
            rv_vip.setLayoutManager(new GridLayoutManager(this,3));
            tv_rule =  view.findViewById(R.id.tv_rule);
            tv_rule.setText(Html.fromHtml("<u>会员规则</u>"));
            tv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VipActivity.this, VipRuleActivity.class);
                    startActivity(intent);
                }
            });
            // vipPrice may already have created the adapter if prices arrived first; both places
            // wrap the same mList_price, so whichever runs first, a later notifyDataSetChanged
            // shows the data.
            if (mVipAdapter == null) {
                mVipAdapter = new VipAdapter(R.layout.item_vip,mList_price);
            }
            // Single choice: tapping position 2 stores that package's num in unm, clears every
            // select flag, sets it only on entry 2, and redraws the list.
            mVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    unm = String.valueOf(mList_price.get(position).getNum());
                    for (VipPriceBean.DataBean s : mList_price){
                        s.setSelect(false);
                    }
                    mList_price.get(position).setSelect(true);
                    mVipAdapter.notifyDataSetChanged();
                }
            });
            rv_vip.setAdapter(mVipAdapter);

            // Binds each banner page by its "image" value. For example, value 3 gets the title
            // "无限查找机会", icon and background 3, and subtitle mList_Vip.get(2), the vip3 text from
            // vipCnt.
            pop_banner.setData(imageUrls, R.layout.item_banner, new CustomBanner.BindView<Map<String, Object>>() {
                @Override
                public void bind(Map<String, Object> data, View rootView) {
                    ImageView banImage = (ImageView) rootView.findViewById(R.id.iv_bg);
                    LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
                    TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
                    TextView tv_title2 = (TextView) rootView.findViewById(R.id.tv_title2);
                    DebugLog.e("图===" + data.get("image").toString().trim());
                  int i  = (Integer) data.get("image");
                  tv_title2.setText(mList_Vip.get(i-1));
            if (i==1){
                tv_title.setText("随时升级CP");
                banImage.setImageResource(R.mipmap.icon_vip23x);
                linearLayout.setBackgroundResource(R.drawable.shape_bg_vip1);
            }else if (i==2){
                tv_title.setText("彰显贵宾身份");
                banImage.setImageResource(R.mipmap.icon_vip33x);
                linearLayout.setBackgroundResource(R.drawable.shape_bg_vip2);
            }else if (i==3){
                tv_title.setText("无限查找机会");
                banImage.setImageResource(R.mipmap.icon_vip43x);
                linearLayout.setBackgroundResource(R.drawable.shape_bg_vip3);
            }else if (i==4){
                tv_title.setText("发现谁看过我");
                banImage.setImageResource(R.mipmap.icon_vip53x);
                linearLayout.setBackgroundResource(R.drawable.shape_bg_vip4);
            }else if (i==5){
                tv_title.setText("隐藏踪迹");
                banImage.setImageResource(R.mipmap.icon_vip63x);
                linearLayout.setBackgroundResource(R.drawable.shape_bg_vip5);
            }else if (i==6){
                tv_title.setText("滑错随时反悔");
                banImage.setImageResource(R.mipmap.icon_vip13x);
                linearLayout.setBackgroundResource(R.drawable.shape_bg_vip6);
            }

                }
            });
            // The Alipay and WeChat rows set payType and swap the two selection icons, so only the
            // chosen method shows as selected.
            view.findViewById(R.id.ll_zhifubao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = "1";
                    iv_weixin.setImageResource(R.mipmap.icon_select_n3x);
                    iv_zhifubao.setImageResource(R.mipmap.icon_select_s3x);
                }
            });
            view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = "2";
                    iv_weixin.setImageResource(R.mipmap.icon_select_s3x);
                    iv_zhifubao.setImageResource(R.mipmap.icon_select_n3x);
                }
            });
            // The pay button requires a chosen package, then routes by payType: "1" starts the
            // Alipay order and any other value starts the WeChat order.
            view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unm.length()==0){
                        showToast("请选择VIP");
                        return;
                    }
                    if (payType.equals("1")){
                        buyVip();
                    }else {
                    buyWeiXin();
                    }
                }
            });
        }
        // 设置PopupWindow外部区域是否可触摸
        mAudioPopupWindow.setOutsideTouchable(true); //设置PopupWindow可触摸
        mAudioPopupWindow.setTouchable(true);
        // A focusable popup with outside touch enabled closes on back or on a tap outside it,
        // which triggers the dismiss listener below.
        mAudioPopupWindow.setFocusable(true);

        // Dims the whole activity window while the popup is open; the dismiss listener resets
        // alpha to 1.
        setBackgroundAlpha(0.5f);//设置屏幕透明度



        mAudioPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
        mAudioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);//设置屏幕透明度
            }
        });

    }
    /**
     * Sets the alpha of the activity window: 0.5 while the popup is shown and 1 after it closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Asks the server for a WeChat prepay order for package unm and forwards any order that
     * carries a partner id or prepay id to weChatPay.
     */
    private void buyWeiXin() {
        ApiStore.createApi(ApiService.class)
                .payWx(Config.Token,unm)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<WeiXinEntity>() {
                               @Override
                               public void onNext(WeiXinEntity info) {
                                   if (info.getPartnerid() != null || info.getPrepayid() != null) {
                                       weChatPay(info);
                                   }
                               }
                           }

                );

    }
    /**
     * Fills a PayReq from the server order, using the fixed package value "Sign=WXPay", and sends
     * it through the WeChat SDK; this method does not handle the payment result.
     */
    private void weChatPay(WeiXinEntity data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        PayReq payReq = new PayReq();
        payReq.appId = "WX_APP_ID_PLACEHOLDER";// APPID
        payReq.partnerId = data.getPartnerid();// 商户id
        payReq.prepayId = data.getPrepayid();// 预支付交易会话ID
        payReq.packageValue = "Sign=WXPay";// 扩展字段,这里固定填写Sign=WXPay
        payReq.nonceStr = data.getNoncestr();// 随机字符串
        payReq.timeStamp = data.getTimestamp() + "";// 时间戳
        payReq.sign = data.getSign();// 签名
        api.sendReq(payReq);
    }
    /**
     * Runs on the main thread when a VipBuyEvent is posted on the default EventBus: closes the
     * popup and reloads the user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(VipBuyEvent event) {
        mAudioPopupWindow.dismiss();
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Appends the server's price packages to mList_price and refreshes the popup adapter, creating
     * it if the popup has not been opened yet. Each successful call adds to the list without
     * clearing it.
     */
    public void vipPrice() {
        api().vipPrice(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<VipPriceBean>() {
                    @Override
                    public void onNext(VipPriceBean dcwjEntity) {

                        if (dcwjEntity.getCode()==1) {

                         mList_price.addAll(dcwjEntity.getData());
                            if (mVipAdapter == null) {
                                mVipAdapter = new VipAdapter(R.layout.item_vip,mList_price);
                            }
                            mVipAdapter.notifyDataSetChanged();
                        }else{
                            showToast(dcwjEntity.getMsg());
                        }
                    }
                });
    }
    /**
     * Collects the six banner subtitles in order vip1 to vip6, so the banner binder can read index
     * value-1; on failure the list stays empty.
     */
    public void vipCnt() {
        api().vipCnt(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<VipCntBean>() {
                    @Override
                    public void onNext(VipCntBean dcwjEntity) {

                        if (dcwjEntity.getCode()==1) {

                            mList_Vip.add(dcwjEntity.getData().getVip1());
                            mList_Vip.add(dcwjEntity.getData().getVip2());
                            mList_Vip.add(dcwjEntity.getData().getVip3());
                            mList_Vip.add(dcwjEntity.getData().getVip4());
                            mList_Vip.add(dcwjEntity.getData().getVip5());
                            mList_Vip.add(dcwjEntity.getData().getVip6());

                        }else{
                              Toast.makeText(mContext,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Banner subtitles filled by vipCnt; index 0 holds vip1.
     */
    List<String> mList_Vip = new ArrayList<>();
    /**
     * Requests an Alipay order string for package unm. payV2 blocks and shows the Alipay screen,
     * so it runs on a new thread, and the result map is posted to mHandler with SDK_PAY_FLAG.
     */
    private void buyVip() {
        ApiStore.createApi(ApiService.class)
                .buyVip(Config.Token,unm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<ZhiFuEntity>() {
                               @Override
                               public void onNext(ZhiFuEntity info) {
                                   if (info.getCode()==1) {
                                       Runnable payRunnable = new Runnable() {

                                           @Override
                                           public void run() {
                                               PayTask alipay = new PayTask(VipActivity.this);
                                               Map<String, String> result = alipay.payV2(info.getData(), true);
                                               Log.i("msp", result.toString());

                                               Message msg = new Message();
                                               msg.what = SDK_PAY_FLAG;
                                               msg.obj = result;
                                               mHandler.sendMessage(msg);
                                           }
                                       };
                                       Thread payThread = new Thread(payRunnable);
                                       payThread.start();
                                   }else {
                                       Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                                   }
                               }
                           }

                );

    }

    /**
     * Runs on the thread that created the activity and handles Alipay results posted by buyVip's
     * worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // The result status "9000" counts as success; any other status shows a failure
                    // toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mAudioPopupWindow.dismiss();
                        // The visible button tells which case this was: the new-purchase button
                        // means a first purchase, so the cached vip id is set to 1; the renew
                        // button means the user was already a member.
                        if (btnNew.getVisibility()==View.VISIBLE) {
                            Config.my_vip_id=1;
                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        }
                        if (btnRenew.getVisibility()==View.VISIBLE) {
                            Toast.makeText(mContext, "您已经是会员了", Toast.LENGTH_SHORT).show();
                        }
                        // Reloads the profile so the header switches to the member layout and
                        // shows the new expiry date.
                        getUserInfo();


                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }




                    break;
                }
                default:
                    break;
            }
        }
    };

}
