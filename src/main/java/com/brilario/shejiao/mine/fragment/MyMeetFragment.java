/*
 * Loads a list of met users for a given way, lets the user switch whether each listed user can see
 * them, and offers a bottom VIP popup with Alipay or WeChat payment. initView reads way from the
 * arguments, sets up the list, builds six banner entries and starts the price and benefit
 * requests; initEvent then loads the list, and the server's vip_id decides whether the blurring
 * overlay covers it when way is 1. Tapping the overlay, or a visit button while the overlay is
 * visible, opens the popup. There a price item sets unm, a payment row sets payType, and the
 * button starts the payment. Alipay results come back through mHandler on the main thread; on
 * success the popup closes and the list reloads.
 */
package com.brilario.shejiao.mine.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.brilario.shejiao.base.BasePBFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.VipRuleActivity;
import com.brilario.shejiao.main.adapter.VipAdapter;
import com.brilario.shejiao.main.bean.WeiXinEntity;
import com.brilario.shejiao.main.dean.PayResult;
import com.brilario.shejiao.main.dean.VipCntBean;
import com.brilario.shejiao.main.dean.VipPriceBean;
import com.brilario.shejiao.main.dean.ZhiFuEntity;
import com.brilario.shejiao.mine.adapter.MyMeetAdapter;
import com.brilario.shejiao.mine.model.MyMeetModel;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.view.BlurringView;
import com.brilario.shejiao.view.CustomBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose list and payment popup share state through the fields below, so the order of
 * network replies matters.
 */
public class MyMeetFragment extends BasePBFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.blurring_view)
    BlurringView blurringView;
    private MyMeetAdapter adapter;
    /**
     * Built once by AudioPop and reused; mHandler dismisses it after a successful Alipay payment,
     * which can only start from inside this popup.
     */
    private PopupWindow mAudioPopupWindow;
    private VipAdapter mVipAdapter;
    RecyclerView rv_vip;
    CustomBanner pop_banner;
    /**
     * Six maps whose "image" value runs from 1 to 6; the banner binder uses that number to pick
     * its title, icon and background, and uses number minus one as an index into mList_Vip.
     */
    List<Map<String, Object>> imageUrls = new ArrayList<>();
    Map<String, Object> dataMap;
    /**
     * Backing list of mVipAdapter, filled by vipPrice; each item carries a select flag that the
     * grid click keeps set on at most one item.
     */
    List<VipPriceBean.DataBean> mList_price = new ArrayList<>();
    private TextView tv_rule;
    /**
     * Num of the chosen price item as a string; it stays empty until an item is tapped, and the
     * pay button refuses to continue while it is empty.
     */
    String unm = "";
    /**
     * "1" selects Alipay (the default), "2" selects WeChat; only the pay button reads it.
     */
    String payType = "1";
    private ImageView iv_weixin;
    private ImageView iv_zhifubao;
    /**
     * what-code that marks Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates it,
     * so results posted from the background payment thread are handled on the fragment's creating
     * thread, where UI calls are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by PayTask.payV2 in buyVip.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mAudioPopupWindow.dismiss();
                        // Reloads the list so the VIP state is read from the server again.
                        getList(way);
                        // Shared static flag in Config, set here without waiting for the list
                        // reply.
                        Config.my_vip_id = 1;
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();


                        Toast.makeText(mContext, "您已经是会员了", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }


    };
    /**
     * Benefit texts in vip1..vip6 order, appended by vipCnt; empty until that reply arrives.
     */
    List<String> mList_Vip = new ArrayList<String>();
    private int way;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; the
     * saved arguments then supply way.
     */
    public MyMeetFragment() {
    }

    /**
     * Way is also stored in the arguments because initView reads it from there, not from the
     * field, so it survives re-creation.
     */
    public MyMeetFragment(int way) {
        this.way = way;
        Bundle args = new Bundle();
        args.putInt("way", way);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_look_over;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Requires arguments to have been set; a fragment made with the empty constructor and no
        // arguments fails here with a null Bundle.
        way = getArguments().getInt("way");
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives way too, so rows can differ per list kind.
        adapter = new MyMeetAdapter(mContext, way);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyMeetAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onBtnSetVisibleClick(View view, int position, int userId, boolean is_not_see_id) {
                // Both branches forward is_not_see_id unchanged to setVisibleToUser.
                if (is_not_see_id == true) {
                    setVisibleToUser(position, userId, true);
                } else {
                    setVisibleToUser(position, userId, false);
                }
            }

            @Override
            public void onBtnVisitClick(View view, int position, int userId) {

                // While the overlay is hidden the profile page opens; while it is shown the tap
                // opens the VIP popup instead.
                if (blurringView.getVisibility() == View.GONE) {
                    bundle.putInt("id", userId);
                    goActivity(UserPageActivity.class, bundle);
                } else {
                    AudioPop();
                }

            }
        });

        // The overlay blurs what the list draws and starts hidden; only showSurface makes it
        // visible.
        blurringView.setBlurredView(rv);
        blurringView.setVisibility(View.GONE);
        // Runs for i = 1..6, producing exactly six banner entries.
        for (int i = 1; i < 7; i++) {
            dataMap = new HashMap<String, Object>();
            dataMap.put("image", i);
            imageUrls.add(dataMap);
        }
        // Both requests run at once and may finish after the popup opens; in that case the price
        // grid starts empty and the banner skips subtitles through the size check in the binder.
        vipPrice();
        vipCnt();
    }

    @Override
    public void initEvent() {
        getList(way);
    }

    @OnClick(R.id.blurring_view)
    public void onViewClicked() {
        AudioPop();
    }

    /**
     * Fetches the list on the io scheduler and handles the reply on the main thread; code 1
     * replaces all rows with the returned list and passes vip_id == 1 to showSurface, and any
     * other code shows the server message.
     */
    private void getList(int way) {
        api().getMeetList(Config.Token, way)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MyMeetModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MyMeetModel> myMeetModelBaseJsonBean) {
                        if (myMeetModelBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(myMeetModelBaseJsonBean.getData().getList());

                            if (myMeetModelBaseJsonBean.getData().getVip_id() == 1) {
                                showSurface(true);
                            } else {
                                showSurface(false);
                            }

                        } else {
                            showToast(myMeetModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Acts only when way is 1 and the user is not a VIP; the overlay is made visible and redrawn
     * in a Runnable posted with a 20 ms delay.
     */
    private void showSurface(boolean is_vip) {
        if (way == 1) {
            if (!is_vip) {
                blurringView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blurringView.setVisibility(View.VISIBLE);
                        blurringView.invalidate();
                    }
                }, 20);
            }
        }
    }

    /**
     * True calls the setVisibleToUser endpoint and false calls setInvisibleToUser; both share one
     * observer. On code 1 the row's not_see_id becomes 0 for true and 1 for false, e.g. true gives
     * 0, and only that row is redrawn.
     */
    private void setVisibleToUser(int position, int userId, boolean is_not_see_id) {
        OnResponse<BaseJsonBean> observer = new OnResponse<BaseJsonBean>() {
            @Override
            public void onNext(BaseJsonBean baseJsonBean) {
                if (baseJsonBean.getCode() == 1) {
                    ((MyMeetModel.MyMeetListModel) adapter.getData(position)).setNot_see_id(is_not_see_id ? 0 : 1);
                    adapter.notifyItemChanged(position);
                } else {
                    showToast(baseJsonBean.getMsg());
                }
            }
        };
        if (is_not_see_id) {
            api().setVisibleToUser(Config.Token, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            api().setInvisibleToUser(Config.Token, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

    }


    /**
     * Inflates the popup layout on every call, but only the first call's view becomes the window
     * content; later calls just reapply the flags, dim the screen and show the same window.
     */
    private void AudioPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_vip, null);
        if (mAudioPopupWindow == null) {
            mAudioPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop_banner = (CustomBanner) view.findViewById(R.id.banner);
            iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
            iv_zhifubao = (ImageView) view.findViewById(R.id.iv_zhifubao);
            pop_banner.setAutoPlay(true);
            pop_banner.setIndicatorWidth(0, 0);
            rv_vip = (RecyclerView) view.findViewById(R.id.rv_vip);
            // Price items are laid out three per row.
            rv_vip.setLayoutManager(new GridLayoutManager(mContext, 3));

            tv_rule = view.findViewById(R.id.tv_rule);
            tv_rule.setText(Html.fromHtml("<u>会员规则</u>"));
            tv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VipRuleActivity.class);
                    //跳转Activity
                    startActivity(intent);
                }
            });

            // vipPrice may already have created the adapter; both paths wrap the same mList_price,
            // so prices loaded earlier appear once the grid is attached.
            if (mVipAdapter == null) {
                mVipAdapter = new VipAdapter(R.layout.item_vip, mList_price);
            }
            mVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The chosen item's num becomes unm, then every select flag is cleared and
                    // only the tapped one set, so exactly one item is shown as selected.
                    unm = String.valueOf(mList_price.get(position).getNum());
                    for (VipPriceBean.DataBean bean : mList_price) {
                        bean.setSelect(false);
                    }
                    mList_price.get(position).setSelect(true);
                    mVipAdapter.notifyDataSetChanged();
                }
            });

            rv_vip.setAdapter(mVipAdapter);

            // Binds each of the six banner maps to its page layout.
            pop_banner.setData(imageUrls, R.layout.item_banner, new CustomBanner.BindView<Map<String, Object>>() {
                @Override
                public void bind(Map<String, Object> data, View rootView) {
                    ImageView banImage = (ImageView) rootView.findViewById(R.id.iv_bg);
                    LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
                    TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
                    TextView tv_title2 = (TextView) rootView.findViewById(R.id.tv_title2);
                    DebugLog.e("图===" + data.get("image").toString().trim());

                    // Unboxes the Integer put in by the loop in initView.
                    int im = (int) data.get("image");
                    // Example: im = 3 reads mList_Vip index 2, which happens only when at least
                    // three benefit texts have arrived; otherwise the subtitle keeps its layout
                    // text.
                    if (im - 1 < mList_Vip.size()) {
                        tv_title2.setText(mList_Vip.get(im - 1));
                    }
                    if (im == 1) {
                        tv_title.setText("随时升级CP");
                        banImage.setImageResource(R.mipmap.icon_vip23x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip1);
                    } else if (im == 2) {
                        tv_title.setText("彰显贵宾身份");
                        banImage.setImageResource(R.mipmap.icon_vip33x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip2);
                    } else if (im == 3) {
                        tv_title.setText("无限查找机会");
                        banImage.setImageResource(R.mipmap.icon_vip43x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip3);
                    } else if (im == 4) {
                        tv_title.setText("发现谁看过我");
                        banImage.setImageResource(R.mipmap.icon_vip53x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip4);
                    } else if (im == 5) {
                        tv_title.setText("隐藏踪迹");
                        banImage.setImageResource(R.mipmap.icon_vip63x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip5);
                    } else if (im == 6) {
                        tv_title.setText("滑错随时反悔");
                        banImage.setImageResource(R.mipmap.icon_vip13x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip6);
                    }


                }
            });

            // Alipay row: sets payType to "1" and swaps the two check icons to mark it chosen.
            view.findViewById(R.id.ll_zhifubao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = "1";
                    iv_weixin.setImageResource(R.mipmap.icon_select_n3x);
                    iv_zhifubao.setImageResource(R.mipmap.icon_select_s3x);

                }
            });
            // WeChat row: sets payType to "2" and mirrors the icon swap.
            view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = "2";
                    iv_weixin.setImageResource(R.mipmap.icon_select_s3x);
                    iv_zhifubao.setImageResource(R.mipmap.icon_select_n3x);
                }
            });
            //兑换
            view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a chosen price item nothing is requested.
                    if (unm.length() == 0) {
                        showToast("请选择VIP");
                        return;
                    }
                    if (payType.equals("1")) {
                        //支付宝
                        buyVip();
                    } else {
                        //微信
                        buyWeiXin();
                    }
                }
            });

        }
        //设置可触摸外部以便关闭，
        mAudioPopupWindow.setOutsideTouchable(true);
        // Focusable together with outside touch lets a tap outside the popup dismiss it.
        mAudioPopupWindow.setTouchable(true);
        mAudioPopupWindow.setFocusable(true);
        // Dims the whole activity window to half opacity; the dismiss listener below restores it
        // to 1.
        setBackgroundAlpha(0.5f);

        // Shown at the bottom of the window that holds the list.
        mAudioPopupWindow.showAtLocation(rv, Gravity.BOTTOM, 0, 0);
        //窗口关闭事件
        mAudioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });
    }

    /**
     * Changes the alpha of the hosting activity's window, not only the fragment, so the fragment
     * must be attached when it runs.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        /*
         * 设置页面背景颜色为透明值
         * */
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 微信支付
     */
    private void buyWeiXin() {
        // Asks the server to prepare a WeChat order for unm; when both partnerid and prepayid are
        // null the reply is dropped silently, otherwise weChatPay sends it.
        ApiStore.createApi(ApiService.class)
                .payWx(Config.Token, unm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<WeiXinEntity>() {
                    @Override
                    public void onNext(WeiXinEntity info) {
                        if (info.getPartnerid() == null && info.getPrepayid() == null) {
                            return;
                        }
                        weChatPay(info);
                    }
                });
    }


    /**
     * 微信支付
     */
    private void weChatPay(WeiXinEntity data) {
        // Registers the app with the WeChat SDK, then fills a PayReq from the server's fields: the
        // package value is the fixed "Sign=WXPay" string and the numeric timestamp is turned into
        // text by string concatenation.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        PayReq payReq = new PayReq();

        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = data.getPartnerid();
        payReq.prepayId = data.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = data.getNoncestr();
        payReq.timeStamp = data.getTimestamp() + "";
        payReq.sign = data.getSign();
        api.sendReq(payReq);
    }

    //获取会员价格列表接口
    public void vipPrice() {

        // On code 1 the returned prices are appended to mList_price rather than replacing it, so
        // each further call adds its items again; the adapter is created here if the popup has not
        // yet been opened.
        api().vipPrice(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<VipPriceBean>() {
                    @Override
                    public void onNext(VipPriceBean dcwjEntity) {

                        if (dcwjEntity.getCode() == 1) {
                            mList_price.addAll(dcwjEntity.getData());
                            if (mVipAdapter == null) {
                                mVipAdapter = new VipAdapter(R.layout.item_vip, mList_price);
                            }
                            mVipAdapter.notifyDataSetChanged();
                        } else {
                            showToast(dcwjEntity.getMsg());
                        }
                    }
                });


    }

    //会员权益接口
    public void vipCnt() {

        // On code 1 appends the six benefit texts in vip1..vip6 order, which matches the banner
        // numbers 1..6 through the index im - 1.
        api().vipCnt(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<VipCntBean>() {
                    @Override
                    public void onNext(VipCntBean dcwjEntity) {

                        if (dcwjEntity.getCode() == 1) {
                            mList_Vip.add(dcwjEntity.getData().getVip1());
                            mList_Vip.add(dcwjEntity.getData().getVip2());
                            mList_Vip.add(dcwjEntity.getData().getVip3());
                            mList_Vip.add(dcwjEntity.getData().getVip4());
                            mList_Vip.add(dcwjEntity.getData().getVip5());
                            mList_Vip.add(dcwjEntity.getData().getVip6());

                        } else {
                            Toast.makeText(mContext, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();


                        }
                    }
                });
    }


    private void buyVip() {
        // Requests an Alipay order string for unm; on code 1 payV2 is called on a new thread
        // because it blocks until the payment UI finishes, and its result map goes to mHandler
        // with SDK_PAY_FLAG.
        ApiStore.createApi(ApiService.class)
                .buyVip(Config.Token, unm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<ZhiFuEntity>() {
                    @Override
                    public void onNext(ZhiFuEntity info) {

                        if (info.getCode() == 1) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // getActivity is read when the thread runs, not when the order
                                    // reply arrives.
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(info.getData(), true);
                                    Log.i("msp", result.toString());

                                    // Wraps the result map so handleMessage can rebuild a
                                    // PayResult from it.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {

                            // Any other code only shows a generic failure toast; no payment
                            // starts.
                            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();


                        }


                    }
                });

    }


}
