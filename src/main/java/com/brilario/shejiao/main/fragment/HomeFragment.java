/*
 * Shows one recommended user profile at a time as a card (avatar, nickname, gender badge, age,
 * star sign and a horizontal tag list) and lets the viewer skip it, undo, follow the user or open
 * a private chat. Skipping or undoing sends a moveIndex request and plays a Lottie animation at
 * the same time; the shared requestDone flag decides, each time the animation ends, whether to
 * draw the new card or play again. initDate starts five independent requests whose results fill
 * lists shared with two overlays: the CP matching dialog and the VIP purchase popup. The VIP popup
 * collects a package and a payment method, then starts an Alipay or WeChat payment; the Alipay
 * result comes back through mHandler. index copies server flags into the static Config fields
 * make_cp_id and my_vip_id, which later decide what the matching and undo buttons do.
 */
package com.brilario.shejiao.main.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import android.view.Window;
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

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.gameplay.GamePlayActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.NowCityBean;
import com.brilario.shejiao.main.MatchingActivity;
import com.brilario.shejiao.main.VipRuleActivity;
import com.brilario.shejiao.main.adapter.LoveTongAdapter;
import com.brilario.shejiao.main.adapter.MatchingAdapter;
import com.brilario.shejiao.main.adapter.MatchingDayAdapter;
import com.brilario.shejiao.main.adapter.VipAdapter;
import com.brilario.shejiao.main.bean.WeiXinEntity;
import com.brilario.shejiao.main.dean.GetMatchingBean;
import com.brilario.shejiao.main.dean.MatchBean;
import com.brilario.shejiao.main.dean.MatchDayBean;
import com.brilario.shejiao.main.dean.PayResult;
import com.brilario.shejiao.main.dean.VipCntBean;
import com.brilario.shejiao.main.dean.VipPriceBean;
import com.brilario.shejiao.main.dean.ZhiFuEntity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.ReviewCPActivity;
import com.brilario.shejiao.view.SamecityCPActivity;
import com.brilario.shejiao.view.dialog.ChatApplyDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.ll_pipei)
    LinearLayout ll_pipei;
    @BindView(R.id.ll_gender)
    LinearLayout ll_gender;
    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.tv_xinzuo)
    TextView tv_xinzuo;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.iv_gender)
    ImageView iv_gender;
    @BindView(R.id.ll_tongchengCp)
    LinearLayout ll_tongchengCp;
    @BindView(R.id.ll_chongwenCp)
    LinearLayout ll_chongwenCp;
    @BindView(R.id.iv_guanzhu)
    ImageView iv_guanzhu;
    @BindView(R.id.iv_unlike)
    ImageView iv_unlike;
    @BindView(R.id.iv_xihuan)
    ImageView iv_xihuan;
    @BindView(R.id.animation_view)
    LottieAnimationView animation_view;
    /**
     * Its visibility doubles as a busy flag: getPerson makes it INVISIBLE while the animation
     * runs, and the undo and unlike clicks are ignored in that state.
     */
    @BindView(R.id.iv_header)
    CircleImageView iv_header;
    @BindView(R.id.ll_game_play)
    LinearLayout ll_gamePlay;
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.rv_tag)
    RecyclerView rv_tag;

    /**
     * Backs rv_tag; its list mListLove is cleared and refilled by setUIChange for each card.
     */
    LoveTongAdapter mLoveTongAdapter;
    /**
     * Holds the response for the card now shown. It is null until index succeeds, and only a
     * successful moveIndex replaces it; setUIChange and the undo click read it.
     */
    GetMatchingBean mGetMatchingBean;
    /**
     * Created by whichever comes first, the vipPrice response or the first AudioPop call; both
     * paths wrap mList_price, so the popup lists the same data either way.
     */
    private VipAdapter mVipAdapter;

    /**
     * Filled by vipCnt with six strings in the order vip1 to vip6; the banner binder reads entry
     * (image number - 1), so image 1 shows the vip1 text.
     */
    List<String> mList_Vip = new ArrayList<>();
    List<GetMatchingBean.DataBean.LoveTongBean> mListLove = new ArrayList<>();


    /**
     * Built on the first OptionPowerInto call and reused on every later call.
     */
    SuccessDialog optionDialog_power;
    /**
     * rv_p_tag stays null until the dialog is first wired, so OptionPowerInto uses it as the
     * "already set up" test.
     */
    RecyclerView rv_p_tag, rv_p_tag2;

    CustomBanner pop_banner;

    /**
     * Copied from index; only the value "1" opens the same-city CP screen.
     */
    String tong_id;
    /**
     * id, name and header are copied from the shown card by setUIChange. An empty id means no card
     * yet and blocks the header, follow and chat clicks. move_id is "0" for the undo button and
     * "1" for unlike. log_id is set only on the undo path, so unlike sends the value left by the
     * last undo, or "" if there has been none.
     */
    String id = "", name = "", header = "", log_id = "", move_id = "";
    private ImageView iv_zhifubao, iv_weixin;
    RecyclerView rv_vip;
    TextView btn;
    /**
     * The VIP purchase popup; it is created on the first AudioPop call and reused afterwards.
     */
    private PopupWindow mAudioPopupWindow;
    Map<String, Object> dataMap;
    private TextView tv_rule;
    ImageView iv_close;
    /**
     * Set to false just before each moveIndex request. Every moveIndex callback path (either
     * response code, or an error) sets it to true, and animatorListener reads it when a run ends.
     */
    private boolean requestDone = false;
    /**
     * Drives the wait loop for a new card. Example: the user taps unlike, requestDone becomes
     * false and one animation run starts. If the response has not arrived when the run ends,
     * getPerson starts another run; at the next end requestDone is true, so the card is redrawn
     * and the animation is hidden.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            DebugLog.e("mawan??===");
            if (requestDone) {
                iv_header.setVisibility(View.VISIBLE);
                // setUIChange reads mGetMatchingBean. After a success code this is the new card;
                // after an error code the old bean is kept, so the same card is drawn again.
                setUIChange();
                animation_view.cancelAnimation();
                animation_view.setVisibility(View.GONE);
            } else {
                getPerson();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            DebugLog.e("mawan??===2");

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            DebugLog.e("mawan??===3");

        }
    };
    /**
     * Data for the two grids in the matching dialog, filled by cpType and cpDay; later calls only
     * append to these lists.
     */
    List<MatchBean.DataBean.InfoBean> mListMatchBean = new ArrayList<>();
    List<MatchDayBean.DataBean> mListMatchDay = new ArrayList<>();
    MatchingAdapter mMatchingAdapter;
    MatchingDayAdapter mMatchingDayAdapter;
    /**
     * cp_day and type_id hold the selected grid items and stay empty until one is tapped; the
     * dialog's submit button checks both. wx_no comes from cpType and is passed to
     * MatchingActivity.
     */
    String cp_day = "";
    String type_id = "";
    String wx_no = "";
    /**
     * Six maps whose "image" values are 1 to 6, built in initDate and used as the banner's page
     * data.
     */
    List<Map<String, Object>> imageUrls = new ArrayList<>();
    List<VipPriceBean.DataBean> mList_price = new ArrayList<>();
    /**
     * The num of the VIP package the user tapped; while it is empty, the pay button only shows a
     * toast.
     */
    String unm = "";
    /**
     * "1" selects Alipay (buyVip) and is the default; "2" selects WeChat (buyWeiXin).
     */
    String payType = "1";
    /**
     * The what value the Alipay thread uses when it sends the pay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. This
     * lets the background Alipay thread hand its result over, so the UI updates run on that
     * looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by PayTask.payV2 in buyVip.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a successful payment the popup closes, and Config.my_vip_id
                        // becomes 1, so the next undo tap takes the undo branch instead of
                        // reopening the popup.
                        mGetMatchingBean.getData().setVip_id("1");
                        mAudioPopupWindow.dismiss();
                        Config.my_vip_id = 1;
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int getContentView() {
        return R.layout.frag_home;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initDate() {
        // i from 1 to 6 gives six entries, which match the six branches of the banner binder and
        // the six strings in mList_Vip.
        for (int i = 1; i < 7; i++) {
            dataMap = new HashMap<>();
            dataMap.put("image", i);
            imageUrls.add(dataMap);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置列表为横向
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tag.setLayoutManager(layoutManager);
        mLoveTongAdapter = new LoveTongAdapter(R.layout.item_love_tong, mListLove);
        rv_tag.setAdapter(mLoveTongAdapter);
        // Loads the first card and sets the Config flags that the matching and undo buttons check.
        index();
        vipCnt();
        vipPrice();
        cpDay();
        cpType();
    }

    @OnClick({R.id.iv_header, R.id.iv_fanhui, R.id.iv_guanzhu, R.id.iv_unlike, R.id.iv_xihuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // id is empty before the first card is drawn, and Integer.valueOf("") would throw
                // NumberFormatException.
                if (id.length() == 0) break;
                bundle.putInt("id", Integer.valueOf(id));
                intent.putExtras(bundle);
                intent.setClass(getContext(), UserPageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_fanhui:
                // Ignored when no card is shown yet or when an animation run is in progress.
                if (id.length() == 0 || iv_header.getVisibility() == View.INVISIBLE) return;
                // Only users with my_vip_id 1 can undo; everyone else gets the VIP purchase popup.
                if (Config.my_vip_id == 1) {
                    move_id = "0";
                    // Undo sends the log_id of the card now shown, and that value stays in the
                    // field for later unlike requests.
                    log_id = mGetMatchingBean.getData().getLog_id();
                    requestDone = false;
                    moveIndex(move_id, log_id);
                    getPerson();
                } else {
                    AudioPop();
                }
                break;
            case R.id.iv_guanzhu:
                if (id.length() > 0) {
                    guanzhu();
                }
                break;
            case R.id.iv_xihuan:
                if (id.length() > 0) {
                    // Puts the card's name and avatar into the chat library's user cache before
                    // opening the conversation with that user id.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, Uri.parse(header)));
                    RongIM.getInstance().startPrivateChat(getActivity(), id, name);
                }
                break;
            case R.id.iv_unlike:
                // mGetMatchingBean is null until index succeeds.
                if (mGetMatchingBean == null || iv_header.getVisibility() == View.INVISIBLE) return;
                move_id = "1";
                // requestDone is reset before the request goes out, so the end of the next run
                // waits for this response and not for an earlier one.
                requestDone = false;
                moveIndex(move_id, log_id);
                getPerson();
                break;
        }
    }

    /**
     * Shows the animation for a single run and hides the avatar. The hidden avatar also blocks
     * undo and unlike until animatorListener or moveIndex's error path shows it again.
     */
    private void getPerson() {
        animation_view.setVisibility(View.VISIBLE);
        animation_view.playAnimation();
        // A repeat count of 0 means one pass, so onAnimationEnd fires after each run and the
        // listener decides whether to replay.
        animation_view.setRepeatCount(0);
        animation_view.addAnimatorListener(animatorListener);
        iv_header.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        ll_pipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // make_cp_id is copied from index. 2 means already paired, and 0 shows the
                // credit-score notice; any other value opens the matching options dialog.
                if (Config.make_cp_id == 2) {
                    showNoticeDialog("您已配对情侣，不可在进行配对", R.drawable.dot_white, "确定");
                    return;
                }
                if (Config.make_cp_id == 0) {
                    showNoticeDialog("信誉分不足，无法进行CP匹配", R.drawable.dot_white, "确定");
                } else {
                    OptionPowerInto();
                }
            }
        });
        ll_chongwenCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReviewCPActivity.class);

                getActivity().startActivity(intent);
            }
        });

        ll_tongchengCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tong_id is null before index succeeds, so the notice is shown then.
                if ("1".equals(tong_id)) {
                    Intent intent = new Intent(getActivity(), SamecityCPActivity.class);

                    getActivity().startActivity(intent);
                } else {
                    showNoticeDialog("当前只开放学生同城线下CP", R.drawable.dot_white, "确定");
                }

            }
        });
        ll_gamePlay.setOnClickListener(v -> startActivity(new Intent(getContext(), GamePlayActivity.class)));
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Builds a new one-button notice dialog on each call. name is the message text and
     * nrj_level_img the image passed with the button; the negative button is hidden after show().
     */
    private void showNoticeDialog(String name, int nrj_level_img, String positiveStr) {
        ChatApplyDialog mPromptDialog = new ChatApplyDialog(getActivity(), R.style.PromptDialog);
        mPromptDialog.dismiss();
        mPromptDialog.setContentText(name);
        mPromptDialog.setPositiveListener(positiveStr, nrj_level_img, new ChatApplyDialog.OnPositiveListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn();

    }

    /**
     * Appends the six VIP description strings to mList_Vip; a non-1 code only shows the server
     * message.
     */
    public void vipCnt() {
        Api().vipCnt(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<VipCntBean>() {
                    @Override
                    public void onNext(VipCntBean entity) {
                        if (entity.getCode() == 1) {
                            mList_Vip.add(entity.getData().getVip1());
                            mList_Vip.add(entity.getData().getVip2());
                            mList_Vip.add(entity.getData().getVip3());
                            mList_Vip.add(entity.getData().getVip4());
                            mList_Vip.add(entity.getData().getVip5());
                            mList_Vip.add(entity.getData().getVip6());
                        } else {
                            Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The adapter may not exist yet, so one is created here over mList_price; AudioPop then reuses
     * it.
     */
    public void vipPrice() {
        Api().vipPrice(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<VipPriceBean>() {
                    @Override
                    public void onNext(VipPriceBean entity) {
                        if (entity.getCode() == 1) {
                            mList_price.addAll(entity.getData());
                            if (mVipAdapter == null) {
                                mVipAdapter = new VipAdapter(R.layout.item_vip, mList_price);
                            }
                            mVipAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * On success, stores the card, copies tong_id and both Config flags, and draws the card. On an
     * error code or a failed request, the VIP badge is hidden.
     */
    public void index() {
        Api().index(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<GetMatchingBean>() {
                    @Override
                    public void onNext(GetMatchingBean entity) {
                        if (entity.getCode() == 1) {
                            mGetMatchingBean = entity;
                            tong_id = mGetMatchingBean.getData().getTong_id();
                            Config.make_cp_id = mGetMatchingBean.getData().getMake_cp_id();
                            Config.my_vip_id = mGetMatchingBean.getData().getMy_vip_id();
                            setUIChange();
                        } else {
                            iv_vip.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        iv_vip.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Every outcome sets requestDone to true. Only code 1 replaces mGetMatchingBean; the card is
     * then redrawn at the end of the current animation run.
     */
    public void moveIndex(String move_id, String log_id) {
        Api().moveIndex(Config.Token, move_id, log_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<GetMatchingBean>() {
                    @Override
                    public void onNext(GetMatchingBean entity) {
                        if (entity.getCode() == 1) {
                            requestDone = true;
                            mGetMatchingBean = entity;
                        } else {
                            requestDone = true;
                            Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        requestDone = true;
                        setUIChange();
                        iv_header.setVisibility(View.VISIBLE);
                        animation_view.cancelAnimation();
                        animation_view.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Draws the card from mGetMatchingBean and copies id, header and name into the fields the
     * click handlers use. Gender 1 gets the male icon and background; any other value gets the
     * female ones.
     */
    private void setUIChange() {
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(getActivity())
                .load(mGetMatchingBean.getData().getAvatar2())
                .apply(requestOptions)
                .into(iv_header);

        tv_name.setText(mGetMatchingBean.getData().getNickname());
        if (mGetMatchingBean.getData().getGender() == 1) {
            iv_gender.setImageResource(R.mipmap.icon_home_man3x);
            ll_gender.setBackgroundResource(R.drawable.shape_bg_hometag1);
        } else {
            iv_gender.setImageResource(R.mipmap.nvxing);
            ll_gender.setBackgroundResource(R.drawable.shape_bg_hometag5);
        }
        // The VIP badge is shown only when vip_id is exactly "1".
        if (mGetMatchingBean.getData().getVip_id().equals("1")) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
        tv_age.setText(String.valueOf(mGetMatchingBean.getData().getAge()));
        tv_xinzuo.setText(String.valueOf(mGetMatchingBean.getData().getStar()));
        id = String.valueOf(mGetMatchingBean.getData().getId());
        header = mGetMatchingBean.getData().getAvatar2();
        name = mGetMatchingBean.getData().getNickname();
        // Clears the list and refills it, so the tag strip shows only the current card's tags.
        mListLove.clear();
        mListLove.addAll(mGetMatchingBean.getData().getLoveTong());
        mLoveTongAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the matching options dialog at the bottom at full width. The grids, adapters and click
     * listeners are wired only on the first show.
     */
    private void OptionPowerInto() {
        if (optionDialog_power == null)
            optionDialog_power = new SuccessDialog(getActivity(), R.style.SucessDialog, R.layout.dialog_option_pipei);
        Window window = optionDialog_power.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        optionDialog_power.setCanceledOnTouchOutside(false);
        optionDialog_power.show();
        // The views are looked up after show(), by which time the dialog has run its onCreate.
        if (rv_p_tag == null) {
            rv_p_tag = optionDialog_power.findViewById(R.id.rv_p_tag);
            rv_p_tag2 = optionDialog_power.findViewById(R.id.rv_p_tag2);
            rv_p_tag.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            // New adapters replace any that cpDay or cpType created. They wrap the same lists, so
            // already loaded items show, and later notifications from those requests reach these
            // adapters.
            mMatchingDayAdapter = new MatchingDayAdapter(R.layout.item_matching, mListMatchDay);
            rv_p_tag.setAdapter(mMatchingDayAdapter);
            rv_p_tag2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mMatchingAdapter = new MatchingAdapter(R.layout.item_matching, mListMatchBean);
            rv_p_tag2.setAdapter(mMatchingAdapter);

            mMatchingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single selection: every item is cleared, then the tapped one is marked and
                    // its id stored as type_id.
                    for (MatchBean.DataBean.InfoBean bean : mListMatchBean) {
                        bean.setSelect(false);
                    }
                    type_id = String.valueOf(mListMatchBean.get(position).getId());
                    mListMatchBean.get(position).setSelect(true);
                    mMatchingAdapter.notifyDataSetChanged();
                }
            });
            mMatchingDayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Same single-selection pattern; the tapped entry's day becomes cp_day.
                    for (MatchDayBean.DataBean bean : mListMatchDay) {
                        bean.setSelect(false);
                    }
                    cp_day = String.valueOf(mListMatchDay.get(position).getDay());
                    mListMatchDay.get(position).setSelect(true);
                    mMatchingDayAdapter.notifyDataSetChanged();
                }
            });
            btn = optionDialog_power.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both a day and a type must be chosen before MatchingActivity opens with
                    // cp_day, type_id and wx_no.
                    if (cp_day.length() == 0) {
                        Toast.makeText(getActivity(), "请选择CP时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (type_id.length() == 0) {
                        Toast.makeText(getActivity(), "请选择匹配时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        optionDialog_power.dismiss();
                        Intent intent = new Intent(getActivity(), MatchingActivity.class);
                        intent.putExtra("cp_day", cp_day);
                        intent.putExtra("type_id", type_id);
                        intent.putExtra("wx_no", wx_no);
                        getActivity().startActivity(intent);
                    }
                }
            });
            iv_close = optionDialog_power.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionDialog_power.dismiss();
                }
            });
        }
    }


    /**
     * A layout is inflated on every call, but the popup and its listeners are built only from the
     * first one. Every call sets the popup's touch flags, dims the activity and shows the popup at
     * the bottom.
     */
    private void AudioPop() {
        @SuppressLint("InflateParams") View choose = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_vip, null);
        if (mAudioPopupWindow == null) {
            mAudioPopupWindow = new PopupWindow(choose, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop_banner = choose.findViewById(R.id.banner);
            iv_weixin = choose.findViewById(R.id.iv_weixin);
            iv_zhifubao = choose.findViewById(R.id.iv_zhifubao);
            tv_rule = choose.findViewById(R.id.tv_rule);
            pop_banner.setAutoPlay(true);
            pop_banner.setIndicatorWidth(0, 0);
            rv_vip = choose.findViewById(R.id.rv_vip);
            rv_vip.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            tv_rule.setText(Html.fromHtml("<u>会员规则</u>"));

            tv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VipRuleActivity.class);
                    startActivity(intent);
                }
            });
            // Reuses the adapter created by vipPrice if that response came first.
            if (mVipAdapter == null)
                mVipAdapter = new VipAdapter(R.layout.item_vip, mList_price);
            mVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Stores the package num for payment and marks only the tapped price as
                    // selected.
                    unm = String.valueOf(mList_price.get(position).getNum());
                    for (VipPriceBean.DataBean bean : mList_price) {
                        bean.setSelect(false);
                    }
                    mList_price.get(position).setSelect(true);
                    mVipAdapter.notifyDataSetChanged();
                }
            });
            rv_vip.setAdapter(mVipAdapter);

            // Maps image numbers 1 to 6 to a title, icon, background and description. Example:
            // image 3 shows mList_Vip.get(2) with the title "无限查找机会". This relies on vipCnt having
            // filled mList_Vip before the banner binds.
            pop_banner.setData(imageUrls, R.layout.item_banner, new CustomBanner.BindView<Map<String, Object>>() {
                @Override
                public void bind(Map<String, Object> data, View rootView) {
                    ImageView banImage = rootView.findViewById(R.id.iv_bg);
                    LinearLayout linearLayout = rootView.findViewById(R.id.ll_bg);
                    TextView tv_title = rootView.findViewById(R.id.tv_title);
                    TextView tv_title2 = rootView.findViewById(R.id.tv_title2);
                    DebugLog.e("图===" + data.get("image").toString().trim());
                    int pisition = (Integer) data.get("image");
                    tv_title2.setText(mList_Vip.get(pisition - 1));
                    if (pisition == 1) {
                        tv_title.setText("随时升级CP");
                        banImage.setImageResource(R.mipmap.icon_vip23x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip1);
                    } else if (pisition == 2) {
                        tv_title.setText("彰显贵宾身份");
                        banImage.setImageResource(R.mipmap.icon_vip33x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip2);
                    } else if (pisition == 3) {
                        tv_title.setText("无限查找机会");
                        banImage.setImageResource(R.mipmap.icon_vip43x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip3);
                    } else if (pisition == 4) {
                        tv_title.setText("发现谁看过我");
                        banImage.setImageResource(R.mipmap.icon_vip53x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip4);
                    } else if (pisition == 5) {
                        tv_title.setText("隐藏踪迹");
                        banImage.setImageResource(R.mipmap.icon_vip63x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip5);
                    } else if (pisition == 6) {
                        tv_title.setText("滑错随时反悔");
                        banImage.setImageResource(R.mipmap.icon_vip13x);
                        linearLayout.setBackgroundResource(R.drawable.shape_bg_vip6);
                    }
                }
            });

            choose.findViewById(R.id.ll_zhifubao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks Alipay as chosen and swaps the two selection icons.
                    payType = "1";
                    iv_weixin.setImageResource(R.mipmap.icon_select_n3x);
                    iv_zhifubao.setImageResource(R.mipmap.icon_select_s3x);
                }
            });
            choose.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks WeChat as chosen and swaps the icons the other way.
                    payType = "2";
                    iv_weixin.setImageResource(R.mipmap.icon_select_s3x);
                    iv_zhifubao.setImageResource(R.mipmap.icon_select_n3x);
                }
            });

            choose.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A package must be tapped first; payType then chooses the payment path.
                    if (unm.length() == 0) {
                        Toast.makeText(getActivity(), "请选择VIP", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (payType.equals("1")) {
                        buyVip();
                    } else {
                        buyWeiXin();
                    }
                }
            });
        }
        mAudioPopupWindow.setOutsideTouchable(true);
        mAudioPopupWindow.setTouchable(true);
        mAudioPopupWindow.setFocusable(true);
        // Dims the activity window to half opacity; the dismiss listener restores it to 1.0.
        setBackgroundAlpha(0.5f);
        mAudioPopupWindow.showAtLocation(choose, Gravity.BOTTOM, 0, 0);
        mAudioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the host activity's entire window, not just the popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Requests WeChat prepay parameters for package unm. The payment starts when the response has
     * a partner id or a prepay id; otherwise nothing happens.
     */
    private void buyWeiXin() {
        ApiStore.createApi(ApiService.class)
                .payWx(Config.Token, unm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<WeiXinEntity>() {
                    @Override
                    public void onNext(WeiXinEntity info) {
                        if (info.getPartnerid() != null || info.getPrepayid() != null) {
                            weChatPay(info);
                        }
                    }
                });
    }

    /**
     * Builds a WeChat PayReq from the server's partner id, prepay id, nonce, timestamp and
     * signature, with the fixed package value "Sign=WXPay". The popup is closed right after
     * sending; this method does not handle the payment result.
     */
    private void weChatPay(WeiXinEntity data) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp() + "";
        req.sign = data.getSign();
        api.sendReq(req);
        mAudioPopupWindow.dismiss();
    }

    /**
     * Asks the server for an Alipay order string for unm. payV2 blocks, so it runs on a new
     * thread, and its result map is posted to mHandler, which decides success or failure.
     */
    private void buyVip() {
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
                                    PayTask alipay = new PayTask(getActivity());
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
                            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Follows the user whose id is on the current card and shows a toast for the result.
     */
    private void guanzhu() {
        ApiStore.createApi(ApiService.class)
                .guan(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean info) {
                        if (info.getCode() == 1) {
                            Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Appends the selectable CP durations; if the dialog has not been opened yet, an adapter is
     * created for OptionPowerInto to replace later.
     */
    public void cpDay() {
        Api().cpDay(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<MatchDayBean>() {
                    @Override
                    public void onNext(MatchDayBean entity) {
                        if (entity.getCode() == 1) {
                            mListMatchDay.addAll(entity.getData());
                            if (mMatchingDayAdapter == null)
                                mMatchingDayAdapter = new MatchingDayAdapter(R.layout.item_matching, mListMatchDay);
                            mMatchingDayAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Stores wx_no and appends the match types, with the same adapter handling as cpDay.
     */
    public void cpType() {
        Api().cpType(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<MatchBean>() {
                    @Override
                    public void onNext(MatchBean entity) {
                        if (entity.getCode() == 1) {
                            wx_no = entity.getData().getWx_no();
                            mListMatchBean.addAll(entity.getData().getInfo());
                            if (mMatchingAdapter == null)
                                mMatchingAdapter = new MatchingAdapter(R.layout.item_matching, mListMatchBean);
                            mMatchingAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Refreshes the city label; a non-1 code leaves it unchanged and shows no message.
     */
    public void nowCity() {
        Api().nowCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<NowCityBean>() {
                    @Override
                    public void onNext(NowCityBean entity) {
                        if (entity.getCode() == 1) {
                            tv_city.setText(entity.getData().getName());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The city is fetched again on every resume.
        nowCity();
        DebugLog.e("2isAAA=="+animation_view.isAnimating());
        if (pause) {
            pause = false;
            animation_view.resumeAnimation();
        }
    }

    /**
     * True only while the animation is paused by onPause or setPauseAnim, so only an animation
     * that was actually running is resumed.
     */
    private boolean pause = false;

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e("isAAA=="+animation_view.isAnimating());
        if (animation_view.isAnimating()) {
            pause = true;
            animation_view.pauseAnimation();
        }
    }

    /**
     * Public pause hook; it returns early when animation_view is not bound yet.
     */
    public void setPauseAnim() {
        if (animation_view==null){
            return;
        }
        if (animation_view.isAnimating()) {
            pause = true;
            animation_view.pauseAnimation();
        }
    }

    /**
     * Resumes only when pause is true, and pause can only become true after animation_view has
     * been used.
     */
    public void setResumeAnim() {
        if (pause) {
            pause = false;
            animation_view.resumeAnimation();
        }
    }
}
