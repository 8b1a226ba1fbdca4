/*
 * Runs a screen that asks the server to pair the user with another user and then opens a RongIM
 * private chat with that user. Intent extras and the et_wx text feed cpBegin; on success waitLong
 * shows the overlay animation and arms a Timer whose task calls waitEnd after the server-given
 * duration to reset the screen. Match events arrive as JSON through the handler registered with
 * MyReceiveMessageListener: what 6 opens a MatchingDialog whose accept path calls agreeCp, while
 * what 1 and what 7 lead, directly or through CpSuccessDialog, to a private chat and finish(). The
 * back key and iv_image both call cpBlack, which closes the screen whether the request succeeds or
 * fails.
 */
package com.brilario.shejiao.main;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.chat.bean.MatchCPBean;
import com.brilario.shejiao.chat.bean.MatchCPSuccessBean;
import com.brilario.shejiao.chat.bean.MatchMessageBean;
import com.brilario.shejiao.chat.listener.MyReceiveMessageListener;
import com.brilario.shejiao.login.bean.BannerBean;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.CpImgBean;
import com.brilario.shejiao.login.bean.WaitLongBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.dialog.CpSuccessDialog;
import com.brilario.shejiao.view.dialog.MatchingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Layout(R.layout.activity_matching)
public class MatchingActivity extends BaseActivity {
    @InstantViews(R.id.btn)
    TextView btn;
    @InstantViews(R.id.btn_unuse)
    TextView btn_unuse;
    @InstantViews(R.id.et_wx)
    EditText et_wx;
    @InstantViews(R.id.iv_image)
    ImageView iv_image;
    @InstantViews(R.id.banner1)
    XBanner mBanner;
    @BindView(R.id.animation_view)
    LottieAnimationView animation_view;
    @BindView(R.id.rl_matching)
    RelativeLayout rl_matching;
    @BindView(R.id.ll_weixin)
    LinearLayout ll_weixin;
    /**
     * Set only when a what 6 message arrives; agreeCp sends its link id and makes no request while
     * it is null.
     */
    MatchCPBean mMatchCPBean;
    MatchCPSuccessBean mMatchCPSuccessBean;

    /**
     * Replaced by intent extras in initView and sent with cpBegin; getStringExtra returns null for
     * an absent extra, so these empty defaults do not survive initView.
     */
    String cp_day = "";
    String type_id = "";
    String wx_no = "";
    /**
     * Both dialogs are created on first use and then reused, with their listeners replaced on
     * every call.
     */
    private MatchingDialog mCpDialog;
    private CpSuccessDialog mCpSuccessDialog;
    /**
     * timer and task hold the one pending waitEnd call; waitLong replaces them and onDestroy
     * cancels them.
     */
    Timer timer;
    TimerTask task;

    @Override
    protected void initView() {

        // Hands this activity and the handler to the listener so incoming match messages reach
        // handleMessage; the handler field is already set because field initialisers run at
        // construction, before initView.
        MyReceiveMessageListener.getInstance().setActivity(this, handler);
        cp_day = getIntent().getStringExtra("cp_day");
        type_id = getIntent().getStringExtra("type_id");
        wx_no = getIntent().getStringExtra("wx_no");
        DebugLog.e("wx_no===" + wx_no);
        // A non-empty wx_no is prefilled into et_wx, whose text cpBegin sends; in both branches
        // the ll_weixin row is hidden and the start button shown.
        if (wx_no != null && wx_no.length() != 0) {
            et_wx.setText(wx_no);
            ll_weixin.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
        } else {
            ll_weixin.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
        }


        // -1 is MATCH_PARENT and the height equals the screen width, so the banner is square, e.g.
        // 1080 by 1080 pixels on a 1080-pixel-wide screen.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, ScreenUtil.getScreenWidth(MatchingActivity.this));
        mBanner.setLayoutParams(layoutParams2);
        initBanner(mBanner);
    }

    @Override
    protected void initData() {
        cpImg();
    }

    @Override
    protected void setEvent() {
        et_wx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Hides the start button while et_wx is empty and shows it again as soon as it holds
            // any character.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @ClickView({R.id.btn, R.id.iv_image})
    public void onViewClicked(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.iv_image:
                // Leaves the screen: cpBlack finishes the activity on success and on error alike.
                cpBlack();
                break;
            case R.id.btn:
                // cpBegin calls waitLong once the server accepts; waitLong starts the animation and
                // the timeout that ends the wait.
                cpBegin();
                break;
        }
    }

    /**
     * Shows the offer from a what 6 message. Positive status 0 accepts through agreeCp and status
     * 1 only dismisses; the negative button dismisses, stops the animation, hides the overlay and
     * calls cpBegin again, restarting the whole request, wait and timeout cycle.
     */
    public void CpDialog(MatchCPBean bean, String btntext) {
        if (mCpDialog == null) {
            mCpDialog = new MatchingDialog(this,
                    R.style.PromptDialog,
                    null,
                    null);
        }

        mCpDialog
                .setPositiveListener(btntext, new MatchingDialog.OnPositiveListener() {
                    @Override
                    public void onClick(MatchingDialog dialog, int status) {

                        if (status == 0) {
                            agreeCp();
                        } else if (status == 1) {
                            dialog.dismiss();
                        }

                    }
                });
        mCpDialog
                .setNegativeListener("继续匹配", new MatchingDialog.OnNegativeListener() {
                    @Override
                    public void onClick(MatchingDialog dialog) {
                        dialog.dismiss();
                        animation_view.cancelAnimation();
                        rl_matching.setVisibility(View.GONE);
                        cpBegin();
                    }
                });
        mCpDialog.show();
        mCpDialog.setData(bean);
    }

    /**
     * Static, so it outlives this activity; the only assignment in this class is sendMessage
     * setting it to 1, and nothing here resets it.
     */
    public static int sendCPSuccess = 0;

    /**
     * The positive button raises sendCPSuccess, dismisses, opens a private chat with the other
     * user from the bean and finishes this screen.
     */
    public void cpSuccessDialog(MatchCPSuccessBean bean, String btntext) {
        if (mCpSuccessDialog == null) {
            mCpSuccessDialog = new CpSuccessDialog(this,
                    R.style.PromptDialog,
                    null,
                    null);
        }

        mCpSuccessDialog
                .setPositiveListener(btntext, new CpSuccessDialog.OnPositiveListener() {
                    @Override
                    public void onClick(com.brilario.shejiao.view.dialog.CpSuccessDialog dialog) {
                        sendMessage();
                        dialog.dismiss();

                        // The other user's id, nickname and avatar go into the RongIM cache before
                        // startPrivateChat, so the new chat opens with that info already cached.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(bean.getOther().getId()), bean.getOther().getNickname(), Uri.parse(bean.getOther().getAvatar2())));
                        RongIM.getInstance().startPrivateChat(MatchingActivity.this, String.valueOf(bean.getOther().getId()), bean.getOther().getNickname());
                        finish();
                    }
                });
        mCpSuccessDialog.show();
        mCpSuccessDialog.setData(bean);
    }

    /**
     * Each banner item's R.id.iv image is loaded by Glide from the BannerBean URL; the item layout
     * is the one passed to setBannerData in cpImg, so it must contain that id.
     */
    private void initBanner(XBanner banner) {
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView draweeView = view.findViewById(R.id.iv);
                BannerBean listBean = (BannerBean) model;


                RequestOptions requestOptions = new RequestOptions();

                Glide.with(MatchingActivity.this).load(
                        Uri.parse(listBean.getUrl()))
                        .apply(requestOptions)
                        .into(draweeView);
            }
        });
    }

    public void cpImg() {
        Api().cpImg(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CpImgBean>() {
                    @Override
                    public void onNext(CpImgBean response) {
                        // Code 1 turns each URL in img_arr into a BannerBean in the same order;
                        // any other code only shows the server's message in a toast.
                        if (response.getCode() == 1) {
                            List<String> list = new ArrayList<>();
                            list.addAll(response.getData().getImg_arr());
                            List<BannerBean> bannerList = new ArrayList<>();
                            for (int i = 0; i < response.getData().getImg_arr().size(); i++) {
                                BannerBean bean = new BannerBean();
                                bean.setUrl(response.getData().getImg_arr().get(i));
                                bannerList.add(bean);
                            }

                            DebugLog.e("bannerList==" + bannerList.toString());

                            mBanner.setAutoPlayAble(bannerList.size() > 1);
                            mBanner.setIsClipChildrenMode(true);
                            mBanner.setPointsIsVisible(false);
                            mBanner.setAutoPlayAble(false);
                            mBanner.setBannerData(R.layout.layout_fresco_imageview, bannerList);

                        } else {
                            Toast.makeText(MatchingActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void cpBegin() {
        // Sends the trimmed et_wx text with the cp_day and type_id extras; the animation and
        // overlay start only later, in waitLong.
        Api().cpBeginNew(Config.Token, et_wx.getText().toString().trim(), cp_day, type_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CpImgBean>() {
                    @Override
                    public void onNext(CpImgBean response) {
                        // Failure stops the animation and shows the server message; success
                        // starts the wait.
                        if (response.getCode() != 1) {
                            animation_view.cancelAnimation();
                            rl_matching.setVisibility(View.GONE);
                            Toast.makeText(MatchingActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            waitLong();
                        }

                    }
                });

    }

    public void agreeCp() {
        // The only call in this class is from the MatchingDialog listener, so mCpDialog exists
        // when changeUI runs; with no stored offer nothing is sent.
        if (mMatchCPBean == null) {
            return;
        }
        Api().agreeCp(Config.Token, mMatchCPBean.getLink_ing_id())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CpImgBean>() {
                    @Override
                    public void onNext(CpImgBean response) {
                        if (response.getCode() == 1) {
                            mCpDialog.changeUI();

                        }

                    }
                });

    }

    /**
     * On code 1 hides both buttons, shows the overlay, plays the animation and schedules waitEnd;
     * any other code leaves the screen as it is.
     */
    public void waitLong() {
        Api().waitLong(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<WaitLongBean>() {
                    @Override
                    public void onNext(WaitLongBean response) {
                        if (response.getCode() == 1) {
                            // The server value is in seconds, as a string: e.g. "45" becomes 45000
                            // ms for Timer.schedule; Integer.valueOf throws on text that is not a
                            // whole number.
                            int time = Integer.valueOf(response.getData().getLongX()) * 1000;
                            btn.setVisibility(View.GONE);
                            btn_unuse.setVisibility(View.GONE);
                            rl_matching.setVisibility(View.VISIBLE);
                            animation_view.playAnimation();

                            // Cancelling the old timer keeps at most one waitEnd pending when
                            // waitLong runs again, as after the dialog's negative button; a
                            // cancelled Timer or TimerTask cannot be scheduled again, so new ones
                            // are built below.
                            if (timer != null) {
                                timer.cancel();
                                task.cancel();
                                timer = null;
                                task = null;
                            }

                            if (timer == null) {
                                timer = new Timer();
                                task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // run executes on the Timer's background thread; waitEnd
                                        // touches views only in its callbacks, which observeOn
                                        // moves to the main thread.
                                        waitEnd();
                                    }
                                };
                            }
                            timer.schedule(task, time);
                        }

                    }
                });

    }

    /**
     * Any response, whatever its code, restores both buttons, stops the animation and hides the
     * overlay; on error only the two buttons come back.
     */
    public void waitEnd() {
        Api().waitEndNew(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<WaitLongBean>() {
                    @Override
                    public void onNext(WaitLongBean response) {
                        btn.setVisibility(View.VISIBLE);
                        btn_unuse.setVisibility(View.VISIBLE);
                        animation_view.cancelAnimation();
                        rl_matching.setVisibility(View.GONE);
                        response.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btn.setVisibility(View.VISIBLE);
                        btn_unuse.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * The screen closes only once this request completes, since both onNext and onError call
     * finish.
     */
    public void cpBlack() {
        Api().cpBlack(Config.Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });

    }

    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(et_wx, this);
    }

    /**
     * A no-argument Handler uses the looper of the thread creating the activity, the main thread,
     * so handleMessage may touch views. msg.obj carries a JSON string that Gson parses into the
     * bean for each what code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//匹配成功
                // A null animation_view means the bound views are gone, so the message is ignored.
                if (animation_view == null) {
                    return;
                }

                // Config.make_cp_id is set to 2 on both direct-success paths, what 1 and what 7,
                // before the chat opens.
                Config.make_cp_id = 2;
                animation_view.cancelAnimation();
                rl_matching.setVisibility(View.GONE);

                String info = (String) msg.obj;
                Gson gson = new Gson();
                MatchMessageBean pushRoom = gson.fromJson(info, MatchMessageBean.class);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(pushRoom.getUser_id(), pushRoom.getNickname(), Uri.parse(pushRoom.getAvatar())));
                // The chat opens and the greeting goes to the same user id, then the screen
                // finishes without showing any dialog.
                RongIM.getInstance().startPrivateChat(MatchingActivity.this, String.valueOf(pushRoom.getUser_id()), pushRoom.getNickname());

                //开始发消息
                sendChartMessage(pushRoom.getUser_id());
                finish();
            } else if (msg.what == 6) {//申请匹配
                if (animation_view == null) {
                    return;
                }

                animation_view.cancelAnimation();
                rl_matching.setVisibility(View.GONE);

                String info = (String) msg.obj;
                Gson gson = new Gson();
                // Kept in the field because agreeCp reads its link id once the user accepts.
                mMatchCPBean = gson.fromJson(info, MatchCPBean.class);

                CpDialog(mMatchCPBean, "申请CP");


            } else if (msg.what == 7) {//匹配成功
                if (animation_view == null) {
                    return;
                }

                Config.make_cp_id = 2;

                animation_view.cancelAnimation();
                rl_matching.setVisibility(View.GONE);

                String info = (String) msg.obj;
                Gson gson = new Gson();
                // Parsed and kept in the field, then shown through cpSuccessDialog, whose button
                // opens the chat.
                mMatchCPSuccessBean = gson.fromJson(info, MatchCPSuccessBean.class);
                cpSuccessDialog(mMatchCPSuccessBean, "开始聊天");

            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a late match message from opening dialogs for this
        // destroyed activity; cancelling the timer stops waitEnd from firing afterwards.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            task.cancel();
        }
        if (mCpDialog != null) {
            mCpDialog.clear();
            mCpDialog.dismiss();
        }

    }

    /**
     * Sends a fixed text to the given user id in a private conversation; the callbacks are empty,
     * so a failed send is neither reported nor retried.
     */
    private void sendChartMessage(String id) {
        TextMessage myTextMessage = TextMessage.obtain("一起组CP吧");
        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(id, Conversation.ConversationType.PRIVATE, myTextMessage);

        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                //消息成功存库
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                //消息发送成功
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key's up event is consumed and routed to cpBlack, so the screen closes only
        // after that request returns, not at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            cpBlack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Only raises the static sendCPSuccess flag; no message is sent here.
     */
    private void sendMessage() {

        sendCPSuccess = 1;

    }
}
