/*
 * Displays one player's profile and game offers, and lets the viewer follow the player, chat with
 * them, or pay for a number of sessions. initView reads the player id from the bundle and starts
 * two independent requests: the profile, which fills the screen through setData, and the rules
 * text used by the procedure dialog. The profile is kept in model, and most click handlers do
 * nothing until it arrives. gameId, gameName and game_img hold the currently chosen game: setData
 * and the tab listener write them, and the pay dialog and the chat message read them. The follow
 * state is kept in step both on screen and in model's guan_id, so repeated taps alternate between
 * following and unfollowing.
 */
package com.brilario.shejiao.gameplay;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.previewlibrary.GPreviewBuilder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.util.MessageUtil;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.gameplay.model.GameModel;
import com.brilario.shejiao.gameplay.model.PlayerHomeModel;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.RichTextBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.ImagePreviewModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.DpToPx;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.SimplePromptDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class PlayerHomeActivity extends BasePBActivity {


    @BindView(R.id.img_banner)
    CustomBanner imgBanner;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_game_img)
    ImageView ivGameImg;
    @BindView(R.id.tv_game_introduce)
    TextView tvGameIntroduce;
    @BindView(R.id.tv_game_level)
    TextView tvGameLevel;
    @BindView(R.id.tv_game_procedure)
    TextView tvGameProcedure;
    @BindView(R.id.tv_game_price)
    TextView tvGamePrice;
    @BindView(R.id.tv_game_times)
    TextView tvGameTimes;
    @BindView(R.id.wv_game_introduce)
    WebView wvGameIntroduce;
    @BindView(R.id.vg_button)
    RelativeLayout vgButton;
    @BindView(R.id.vg_follow)
    LinearLayout vgFollow;

    /**
     * Null until the profile request succeeds; handlers that need it check for null first.
     */
    private PlayerHomeModel model;
    private int playerId;
    private int gameId;
    private String gameName;
    private String game_img;

    @Override
    public int getLayoutId() {
        return R.layout.activity_player_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The model is still null here, so initBanner only sizes the banner and stops autoplay;
        // setData calls it again to load the photos.
        initBanner();
        initTabLayout();
        // A missing id gives -1, which getPlayerInfo treats as "nothing to load".
        playerId = bundle.getInt("id", -1);
        getPlayerInfo(playerId);
        getRules(null);
    }



    /**
     * 设置数据
     *
     * @param model
     */
    private void setData(PlayerHomeModel model) {
        // The model must be stored before initBanner runs, because initBanner reads the field
        // rather than the argument.
        this.model = model;
        //设置轮播图数据
        initBanner();
        tvIndicator.setText("1/" + model.getPhoto_arr().size());
        //图片
        ImageUtil.loadImage(mContext, ivAvatar, R.mipmap.icon_loading_head3x, model.getUser().getAvatar());

        tvName.setText(model.getUser().getNickname());
        tvId.setText("ID:" + model.getUser().getUid());
        tvAge.setText(model.getUser().getAge() + "");

        ivSex.setImageDrawable(model.getUser().getGender() == 1 ? getResources().getDrawable(R.mipmap.icon_home_man3x) : getResources().getDrawable(R.mipmap.nvxing));
        //关注量
        tvFansNum.setText(model.getUser().getGuan_num() + "");
        //是否关注
        setFollowState(model.getUser().getGuan_id() == 1, 0);
        // One tab is added for each game the player offers. Adding the first tab to an empty
        // TabLayout selects it, which runs the tab listener for that game.
        if (model.getGame1() != null) {
            tabLayout.addTab(tabLayout.newTab().setText("王者荣耀").setTag(1));
        }
        if (model.getGame2() != null) {
            tabLayout.addTab(tabLayout.newTab().setText("和平精英").setTag(2));
        }

        // The first game is preferred as the initial choice; when the player offers only the
        // second game, that one is used.
        if (model.getGame1() != null) {
            setGameInfo(model.getGame1());
            gameName = "王者荣耀";
            gameId = model.getGame1().getGame_id();
        } else if (model.getGame2() != null) {
            setGameInfo(model.getGame2());
            gameName = "和平精英";
            gameId = model.getGame2().getGame_id();
        }
        // The action buttons are hidden when the profile belongs to the signed-in user, so users
        // cannot follow or pay themselves.
        vgButton.setVisibility(model.getUser().getId() == Config.USER_ID ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置游戏数据
     *
     * @param gameModel
     */
    private void setGameInfo(GameModel gameModel) {

        // Fills the game card from one game's data. The service text is HTML, so it is rendered
        // through Html.fromHtml instead of shown raw.
        ImageUtil.loadImage(mContext, ivGameImg, R.mipmap.img_loading_pic3x, gameModel.getGame_img());
        tvGamePrice.setText(gameModel.getPrice() + "");
        tvGameLevel.setText(gameModel.getLevel());
        tvGameTimes.setText("服务：" + gameModel.getWork_num() + "人");
        tvGameIntroduce.setText(Html.fromHtml(gameModel.getFw_content()));
    }


    @OnClick({R.id.iv_avatar, R.id.vg_follow, R.id.tv_game_procedure, R.id.tv_go_pay, R.id.tv_go_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                if (model != null) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // The avatar's on-screen bounds are passed with its URL to the image preview,
                    // which opens at index 0 of a single-image list.
                    GPreviewBuilder.from(this)
                            .setSingleData(
                                    new ImagePreviewModel(model.getUser().getAvatar(), "", rect, "")
                            )
                            .setCurrentIndex(0)
                            .start();
                }

                break;
            case R.id.tv_game_procedure:
                showProcedureDialog();
                break;
            case R.id.tv_go_pay:
                showPayDialog();
                break;
            case R.id.vg_follow:
                goFollow();
                break;
            case R.id.tv_go_chat:
                goChat();
                break;
            default:
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // The height is changed on the existing layout params object, so the new height takes
        // effect without setLayoutParams.
        ViewGroup.LayoutParams layoutParams = imgBanner.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(mContext, 240);
        //关闭自动轮播
        imgBanner.setAutoPlay(false);
        // On the first call, made from initView, there are no photos yet; only sizing and autoplay
        // are applied.
        if (model == null) {
            return;
        }
        //设置图片集合
        imgBanner.setData(model.getPhoto_arr(), R.layout.view_image_banner, (dataPos, rootView) -> {
            // Each page view is the banner's root ImageView; the data item is the photo URL
            // string.
            ImageUtil.loadImage(mContext, (ImageView) rootView, R.mipmap.img_loading_pic3x, (String) dataPos);
            ((ImageView) rootView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }, position -> {
            // The indicator reads "current/total". With a single photo it is always "1/1".
            // Otherwise a position past the end wraps to 1, so with 3 photos a position of 4 shows
            // "1/3".
            if (model.getPhoto_arr().size() == 1) {
                tvIndicator.setText(model.getPhoto_arr().size() + "/" + model.getPhoto_arr().size());
            } else {
                tvIndicator.setText((position > model.getPhoto_arr().size() ? 1 : position) + "/" + model.getPhoto_arr().size());
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initEvent() {
    }

    /**
     * 初始化tab
     */
    private void initTabLayout() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs get a custom TextView in 16sp fake bold, and unselected tabs get
                // the same view in 14sp regular text. Reusing an existing custom view avoids
                // building a new one on every switch.
                TextView tv = null;
                if (tab.getCustomView() == null) {
                    tv = new TextView(mContext);
                } else {
                    tv = (TextView) tab.getCustomView();
                }
                tv.setTextSize(16f);
                tv.setText(tab.getText());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpToPx.dip2px(mContext, 80f), DpToPx.dip2px(mContext, 36f));
                tv.setLayoutParams(layoutParams);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.textBlackB2));
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(true);
                tab.setCustomView(tv);

                // Tag 1 maps to game1 and tag 2 to game2. gameId becomes the selected game's id, and
                // goPay sends that value. game_img is set only here, for sendMessage.
                if (((int) tab.getTag()) == 1) {
                    setGameInfo(model.getGame1());
                    gameName = "王者荣耀";
                    game_img = model.getGame1().getGame_img();
                } else if (((int) tab.getTag()) == 2) {
                    setGameInfo(model.getGame2());
                    gameName = "和平精英";
                    game_img = model.getGame2().getGame_img();
                }
                // This reads game1 whenever the tag is not 1, so it depends on the tags being only
                // 1 or 2, as setData assigns them.
                gameId = ((int) tab.getTag()) == 1 ? model.getGame1().getGame_id() : model.getGame2().getGame_id();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = null;
                if (tab.getCustomView() == null) {
                    tv = new TextView(mContext);
                } else {
                    tv = (TextView) tab.getCustomView();
                }
                tv.setTextSize(14f);
                tv.setText(tab.getText());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpToPx.dip2px(mContext, 80f), DpToPx.dip2px(mContext, 36f));
                tv.setLayoutParams(layoutParams);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.textBlackB2));
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(false);
                tab.setCustomView(tv);
                DebugLog.d("===================== Unselected ==================== " + tab.getPosition() + " ========== " + tab.getText());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                DebugLog.d("===================== Reselected ==================== " + tab.getPosition() + " ========== " + tab.getText());

            }
        });
    }

    private void getPlayerInfo(int id) {
        // A negative id comes from a missing bundle extra; no request is made, and the screen
        // stays unfilled.
        if (id < 0) {
            return;
        }
        api().getPlayHomeInfo(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<PlayerHomeModel>>() {
            @Override
            public void onNext(BaseJsonBean<PlayerHomeModel> response) {
                if (response.getCode() == 1) {
                    setData(response.getData());
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * The same endpoint is called whether the player is being followed or unfollowed. The
     * direction is taken from the locally kept guan_id when the reply arrives.
     */
    private void goFollow() {
        if (model == null) {
            return;
        }
        api().setPlayerFollow(Config.Token, playerId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean>() {
            @Override
            public void onNext(BaseJsonBean response) {
                if (response.getCode() == 1) {
                    // A guan_id of 0 means the player is not yet followed. Success turns following
                    // on and adds 1 (fans "10" becomes "11"); otherwise following turns off and 1
                    // is subtracted.
                    if (model.getUser().getGuan_id() == 0) {
                        setFollowState(true, 1);
                    } else {
                        setFollowState(false, -1);
                    }
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 玩法规则
     */
    private String rules;

    private void getRules(TextView tv) {
        // The rules do not depend on the player, so this request needs no token or id and can run
        // in parallel with the profile request.
        api().getPlayRules().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<RichTextBean>>() {
            @Override
            public void onNext(BaseJsonBean<RichTextBean> response) {
                if (response.getCode() == 1) {
                    rules = response.getData().getContent();
                }
            }
        });
    }

    //设置关注状态
    private void setFollowState(boolean isFollowing, int change) {
        // Updates the button style, heart icon, label and fan count together. It also writes
        // guan_id back into the model, so the next goFollow reply toggles the other way. The fan
        // count text must hold a plain integer for parseInt.
        if (isFollowing) {
            vgFollow.setBackgroundResource(R.drawable.btn_dialog_negative_gray);
            tvFansNum.setText(String.valueOf(Integer.parseInt(tvFansNum.getText().toString()) + change));
            ivLike.setVisibility(View.GONE);
            tvFollow.setText("已关注");
            model.getUser().setGuan_id(1);
        } else {
            vgFollow.setBackgroundResource(R.drawable.btn_dialog_positive_theme);
            tvFansNum.setText(String.valueOf(Integer.parseInt(tvFansNum.getText().toString()) + change));
            ivLike.setVisibility(View.VISIBLE);
            tvFollow.setText("关注");
            model.getUser().setGuan_id(0);
        }
    }

    private void goPay(int playerId, int num, int gameId, BottomCustomDialog dialog) {
        // Delegates directly to playPay with the same arguments.
        playPay(playerId, num, gameId, dialog);
    }

    private void goChat() {
        if (model != null) {
            // The IM user cache is filled with this player's id, nickname and avatar before the
            // private chat opens, so the conversation can show them. The chat target is the
            // player's user id as a string.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(model.getUser().getId()), model.getUser().getNickname(), Uri.parse(model.getUser().getAvatar())));
            RongIM.getInstance().startPrivateChat(this, String.valueOf(model.getUser().getId()), model.getUser().getNickname());
        }
    }

    private void playPay(int playerId, int num, int gameId, BottomCustomDialog dialog) {
        // This request builds its service through ApiStore.createApi instead of api(). The
        // server's message is always shown as a toast, whatever the outcome.
        ApiStore.createApi(ApiService.class).playPay(Config.Token, playerId, num, gameId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                showToast(baseBean.getMsg());
                // On success the chat is opened, an order message is sent to the player, and the
                // pay dialog is closed. On failure the dialog stays open.
                if (baseBean.getCode() == 1) {
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(model.getUser().getId()), model.getUser().getNickname(), Uri.parse(model.getUser().getAvatar())));
                    RongIM.getInstance().startPrivateChat(PlayerHomeActivity.this, String.valueOf(model.getUser().getId()), model.getUser().getNickname());
                    sendMessage();
                    dialog.dismiss();

                } else if (baseBean.getMsg().equals("金币不足")) {
                    Intent intent = new Intent(PlayerHomeActivity.this, MyCoinActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 聊天消息
     */
    private void sendMessage() {
        // Sends a fixed text to the player's private conversation, together with game_img, which
        // is set only when a tab has been selected.
        MessageUtil.getInstance().sendGeneralMessage(String.valueOf(model.getUser().getId()), Conversation.ConversationType.PRIVATE, "大神,赶紧接单带我飞", "4", game_img);
    }

    private void showProcedureDialog() {
        // A one-button dialog. A null rule text becomes an empty string, so the dialog still opens
        // before the rules arrive, and the content height is capped at 240.
        new SimplePromptDialog(mContext)
                .setTitleText("陪玩流程")
                .setContentText(Html.fromHtml(rules == null ? "" : rules))
                .setContentMaxHeight(240)
                .setEditTextVisible(false)
                .setNegativeButtonVisible(false)
                .setPositionButtonBackground(R.drawable.btn_dialog_positive_theme)
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String inputText) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                    }
                }).show();

    }


    private void showPayDialog() {

        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_game_play_pay)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View view, BottomCustomDialog dialog) {
                        // The dialog opens with the current game's name and the unit price from
                        // the game card; the total starts equal to one unit price.
                        TextView tvType = dialog.findViewById(R.id.tv_type);
                        tvType.setText(gameName);
                        TextView tvPrice = dialog.findViewById(R.id.tv_price);
                        tvPrice.setText(tvGamePrice.getText());
                        TextView tvTotalPrice = dialog.findViewById(R.id.tv_total_price);
                        tvTotalPrice.setText(tvGamePrice.getText());
                    }
                }).setOnViewClickListener(R.id.iv_close, new BottomCustomDialog.OnDialogViewClickListener() {
            @Override
            public void onViewClick(View view, BottomCustomDialog dialog) {
                dialog.dismiss();
            }
        }).setOnViewClickListener(R.id.iv_plus, new BottomCustomDialog.OnDialogViewClickListener() {
            @Override
            public void onViewClick(View view, BottomCustomDialog dialog) {
                TextView tvNum = dialog.findViewById(R.id.tv_amount);
                TextView tvTotalPrice = dialog.findViewById(R.id.tv_total_price);
                // Adds one session and recomputes total = unit price × amount, both parsed from
                // TextViews. For example, a price of 30 and amount 2 becomes amount 3 and total
                // 90.
                tvNum.setText(String.valueOf(Integer.parseInt(tvNum.getText().toString()) + 1));
                tvTotalPrice.setText((Integer.parseInt(tvGamePrice.getText().toString()) * Integer.parseInt(tvNum.getText().toString())) + "");
            }
        }).setOnViewClickListener(R.id.iv_reduce, new BottomCustomDialog.OnDialogViewClickListener() {
            @Override
            public void onViewClick(View view, BottomCustomDialog dialog) {
                TextView tvNum = dialog.findViewById(R.id.tv_amount);
                TextView tvTotalPrice = dialog.findViewById(R.id.tv_total_price);
                // Mirrors the plus button but subtracts 1, never going below 1, before recomputing the total.
                tvNum.setText(String.valueOf(Math.max(1, Integer.parseInt(tvNum.getText().toString()) - 1)));
                tvTotalPrice.setText((Integer.parseInt(tvGamePrice.getText().toString()) * Integer.parseInt(tvNum.getText().toString())) + "");
            }
        }).setOnViewClickListener(R.id.btn_pay, new BottomCustomDialog.OnDialogViewClickListener() {
            @Override
            public void onViewClick(View view, BottomCustomDialog dialog) {
                // The quantity is taken from the dialog, and the game is the one last set by
                // setData or a tab selection.
                TextView tvNum = dialog.findViewById(R.id.tv_amount);
                goPay(playerId, Integer.parseInt(tvNum.getText().toString()), gameId, dialog);
            }
        });
    }



}
