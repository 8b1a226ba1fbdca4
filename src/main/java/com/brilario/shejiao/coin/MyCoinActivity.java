/*
 * Shows the coin balance and a three-column grid of coin packages to buy. Tapping a package
 * selects it and opens a bottom dialog where the user picks a payment route and confirms. For
 * payType "1", the server's order string goes to the Alipay PayTask on a worker thread, and the
 * result returns through mHandler on the main thread. For "2", the server's fields are packed into
 * a WeChat PayReq and sent out. A successful Alipay payment reloads the balance and the grid.
 */
package com.brilario.shejiao.coin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.coin.adapter.CoinBuyAdapter;
import com.brilario.shejiao.coin.model.MyCoinModel;
import com.brilario.shejiao.main.bean.WeiXinEntity;
import com.brilario.shejiao.main.dean.PayResult;
import com.brilario.shejiao.main.dean.ZhiFuEntity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MyCoinActivity extends BasePBActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_coin)
    TextView tvCoin;

    private CoinBuyAdapter adapter;

    /**
     * The msg.what value that tags the Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * "1" sends payForCoin to payAli and "2" to payWxMoney. Because it starts at "1", confirming
     * without tapping a row pays through Alipay.
     */
    String payType = "1";

    /**
     * Created on the main thread, so handleMessage runs there and can show toasts and refresh
     * views for results posted from the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Reloads the balance and packages so that the bought coins appear.
                        getCoinInfo();
                        Toast.makeText(MyCoinActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyCoinActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new CoinBuyAdapter(mContext);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemRvClickListener<MyCoinModel.CoinPrice>() {
            @Override
            public void onItemClick(View view, int position, MyCoinModel.CoinPrice data) {
                // The selection must be set before showPayDialog, which reads the selected item
                // for its price and coin count.
                adapter.setSelect(position);
                showPayDialog();
            }
        });
    }

    @Override
    public void initEvent() {
        getCoinInfo();
    }

    @OnClick({R.id.tv_coin_detail, R.id.tv_coin_exchange,  R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coin_detail:
                goActivity(MyCoinRecordActivity.class);
                break;
            case R.id.tv_coin_exchange:
                goActivity(CoinExchangeActivity.class);
                break;
            case R.id.tv_rule:
                goActivity(CoinRuleActivity.class);
                break;
        }
    }

    private void showPayDialog() {
        BottomCustomDialog dialog = BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_coin_pay);
        ImageView iv_weixin = dialog.findViewById(R.id.iv_weixin);
        ImageView iv_zhifubao = dialog.findViewById(R.id.iv_zhifubao);
        // payForCoin reads payType when tapped, so the route is whichever row was tapped last.
        dialog.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payForCoin();
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.ll_zhifubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped row's icon as selected and the other row's icon as not
                // selected.
                payType = "1";
                iv_weixin.setImageResource(R.mipmap.icon_select_n3x);
                iv_zhifubao.setImageResource(R.mipmap.icon_select_s3x);
            }
        });
        dialog.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "2";
                iv_weixin.setImageResource(R.mipmap.icon_select_s3x);
                iv_zhifubao.setImageResource(R.mipmap.icon_select_n3x);
            }
        });

        ((TextView) dialog.findViewById(R.id.tv_price)).setText("￥" + adapter.getSelectedItemData().getRmb());

        ((TextView) dialog.findViewById(R.id.tv_coin)).setText(adapter.getSelectedItemData().getMoney() + "币");

    }

    private void getCoinInfo() {
        // The model's getMoney value becomes the balance text, and getList supplies the packages
        // for the grid.
        api().getMyCoinInfo(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MyCoinModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MyCoinModel> myCoinModelBaseJsonBean) {
                        // A code of 1 fills the screen; any other code only shows the server's
                        // message.
                        if (myCoinModelBaseJsonBean.getCode() == 1) {
                            tvCoin.setText("" + myCoinModelBaseJsonBean.getData().getMoney());
                            adapter.resetDataList(myCoinModelBaseJsonBean.getData().getList());
                        } else
                            showToast(myCoinModelBaseJsonBean.getMsg());
                    }
                });
    }

    private void payForCoin() {
        // Only the selected package's coin count is passed on, and payAli or payWxMoney sends it
        // as a string.
        int coins = adapter.getSelectedItemData().getMoney();
        adapter.getSelectedItemData().getRmb();
        if (payType.equals("1")) {
            payAli(coins);
        } else {
            payWxMoney(coins);
        }
    }

    private void payAli(int coins) {
        ApiStore.createApi(ApiService.class).payAli(Config.Token, String.valueOf(coins))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<ZhiFuEntity>() {
                    @Override
                    public void onNext(ZhiFuEntity info) {
                        if (info.getCode() == 1) {
                            // payV2 blocks until the payment flow ends, so it runs on its own
                            // thread. Its result map is posted to mHandler instead of touching
                            // views from that thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MyCoinActivity.this);
                                    // info.getData() is the order string passed straight to payV2.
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
                        } else {
                            Toast.makeText(MyCoinActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void payWxMoney(int coins) {
        ApiStore.createApi(ApiService.class).payWxMoney(Config.Token, String.valueOf(coins))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<WeiXinEntity>() {
                    @Override
                    public void onNext(WeiXinEntity info) {
                        // A reply with either the partner id or the prepay id set goes on to
                        // weChatPay; otherwise nothing is shown to the user.
                        if (info.getPartnerid() != null || info.getPrepayid() != null) {
                            weChatPay(info);
                        }
                    }
                });
    }

    private void weChatPay(WeiXinEntity data) {
        // The API is registered with the app id before sendReq, and the same id is set on the
        // request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq payReq = new PayReq();
        payReq.appId     = "YOUR_WECHAT_APP_ID";//微信支付appId
        payReq.partnerId = data.getPartnerid();//微信支付商户号
        payReq.prepayId  = data.getPrepayid();//预支付码
        // packageValue is the fixed "Sign=WXPay"; the other fields come from the server reply,
        // with the timestamp turned into a string.
        payReq.packageValue  = "Sign=WXPay";
        payReq.nonceStr  = data.getNoncestr();//随机字符串
        payReq.timeStamp = data.getTimestamp()+"";//时间戳
        payReq.sign      = data.getSign();//微信支付签名

        // This only sends the request; the payment outcome is not handled anywhere in this class.
        api.sendReq(payReq);



    }
}
