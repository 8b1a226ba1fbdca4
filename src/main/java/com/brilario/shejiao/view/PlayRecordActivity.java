/*
 * Shows the signed-in user's play-companion order list under a header with their player profile,
 * and lets them open, accept, cancel or end an order. onResume calls getList, which fetches the
 * orders on an IO thread, delivers them on the main thread, replaces playrevordData and rebuilds
 * the adapter; initEvent calls getPlayerInfo once to fill the header. acceptOrder, closeOrder,
 * stopOrder and endOrder all take an index into playrevordData, so that index must refer to the
 * list as last loaded. closeOrder and stopOrder first ask for confirmation through
 * showNoticeDialog, whose type code picks the request, and each successful action reloads the list
 * through getList.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.chat.util.MessageUtil;
import com.brilario.shejiao.gameplay.ModifyPlayerInfoActivity;
import com.brilario.shejiao.gameplay.model.PlayerInfoBean;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.mine.adapter.PlayRecordAdapter;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.PlayOrderData;
import com.brilario.shejiao.view.dialog.ChatApplyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 陪玩记录 界面
 */
@Layout(R.layout.activity_playrecord)
public class PlayRecordActivity extends BasePBActivity {

    @BindView(R.id.lv_data)
    ListView lv_data;

    private PlayRecordAdapter adapter;
    /**
     * Orders from the last successful getList, null until the first one arrives; list positions
     * and the index arguments of the order actions both point into it.
     */
    private List<PlayOrderData> playrevordData;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_image)
    RoundImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_nodate)
    LinearLayout ll_nodate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_playrecord;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
         titleBar.setTitleText("陪玩记录");
    }

    /**
     * Builds a new adapter over the current playrevordData on every reload instead of updating the
     * old one, and sets the item click listener again.
     */
    private void initdata() {
        adapter = new PlayRecordAdapter(PlayRecordActivity.this, playrevordData);
        lv_data.setAdapter(adapter);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(PlayRecordActivity.this, OrderDetailsActivity.class);
                    // The order id goes as a string extra; request code 100 is what
                    // onActivityResult checks before reloading.
                    intent.putExtra("orderid", "" + playrevordData.get(position).getId());
                    startActivityForResult(intent, 100);
            }

        });
    }

    @Override
    public void initEvent() {
        getPlayerInfo();
    }


    /**
     * Reloading here, not only at creation, refreshes the orders each time the screen comes back
     * into view, including after OrderDetailsActivity or ModifyPlayerInfoActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    /**
     * Fetches the orders with the stored token; the request runs on the IO scheduler and the
     * result is handled on the main thread, where touching views is allowed.
     */
    private void getList() {
        api().playLog(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<PlayOrderData>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<PlayOrderData>> response) {
                        // A code of 1 means success; any other code leaves the current list on
                        // screen and toasts the server's message.
                        if (response.getCode() == 1) {
                            playrevordData = response.getData();
                            initdata();

                            // An empty result shows the no-data panel over an empty list; a
                            // non-empty one hides it again, so the panel tracks the latest load.
                            if(playrevordData.size() == 0){ //是否显示暂无数据
                                ll_nodate.setVisibility(View.VISIBLE);
                            }else{
                                ll_nodate.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(PlayRecordActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Only asks for confirmation; type 6 makes the dialog's confirm button send the cancel request
     * for order i.
     */
    public void closeOrder(int i) {
        // 弹框
        showNoticeDialog("确定取消订单吗？", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 6, "确定", "取消", i);

    }

    /**
     * Sends a GET with the token and the id of order i to the accept endpoint.
     */
    public void acceptOrder(int i) { //接单

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();

        params.put("token", Config.Token);
        params.put("id", String.valueOf(playrevordData.get(i).getId()));

        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Any non-empty body triggers a reload; the body is not parsed, so the refreshed
                // list is what shows whether the order was accepted.
                if (!TextUtils.isEmpty(s)&&s!=null) {
                    getList();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network or HTTP failure the list stays as it was.
                showServerErrorToast();
            }
        };
        fh.get(Variable.address_jieOrder, params, callBack);

    }

    /**
     * Type 10 makes the confirm button call endOrder with the same index.
     */
    public void stopOrder(int i) {

        showNoticeDialog("确定结束游戏吗？", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 10, "确定", "取消", i);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the details screen with request code 100 reloads here;
        // onResume also runs on return and calls getList as well.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getList();
        }
    }

    /**
     * name is the message, pid and nid are the button drawables, ps and ns the button labels, type
     * picks the confirm action and i the order index. i is read only when the user confirms, so if
     * a reload changed playrevordData while the dialog was open, it addresses whatever order now
     * sits at that position.
     */
    private void showNoticeDialog(String name, int pid, int nid, int type, String ps, String ns, int i) {
        ChatApplyDialog mPromptDialog = new ChatApplyDialog(this, R.style.PromptDialog);
        mPromptDialog.dismiss();
        mPromptDialog.setContentText(name);

        mPromptDialog.setPositiveListener(ps, pid, new ChatApplyDialog.OnPositiveListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                } else if (type == 9) {
                } else if (type == 3) {
                } else if (type == 4) {
                } else if (type == 5) {
                } else if (type == 6) {
                    // 取消订单

                    FinalHttp fh = new FinalHttp();
                    AjaxParams params = new AjaxParams();

                    params.put("token", Config.Token);
                    // Same request shape as acceptOrder, sent to the cancel endpoint; a non-empty
                    // reply reloads the list.
                    params.put("id", String.valueOf(playrevordData.get(i).getId()));

                    AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (!TextUtils.isEmpty(s)&&s!=null) {
                                getList();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            showServerErrorToast();
                        }
                    };
                    fh.get(Variable.address_qvOrder, params, callBack);

                } else if (type == 7) {
                } else if (type == 10) {
                    // 结束游戏
                    endOrder(i);
                }

            }
        });
        mPromptDialog.setNegativeListener(ns, nid, new ChatApplyDialog.OnNegativeListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        // The cancel button is hidden only for types 4, 5, 7 and 9; the types passed from this
        // class, 6 and 10, show both buttons.
        if (type == 4 || type == 5 || type == 7 || type == 9) {
            mPromptDialog.hintmNegativeBtn();
        } else {
            mPromptDialog.showmNegativeBtn();
        }
    }

    @OnClick(2131363820)
    public void onViewClicked() {
        // Opens the screen for editing the player profile shown in the header.
        goActivity(ModifyPlayerInfoActivity.class);
    }

    /**
     * The id is converted from the entry's getId with Integer.valueOf before the call. The entry
     * is captured before the call, so onNext uses the same order even if the list changes meanwhile.
     */
    public void endOrder(int index) {
        final PlayOrderData order = playrevordData.get(index);
        api().endOrder(Config.Token, Integer.valueOf(order.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        // Only after the server confirms the end is the order's user sent a
                        // private IM notice, with type "4" and the game image, and then the list
                        // reloads.
                        if (response.getCode() == 1) {
                            //发送陪玩结束的IM消息
                            MessageUtil.getInstance().sendGeneralMessage(String.valueOf(order.getUser().getId()), Conversation.ConversationType.PRIVATE,
                                    "陪玩结束了哦", "4", order.getGame_img());
                            getList();
                        } else {
                            Toast.makeText(PlayRecordActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to OnResponse's own handling; no toast or reload happens here.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called once from initEvent, so the header is not reloaded in onResume.
     */
    private void getPlayerInfo() {
        api().getPlayerInfoAtRecord(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PlayerInfoBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<PlayerInfoBean> response) {
                        super.onNext(response);
                        if (response.getCode() == 1) {
                            // Fills the banner image and title from the player data, and the
                            // avatar and name from its linked user.
                            ImageUtil.loadImage(mContext, ivImage, response.getData().getPhoto1());
                            tvTitle.setText(response.getData().getNickname());
                            ImageUtil.loadImage(mContext, ivAvatar, response.getData().getUser().getAvatar());
                            tvName.setText(response.getData().getUser().getNickname());
                            // State 0 shows an in-review notice in yellow, 2 a rejection notice in
                            // the warning color, 1 clears the text; any other value leaves the
                            // text as it was.
                            if (response.getData().getState() == 0) {
                                tvResult.setText("资料审核中");
                                tvResult.setTextColor(getResources().getColor(R.color.textYellow));
                            } else if (response.getData().getState() == 2) {
                                tvResult.setText("资料未通过");
                                tvResult.setTextColor(getResources().getColor(R.color.textWarning));
                            } else if (response.getData().getState() == 1) {
                                tvResult.setText("");
                            }
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }
}
