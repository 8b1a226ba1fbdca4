/*
 * Shows one moment in full and lets the viewer like it, comment on it, follow or chat with its
 * author, and send it gifts; when zhu_id is 1 it also offers pin, visibility and delete. initView
 * reads the moment id from the launch bundle and starts the detail, gift-ranking and
 * gift-catalogue requests. setData renders the detail response and stores it in model, which stays
 * null until then and which every handler either checks or needs. Each server call runs on the io
 * scheduler and delivers its result on the main thread. Most successful actions change model and
 * then post a MomentEvent, which this screen's own onUINeedChange, registered from initView until
 * onDestroy, receives like any other subscriber and uses to redraw.
 */
package com.brilario.shejiao.square;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.BangVoteActivity;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.bean.SendGiftIsShowPopBean;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.moment.event.MomentEvent;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.CommentAdapter;
import com.brilario.shejiao.square.adapter.GiftBangAdapter;
import com.brilario.shejiao.square.adapter.ZoneImageAdapter2;
import com.brilario.shejiao.square.model.CommentModel;
import com.brilario.shejiao.square.model.GiftBangListModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.topic.TopicDetailActivity;
import com.brilario.shejiao.topic.model.TopicRankModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GiftPopupWindow;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.util.SystemUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.FlowLayout;
import com.brilario.shejiao.view.LikeButton;
import com.brilario.shejiao.view.MyGSYVideoPlayer;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.GiftSendDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;
import com.brilario.shejiao.view.dialog.SimplePromptDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态详情
 */
public class MomentDetailActivity extends BasePBActivity {
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.iv_certification)
    ImageView ivCertification;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Its label also serves as the follow state: onViewClicked compares the text to decide between
     * following and opening a chat.
     */
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.video_player)
    MyGSYVideoPlayer videoPlayer;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.vg_place)
    LinearLayout vgPlace;
    @BindView(R.id.lb_like)
    LikeButton lbLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.flow_topic)
    FlowLayout flowTopic;
    @BindView(R.id.vg_close_tip_off)
    LinearLayout vgCloseTipOff;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_close_tip_off)
    ImageView ivCloseTipOff;
    @BindView(R.id.vg_blank_comment)
    LinearLayout vgBlankComment;
    @BindView(R.id.vg_share)
    LinearLayout vgShare;
    @BindView(R.id.vg_like)
    LinearLayout vgLike;
    @BindView(R.id.vg_comment)
    LinearLayout vgComment;
    @BindView(R.id.tv_bang_name)
    TextView tvBangName;
    @BindView(R.id.iv_bang_user_avatar)
    CircleImageView ivBangUserAvatar;
    @BindView(R.id.tv_bang_user_name)
    TextView tvBangUserName;
    /**
     * Five-column grid of top gift senders filled by getGiftBang; giftPop also uses it as the
     * anchor for the gift popup.
     */
    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    @BindView(R.id.ll_gift_num)
    LinearLayout ll_gift_num;
    @BindView(R.id.tv_resongli_num)
    TextView tv_resongli_num;
    @BindView(R.id.ll_no_gift)
    LinearLayout ll_no_gift;
    @BindView(R.id.tv_tuijianli_num)
    TextView tv_tuijianli_num;
    @BindView(R.id.vg_reply)
    LinearLayout vgReply;
    /**
     * Plays one SVGA gift effect at a time; loadAnimation shows it and its callback hides it again
     * when playback finishes.
     */
    @BindView(R.id.iv_texiao)
    SVGAImageView mGiftAnimSIV;

    ZoneImageAdapter2 imageAdapter;
    private OrientationUtils orientationUtils;

    /**
     * Detail of the shown moment. It is null until the first code-1 response reaches setData and
     * is replaced on each reload; this is the object that the MomentEvents posted here carry.
     */
    private MomentModel model;

    private CommentAdapter commentAdapter;
    private GiftBangAdapter mGiftBangAdapter;

    /**
     * Created on first use in giftsendDialog and then reused; its button listeners are set again
     * on every call so they act on the gift chosen last.
     */
    private GiftSendDialog mPromptDialog;
    /**
     * Created by the first giftPop call with the author name at that time, then reused.
     * giftsendDialog and sendGiftToService dismiss it; both are reached only from the popup's send
     * callback, so it exists by then.
     */
    private GiftPopupWindow mGiftPopupWindow;
    /**
     * Gift catalogue from getGift, which clears and refills this same list object instead of
     * assigning a new one; giftPop hands this object to GiftPopupWindow. It stays empty until the
     * catalogue request succeeds.
     */
    List<GiftListBean.DataBean> mGiftList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mement_detail;
    }

    /**
     * Sets up the screen. The three requests start before the lists are filled, and the adapters
     * are created here, before any response can reach them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered before any action can post, so the events this screen posts itself come back
        // to onUINeedChange; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A missing id gives -1, which getMomentData ignores; model then stays null and every
        // guarded handler does nothing.
        int id = bundle.getInt("id", -1);
        getMomentData(id);
        titleBar.setOnRightClickListener(v -> openOptionDialog());
        initImageList();
        initCommentList();
        initBangList();
        // getGiftBang reads the id from the intent on its own, so the ranking loads even while the
        // detail is still pending.
        getGiftBang();
        getGift();
        // 初始化点赞控件
        lbLike.setOnButtonClickListener(new LikeButton.OnButtonClickListener() {
            @Override
            public void onClick(View view, boolean checked) {
                if (model != null) {
                    apiLike(model.getId());
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected boolean isSlideBackEnabled() {
        return true;
    }

    /**
     * Routes every bound click. The cases that need the moment do nothing while model is still
     * null.
     */
    @OnClick({R.id.vg_place, R.id.tv_follow, R.id.vg_share, R.id.vg_like, R.id.vg_comment, R.id.tv_bang_hits, R.id.vg_reply, R.id.iv_close_tip_off, R.id.vg_user, R.id.ll_gift_num, R.id.iv_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_user:
                if (model != null) {
                    // Reuses the activity's bundle and puts the author's user id under "id" for
                    // UserPageActivity.
                    bundle.putInt("id", model.getUser_id());
                    goActivity(UserPageActivity.class, bundle);
                }
                break;
            case R.id.iv_close_tip_off:
                apiCloseTipOffTip();
                break;
            case R.id.vg_comment:
            case R.id.vg_reply:
                if (model != null) {
                    // A top-level comment: otherId 0 and an empty name make openCommentDialog show
                    // the plain 输入评论 hint.
                    openCommentDialog(model.getId(), 0, "");
                }
                break;
            case R.id.vg_like:
                if (model != null) {
                    apiLike(model.getId());
                }
                break;
            case R.id.vg_share:
                openShareDialog();
                break;
            case R.id.tv_follow:
                // 关注 toggles the follow through apiFollow, and 私聊 opens a private chat. setData
                // and onUINeedChange set the label from guan_id, so the two stay in step.
                if (tvFollow.getText().equals("关注")) {
                    apiFollow();
                } else if (tvFollow.getText().equals("私聊")) {
                    goChat();
                }
                break;
            case R.id.iv_gift:
                if (model != null) {
                    giftPop();
                }
                break;
            case R.id.ll_gift_num:
                if (model != null) {
                    bundle.putInt("id", model.getId());
                    // BangListActivity receives the moment id and the author's display name.
                    bundle.putString("name", model.getUser().getNickname2());
                    goActivity(BangListActivity.class, bundle);
                }
                break;
            case R.id.tv_bang_hits:
                if (model != null && model.getBang_data() != null) {
                    Intent intent = new Intent(mContext, BangVoteActivity.class);
                    // BangVoteActivity receives both ids as strings, built by string
                    // concatenation.
                    intent.putExtra("bang_id", "" + model.getBang_data().getBang_id());
                    intent.putExtra("person_id", "" + model.getBang_data().getId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pauses playback while the screen is hidden, and onResume restarts it; both run whether or
     * not this moment has a video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Releases every player GSYVideoManager holds and unregisters from EventBus, so no later
     * MomentEvent reaches this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A first back press while the video fills the window only leaves full screen and is consumed.
     * Repeated presses and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //先返回正常状态
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Applies MomentEvents, including those this screen posts itself. Action 4 (follow) is matched
     * by author id, so following the author from any moment updates this one. Every other action
     * must carry this moment's id: 1 moment like, 2 comment count, 3 deleted, 5 comment like, 6
     * reload, 7 comment deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(MomentEvent event) {
        if (event.getAction() == 4) {
            // 更改关注信息
            if (model != null && model.getUser_id() == event.getMomentModel().getUser().getId()) {
                model.setGuan_id(event.getMomentModel().getUser().getGuan_id());
                model.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
                tvFollow.setText(model.getUser().getGuan_id() == 1 ? "私聊" : "关注");
            }
            return;
        }
        if (model == null || model.getId() != event.getMomentModel().getId()) {
            // 不是本条动态的信息
            return;
        }
        switch (event.getAction()) {
            // Posted by apiDeleteMoment once the server accepts the delete, so deleting from the
            // option menu closes this screen.
            case 3:
                // 删除数据
                finish();
                break;
            case 4:
                // 关注
                model.setGuan_id(event.getMomentModel().getUser().getGuan_id());
                model.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
                tvFollow.setText(model.getUser().getGuan_id() == 1 ? "私聊" : "关注");
                break;
            // Posted by apiComment after a new comment is saved; refetching the detail brings in
            // the updated comment list through setData.
            case 6:
                getMomentData(model.getId());
                break;
            // When apiLike posted the event, it carries this same model object, so the setters
            // change nothing; they matter for events posted elsewhere for this moment id. Example:
            // zan_id 1 and zan_num 6 show the filled icon, a checked button and 6. Unlike setData,
            // a count of 0 shows "0" rather than the 点赞 label.
            case 1:
                model.setZan_num(event.getMomentModel().getZan_num());
                model.setZan_id(event.getMomentModel().getZan_id());
                ImageUtil.loadImage(mContext, ivLike, model.getZan_id() == 0 ? R.mipmap.icon_like_not : R.mipmap.icon_like_yet);
                lbLike.setCheck(model.getZan_id() != 0, true);
                tvLike.setText(model.getZan_num() == 0 ? "0" : "" + model.getZan_num());
                break;
            // Posted by apiComment and apiDeleteComment after they adjust ping_num. A count of 0
            // shows "0" here, while setData shows the 评论 label.
            case 2:
                // 评论数改变了
                model.setPing_num(event.getMomentModel().getPing_num());
                tvComment.setText(model.getPing_num() == 0 ? "0" : "" + model.getPing_num());
                break;
            case 5:
                // 点赞一条评论
                for (int i = 0; i < model.getPing().size(); i++) {
                    if (model.getPing().get(i).getId() == event.getCommentModel().getId()) {
                        model.getPing().get(i).setZan_id(event.getCommentModel().getZan_id());
                        model.getPing().get(i).setZan_num(event.getCommentModel().getZan_num());
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 7:
                //删除一條評論
                for (int i = 0; i < model.getPing().size(); i++) {
                    if (model.getPing().get(i).getId() == event.getCommentModel().getId()) {
                        commentAdapter.deleteDataWithAnim(i);
                    }
                }
                break;
        }
    }

    /**
     * Builds the image grid once with an empty list on a 6-span layout; setData later supplies the
     * moment and its images when the type is "img".
     */
    private void initImageList() {
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 6));
        imageAdapter = new ZoneImageAdapter2(R.layout.item_zone_image2, new ArrayList<>(), rvImage);
        rvImage.setAdapter(imageAdapter);
        imageAdapter.setUserPageOrDetail(true);//通知adapter是在用户主页或详情页
        imageAdapter.setDetail(true);//设置来自详情页面
    }

    /**
     * Wires the comment row callbacks: like, author page, reply and a long-press menu.
     * apiCommentLike uses the reported position to index model.getPing(), and apiDeleteComment
     * uses it to index the adapter, so both lists must line up.
     */
    private void initCommentList() {
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new CommentAdapter(mContext);
        rvComment.setAdapter(commentAdapter);
        commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onLikeClick(View v, int position, CommentModel data) {
                apiCommentLike(data.getId(), position);
            }

            @Override
            public void onUserClick(View v, int position, CommentModel data) {
                bundle.putInt("id", data.getUser_id());
                goActivity(UserPageActivity.class, bundle);
            }

            @Override
            public void onItemClick(View v, int position, CommentModel data) {
                // Both branches open the reply dialog with the commenter's user id as otherId. The
                // name is 我 when the commenter is the signed-in user (Config.USER_ID), and the
                // nickname otherwise.
                if (data.getUser_id() == model.getUser_id()) {
                    openCommentDialog(model.getId(), data.getUser_id(), data.getUser().getId() != Config.USER_ID ? data.getUser().getNickname2() : "我");
                } else {
                    openCommentDialog(model.getId(), data.getUser_id(), data.getUser().getId() != Config.USER_ID ? data.getUser().getNickname2() : "我");
                }

            }

            @Override
            public void onItemLongClick(View v, int position, CommentModel data) {
                BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_comment_option)
                        .initDialogView(new BottomCustomDialog.InitDialogView() {
                            @Override
                            public void initView(View view, BottomCustomDialog dialog) {
                                // Own comments hide the report entry and others' comments hide
                                // delete, so the menu pairs copy with just one of the two.
                                if (data.getUser_id() == Config.USER_ID) {
                                    dialog.findViewById(R.id.tv_tip_off).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.view_line_tip_off).setVisibility(View.GONE);
                                } else {
                                    dialog.findViewById(R.id.tv_delete).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.view_line_delete).setVisibility(View.GONE);
                                }
                            }
                        })
                        .setOnViewClickListener(R.id.tv_copy, new BottomCustomDialog.OnDialogViewClickListener() {
                            @Override
                            public void onViewClick(View view, BottomCustomDialog dialog) {
                                SystemUtil.copyTextToSystem(mContext, data.getCnt());
                                dialog.dismiss();
                            }
                        })
                        .setOnViewClickListener(R.id.tv_tip_off, new BottomCustomDialog.OnDialogViewClickListener() {
                            @Override
                            public void onViewClick(View view, BottomCustomDialog dialog) {
                                // Type 3 with ping_id reports a comment; the moment report in
                                // openOptionDialog uses type 4 with look_id.
                                bundle.putInt("type", 3);
                                bundle.putInt("ping_id", data.getId());
                                goActivity(TipOffActivity.class, bundle);
                                dialog.dismiss();
                            }
                        })
                        .setOnViewClickListener(R.id.tv_delete, new BottomCustomDialog.OnDialogViewClickListener() {
                            @Override
                            public void onViewClick(View view, BottomCustomDialog dialog) {
                                apiDeleteComment(data.getId(), position);
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    private void initBangList() {
        // Five columns to match the five entries getGiftBang always supplies when the ranking has
        // senders. The send callback opens the same gift popup as the blank cells.
        rv_gift.setLayoutManager(new GridLayoutManager(mContext, 5));
        mGiftBangAdapter = new GiftBangAdapter(mContext);
        rv_gift.setAdapter(mGiftBangAdapter);
        mGiftBangAdapter.setOnGiftClickListener(new GiftBangAdapter.OnSendClickListener() {
            @Override
            public void onSendClick() {
                if (model != null) {
                    giftPop();
                }
            }
        });
        mGiftBangAdapter.setOnItemClickListener((v, position, data) -> {
            // Position 4 is the 送礼 slot and a padded blank bean has no avatar; both open the gift
            // popup. Every other cell opens that sender's user page.
            if (position == 4 || TextUtils.isEmpty(mGiftBangAdapter.getDataList().get(position).getAvatar2())) {
                if (model != null) {
                    giftPop();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("id", data.getId());
                goActivity(UserPageActivity.class, bundle);
            }
        });
    }


    /**
     * Renders a detail response and makes it the current model. It runs on the first load and
     * again on each reload (action 6, pin or unpin), updating the views in place. It returns early
     * when the activity is finishing, because a response can arrive after the user has left.
     */
    private void setData(MomentModel model) {
        if (mContext == null || isFinishing()) return;
        this.model = model;
        ImageUtil.loadImage(mContext, ivHeader, R.mipmap.icon_loading_head3x, model.getUser().getAvatar2());
        tvName.setText(model.getUser().getNickname2());
        tvTime.setText(model.getFa_time());
        tvTitle.setText(model.getTitle2());
        if (TextUtils.isEmpty(model.getTitle2()))
            tvTitle.setVisibility(View.GONE);
        tvContent.setText(model.getCnt());
        if (TextUtils.isEmpty(model.getCnt()))
            tvContent.setVisibility(View.GONE);
        tvPlace.setText(model.getArea());
        vgPlace.setVisibility(model.getArea().isEmpty() ? View.GONE : View.VISIBLE);
        // guan_id 1 labels the button 私聊 and any other value 关注. The button shows only when zhu_id
        // is 0; zhu_id 1 is also the case that gets the pin and delete menu.
        tvFollow.setText(model.getGuan_id() == 1 ? "私聊" : "关注");
        tvFollow.setVisibility(model.getZhu_id() == 0 ? View.VISIBLE : View.GONE);
        // Only "img" and "mp4" are handled; any other type leaves the grid and the player as the
        // layout has them.
        if (model.getType().equals("img")) {
            imageAdapter.setMomentModel(model);
            imageAdapter.setNewData(model.getImg_arr());
            rvImage.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
        } else if (model.getType().equals("mp4")) {
            setVideo(model.getMp4_info());
            rvImage.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        }
        ImageUtil.loadImage(mContext, ivLike, model.getZan_id() == 0 ? R.mipmap.icon_like_not : R.mipmap.icon_like_yet);
        lbLike.setCheck(model.getZan_id() != 0);
        // A zero count shows the action label (点赞, 评论) instead of a number.
        tvLike.setText(model.getZan_num() == 0 ? "点赞" : "" + model.getZan_num());
        tvComment.setText(model.getPing_num() == 0 ? "评论" : "" + model.getPing_num());
        // A non-zero cha_id shows the vgCloseTipOff banner, which apiCloseTipOffTip later hides
        // and clears.
        vgCloseTipOff.setVisibility(model.getCha_id() == 0 ? View.GONE : View.VISIBLE);
        // Replaces the whole comment list; an empty list hides it and shows the blank-comment
        // placeholder instead.
        commentAdapter.resetDataList(model.getPing());
        if (commentAdapter.getDataList().isEmpty()) {
            rvComment.setVisibility(View.GONE);
            vgBlankComment.setVisibility(View.VISIBLE);
        } else {
            rvComment.setVisibility(View.VISIBLE);
            vgBlankComment.setVisibility(View.GONE);
        }
        // Each topic chip shows its name and opens TopicDetailActivity with that topic's id, again
        // through the shared bundle.
        if (model.getHua_arr().isEmpty()) {
            flowTopic.setVisibility(View.GONE);
        } else {
            flowTopic.addChildren(model.getHua_arr(), R.layout.flow_moment_topic).setDivider(30, 20)
                    .setOnBindData(new FlowLayout.OnChildDataBind<TopicRankModel>() {
                        @Override
                        public void onBindData(FlowLayout flowLayout, View itemView, int childPosition, TopicRankModel childData) {
                            TextView tvTopicName = itemView.findViewById(R.id.tv_topic_name);
                            tvTopicName.setText(childData.getName());
                        }
                    })
                    .setOnChildClickListener(new FlowLayout.OnChildClickListener() {
                        @Override
                        public void onChildClick(FlowLayout flowLayout, View itemView, int childPosition, Object childData) {
                            bundle.putInt("id", ((TopicRankModel) childData).getId());
                            goActivity(TopicDetailActivity.class, bundle);
                        }
                    });
        }
        // vg_bang appears only when the moment carries bang_data, which the tv_bang_hits handler
        // also requires.
        if (model.getBang_data() ==null){
            findViewById(R.id.vg_bang).setVisibility(View.GONE);
        }else {
            findViewById(R.id.vg_bang).setVisibility(View.VISIBLE);
            tvBangName.setText(model.getBang_data().getBang_name());
            ImageUtil.loadImage(mContext,ivBangUserAvatar,model.getBang_data().getAvatar2(),R.mipmap.img_loading_pic3x);
            tvBangUserName.setText(model.getBang_data().getName());
        }
        // Example: ren_id 0 and student_id 1 show the student badge; any non-zero ren_id shows the
        // other badge, whatever student_id is; ren_id 0 with student_id other than 1 hides the
        // badge.
        ivCertification.setImageResource(model.getUser().getRen_id() == 0 && model.getUser().getStudent_id() == 1 ? R.mipmap.icon_student_certification : R.mipmap.icon_bigv3x);
        ivCertification.setVisibility(model.getUser().getRen_id() != 0 || model.getUser().getStudent_id() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The player is given the screen width less 32 dp. On a 1080 px screen at density 3 that is
     * 1080 - 96 = 984 px.
     */
    private void setVideo(MomentModel.MP4Info mp4Info) {
        videoPlayer.initPlayer(mp4Info, -1, ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 32), true);
    }


    /**
     * 动态分享
     */
    private void openShareDialog() {
        if (model != null) {
            ShareDialog.shareMoment(mContext, model);
        }
    }

    /**
     * 更多
     */
    private void openOptionDialog() {
        // Does nothing while the detail is still loading. zhu_id 1 gets pin or unpin, visibility
        // and delete; any other value gets chat, follow toggle and report.
        if (model == null) {
            return;
        }
        if (model.getZhu_id() == 1) {
            BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_moment_detail_option)
                    .initDialogView((view, dialog) -> {
                        if (model != null) {
                            // top_id 0 shows the pin entry and any other value shows the unpin
                            // entry. apiSetTop and apiCancelTop reload the detail, so the next
                            // opening reflects the change.
                            if (model.getTop_id() == 0) {
                                dialog.findViewById(R.id.vg_top).setVisibility(View.VISIBLE);
                                dialog.findViewById(R.id.vg_cancel_top).setVisibility(View.GONE);
                            } else {
                                dialog.findViewById(R.id.vg_top).setVisibility(View.GONE);
                                dialog.findViewById(R.id.vg_cancel_top).setVisibility(View.VISIBLE);
                            }
                        }

                    })
                    .setOnViewClickListener(R.id.vg_top, (view, dialog) -> {
                        apiSetTop(model.getId());
                        dialog.dismiss();
                    })
                    .setOnViewClickListener(R.id.vg_cancel_top, (view, dialog) -> {
                        apiCancelTop(model.getId());
                        dialog.dismiss();
                    })
                    .setOnViewClickListener(R.id.vg_permission, (view, dialog) -> {
                        openPermissionDialog();
                        dialog.dismiss();
                    })
                    .setOnViewClickListener(R.id.vg_delete, (view, dialog) -> {
                        openDeleteDialog();
                        dialog.dismiss();
                    }).show();
        } else {
            BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_moment_option)
                    .setImageViewRes(R.id.iv_follow, model.getGuan_id() == 1 ? R.mipmap.icon_follow_pink_yet : R.mipmap.icon_follow_pink_not)
                    .initDialogView(new BottomCustomDialog.InitDialogView() {
                        @Override
                        public void initView(View view, BottomCustomDialog dialog) {

                        }
                    })
                    .setOnViewClickListener(R.id.vg_chat, new BottomCustomDialog.OnDialogViewClickListener() {
                        @Override
                        public void onViewClick(View view, BottomCustomDialog dialog) {
                            // Caches the author's id, name and avatar in the chat library before
                            // starting the private chat, the same two steps goChat takes.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(model.getUser().getId()), model.getUser().getNickname2(), Uri.parse(model.getUser().getAvatar2())));
                            RongIM.getInstance().startPrivateChat(mContext, String.valueOf(model.getUser().getId()), model.getUser().getNickname2());
                            dialog.dismiss();
                        }
                    })
                    .setOnViewClickListener(R.id.vg_follow, new BottomCustomDialog.OnDialogViewClickListener() {
                        @Override
                        public void onViewClick(View view, BottomCustomDialog dialog) {
                            apiFollow();
                            dialog.dismiss();
                        }
                    })
                    .setOnViewClickListener(R.id.vg_tip_off, new BottomCustomDialog.OnDialogViewClickListener() {
                        @Override
                        public void onViewClick(View view, BottomCustomDialog dialog) {
                            bundle.putInt("type", 4);
                            bundle.putInt("look_id", model.getId());
                            goActivity(TipOffActivity.class, bundle);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 删除
     */
    private void openDeleteDialog() {
        // The prompt stays open until apiDeleteMoment succeeds; on a failure code the server
        // message is shown and the prompt remains.
        new SimplePromptDialog(mContext)
                .setEditTextVisible(false)
                .setTitleText("确定删除该条动态吗？")
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String inputText) {
                        apiDeleteMoment(dialog);
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 查看权限
     */
    private void openPermissionDialog() {
        // Each entry sends its own power string (index, my or look) through apiChangePermission,
        // which closes the menu only on success.
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_option_power)
                .setOnViewClickListener(R.id.tv_user_page, (view, dialog) -> apiChangePermission(dialog, "index"))
                .setOnViewClickListener(R.id.tv_self, (view, dialog) -> apiChangePermission(dialog, "my"))
                .setOnViewClickListener(R.id.tv_square, (view, dialog) -> apiChangePermission(dialog, "look"));
    }

    /**
     * 评论
     */
    private void openCommentDialog(int id, int otherId, String otherName) {
        // A comment when otherId is 0, otherwise a reply to user otherId. The dialog forces the
        // keyboard visible, and dismissing it sets the activity window to hide it again.
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_input_text_msg)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View view, BottomCustomDialog dialog) {
                        EditText editText = dialog.findViewById(R.id.et_input_message);
                        // Example: otherId 42 and otherName 我 give the hint 回复：我; otherId 0 or an
                        // empty name fall back to 输入评论.
                        if (otherId != 0 && !otherName.isEmpty()) {
                            editText.setHint("回复：" + otherName);
                        } else {
                            editText.setHint("输入评论");
                        }
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                })
                .setOnViewClickListener(R.id.confrim_btn, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        DebugLog.d("onViewClick");
                        EditText editText = dialog.findViewById(R.id.et_input_message);
                        String message = editText.getText().toString();
                        // Empty text is ignored and the dialog stays open; apiComment closes it
                        // only after a successful post.
                        if (!message.isEmpty()) {
                            apiComment(message, id, otherId, dialog);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });
    }

    private void getMomentData(int id) {
        // Negative ids are skipped. A response code other than 1 shows the server message and
        // closes the screen, and a network error also closes it, so a failed request does not
        // leave the screen open with model null.
        if (id < 0) return;
        api().getMomentDetail(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MomentModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MomentModel> response) {
                        if (response.getCode() == 1) {
                            setData(response.getData());
                        } else {
                            showToast(response.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }

    /**
     * Pins the moment. On success it shows the message and reloads the detail so that top_id, and
     * with it the option menu, is current; on failure it only shows the message.
     */
    private void apiSetTop(int id) {
        if (id < 0) return;
        api().setMomentTop(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            getMomentData(id);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Unpins in the same way apiSetTop pins: show the message, then reload the detail on success.
     */
    private void apiCancelTop(int id) {
        if (id < 0) return;
        api().cancelMomentTop(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            getMomentData(id);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 改变动态的可查看权限
     *
     * @param dialog
     * @param power
     */
    private void apiChangePermission(BottomCustomDialog dialog, String power) {
        // Uses model's id without a null check; this is reached only from the option menu, which
        // opens only once model is set.
        api().changeMomentPermission(Config.Token, model.getId(), power)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除动态
     *
     * @param dialog
     */
    private void apiDeleteMoment(SimplePromptDialog dialog) {
        // On success the prompt is dismissed and action 3 is posted with this model;
        // onUINeedChange then closes this screen.
        api().deleteMoment(Config.Token, model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new MomentEvent(3, model));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 关注别人或取消关注
     */
    private void apiFollow() {
        if (model == null) return;
        // The same endpoint both follows and unfollows. On success guan_id is flipped locally (0
        // becomes 1, any non-zero becomes 0) on model and on its user, then action 4 redraws the
        // button label.
        api().apiFollowSomeone(Config.Token, model.getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            int followId = model.getGuan_id() != 0 ? 0 : 1;
                            model.setGuan_id(followId);
                            model.getUser().setGuan_id(followId);
                            showToast(baseJsonBean.getMsg());
                            EventBus.getDefault().post(new MomentEvent(4, model));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 与动态作者私聊
     */
    private void goChat() {
        // Updates the chat library's cached name and avatar for the author, then opens the private
        // conversation with them.
        int userId = model.getUser_id();
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(userId), model.getUser().getNickname2(), Uri.parse(model.getUser().getAvatar2())));
        RongIM.getInstance().startPrivateChat(this, String.valueOf(userId), model.getUser().getNickname2());
    }

    /*
     * 点赞
     * */
    private void apiLike(int id) {
        // Optimistic: the like state flips and action 1 redraws before the request is sent.
        // Example: zan_id 0 and zan_num 5 become 1 and 6, and a second tap returns them to 0 and
        // 5. A failure code only shows the server message, and the flipped state is kept.
        if (model.getZan_id() == 0) {
            model.setZan_id(1);
            model.setZan_num(model.getZan_num() + 1);
        } else {
            model.setZan_id(0);
            model.setZan_num(model.getZan_num() - 1);
        }
        EventBus.getDefault().post(new MomentEvent(1, model));
        api().changeMomentLike(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() != 1) {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 关闭提示
     */
    private void apiCloseTipOffTip() {
        // Sends no moment id. On success it hides the banner and sets cha_id to 0, so a later
        // setData with this model keeps it hidden.
        api().closeTipOffTip(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            vgCloseTipOff.setVisibility(View.GONE);
                            model.setCha_id(0);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 评论
     *
     * @param content
     * @param momentId
     * @param otherId
     * @param dialog
     */
    private void apiComment(String content, int momentId, int otherId, BottomCustomDialog dialog) {
        // The wait dialog covers the request and is dismissed on both a response and an error. On
        // success the input closes, ping_num rises by one, action 6 reloads the detail so the new
        // comment appears, and action 2 shows the count.
        showLoadingDialog();
        api().addComment(Config.Token, content, momentId, otherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        WaitDialog.dismiss();
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                            model.setPing_num(model.getPing_num() + 1);
                            EventBus.getDefault().post(new MomentEvent(6, model));
                            EventBus.getDefault().post(new MomentEvent(2, model));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 评论点赞
     *
     * @param id
     * @param position
     */
    private void apiCommentLike(int id, int position) {
        // Unlike apiLike, this flips only after the server accepts. Example: zan_id 0 and zan_num
        // 3 become 1 and 4; a non-zero zan_id with 4 becomes 0 and 3. Action 5 then redraws the
        // list by comment id.
        api().changeMomentCommentLike(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            int zanId = model.getPing().get(position).getZan_id();
                            int zanNum = model.getPing().get(position).getZan_num();
                            model.getPing().get(position).setZan_id(zanId != 0 ? 0 : 1);
                            model.getPing().get(position).setZan_num(zanId == 0 ? zanNum + 1 : zanNum - 1);
                            EventBus.getDefault().post(new MomentEvent(5, model, model.getPing().get(position)));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param id
     * @param position
     */
    private void apiDeleteComment(int id, int position) {
        // On success ping_num drops by one. Action 7 carries the comment read from the adapter at
        // position, which is still there at that point, and action 2 updates the count.
        api().deleteComment(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            model.setPing_num(model.getPing_num() - 1);
                            EventBus.getDefault().post(new MomentEvent(7, model, (CommentModel) commentAdapter.getData(position)));
                            EventBus.getDefault().post(new MomentEvent(2, model));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    //礼物列表
    private void getGift() {
        // Loaded once from initView; any code other than 1 leaves the list as it was.
        api().chatGift2(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<GiftListBean>() {
                    @Override
                    public void onNext(GiftListBean response) {
                        if (response.getCode() == 1) {
                            mGiftList.clear();
                            mGiftList.addAll(response.getData());
                        }
                    }
                });
    }

    private void sendRen(GiftListBean.DataBean bean) {
        // Decides whether the spend confirmation appears before a gift is sent. Example: code 1
        // with gift_ren "1" shows the confirmation; code 1 with any other value sends at once with
        // type 2; any other code also shows the confirmation. On a network error onNext never
        // runs, so nothing is sent.
        api().sendRen(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<SendGiftIsShowPopBean>() {
                    @Override
                    public void onNext(SendGiftIsShowPopBean response) {
                        if (response.getCode() == 1) {
                            if (response.getData().getGift_ren().equals("1")) {
                                giftsendDialog(bean);
                            } else {
                                sendGiftToService(bean, 2);
                            }
                        } else {
                            giftsendDialog(bean);
                        }
                    }
                });
    }

    private void giftsendDialog(GiftListBean.DataBean gift) {
        // Built lazily with the PromptDialog style and reused for later gifts.
        if (mPromptDialog == null) {
            mPromptDialog = new GiftSendDialog(this, R.style.PromptDialog);
            mPromptDialog.dismiss();
        }
        // The first choice sends with type 2, the same value sendRen uses when gift_ren is not
        // "1"; the second choice sends with type 1. Both close the gift popup and this dialog.
        mPromptDialog.setPositiveListener("确认，以后不再提醒", new GiftSendDialog.OnPositiveListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                mGiftPopupWindow.dismiss();
                sendGiftToService(gift, 2);
                dialog.dismiss();
            }
        });
        mPromptDialog.setPositiveListener2("确认，每次消费提醒", new GiftSendDialog.OnPositiveListener2() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                mGiftPopupWindow.dismiss();
                sendGiftToService(gift, 1);
                dialog.dismiss();
            }
        });
        mPromptDialog.setNegativeListener("取消", new GiftSendDialog.OnNegativeListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn(true);
    }

    //赠送礼物
    private void sendGiftToService(GiftListBean.DataBean gift, int type) {
        // Sends the gift to this moment with the type chosen in giftsendDialog or sendRen. On
        // success it closes the popup, plays the gift's effect and reloads the ranking; a failure
        // code shows the server message as a toast.
        api().sendGiftToDynamic(Config.Token, String.valueOf(gift.getId()), String.valueOf(model.getId()), String.valueOf(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            mGiftPopupWindow.dismiss();
                            // String.valueOf turns a null image into "null", which the URL
                            // constructor in loadAnimation rejects; loadAnimation catches that
                            // exception.
                            loadAnimation(String.valueOf(gift.getGif_image2()));
                            getGiftBang();
                        } else {
                            Toast.makeText(MomentDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Needs model for the author name; every caller checks it first. The popup is built once and
     * then shown at the top of rv_gift each time.
     */
    private void giftPop() {
        if (mGiftPopupWindow == null) {
            mGiftPopupWindow = new GiftPopupWindow(this, model.getUser().getNickname2(), mGiftList, new GiftPopupWindow.OnSendGifttener() {
                @Override
                public void onClick(GiftListBean.DataBean gift) {
                    sendRen(gift);
                }
            });
            mGiftPopupWindow.setOutsideTouchable(true);
            mGiftPopupWindow.setTouchable(true);
            mGiftPopupWindow.setFocusable(true);
        }
        mGiftPopupWindow.showAtLocation(rv_gift, Gravity.TOP, 0, 0);
    }

    private void getGiftBang() {
        // Reads the moment id from the intent rather than from model, so it can run before
        // the detail response arrives. The shared bundle's "id" is overwritten before navigating.
        String id = String.valueOf(getIntent().getIntExtra("id", -1));
        api().giftBang(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<GiftBangListModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<GiftBangListModel> response) {
                        // Code 1 with at least one sender fills exactly five cells, shows the
                        // totals and swaps the no-gift view for the grid. Code 1 with a null or
                        // empty sender list changes nothing, and any other code shows the server
                        // message.
                        if (response.getCode() == 1) {
                            if (response.getData().getUser_arr() != null && response.getData().getUser_arr().size() > 0) {
                                // Example: 8 senders keep only the first 5; 2 senders give 2 real
                                // entries plus 3 empty beans, whose missing avatars make their
                                // cells open the gift popup.
                                if (response.getData().getUser_arr().size() > 5) {
                                    List<GiftBangListModel.UserArrBean> list = new ArrayList<>();
                                    for (int i = 0; i < 5; i++) {
                                        list.add(response.getData().getUser_arr().get(i));
                                    }
                                    mGiftBangAdapter.resetDataList(list);
                                } else {
                                    List<GiftBangListModel.UserArrBean> list = new ArrayList<>();
                                    for (int i = 0; i < response.getData().getUser_arr().size(); i++) {
                                        list.add(response.getData().getUser_arr().get(i));
                                    }
                                    for (int i = response.getData().getUser_arr().size(); i < 5; i++) {
                                        GiftBangListModel.UserArrBean bean = new GiftBangListModel.UserArrBean();
                                        list.add(bean);
                                    }
                                    mGiftBangAdapter.resetDataList(list);
                                }
                                ll_gift_num.setVisibility(View.VISIBLE);
                                // user_num goes to tv_resongli_num and all_money to
                                // tv_tuijianli_num.
                                tv_resongli_num.setText(String.valueOf(response.getData().getUser_num()));
                                tv_tuijianli_num.setText(String.valueOf(response.getData().getAll_money()));
                                rv_gift.setVisibility(View.VISIBLE);
                                ll_no_gift.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(MomentDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Plays one SVGA effect from a URL, once. A running effect is stopped and the view is shown
     * before the file is fetched. decodeFromURL reports back later through the completion, and
     * onComplete starts playback from frame 0 (stepToFrame with play set to true).
     */
    public void loadAnimation(String filename) {
        // Guards against the bound view being absent.
        if (mGiftAnimSIV == null) return;
        if (mGiftAnimSIV.isAnimating()) {
            mGiftAnimSIV.stopAnimation();
        }
        mGiftAnimSIV.setVisibility(View.VISIBLE);
        mGiftAnimSIV.setLoops(1);
        try {
            SVGAParser parser = new SVGAParser(this);
            parser.decodeFromURL(new URL(filename), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (mGiftAnimSIV != null) {
                        mGiftAnimSIV.setVideoItem(svgaVideoEntity);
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

        // Set on every call, replacing the previous callback; only onFinished acts, hiding the
        // view once the single loop ends.
        mGiftAnimSIV.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                DebugLog.e("dobghua---onPause");
            }

            @Override
            public void onFinished() {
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
