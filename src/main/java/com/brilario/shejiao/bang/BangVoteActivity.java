/*
 * Shows one person's profile from the person_id and bang_id intent extras, and lets the viewer
 * send that person flowers (heat value) from a tier popup. initView fires three independent
 * requests: bangUser fills the profile, image carousel and optional video; flowerNum loads the
 * gift tiers; myFlower loads the viewer's own balance. All three results are kept in fields, and
 * daBangPop needs all of them before it opens the popup. Sending, signing in (bangQian) and buying
 * then call bangUser and myFlower again, so the screen and the popup show the new totals.
 */
package com.brilario.shejiao.bang;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.previewlibrary.GPreviewBuilder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.RollBrannerAdapter;
import com.brilario.shejiao.bang.bean.BangFlowerNumBean;
import com.brilario.shejiao.bang.bean.BangPartTwoBean;
import com.brilario.shejiao.bang.bean.BangRollImageBean;
import com.brilario.shejiao.bang.bean.BangTypeBean;
import com.brilario.shejiao.bang.bean.BangVoteBean;
import com.brilario.shejiao.bang.bean.FlowerNumLowBean;
import com.brilario.shejiao.bang.bean.MyFlowerBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.ImagePreviewModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.MyGSYVideoPlayer;
import com.brilario.shejiao.view.dialog.FlowerRuleDialog;
import com.brilario.shejiao.view.dialog.GeneralDialog;
import com.brilario.shejiao.view.dialog.QianDaoDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;
import com.brilario.shejiao.view.pop.DaBangPopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static android.widget.Toast.LENGTH_SHORT;

public class BangVoteActivity extends BasePBActivity {

    @BindView(R.id.roll_view_pager)
    RollPagerView roll_view_pager;
    @BindView(R.id.tv_page)
    TextView tv_page;
    @BindView(R.id.tv_qita)
    TextView tv_qita;
    @BindView(R.id.tv_send_gift)
    TextView tv_send_gift;
    @BindView(R.id.tv_tuijianli_my)
    TextView tv_tuijianli_my;
    @BindView(R.id.iv_header)
    CircleImageView iv_header;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_flower_rule)
    ImageView iv_flower_rule;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_user_info)
    TextView tv_user_info;
    @BindView(R.id.tv_tuijianli_num)
    TextView tv_tuijianli_num;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_place)
    TextView tv_place;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.tv_aihao)
    TextView tv_aihao;
    @BindView(R.id.tv_jianjie)
    TextView tv_jianjie;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.btn_dabang)
    TextView btn_dabang;
    @BindView(R.id.iv_dav)
    ImageView iv_dav;
    @BindView(R.id.video_player)
    MyGSYVideoPlayer videoPlayer;
    @BindView(R.id.tv_ziwojieshao)
    TextView tv_ziwojieshao;
    @BindView(R.id.ll_gender)
    LinearLayout ll_gender;


    /**
     * Built once in initView over mListImage, which bangUser later clears and refills in place
     * before calling notifyDataSetChanged.
     */
    private RollBrannerAdapter mRollBrannerAdapter;
    private List<BangRollImageBean> mListImage = new ArrayList<>();
    private List<BangTypeBean> mListType = new ArrayList<>();

    /**
     * Read from the intent in initView before any request starts, because bangUser, sendFlower and
     * the popup all send it.
     */
    String person_id;
    String name;
    String bang_id;
    /**
     * Null until the first successful bangUser reply; the header-preview click and daBangPop check
     * it before using it.
     */
    BangVoteBean dataBean;
    /**
     * Latest balance from myFlower; each successful call replaces it, and the popup's balance text
     * is built from it.
     */
    MyFlowerBean mMyFlowerBean;
    /**
     * Gift tiers from flowerNum; an empty list keeps daBangPop from opening the popup.
     */
    List<BangPartTwoBean> mFlowerList = new ArrayList<>();
    private DaBangPopupWindow mDaBangPopupWindow;
    private QianDaoDialog mQianDaoDialog;
    private FlowerRuleDialog mFlowerRuleDialog;
    /**
     * Set only by sendFlower replies with code 1 or 2. The buy dialog and buyFlower's success
     * message read need_num from it, so buying depends on an earlier sendFlower reply.
     */
    FlowerNumLowBean mFlowerNumLowBean;
    @BindView(R.id.iv_texiao)
    SVGAImageView mGiftAnimSIV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bang_vote;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extras are read before the three requests below, which use person_id and bang_id in
        // their request parameters.
        person_id = getIntent().getStringExtra("person_id");
        bang_id = getIntent().getStringExtra("bang_id");
        name = bundle.getString("name");

        mRollBrannerAdapter = new RollBrannerAdapter(this, mListImage);
        roll_view_pager.setPlayDelay(3000);//广告每隔3s播放一个
        //设置圆点指示器颜色
        roll_view_pager.setHintView(new ColorPointHintView(this, Color.WHITE, Color.parseColor("#30ffffff")));
        roll_view_pager.setPadding(0, 0, 0, 30);//设置指示器与广告图的间距
        roll_view_pager.setAnimationDurtion(500);//动画持续时间
        roll_view_pager.setAdapter(mRollBrannerAdapter);//设置适配器

        // The three requests run at the same time and may finish in any order, so no field can be
        // assumed set just because another one is.
        bangUser();
        flowerNum();
        myFlower();
    }

    @Override
    public void initEvent() {
        roll_view_pager.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void initView(int count, int gravity, HintView hintView) {
            }

            @Override
            public void setCurrentPosition(int position, HintView hintView) {
                // Skips the counter while the image list is empty. Position is zero-based, so with
                // 5 images the first page shows "1/5".
                if (mListImage.size() > 0) {
                    tv_page.setText((position + 1) + "/" + mListImage.size());
                }
            }
        });
    }

    /**
     * R.id.tv_lapiao has no field in this class, but the click binding still covers it.
     */
    @OnClick({R.id.tv_send_gift, R.id.iv_close, R.id.iv_header, R.id.tv_lapiao, R.id.iv_flower_rule, R.id.btn_dabang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_dabang:
                daBangPop();
                break;
            case R.id.iv_flower_rule:
                // Opens BangJuBaoActivity for the current person_id, not the rule dialog below.
                Intent intent2 = new Intent(this, BangJuBaoActivity.class);
                intent2.putExtra("person_id", person_id);
                startActivity(intent2);
                break;
            case R.id.tv_lapiao:
                ShareDialog.shareVote(mContext, person_id);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_header:
                if (dataBean != null) {
                    // The header's on-screen bounds go to the previewer, which can then animate
                    // the enlarged avatar from where the thumbnail sits.
                    Rect bounds = new Rect();
                    view.getGlobalVisibleRect(bounds);
                    GPreviewBuilder.from(this).setSingleData(new ImagePreviewModel(dataBean.getUser_info().getAvatar2(), "", bounds, "")).setCurrentIndex(0).start();
                }
                break;
            case R.id.tv_send_gift:
                bangQian();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume go to the video player, so playback stops when the activity goes to the
        // background.
        videoPlayer.onVideoPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    private void daBangPop() {
        // The popup needs tiers, balance and profile. Until all three replies have arrived, a tap
        // does nothing and gives no message.
        if (mFlowerList.size() == 0 || mMyFlowerBean == null || dataBean == null) {
            return;
        }

        // The popup is built once and reused; later taps only show it again and refresh its data.
        if (mDaBangPopupWindow == null) {
            mDaBangPopupWindow = new DaBangPopupWindow(this, person_id, new DaBangPopupWindow.OnSendGifttener() {
                @Override
                public void onClick(BangPartTwoBean gift) {
                    // The chosen tier's count is sent as a string; for example a tier with num 10
                    // sends "10".
                    sendFlower("" + gift.getNum());
                }

                @Override
                public void onQiandao() {
                    bangQian();
                }
            });
            mDaBangPopupWindow.setOutsideTouchable(true);
            mDaBangPopupWindow.setTouchable(true);
            mDaBangPopupWindow.setFocusable(true);
        }
        mDaBangPopupWindow.showAtLocation(btn_dabang, Gravity.TOP, 0, 0);
        // The data is pushed after the popup is shown, so each opening shows the current tier list
        // and balance.
        mDaBangPopupWindow.SetDate(mFlowerList, "" + mMyFlowerBean.getMy_flower(), mMyFlowerBean.getQian_id());
    }

    public void QianDaoDialog(String btntext) {
        // The dialog is built only on the first call, so btntext comes from that call. Each call
        // replaces the confirm listener and shows the dialog.
        if (mQianDaoDialog == null) {
            mQianDaoDialog = new QianDaoDialog(this, btntext);
        }
        mQianDaoDialog.setPositiveListener("确定", new QianDaoDialog.OnPositiveListener() {
            @Override
            public void onClick(QianDaoDialog dialog) {
                // Confirming reloads the profile and the balance so the sign-in reward appears.
                bangUser();
                myFlower();
                dialog.dismiss();
            }
        });
        mQianDaoDialog.show();
    }

    /**
     * type picks what the positive button does: 1 = send succeeded, 2 = not enough flowers (buy
     * them), 3 = purchase succeeded, 4 = not enough coins (open MyCoinActivity). pid and nid are
     * drawable ids for the two buttons.
     */
    private void showNoticeDialog(String title, final String content, int pid, int nid, final int type, String ps, String ns) {

        final GeneralDialog mPromptDialog = new GeneralDialog(this, R.style.PromptDialog);
        mPromptDialog.dismiss();
        mPromptDialog.setContentText(content);
        mPromptDialog.setTitleText(title);
        mPromptDialog.setPositiveListener(ps, pid, new GeneralDialog.OnPositiveListener() {
            @Override
            public void onClick(GeneralDialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                    //发送热力值成功
                } else if (type == 2) {
                    //热力值不足、购买热力值
                    buyFlower(mFlowerNumLowBean.getNeed_num());
                } else if (type == 3) {
                    //购买热力值成功
                } else if (type == 4) {
                    //购买金币
                    Intent intent = new Intent(BangVoteActivity.this, MyCoinActivity.class);
                    startActivity(intent);
                }
            }
        });
        mPromptDialog.setNegativeListener(ns, nid, new GeneralDialog.OnNegativeListener() {
            @Override
            public void onClick(GeneralDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        // Types 1 and 3 only confirm a result, so only "知道了" is shown; types 2 and 4 offer a
        // choice and keep a cancel button.
        if (type == 1 || type == 3) {
            mPromptDialog.hintmNegativeBtn();
        } else {
            mPromptDialog.showmNegativeBtn();
        }
    }

    public void flowerRuleDialog() {
        // Built on first use and reused; the confirm listener is set again on every call.
        if (mFlowerRuleDialog == null) {
            mFlowerRuleDialog = new FlowerRuleDialog(this, "");
        }
        mFlowerRuleDialog.setPositiveListener("确定", new FlowerRuleDialog.OnPositiveListener() {
            @Override
            public void onClick(FlowerRuleDialog dialog) {
                dialog.dismiss();
            }
        });
        mFlowerRuleDialog.show();
    }

    /**
     * 购买热力值
     */
    private void buyFlower(int flower) {
        // Like every request here, it runs on the io scheduler and delivers on the main thread, so
        // onNext can update views directly.
        api().buyFlower(Config.Token, flower).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseBean>() {
            @Override
            public void onNext(BaseBean data) {
                // Code 1 is success, code 2 means not enough coins and leads to the coin-purchase
                // dialog, and any other code shows the server message as a toast.
                if (data.getCode() == 1) {
                    //成功
                    bangUser();
                    myFlower();
                    // The amount shown is taken from mFlowerNumLowBean, the same value that was
                    // sent to buyFlower.
                    showNoticeDialog("购买成功", "您获得了" + mFlowerNumLowBean.getNeed_num() + "朵热力值", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 3, "知道了", "");
                } else if (data.getCode() == 2) {
                    showNoticeDialog("金币不足", "您的金币不足了，请先购买金币", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 4, "购买金币", "取消");
                } else {
                    Toast.makeText(BangVoteActivity.this, data.getMsg(), LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 我的热力值
     */
    private void myFlower() {
        api().myFlower(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<MyFlowerBean>>() {
            @Override
            public void onNext(BaseJsonBean<MyFlowerBean> data) {
                if (data.getCode() == 1) {
                    mMyFlowerBean = data.getData();
                    //刷新popup
                    if (mDaBangPopupWindow != null) {
                        mDaBangPopupWindow.SetDate(mFlowerList, "" + mMyFlowerBean.getMy_flower(), mMyFlowerBean.getQian_id());
                    }
                } else {
                    Toast.makeText(BangVoteActivity.this, data.getMsg(), LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 榜单签到
     */
    private void bangQian() {
        api().bangQian(Config.Token, bang_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<BangFlowerNumBean>>() {
            @Override
            public void onNext(BaseJsonBean<BangFlowerNumBean> data) {
                // On success the reward count from the reply, turned into a string, becomes the
                // sign-in dialog's button text.
                if (data.getCode() == 1) {
                    //成功
                    QianDaoDialog(String.valueOf(data.getData().getFlower_num()));
                } else {
                    Toast.makeText(BangVoteActivity.this, data.getMsg(), LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 投票
     */
    private void sendFlower(final String unm) {
        api().sendFlower2(Config.Token, person_id, unm).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<FlowerNumLowBean>>() {
            @Override
            public void onNext(BaseJsonBean<FlowerNumLowBean> data) {
                // Code 1 is a completed send, code 2 means the balance is too low and the reply
                // carries the price and needed count, and anything else shows a toast.
                if (data.getCode() == 1) {
                    //成功
                    mFlowerNumLowBean = data.getData();
                    //刷新popup数据
                    if (mDaBangPopupWindow != null) {
                        // This refresh uses the cached balance. The myFlower call below replaces
                        // it and refreshes the popup again when its reply arrives.
                        mDaBangPopupWindow.SetDate(mFlowerList, "" + mMyFlowerBean.getMy_flower(), mMyFlowerBean.getQian_id());
                    }
                    bangUser();
                    myFlower();

                    showNoticeDialog("赠送成功", "成功赠送" + unm + "朵热力值", R.drawable.dot_white, R.drawable.btn_dialog_negative_gray, 1, "知道了", "");

                } else if (data.getCode() == 2) {
                    mFlowerNumLowBean = data.getData();
                    // Builds the offer from the reply; for example money 20 and need_num 10 gives
                    // "是否使用20金币购买10朵热力值".
                    showNoticeDialog("热力值不足", "是否使用" + data.getData().getMoney() + "金币购买" + data.getData().getNeed_num() + "朵热力值", R.drawable.dot_white, R.drawable.btn_dialog_negative_gray, 2, "购买热力值", "取消");

                } else {
                    Toast.makeText(BangVoteActivity.this, data.getMsg(), LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing errors in this request go to the shared error handling.
                super.onError(e);
            }
        });
    }


    /**
     * 用户投票信息
     */

    private void bangUser() {
        api().bangUser(Config.Token, person_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<BangVoteBean>>() {
            @Override
            public void onNext(BaseJsonBean<BangVoteBean> data) {
                if (data.getCode() == 1) {
                    //成功

                    dataBean = data.getData();

                    // ren_id equal to 1 shows the badge. INVISIBLE keeps its layout space, so
                    // neighbouring views do not move.
                    if (dataBean.getRen_id() == 1) {
                        iv_dav.setVisibility(View.VISIBLE);
                    } else {
                        iv_dav.setVisibility(View.INVISIBLE);
                    }

                    // Each image URL is wrapped in a BangRollImageBean with bang_id 0 and added to
                    // the list the adapter was given. Clearing first means a reload replaces the
                    // pages instead of adding to them.
                    mListImage.clear();
                    for (String image : dataBean.getImg_arr()) {
                        BangRollImageBean bean = new BangRollImageBean();
                        bean.setBang_id(0);
                        bean.setImage2(image);
                        mListImage.add(bean);
                    }
                    mRollBrannerAdapter.notifyDataSetChanged();

                    ImageUtil.loadImage(BangVoteActivity.this, iv_header, dataBean.getUser_info().getAvatar2());
                    tv_name.setText(dataBean.getUser_info().getNickname());
                    // vip_id is compared as the string "1", and equals is called on it directly.
                    if (dataBean.getUser_info().getVip_id().equals("1")) {
                        iv_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip.setVisibility(View.GONE);
                    }

                    // Gender 1 gets the male icon and background; every other value, including 0,
                    // gets the female style.
                    if (dataBean.getGender() == 1) {
                        iv_sex.setImageResource(R.mipmap.icon_home_man3x);
                        ll_gender.setBackgroundResource(R.drawable.shape_bg_hometag1);
                    } else {
                        iv_sex.setImageResource(R.mipmap.nvxing);
                        ll_gender.setBackgroundResource(R.drawable.shape_bg_hometag5);
                    }
                    tv_user_info.setText(dataBean.getIntro());
                    // Builds text such as "12关注   30粉丝   " from guan_num 12 and fs_num 30.
                    tv_tuijianli_num.setText(dataBean.getUser_info().getGuan_num() + "关注   "+ dataBean.getUser_info().getFs_num() + "粉丝   ");
                    tv_age.setText("" + dataBean.getAge());
                    tv_place.setText(dataBean.getArea());
                    tv_school.setText(dataBean.getSchool());
                    tv_aihao.setText(dataBean.getHobby());
                    tv_jianjie.setText(dataBean.getIntro());
                    tv_hot.setText("" + dataBean.getFlower_num2());

                    // The player and its label are shown only when there is a video path.
                    // Otherwise only tv_qita's background changes, and both views keep their
                    // layout visibility.
                    if(dataBean.getMp4_info2() != null && dataBean.getMp4_info2().getPath() != null){
                        setVideo(dataBean.getMp4_info2());
                        videoPlayer.setVisibility(View.VISIBLE);
                        tv_ziwojieshao.setVisibility(View.VISIBLE);
                    }else{
                        tv_qita.setBackgroundResource(R.drawable.jianbain8);
                    }
                } else {
                    Toast.makeText(BangVoteActivity.this, data.getMsg(), LENGTH_SHORT).show();

                }
            }
        });

    }

    private void setVideo(MomentModel.MP4Info mp4Info) {

        // Player width is screen width minus 32dp; on a 1080px screen at density 3 that is 1080 -
        // 96 = 984px.
        videoPlayer.initPlayer(mp4Info, -1, ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 32), true);

    }

    //热力值档位列表
    private void flowerNum() {
        api().flowerNum(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<BangPartTwoBean>>>() {
            @Override
            public void onNext(BaseJsonBean<List<BangPartTwoBean>> data) {
                if (data.getCode() == 1) {
                    //成功
                    mFlowerList.clear();
                    // The old tiers are cleared before adding, so a reload replaces the list
                    // instead of appending to it.
                    mFlowerList.addAll(data.getData());
                } else {
                    Toast.makeText(BangVoteActivity.this, data.getMsg(), LENGTH_SHORT).show();

                }
            }
        });
    }

    public void loadAnimation(String filename) {

        // Returns early if the SVGA view is not bound, so the code below can use it safely.
        if(mGiftAnimSIV == null){
            return;
        }

        // Stops any animation still playing so a new gift replaces it rather than overlapping it.
        // A loop count of 1 plays the effect once.
        if (mGiftAnimSIV.isAnimating()) {
            mGiftAnimSIV.stopAnimation();
        }
        mGiftAnimSIV.setVisibility(View.VISIBLE);
        mGiftAnimSIV.setLoops(1);

        SVGAParser p = new SVGAParser(BangVoteActivity.this);
        try {
            // Decoding runs asynchronously from the URL. A string that is not a valid URL throws
            // MalformedURLException, which is only logged, and the view stays visible.
            p.decodeFromURL(new URL(filename), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if(mGiftAnimSIV != null){
                        mGiftAnimSIV.setVideoItem(svgaVideoEntity);
                        // Stepping to frame 0 with true starts playback from the beginning once
                        // the decoded animation is set.
                        mGiftAnimSIV.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        mGiftAnimSIV.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                DebugLog.e("dobghua---onPause");
            }

            @Override
            public void onFinished() {
                // After its single loop the view is hidden with GONE, so it takes no space until
                // the next gift.
                if (mGiftAnimSIV != null) {
                    mGiftAnimSIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeat() {
                DebugLog.e("dobghua---onRepeat");
            }

            @Override
            public void onStep(int i, double v) {
                DebugLog.e("dobghua---onStep");
            }
        });
    }
}
