/*
 * Shows one order's details and lets the user act on it according to its state. initEvent calls
 * orderDetail, which fetches the order by the "orderid" intent extra using RxJava (network on the
 * io scheduler, result on the main thread). On success, initdata fills the views and wires the two
 * buttons. Cancel, accept and stop each send a FinalHttp GET carrying the token and id, and close
 * the screen when the reply code is "1". Ending play goes through a confirmation dialog, then
 * endOrder, which reloads the details so the buttons follow the new state. Every action reads the
 * shared orderDetailsData.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.chat.util.MessageUtil;
import com.brilario.shejiao.integral.entity.OrderDetailsItem;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.Returnstatus;
import com.brilario.shejiao.view.dialog.ChatApplyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The screen is built from the order details layout; getLayoutId returns the same resource.
 */
@Layout(R.layout.activity_playrecord_details)
public class OrderDetailsActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_surplustime)
    TextView tv_surplustime;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.tv_typename)
    TextView tv_typename;
    @BindView(R.id.tv_unitprice)
    TextView tv_unitprice;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_payment)
    TextView tv_payment;

    @BindView(R.id.tv_oddNumbers)
    TextView tv_oddNumbers;
    @BindView(R.id.tv_ordertime)
    TextView tv_ordertime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.ll_endtime)
    LinearLayout ll_endtime;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_acceptorno)
    Button btn_acceptorno;
    /**
     * Re-read from the intent before every request, so it always matches the extra the screen was
     * opened with.
     */
    private String orderid;
    /**
     * Set only after a detail response with code 1 and non-null data; initdata, the click handlers
     * and endOrder all read it, so none of them can run before that first load.
     */
    private OrderDetailsItem orderDetailsData;
    /**
     * Last reply parsed by closeOrder, acceptOrder or stopOrder; each call overwrites it.
     */
    private Returnstatus returnstatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_playrecord_details;
    }

    /**
     * Only the title is set here; the order content waits for the network result from initEvent.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("订单详情");
    }

    /**
     * Called only from orderDetail once orderDetailsData is known to be non-null. Price and count
     * get unit suffixes, e.g. price "20" and num 3 show as "20/局" and "3局".
     */
    private void initdata() {
        tv_name.setText(orderDetailsData.getGame_name());
        tv_typename.setText(orderDetailsData.getGame_name());
        Glide.with(this).load(orderDetailsData.getAvatar()).into(iv_head);
        tv_unitprice.setText(orderDetailsData.getPrice() + "/局");
        tv_number.setText(orderDetailsData.getNum() + "局");
        tv_payment.setText(orderDetailsData.getAll_pay());
        tv_oddNumbers.setText(orderDetailsData.getOrder_no());
        tv_ordertime.setText(orderDetailsData.getCreatetime());

        // Only states "0", "1" and "3" change the bottom area; any other state leaves the buttons
        // as the layout defines them.
        if (orderDetailsData.getState().equals("0")) {
            tv_state.setText("待接单");
            tv_surplustime.setText("剩余时间" + orderDetailsData.getEnd_time());
            btn_cancel.setVisibility(View.VISIBLE);
            btn_acceptorno.setVisibility(View.VISIBLE);
        } else if (orderDetailsData.getState().equals("1")) {
            tv_state.setText("游戏中");
            btn_cancel.setVisibility(View.INVISIBLE);
            btn_acceptorno.setVisibility(View.VISIBLE);
            btn_acceptorno.setBackground(getResources().getDrawable(R.drawable.btn_peiwan_stop_red));
            btn_acceptorno.setText("陪玩结束");
        } else if (orderDetailsData.getState().equals("3")) {
            ll_bottom.setVisibility(View.GONE);
        }

        // Listeners are set again on every reload, and the accept button reads the state at click
        // time, so after endOrder refreshes the data a click follows the new state.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOrder();
            }
        });

        btn_acceptorno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailsData.getState().equals("0")) {
                    acceptOrder();
                } else if (orderDetailsData.getState().equals("1")) {
                    // Passing type 10 keeps the dialog's cancel button visible, because only types
                    // 4, 5, 7 and 9 hide it.
                    showNoticeDialog("确定结束游戏吗？", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 10, "确定", "取消");
                } else if (orderDetailsData.getState().equals("3")) {
                    stopOrder();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        orderDetail();
    }

    /**
     * A numeric "orderid" extra is required, since Integer.valueOf throws on null or non-numeric
     * text. Code 1 with null data does nothing; any other code shows the server message.
     */
    private void orderDetail() {
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        ApiStore.createApi(ApiService.class).orderDetail(Config.Token, Integer.valueOf(orderid))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<OrderDetailsItem>>() {
            @Override
            public void onNext(BaseJsonBean<OrderDetailsItem> info) {
                if (info.getCode() == 1) {
                    orderDetailsData = info.getData();
                    if (orderDetailsData != null) {
                        initdata();
                    }
                } else {
                    Toast.makeText(OrderDetailsActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

        //取消订单
        private void closeOrder() {
            // Cancel request: on a reply code "1" the screen finishes; otherwise the server
            // message is shown and the screen stays open.
            Intent intent = getIntent();
            orderid = intent.getStringExtra("orderid");
            FinalHttp fh = new FinalHttp();
            //添加公共请求参数
            AjaxParams pp = new AjaxParams();
            pp.put("token", Config.Token);
            pp.put("id", orderid);
            //监听回调函数
            AjaxCallBack<String> call = new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strMsg) {
                    // An empty or null body is ignored silently, with no toast.
                    if (!TextUtils.isEmpty(strMsg) && strMsg != null) {
                        // 请求成功，解析
                        returnstatus = new Gson().fromJson(strMsg,
                                new TypeToken<Returnstatus>() {
                                }.getType());
                        if (returnstatus != null) {
                            // This reply carries its code as a string, unlike the detail response,
                            // which compares an int.
                            if (returnstatus.getCode().equals("1")) {
                                showToast(returnstatus.getMsg());
                                finish();
                            } else {
                                showToast(returnstatus.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network or HTTP failures show a generic server error toast, and the order
                    // stays as it is.
                    showServerErrorToast();
                }
            };
            // The token and id go as query parameters of a GET request.
            fh.get(Variable.address_qvOrder, pp, call);
        }

    //接单
    private void acceptOrder() {
        // Accept request: it follows the same token and id GET and the same reply handling as
        // closeOrder, sent to the accept address.
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        FinalHttp fh = new FinalHttp();
        AjaxParams pp = new AjaxParams();
        pp.put("token", Config.Token);
        pp.put("id", orderid);
        AjaxCallBack<String> call = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strMsg) {
                if (!TextUtils.isEmpty(strMsg) && strMsg != null) {
                    returnstatus = new Gson().fromJson(strMsg,
                            new TypeToken<Returnstatus>() {
                            }.getType());
                    if (returnstatus != null) {
                        if (returnstatus.getCode().equals("1")) {
                            showToast(returnstatus.getMsg());
                            finish();
                        } else {
                            showToast(returnstatus.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showServerErrorToast();
            }
        };
        fh.get(Variable.address_jieOrder, pp, call);
    }

    //停单
    private void stopOrder() {
        // Stop request: it follows the same GET and reply handling as closeOrder, sent to the
        // end-order address; it is reached only from the state "3" branch of the click handler.
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        FinalHttp fh = new FinalHttp();
        //添加公共请求参数
        AjaxParams pp = new AjaxParams();
        pp.put("token", Config.Token);
        pp.put("id", orderid);
        //监听回调函数
        AjaxCallBack<String> call = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strMsg) {
                if (!TextUtils.isEmpty(strMsg) && strMsg != null) {
                    returnstatus = new Gson().fromJson(strMsg,
                            new TypeToken<Returnstatus>() {
                            }.getType());
                    if (returnstatus != null) {
                        if (returnstatus.getCode().equals("1")) {
                            showToast(returnstatus.getMsg());
                            finish();
                        } else {
                            showToast(returnstatus.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showServerErrorToast();
            }
        };
        fh.get(Variable.address_endOrder, pp, call);
    }

    /**
     * Builds a two-button confirmation. The positive and negative ints are drawable ids handed to
     * the dialog buttons, and type decides whether the cancel button is shown; that choice is
     * applied after show().
     */
    private void showNoticeDialog(String content, final int positive, int negative, final int type,
                                  String positiveText, String cancelText) {
        final ChatApplyDialog mPromptDialog = new ChatApplyDialog(OrderDetailsActivity.this, R.style.PromptDialog);
        mPromptDialog.dismiss();
        mPromptDialog.setContentText(content);
        mPromptDialog.setPositiveListener(positiveText, positive, new ChatApplyDialog.OnPositiveListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                // The dialog is closed before endOrder starts, so it is gone whether the request
                // succeeds or fails.
                dialog.dismiss();
                endOrder();//结束陪玩
            }
        });
        mPromptDialog.setNegativeListener(cancelText, negative, new ChatApplyDialog.OnNegativeListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        if (type == 4 || type == 5 || type == 7 || type == 9) {
            mPromptDialog.hintmNegativeBtn();
        } else {
            mPromptDialog.showmNegativeBtn();
        }
    }

    /**
     * Uses the id from the loaded order data rather than the intent extra. On code 1 it sends a
     * private chat message to the order's user with the game image, then calls orderDetail again
     * so the state text and buttons refresh in place instead of the screen closing.
     */
    public void endOrder() {
        api().endOrder(Config.Token, Integer.valueOf(orderDetailsData.getId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseBean>() {
            @Override
            public void onNext(BaseBean dcwjEntity) {
                if (dcwjEntity.getCode() == 1) {
                    MessageUtil.getInstance().sendGeneralMessage(orderDetailsData.getUser_id(), Conversation.ConversationType.PRIVATE, "陪玩结束了哦", "4",
                            orderDetailsData.getGame_img());
                    orderDetail();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
