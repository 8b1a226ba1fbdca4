/*
 * Shows a moment's image in a full-screen preview and overlays the author header, post text, like,
 * comment and share bar, gift ranking row and gift sending on top of the preview base class.
 * onCreate binds the views and fills them from the MomentModel passed in the intent. It then
 * requests the moment detail, the gift ranking and the gift catalogue, and slides the overlay bars
 * in. Every like, follow or comment change is posted as a MomentEvent with a numeric action. This
 * activity is also subscribed to those events, so its own changes come back through
 * onUINeedChange, which redraws the views. The model field is shared by all handlers and is
 * replaced whenever a detail request succeeds, so initData must run before any request that reads
 * it.
 */
package com.brilario.shejiao.moment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.previewlibrary.GPreviewActivity;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.bean.SendGiftIsShowPopBean;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.moment.event.MomentEvent;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.BangListActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.square.adapter.CommentAdapter;
import com.brilario.shejiao.square.model.CommentModel;
import com.brilario.shejiao.square.model.GiftBangListModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.UserModel;
import com.brilario.shejiao.util.GiftPopupWindow;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.SystemUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.LikeButton;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.GiftSendDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields marked with BindView stay null until ButterKnife.bind runs in onCreate, so no code that
 * runs earlier may touch them.
 */
public class ImagePreviewActivity extends GPreviewActivity {
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.vg_top)
    LinearLayout vgTop;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.vg_bottom)
    LinearLayout vgBottom;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.vg_content)
    LinearLayout vgContent;
    @BindView(R.id.vg_user)
    RelativeLayout vgUser;
    @BindView(R.id.iv_content_expand)
    ImageView ivContentExpand;
    @BindView(R.id.vg_like)
    LinearLayout vgLike;
    @BindView(R.id.lb_like)
    LikeButton lbLike;
    @BindView(R.id.vg_comment)
    LinearLayout vgComment;
    @BindView(R.id.vg_share)
    LinearLayout vgShare;
    @BindView(R.id.iv_content_collapse)
    ImageView ivContentCollapse;
    @BindView(R.id.iv_gift)
    ImageView iv_gift;

    @BindView(R.id.rl_bang)
    RelativeLayout rl_bang;

    @BindView(R.id.iv_bang1)
    CircleImageView iv_bang1;

    @BindView(R.id.iv_bang2)
    CircleImageView iv_bang2;

    @BindView(R.id.iv_bang3)
    CircleImageView iv_bang3;

    @BindView(R.id.iv_bang_more)
    ImageView iv_bang_more;

    @BindView(R.id.tv_bang)
    TextView tv_bang;

    /**
     * Plays a gift's SVGA animation over the preview; loadAnimation makes it visible and its
     * finish callback hides it again.
     */
    @BindView(R.id.iv_texiao)
    SVGAImageView mGiftAnimSIV;

    @BindView(R.id.vg_publish_comment)
    LinearLayout vgPublishComment;


    /**
     * Same object as this, kept so the many anonymous listeners below can pass a Context without
     * qualifying the outer class.
     */
    private Context mContext;
    /**
     * The moment on display. It starts as the serialized extra and is replaced by a new object
     * each time getMomentData succeeds; every click handler, request and event filter reads it.
     */
    private MomentModel model;
    /**
     * Built lazily the first time the comment list is opened and reused after that. getMomentData
     * refreshes the comment list only while this dialog exists and is showing.
     */
    private BottomCustomDialog commentDialog;
    /**
     * Stays null until the comment dialog is first initialised, so the event handlers check it
     * before touching comment rows.
     */
    private CommentAdapter commentAdapter;
    /**
     * Empty-state view inside the comment dialog; it is shown when the fetched comment list has no
     * entries.
     */
    private LinearLayout vgBlankComment;
    /**
     * Collapsed post text is limited to two lines; when the text needs more, the expand arrow is
     * shown.
     */
    private final int MAX_LINES_COLLAPSE = 2;
    /**
     * True while the top and bottom overlay bars are visible; only changeContentInfoShowingState
     * flips it, so it always matches the last animation started.
     */
    private boolean isContentInfoShowing = true;
    /**
     * Written and read only through the public accessor pair below; no code in this class consults
     * it.
     */
    private boolean isShowingBeforeDrag = true;
    /**
     * Full-text height, measured in the second pre-draw pass of initView. It equals
     * minTvContentHeight when the text fits in the collapsed lines, and both stay 0 until the
     * measurement has run.
     */
    private int maxTvContentHeight = 0;
    private int minTvContentHeight = 0;
    /**
     * True while the post text is shown at full height; it flips only when a height animation
     * ends.
     */
    private boolean isTvContentExpanding = false;

    /**
     * Created once on the first gift tap with the author's nickname and mGiftList, then shown
     * again on later taps.
     */
    private GiftPopupWindow mGiftPopupWindow;
    private GiftSendDialog mPromptDialog;
    /**
     * Cleared and refilled in place by getGift instead of being reassigned, so the list object
     * handed to the gift popup stays the same instance.
     */
    List<GiftListBean.DataBean> mGiftList = new ArrayList<>();

    /**
     * Supplies the layout resource the preview base class uses for this screen.
     */
    @Override
    public int setContentLayout() {
        return R.layout.activity_image_preview;
    }

    /**
     * Steps run in a fixed order. The EventBus registration comes first so events posted by this
     * activity's own responses reach onUINeedChange. View binding must come before initView and
     * initData, and initData must set model before the requests that read its id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        this.mContext = this;
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        initView();
        initData();
        initEvent();
        getMomentData();
        getGiftBang();
        getGift();
        // The bars are forced to GONE and the flag is cleared so that showContentInfoViews always
        // runs the slide-in animation, whatever visibility the layout declares.
        vgBottom.setVisibility(View.GONE);
        vgTop.setVisibility(View.GONE);
        isContentInfoShowing = false;
        showContentInfoViews();
    }

    /**
     * Measures the post text in two pre-draw passes. The first records the collapsed height under
     * the two-line limit and lifts the limit to the real line count. The second records the full
     * height and pins the view's height back to the collapsed value. After that, expanding only
     * has to animate the layout height. For five lines of text, the expand arrow shows, min is the
     * two-line height and max is the five-line height.
     */
    private void initView() {
        /**
         * 设置文本折叠/展开
         */
        tvContent.setMaxLines(MAX_LINES_COLLAPSE);
        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once so the measurement runs only for the next
                // frame instead of on every redraw.
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // 设置是否显示展开按钮
                if (tvContent.getLineCount() > tvContent.getMaxLines()) {
                    ivContentExpand.setVisibility(View.VISIBLE);
                    ivContentCollapse.setVisibility(View.GONE);
                } else {
                    ivContentExpand.setVisibility(View.GONE);
                    // INVISIBLE, unlike GONE, keeps the collapse icon's space in the layout while
                    // hiding it when the text already fits.
                    ivContentCollapse.setVisibility(View.INVISIBLE);
                }
                // 折叠状态的高度
                minTvContentHeight = tvContent.getMeasuredHeight();
                // 展开状态的高度
                tvContent.setMaxLines(tvContent.getLineCount());
                // The new line limit only takes effect after another layout pass, so the full
                // height is read in a second pre-draw callback.
                tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        maxTvContentHeight = tvContent.getMeasuredHeight();
                        // The height is pinned to the collapsed value so the text still looks
                        // collapsed although maxLines no longer clips it. Returning false cancels
                        // this draw so the frame is laid out again with the pinned height.
                        tvContent.getLayoutParams().height = minTvContentHeight;
                        tvContent.requestLayout();
                        return false;
                    }
                });
                return false;
            }
        });
    }

    /**
     * Reads the moment serialized under the extra key "model" and fills the header, text and
     * counters. A zan_id of 0 selects the not-liked icon. When getZhu_id() is 1 the follow button
     * is hidden; otherwise its label and background come from getTheGuanId(), where 0 means not
     * yet followed.
     */
    private void initData() {
        model = (MomentModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            ImageUtil.loadImage(this, ivHeader, R.mipmap.icon_loading_head3x, model.getUser().getAvatar2());
            tvName.setText(model.getUser().getNickname2());
            tvTime.setText(model.getFa_time());
            // The SPANNABLE buffer type lets spans be applied to the text after it is set.
            tvContent.setText(model.getCnt(), TextView.BufferType.SPANNABLE);
            tvLike.setText(String.valueOf(model.getZan_num()));
            tvComment.setText(String.valueOf(model.getPing_num()));
            ImageUtil.loadImage(this, ivLike, model.getZan_id() == 0 ? R.mipmap.icon_like_not_w : R.mipmap.icon_like_yet);
            lbLike.setCheck(model.getZan_id() == 1);
            if (model.getZhu_id() == 1) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setText(model.getTheGuanId() == 0 ? "关注" : "已关注");
                tvFollow.setBackground(getResources().getDrawable(model.getTheGuanId() == 0
                        ? R.drawable.btn_dialog_positive_theme : R.drawable.shape_bg_transparent_half_white));
            }
        }
    }


    /**
     * The like button swaps its own two icons on a tap. The listener only needs to call apiLike,
     * which updates the model and posts the event that resyncs the counter.
     */
    private void initEvent() {
        lbLike.setImageRes(R.mipmap.icon_like_not_w, R.mipmap.icon_like_yet)
                .setOnButtonClickListener(new LikeButton.OnButtonClickListener() {
            @Override
            public void onClick(View v, boolean isCheck) {
                apiLike();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; without it, EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes every bound click. The three ranking avatars and the more arrow all open the ranking
     * list with the moment id and author nickname. The content area and the text both toggle
     * expansion. The publish bar opens the input with user id 0, which makes a top-level comment.
     */
    @OnClick({R.id.vg_user, R.id.vg_like, R.id.vg_comment, R.id.vg_share, R.id.vg_content, R.id.tv_content, R.id.tv_follow, R.id.iv_back,
            R.id.iv_gift, R.id.iv_bang1, R.id.iv_bang2, R.id.iv_bang3, R.id.iv_bang_more,R.id.vg_publish_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gift:
                giftPop();
                break;
            case R.id.iv_bang1:
            case R.id.iv_bang2:
            case R.id.iv_bang3:
            case R.id.iv_bang_more:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("id", model.getId());
                bundle1.putString("name", model.getUser().getNickname2());
                Intent intent1 = new Intent(mContext, BangListActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.tv_follow:
                apiFollow();
                break;
            case R.id.iv_back:
                // The back button goes through the overridden transformOut, so the overlay bars
                // slide away before the base exit transition runs.
                transformOut();
                break;
            case R.id.vg_user:
                if (model != null) {
                    Intent intent = new Intent(this, UserPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", model.getUser().getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.vg_like:
                apiLike();
                break;
            case R.id.vg_comment:
                openCommentListDialog();
                break;
            case R.id.vg_share:
                openShareDialog();
                break;
            case R.id.vg_content:
            case R.id.tv_content:
                changeTvContentShowingState();
                break;
            case R.id.vg_publish_comment:
                openInputCommentDialog(model.getId(), 0,"");
                break;
            default:
                break;
        }
    }

    /**
     * 收到动态事件后刷新需要刷新的UI
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(MomentEvent event) {
        // Action 4 (follow) is matched on the author's user id rather than the moment id, so a
        // follow change for this author updates the button even when it came from another moment.
        if (event.getAction() == 4) {//关注用户
            if (model == null || model.getUser_id() != event.getMomentModel().getUser().getId())
                return;
            model.setGuan_id(event.getMomentModel().getUser().getGuan_id());
            // A user object is created if missing so the following setter has a target.
            if (model.getUser() == null) model.setUser(new UserModel());
            model.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
            tvFollow.setText(model.getUser().getGuan_id() != 0 ? "已关注" : "关注");
            tvFollow.setBackground(getResources().getDrawable(model.getUser().getGuan_id() != 0
                    ? R.drawable.shape_bg_transparent_half_white : R.drawable.btn_dialog_positive_theme));

        } else {//动态相关
            // All other actions are ignored unless the event is about the moment shown here.
            if (model == null || model.getId() != event.getMomentModel().getId())
                return;
            switch (event.getAction()) {
                case 2://评论数变化
                    model.setPing_num(event.getMomentModel().getPing_num());
                    tvComment.setText(model.getPing_num() != 0 ? model.getPing_num() + "" : "0");
                    break;
                case 1://反转点赞状态
                    // Count and like flag are both copied from the event, so a like made here
                    // comes back as this same update and the icon, the counter and the like button
                    // stay in step.
                    model.setZan_num(event.getMomentModel().getZan_num());
                    model.setZan_id(event.getMomentModel().getZan_id());
                    ImageUtil.loadImage(mContext, ivLike, model.getZan_id() == 0 ? R.mipmap.icon_like_not_w : R.mipmap.icon_like_yet);
                    tvLike.setText(model.getZan_num() != 0 ? model.getZan_num() + "" : "0");
                    lbLike.setCheck(model.getZan_id() == 1, true);
                    break;
                case 4://关注状态变化
                    model.setGuan_id(event.getMomentModel().getUser().getGuan_id());
                    if (model.getUser() == null) model.setUser(new UserModel());
                    model.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
                    tvFollow.setText(model.getTheGuanId() != 0 ? "已关注" : "关注");
                    tvFollow.setBackground(getResources().getDrawable(model.getTheGuanId() != 0
                            ? R.drawable.shape_bg_transparent_half_white : R.drawable.btn_dialog_positive_theme));
                    break;
                case 3://删除动态
                    finish();
                    break;
                case 6://添加评论(显示全部评论)
                    // Refetches the detail; getMomentData refills the comment list only if the
                    // comment dialog is open at that moment.
                    getMomentData();
                    break;
                case 5://反转评论点赞状态
                    if (commentAdapter != null) {
                        // Scans every loaded comment and updates each row whose id matches the
                        // event's comment, then redraws the list.
                        for (int j = 0; j < commentAdapter.getItemCount(); j++) {
                            if (commentAdapter.getData(j).getId() == event.getCommentModel().getId()) {
                                commentAdapter.getData(j).setZan_num(event.getCommentModel().getZan_num());
                                commentAdapter.getData(j).setZan_id(event.getCommentModel().getZan_id());
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 7://删除评论
                    // The null check sits in the loop condition, so nothing runs before the
                    // comment dialog has created the adapter.
                    for (int j = 0; commentAdapter != null && j < commentAdapter.getItemCount(); j++) {
                        if (commentAdapter.getData(j).getId() == event.getCommentModel().getId()) {
                            commentAdapter.deleteDataWithAnim(j);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Hides the overlay first so the bars animate out together with the base class's exit
     * transition.
     */
    @Override
    public void transformOut() {
        hideContentInfoViews();
        super.transformOut();
    }

    /**
     * Builds four 150 ms slides measured in each view's own size. The top bar moves between 0 and
     * -1 (one full height above) and the bottom bar between 0 and +1 (one height below). For
     * example, with the bars showing, both slide out, are set to GONE and the flag becomes false.
     * The flag is inverted after either branch, so it always records the state just requested.
     */
    public void changeContentInfoShowingState() {
        TranslateAnimation inAnimationTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        inAnimationTop.setDuration(150);
        TranslateAnimation outAnimationTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        outAnimationTop.setDuration(150);
        TranslateAnimation inAnimationBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnimationBottom.setDuration(150);
        TranslateAnimation outAnimationBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        outAnimationBottom.setDuration(150);
        if (isContentInfoShowing) {
            vgTop.startAnimation(outAnimationTop);
            vgTop.setVisibility(View.GONE);
            vgBottom.startAnimation(outAnimationBottom);
            vgBottom.setVisibility(View.GONE);
        } else {
            vgTop.startAnimation(inAnimationTop);
            vgTop.setVisibility(View.VISIBLE);
            vgBottom.startAnimation(inAnimationBottom);
            vgBottom.setVisibility(View.VISIBLE);
        }
        isContentInfoShowing = !isContentInfoShowing;
    }

    /**
     * Only animates when the bars are actually showing, so repeated calls leave them hidden and
     * never toggle them back on.
     */
    public void hideContentInfoViews() {
        if (isContentInfoShowing) {
            changeContentInfoShowingState();
        }
    }

    /**
     * Only animates when the bars are hidden, which makes the call in onCreate a guaranteed
     * slide-in.
     */
    public void showContentInfoViews() {
        if (!isContentInfoShowing) {
            changeContentInfoShowingState();
        }
    }

    public boolean isContentInfoShowing() {
        return isContentInfoShowing;
    }

    public boolean isShowingBeforeDrag() {
        return isShowingBeforeDrag;
    }

    public void setShowingBeforeDrag(boolean showingBeforeDrag) {
        isShowingBeforeDrag = showingBeforeDrag;
    }

    /**
     * 切换展开/折叠tvContent
     */
    private void changeTvContentShowingState() {
        // Equal heights mean the text fits in the collapsed lines, or that initView has not
        // measured it yet (both 0), so there is nothing to expand.
        if (maxTvContentHeight == minTvContentHeight) return;
        // The direction follows the current state. An expanded text animates from max to min, a
        // collapsed one from min to max, over 200 ms.
        ValueAnimator heightAnimator = isTvContentExpanding ? ValueAnimator.ofInt(maxTvContentHeight, minTvContentHeight) : ValueAnimator.ofInt(minTvContentHeight, maxTvContentHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the interpolated value into the layout height and asks for a
                // new layout, since a height change in the params has no effect until then.
                int currentHeight = (Integer) valueAnimator.getAnimatedValue();
                tvContent.getLayoutParams().height = currentHeight;
                tvContent.requestLayout();
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state and the arrow icons change only when the animation ends, so they
                // describe the finished height and not the starting one.
                isTvContentExpanding = !isTvContentExpanding;
                ivContentExpand.setVisibility(isTvContentExpanding ? View.GONE : View.VISIBLE);
                ivContentCollapse.setVisibility(isTvContentExpanding ? View.VISIBLE : View.GONE);
            }
        });
        heightAnimator.setDuration(200);
        heightAnimator.start();
    }

    /**
     * The first call builds the dialog. It copies the post text, which is hidden when empty, wires
     * the comment list and its click handlers, and then calls getMomentData to fill the list.
     * Later calls re-run initView with only getMomentData and show the same dialog again. The list
     * is filled in getMomentData only while the dialog reports isShowing.
     */
    private void openCommentListDialog() {
        if (commentDialog == null) {
            commentDialog = BottomCustomDialog.showCustomDialog(this, R.layout.dialog_image_comment)
                    .initDialogView(new BottomCustomDialog.InitDialogView() {
                        @Override
                        public void initView(View view, BottomCustomDialog dialog) {
                            // This local view shadows the activity field of the same name; the
                            // outer one is reached through ImagePreviewActivity.this.
                            TextView tvContent = dialog.findViewById(R.id.tv_content);
                            tvContent.setText(ImagePreviewActivity.this.tvContent.getText().toString());
                            if (tvContent.getText().toString().isEmpty()) tvContent.setVisibility(View.GONE);
                            RecyclerView rv_comment = dialog.findViewById(R.id.rv_comment);
                            rv_comment.setLayoutManager(new LinearLayoutManager(mContext));
                            commentAdapter = new CommentAdapter(mContext);
                            rv_comment.setAdapter(commentAdapter);
                            vgBlankComment = dialog.findViewById(R.id.vg_blank_comment);
                            commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                                @Override
                                public void onItemClick(View v, int position, CommentModel comment) {
                                    // Tapping a comment opens a reply to its author: the
                                    // commenter's user id goes in as the reply target, and the
                                    // hint name becomes "我" when the commenter is the signed-in
                                    // user.
                                    if (comment.getUser_id() == Config.USER_ID) {
                                        openInputCommentDialog(model.getId(), comment.getUser_id(),
                                                comment.getUser().getId() != Config.USER_ID ? comment.getUser().getNickname2() : "我");
                                    } else {
                                        openInputCommentDialog(model.getId(), comment.getUser_id(),
                                                comment.getUser().getId() != Config.USER_ID ? comment.getUser().getNickname2() : "我");
                                    }
                                }

                                @Override
                                public void onItemLongClick(View v, int position, CommentModel comment) {
                                    //长按弹出评论操作菜单
                                    openCommentLongClickDialog(comment, position);
                                }

                                @Override
                                public void onLikeClick(View v, int position, CommentModel comment) {
                                    apiCommentLike(comment.getId(), position);
                                }

                                @Override
                                public void onUserClick(View view, int position, CommentModel comment) {

                                }
                            });
                            /**
                             * 获取动态详情并显示评论列表
                             */
                            getMomentData();
                        }
                    })
                    .setOnViewClickListener(R.id.tv_input_message, new BottomCustomDialog.OnDialogViewClickListener() {
                        @Override
                        public void onViewClick(View view, BottomCustomDialog dialog) {
                            // The dialog's input bar always starts a top-level comment (user id 0,
                            // no hint name).
                            openInputCommentDialog(model.getId(), 0,"");
                        }
                    });
        } else {
            commentDialog.initDialogView(new BottomCustomDialog.InitDialogView() {
                @Override
                public void initView(View view, BottomCustomDialog dialog) {
                    getMomentData();
                }
            }).show();
        }
    }


    /**
     * A user_id of 0 makes a top-level comment with a plain hint. A reply hint of the form
     * "回复：name" is used only when both a target id and a non-empty name are given. Confirm ignores
     * empty input; the input dialog is dismissed only by apiComment on success.
     */
    private void openInputCommentDialog(int moment_id, int user_id,String hitText) {//用户id,为0时表示评论
        BottomCustomDialog.showCustomDialog(this, R.layout.dialog_input_text_msg)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View view, BottomCustomDialog dialog) {
                        EditText editText = dialog.findViewById(R.id.et_input_message);
                        if (user_id!=0&&!hitText.isEmpty()){
                            editText.setHint("回复："+hitText);
                        }else {
                            editText.setHint("输入评论");
                        }
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        // Keeps the soft keyboard up so the user can type at once into the field
                        // that just took focus.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                })
                .setOnViewClickListener(R.id.confrim_btn, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        EditText editText = dialog.findViewById(R.id.et_input_message);
                        String content = editText.getText().toString();
                        if (!content.isEmpty()) apiComment(content, moment_id, user_id, dialog);
                    }
                });
    }

    private void openShareDialog() {
        if (model != null) {
            ShareDialog.shareMoment(mContext, model);
        }
    }

    /**
     * Opens the action sheet for one comment. Your own comments lose the report entry and other
     * people's lose the delete entry, each with its divider. Copy puts the comment text on the
     * clipboard. Report starts TipOffActivity with type 3 and the comment id. Delete goes through
     * apiDeleteComment.
     */
    private void openCommentLongClickDialog(final CommentModel data, final int position) {
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_comment_option)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View view, BottomCustomDialog dialog) {
                        if (data.getUser_id() == Config.USER_ID) {//自己的评论隐藏举报，他人的评论隐藏删除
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
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        bundle.putInt("ping_id", data.getId());
                        Intent intent = new Intent(mContext, TipOffActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setOnViewClickListener(R.id.tv_delete, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        // The row is removed later by the action 7 event, which matches on comment
                        // id, so the position passed here is not what removes it.
                        apiDeleteComment(data.getId(), position, data);
                        dialog.dismiss();
                    }
                });

    }


    /**
     * api
     */
    private void getMomentData() {
        // Without a model there is no id to ask for, so nothing is requested. On code 1 the whole
        // model is replaced, and the comment list is reset only while the comment dialog is
        // visible with an adapter. An empty list shows the blank view. Any other code just shows
        // the server message.
        if (model == null) return;
        ApiStore.createApi(ApiService.class)
                .getMomentDetail(Config.Token, model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MomentModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MomentModel> response) {
                        if (response.getCode() == 1) {
                            model = response.getData();
                            if (commentDialog != null && commentDialog.isShowing()
                                    && commentAdapter != null) {
                                commentAdapter.resetDataList(response.getData().getPing());
                                if (commentAdapter.getDataList().isEmpty())
                                    vgBlankComment.setVisibility(View.VISIBLE);
                                else vgBlankComment.setVisibility(View.GONE);
                            }
                        } else showToast(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any transport error after the base class's own handling closes the
                        // preview, because the screen cannot show a moment it failed to load.
                        finish();
                    }
                });
    }

    /**
     * After the server accepts, the follow flag is flipped locally from its current value (0
     * becomes 1, anything else becomes 0) on both the moment and its user. Action 4 is then posted
     * so every listening screen, this one included, relabels the follow button.
     */
    private void apiFollow() {
        if (model != null)
            ApiStore.createApi(ApiService.class).apiFollowSomeone(Config.Token, model.getUser().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnResponse<BaseJsonBean>() {
                        @Override
                        public void onNext(BaseJsonBean response) {
                            if (response.getCode() == 1) {
                                if (model.getGuan_id() == 0) {
                                    model.setGuan_id(1);
                                    model.getUser().setGuan_id(1);
                                } else {
                                    model.setGuan_id(0);
                                    model.getUser().setGuan_id(0);
                                }
                                EventBus.getDefault().post(new MomentEvent(4, model));
                            } else showToast(response.getMsg());
                        }
                    });
    }

    /**
     * Flips the like locally before the request is sent. For example, zan_id 0 with zan_num 7
     * becomes zan_id 1 with zan_num 8. Action 1 is posted at once so the UI reacts without waiting
     * for the server. A code other than 1 only shows the server message.
     */
    private void apiLike() {
        if (model == null) return;
        if (model.getZan_id() == 0) {
            model.setZan_id(1);
            model.setZan_num(model.getZan_num() + 1);
        } else {
            model.setZan_id(0);
            model.setZan_num(model.getZan_num() - 1);
        }
        EventBus.getDefault().post(new MomentEvent(1, model));
        ApiStore.createApi(ApiService.class).changeMomentLike(Config.Token, model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean response) {
                        if (response.getCode() != 1) showToast(response.getMsg());
                    }
                });
    }

    /**
     * On success the input dialog closes and the comment count goes up by one. Action 6 is posted
     * first so the open comment list reloads, then action 2 so counters everywhere show the new
     * count.
     */
    private void apiComment(String content, final int moment_id, final int user_id, final BottomCustomDialog dialog) {
        ApiStore.createApi(ApiService.class).addComment(Config.Token, content, moment_id, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean response) {
                        if (response.getCode() == 1) {
                            dialog.dismiss();
                            model.setPing_num(model.getPing_num() + 1);
                            EventBus.getDefault().post(new MomentEvent(6, model));
                            EventBus.getDefault().post(new MomentEvent(2, model));
                        } else showToast(response.getMsg());
                    }
                });
    }

    /**
     * The toggle happens only after the server accepts, using the row at the given position. For
     * example, zan_id 0 with zan_num 3 becomes zan_id 1 with zan_num 4. Action 5 carries the
     * changed comment so other screens can copy its values; here the handler writes the same
     * values back.
     */
    private void apiCommentLike(int id, final int position) {
        ApiStore.createApi(ApiService.class).changeMomentCommentLike(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean response) {
                        if (response.getCode() == 1) {
                            int num_like = commentAdapter.getData(position).getZan_id();
                            int num = commentAdapter.getData(position).getZan_num();
                            commentAdapter.getData(position).setZan_id(num_like == 0 ? 1 : 0);
                            commentAdapter.getData(position).setZan_num(num_like == 0 ? num + 1 : num - 1);
                            EventBus.getDefault().post(new MomentEvent(5,
                                    model, commentAdapter.getData(position)));
                        } else showToast(response.getMsg());
                    }
                });
    }

    /**
     * The server message is shown in every case. On success the count drops by one, action 7
     * removes the matching comment row and action 2 updates the counters.
     */
    private void apiDeleteComment(int id, int position, final CommentModel commentModel) {
        ApiStore.createApi(ApiService.class).deleteComment(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean response) {
                        showToast(response.getMsg());
                        if (response.getCode() == 1) {
                            model.setPing_num(model.getPing_num() - 1);
                            EventBus.getDefault().post(new MomentEvent(7,
                                    model, commentModel));
                            EventBus.getDefault().post(new MomentEvent(2, model));
                        }
                    }
                });
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showServerErrorToast() {
        Toast.makeText(this, "网络请求失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * Loads the gift ranking for this moment. With no givers the row is hidden. Otherwise the
     * label joins the total and the giver count, and up to three avatars are shown in order. For
     * example, two givers fill the first two avatars and hide the third and the more arrow. The
     * more arrow appears only when there are at least three.
     */
    private void getGiftBang() {
        String dong_id = String.valueOf(model.getId());
        ApiStore.createApi(ApiService.class).giftBang(Config.Token, dong_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<GiftBangListModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<GiftBangListModel> response) {
                        if (response.getCode() == 1) {
                            if (response.getData().getUser_arr() != null && response.getData().getUser_arr().size() > 0) {
                                rl_bang.setVisibility(View.VISIBLE);
                                tv_bang.setText(response.getData().getAll_money() + "推荐力  " + response.getData().getUser_num() + "人送礼");
                                RequestOptions requestOptions = new RequestOptions();
                                if (response.getData().getUser_arr().size() >= 3) {
                                    Glide.with(ImagePreviewActivity.this).load(response.getData().getUser_arr().get(0).getAvatar2()).apply(requestOptions).into(iv_bang1);
                                    Glide.with(ImagePreviewActivity.this).load(response.getData().getUser_arr().get(1).getAvatar2()).apply(requestOptions).into(iv_bang2);
                                    Glide.with(ImagePreviewActivity.this).load(response.getData().getUser_arr().get(2).getAvatar2()).apply(requestOptions).into(iv_bang3);
                                    iv_bang1.setVisibility(View.VISIBLE);
                                    iv_bang2.setVisibility(View.VISIBLE);
                                    iv_bang3.setVisibility(View.VISIBLE);
                                    iv_bang_more.setVisibility(View.VISIBLE);
                                } else if (response.getData().getUser_arr().size() == 2) {
                                    Glide.with(ImagePreviewActivity.this).load(response.getData().getUser_arr().get(0).getAvatar2()).apply(requestOptions).into(iv_bang1);
                                    Glide.with(ImagePreviewActivity.this).load(response.getData().getUser_arr().get(1).getAvatar2()).apply(requestOptions).into(iv_bang2);
                                    iv_bang1.setVisibility(View.VISIBLE);
                                    iv_bang2.setVisibility(View.VISIBLE);
                                    iv_bang3.setVisibility(View.GONE);
                                    iv_bang_more.setVisibility(View.GONE);
                                } else if (response.getData().getUser_arr().size() == 1) {
                                    Glide.with(ImagePreviewActivity.this).load(response.getData().getUser_arr().get(0).getAvatar2()).apply(requestOptions).into(iv_bang1);
                                    iv_bang1.setVisibility(View.VISIBLE);
                                    iv_bang2.setVisibility(View.GONE);
                                    iv_bang3.setVisibility(View.GONE);
                                    iv_bang_more.setVisibility(View.GONE);
                                }
                            } else {
                                rl_bang.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(ImagePreviewActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only a code of 1 replaces the list, so a failed request keeps whatever gifts were loaded
     * before.
     */
    private void getGift() {
        ApiStore.createApi(ApiService.class).chatGift2(Config.Token)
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

    //礼物弹窗
    private void giftPop() {
        // Built on first use and kept; a chosen gift goes to sendRen, which decides whether to ask
        // for confirmation first.
        if (mGiftPopupWindow == null) {
            mGiftPopupWindow = new GiftPopupWindow(this, model.getUser().getNickname2(), mGiftList, new GiftPopupWindow.OnSendGifttener() {
                @Override
                public void onClick(GiftListBean.DataBean bean) {
                    sendRen(bean);
                }
            });
            mGiftPopupWindow.setOutsideTouchable(true);
            mGiftPopupWindow.setTouchable(true);
            mGiftPopupWindow.setFocusable(true);
        }
        // Shown at the top of the window that holds the gift icon, with no offset.
        mGiftPopupWindow.showAtLocation(iv_gift, Gravity.TOP, 0, 0);
    }

    /**
     * Asks the server whether the user wants a confirmation before spending. A gift_ren of "1", or
     * any non-1 response code, opens the confirmation dialog. Any other gift_ren value sends
     * straight away with is_gift 2.
     */
    private void sendRen(GiftListBean.DataBean bean) {
        ApiStore.createApi(ApiService.class).sendRen(Config.Token)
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

    //礼物弹窗二次确认dialog
    private void giftsendDialog(GiftListBean.DataBean bean) {
        // The dialog is reused, but all three listeners are set again on each call so they capture
        // the gift chosen this time.
        if (mPromptDialog == null) {
            mPromptDialog = new GiftSendDialog(this, com.brilario.shejiao.R.style.PromptDialog);
            mPromptDialog.dismiss();
        }
        // The first confirm sends with is_gift 2, the same value sendRen uses when it skips the
        // dialog. The second confirm sends with is_gift 1, so the server keeps asking on later
        // gifts.
        mPromptDialog.setPositiveListener("确认，以后不再提醒", new GiftSendDialog.OnPositiveListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                mGiftPopupWindow.dismiss();
                sendGiftToService(bean, 2);
                dialog.dismiss();
            }
        });
        mPromptDialog.setPositiveListener2("确认，每次消费提醒", new GiftSendDialog.OnPositiveListener2() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                mGiftPopupWindow.dismiss();
                sendGiftToService(bean, 1);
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
    private void sendGiftToService(GiftListBean.DataBean bean, int is_gift) {
        ApiStore.createApi(ApiService.class).sendGiftToDynamic(Config.Token, String.valueOf(bean.getId()), String.valueOf(model.getId()), String.valueOf(is_gift))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            mGiftPopupWindow.dismiss();
                            loadAnimation(String.valueOf(bean.getGif_image2()));
                            getGiftBang();
                        } else {
                            Toast.makeText(ImagePreviewActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Restarts the gift overlay. Any running animation is stopped and the view is shown for a
     * single loop. The file at the given address is parsed asynchronously and plays from frame 0
     * once decoded. An address that cannot be parsed as a URL is only printed. When playback
     * finishes, the callback hides the view again.
     */
    public void loadAnimation(String avatar) {
        if (mGiftAnimSIV == null) {
            return;
        }
        if (mGiftAnimSIV.isAnimating()) {
            mGiftAnimSIV.stopAnimation();
        }
        mGiftAnimSIV.setVisibility(View.VISIBLE);
        mGiftAnimSIV.setLoops(1);
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.decodeFromURL(new URL(avatar), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // The view is checked again because the decode completes later, after the
                    // request was made.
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
        mGiftAnimSIV.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

                if (mGiftAnimSIV != null)
                    mGiftAnimSIV.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

}
