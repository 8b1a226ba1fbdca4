/*
 * Shows a moment's images full screen on top of the library preview screen, with overlays for the
 * author, the text, and the like, comment, share and gift controls. The moment arrives serialized
 * in the start intent and initData shows it. getMomentData then replaces it with the server copy,
 * which also feeds the comment list dialog. Tapping an image slides the top and bottom bars in or
 * out. A drag hides them, and they come back only if they were showing before the drag. Like,
 * follow, comment and gift actions call the API and post MomentEvent over EventBus, and
 * onUINeedChange applies those events, including the ones this class posts, back to the shared
 * model and views.
 */
package com.brilario.shejiao.moment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.ImagePreviewAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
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
import com.brilario.shejiao.util.SdcardUtil;
import com.brilario.shejiao.util.SystemUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.LikeButton;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.GiftSendDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 朋友圈点击图片进入
 */
public class ImagePreviewNewActivity extends ImagePreviewActivity {

    /**
     * Set to this activity in onCreate and used as the context for dialogs, toasts, image loading,
     * Glide and the SVGA parser.
     */
    private Context mContext;
    /**
     * Created lazily on the first gift confirmation and reused afterwards; giftsendDialog sets its
     * three listeners again on every call, so they always capture the gift being sent now.
     */
    private GiftSendDialog mPromptDialog;
    /**
     * Built on the first gift tap with the author's name and mGiftList, then reused on later taps;
     * a successful send or a confirmation choice dismisses it.
     */
    private GiftPopupWindow mGiftPopupWindow;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_new_image_preview;
    }

    /**
     * Bottom and top overlay bars. Both start hidden in onCreate, and
     * changeContentInfoShowingState always slides them together so that their visibility matches
     * isContentInfoShowing.
     */
    @BindView(R.id.vg_bottom)
    LinearLayout vgBottom;
    @BindView(R.id.vg_top)
    LinearLayout vgTop;

    @BindView(R.id.vg_user)
    RelativeLayout vgUser;
    /**
     * Player for the gift effect. loadAnimation shows it and plays one loop, and the SVGA callback
     * hides it again when that loop finishes.
     */
    @BindView(R.id.iv_texiao)
    SVGAImageView mGiftAnimSIV;

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    /**
     * Tapping this container or tvContent itself toggles the text between its collapsed and
     * expanded heights.
     */
    @BindView(R.id.vg_content)
    LinearLayout vgContent;

    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Expand and collapse icons. initView sets their first visibility from the measured line
     * count, and each finished height animation sets it again.
     */
    @BindView(R.id.iv_content_expand)
    ImageView ivContentExpand;
    @BindView(R.id.iv_content_collapse)
    ImageView ivContentCollapse;

    @BindView(R.id.tv_place)
    TextView tvPlace;

    /**
     * The like state appears both as ivLike with the tvLike count and as the LikeButton lbLike;
     * onUINeedChange action 1 keeps all three in step.
     */
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.lb_like)
    LikeButton lbLike;
    @BindView(R.id.vg_like)
    LinearLayout vgLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;

    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.vg_comment)
    LinearLayout vgComment;
    @BindView(R.id.iv_comment)
    ImageView ivComment;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.vg_share)
    LinearLayout vgShare;

    @BindView(R.id.vg_publish_comment)
    LinearLayout vgPublishComment;

    /**
     * Line cap while collapsed. initView also uses it to decide whether the expand icon appears: a
     * five-line text shows it, while a two-line text does not.
     */
    private final int MAX_LINES_COLLAPSE = 2;
    /**
     * Whether the overlay bars are visible. changeContentInfoShowingState only flips this flag, so
     * the flag must match the real visibility of vgTop and vgBottom or the bars will slide the
     * wrong way.
     */
    private boolean isContentInfoShowing = true;
    /**
     * Overlay state saved on each image tap, so that when a drag brings the image back to full
     * alpha the overlays come back only if they were visible before the drag.
     */
    private boolean isShowingBeforeDrag = true;

    /**
     * Collapsed and fully expanded pixel heights of tvContent, measured once in initView. Equal
     * values, including the initial 0 and 0, turn off the expand toggle.
     */
    private int maxTvContentHeight = 0;
    private int minTvContentHeight = 0;
    /**
     * Becomes true when an expand animation finishes. It flips only at the end of the animation,
     * so a second tap during a running animation starts from the old direction.
     */
    private boolean isTvContentExpanding = false;

    /**
     * The moment shown here. getMomentData replaces it with the server copy, and the like, follow,
     * comment and event handlers change it in place.
     */
    private MomentModel model;
    /**
     * Gift ranking strip: up to three giver avatars, a "more" icon and a summary text, filled by
     * getGiftBang. Tapping any avatar or the icon opens BangListActivity.
     */
    @BindView(R.id.iv_gift)
    ImageView iv_gift;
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
    @BindView(R.id.rl_bang)
    RelativeLayout rl_bang;

    /**
     * @description 进入这个Activity的入口
     * @param context 必须是Activity类型
     * @param model 必须传MomentModel数据
     */
    public static void activityStart(Context context, MomentModel model) {
        // A null context is ignored without starting anything.
        if (context == null) {
            return;
        }
        // The moment travels as a Serializable extra under the key "model", which initData reads
        // back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ImagePreviewNewActivity.class);
        // A shared-element transition needs API 21 or later plus both a view and a name registered
        // on the library's ImagePreview singleton; otherwise a plain fade is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View transitionView = ImagePreview.getInstance().getTransitionView();
            String transitionName = ImagePreview.getInstance().getTransitionShareElementName();
            if (transitionView != null && transitionName != null) {
                // This cast requires the context to be an Activity whenever a transition view and
                // name are registered; only the fade branches check instanceof.
                ActivityOptions options = ActivityOptions
                        .makeSceneTransitionAnimation((Activity) context, transitionView, transitionName);
                context.startActivity(intent, options.toBundle());
            } else {
                // No shared element is available, so the screen starts normally and the fade
                // animation is applied only when the caller is an Activity.
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        } else {
            // Before API 21 the same fade fallback is used.
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base class can set up the content, the pager and
        // imagePreviewAdapter before the views are bound and the adapter listener is set.
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; onUINeedChange receives events
        // on the main thread from then on.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mContext = this;

        // Makes the status bar translucent over the image with zero alpha and switches its icons
        // to light mode.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);

        // initView installs its pre-draw measurement before initData sets the text. The listener
        // runs only at the first draw, so it measures the real moment text rather than an empty
        // view.
        initView();
        initData();
        initEvent();

        // Three independent requests start together. getMomentData and getGiftBang both read the
        // id of the model that initData just loaded, and getGift fills mGiftList for a later
        // giftPop.
        getMomentData();
        getGiftBang();
        getGift();

        // Both bars are forced hidden and the flag is cleared, so that showContentInfoViews below
        // plays the slide-in once on entry and leaves the flag true.
        vgBottom.setVisibility(View.GONE);
        vgTop.setVisibility(View.GONE);
        isContentInfoShowing = false;
        showContentInfoViews();
        // Hooks the adapter from the base class so that image taps, long presses and drag alpha
        // changes drive the overlays and the save flow.
        imagePreviewAdapter.setOnImageClickListener(new ImagePreviewAdapter.OnImageClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the overlays and stores the new state as the one a finished drag
                // should restore.
                changeContentInfoShowingState();
                setShowingBeforeDrag(isContentInfoShowing());
            }

            @Override
            public void onLongClick(View view) {
                // A long press asks for confirmation; confirming goes through checkPermissions,
                // which saves the current page only once storage write access is held.
                new XPopup.Builder(mContext)
                        .asConfirm(null, "保存图片？", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                checkPermissions();
                            }
                        })
                        .show();
            }

            @Override
            public void onAlphaChange(float alpha) {
                // The adapter reports the preview's alpha during a drag. Only an exact 1.0
                // restores the overlays, and only if they were showing before; every other value
                // hides them.
                if (alpha == 1.0f) {
                    if (isShowingBeforeDrag()) {
                        showContentInfoViews();
                    }
                } else {
                    hideContentInfoViews();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops onUINeedChange from touching views after the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back,R.id.vg_user, R.id.vg_content, R.id.tv_content, R.id.vg_publish_comment, R.id.vg_like, R.id.vg_comment, R.id.vg_share, R.id.tv_follow, R.id.iv_gift,
            R.id.iv_bang1, R.id.iv_bang2, R.id.iv_bang3, R.id.iv_bang_more})
    public void onViewClicked(View view) {
        // One handler for every clickable view listed in @OnClick, dispatched by view id.
        switch (view.getId()) {
            case R.id.vg_content:
            case R.id.tv_content:
                changeTvContentShowingState();
                break;
            case R.id.vg_user:
                // The user page receives the author's id under the key "id"; nothing happens while
                // model is null.
                if (model != null) {
                    Intent intent = new Intent(mContext, UserPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", model.getUser().getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.vg_publish_comment:
                // A top-level comment passes 0 as the target user and an empty name, so the input
                // dialog shows the plain hint.
                openInputCommentDialog(model.getId(), 0,"");
                break;
            case R.id.vg_like:
                // Same path as the LikeButton: apiLike toggles locally first, then calls the
                // server.
                apiLike();
                break;
            case R.id.vg_comment:
                openCommentListDialog();
                break;
            case R.id.vg_share:
                openShareDialog();
                break;
            case R.id.tv_follow:
                apiFollow();
                break;
            case R.id.iv_gift:
                giftPop();
                break;

            case R.id.iv_bang1:
            case R.id.iv_bang2:
            case R.id.iv_bang3:
            case R.id.iv_bang_more:
                // The ranking list opens with the moment id under "id" and the author's display
                // name under "name".
                Bundle bundle_g = new Bundle();
                bundle_g.putInt("id",model.getId());
                bundle_g.putString("name",model.getUser().getNickname2());
                Intent intent_g = new Intent(mContext, BangListActivity.class);
                intent_g.putExtras(bundle_g);
                startActivity(intent_g);
                break;

            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * Action codes handled here: 1 like state and count, 2 comment count, 3 close, 4 follow state,
     * 5 one comment's like state, 6 reload, 7 comment removed. Follow events match on author id;
     * all the others match on moment id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(MomentEvent event) {
        // Action 4 is checked before the moment-id check, so a follow change posted for any moment
        // by the same author also updates this screen's follow button.
        if (event.getAction() == 4) {
            if (model != null && model.getUser_id() == event.getMomentModel().getUser().getId()) {
                model.setGuan_id(event.getMomentModel().getUser().getGuan_id());
                // The nested user is created if missing, so the follow id can be stored on it as
                // well as on the moment.
                if (model.getUser() == null) {
                    model.setUser(new UserModel());
                }
                model.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
                // A non-zero follow id shows the followed text on the translucent background; zero
                // shows the follow text on the theme button.
                tvFollow.setText(model.getUser().getGuan_id() != 0 ? "已关注" : "关注");
                tvFollow.setBackground(getResources().getDrawable(model.getUser().getGuan_id() != 0 ? R.drawable.shape_bg_transparent_half_white : R.drawable.btn_dialog_positive_theme));
            }
        } else {
            // All remaining actions apply only when the event carries this same moment id.
            if (model != null && model.getId() == event.getMomentModel().getId()) {
                switch (event.getAction()) {
                    case 1:
                        // The like flag and count are copied even when this screen posted the
                        // event itself, which is how apiLike's local toggle reaches ivLike, tvLike
                        // and lbLike.
                        model.setZan_num(event.getMomentModel().getZan_num());
                        model.setZan_id(event.getMomentModel().getZan_id());
                        ImageUtil.loadImage(mContext, ivLike, model.getZan_id() == 0 ? R.mipmap.icon_like_not_w : R.mipmap.icon_like_yet);
                        // The count is printed as is; zero gives "0" through its own branch, so
                        // both branches print the same number.
                        tvLike.setText(model.getZan_num() != 0 ? String.valueOf(model.getZan_num()) : "0");
                        lbLike.setCheck(model.getZan_id() == 1, true);
                        break;
                    case 2:
                        model.setPing_num(event.getMomentModel().getPing_num());
                        tvComment.setText(model.getPing_num() != 0 ? String.valueOf(model.getPing_num()) : "0");
                        break;
                    case 3:
                        finish();
                        break;
                    case 4:
                        model.setGuan_id(event.getMomentModel().getUser().getGuan_id());
                        if (model.getUser() == null) {
                            model.setUser(new UserModel());
                        }
                        model.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
                        tvFollow.setText(model.getTheGuanId() != 0 ? "已关注" : "关注");
                        tvFollow.setBackground(getResources().getDrawable(model.getTheGuanId() != 0 ? R.drawable.shape_bg_transparent_half_white : R.drawable.btn_dialog_positive_theme));
                        break;
                    case 5:
                        // The adapter exists only after the comment dialog has been built once.
                        // Each row whose id matches gets the event comment's like flag and count,
                        // and the list is redrawn.
                        if (commentAdapter != null) {
                            for (int i = 0; i < commentAdapter.getItemCount(); i++) {
                                if (commentAdapter.getData(i).getId() == event.getCommentModel().getId()) {
                                    commentAdapter.getData(i).setZan_num(event.getCommentModel().getZan_num());
                                    commentAdapter.getData(i).setZan_id(event.getCommentModel().getZan_id());
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 6:
                        // Reloads the moment so that an open comment list shows a newly added
                        // comment.
                        getMomentData();
                        break;
                    case 7:
                        // Each row whose id matches the deleted comment is removed with an
                        // animation.
                        if (commentAdapter != null) {
                            for (int i = 0; i < commentAdapter.getItemCount(); i++) {
                                if (commentAdapter.getData(i).getId() == event.getCommentModel().getId()) {
                                    commentAdapter.deleteDataWithAnim(i);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Saves immediately when storage write access is already granted; otherwise it requests the
     * permission and saves only when every requested permission is granted.
     */
    private void checkPermissions() {
        if (XXPermissions.isGrantedPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            saveImage();
        } else {
            XXPermissions.with(context)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                saveImage();
                            } else {
                                Toast.makeText(mContext, "部分权限被拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The never flag means the user chose not to be asked again, so the
                            // message tells them to grant storage access by hand; otherwise a
                            // plain denial message is shown.
                            if (never) {
                                Toast.makeText(mContext, "权限被永久拒绝，请手动授予存储读写权限", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "权限被拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void saveImage() {
        // Uses the original-size url of the page currently shown in the pager, with imageInfoList
        // and viewPager coming from the base class.
        String url = imageInfoList.get(viewPager.getCurrentItem()).getOriginUrl();
        SdcardUtil.saveBmpToAlbum(mContext, url);
    }

    private void initView() {
        // The text starts capped at MAX_LINES_COLLAPSE lines. Two chained pre-draw passes then
        // measure the collapsed height and the full height.
        tvContent.setMaxLines(MAX_LINES_COLLAPSE);
        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Each listener removes itself on its first call, so measuring happens once.
                // Returning false skips this frame because the layout is about to change.
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                final int lineCount = tvContent.getLineCount();
                // getLineCount counts every laid-out line of the text, so a count above the cap
                // means it is truncated and the expand icon appears. Otherwise the collapse icon
                // becomes INVISIBLE rather than GONE, so it still takes up its space.
                if (lineCount > tvContent.getMaxLines()) {
                    ivContentExpand.setVisibility(View.VISIBLE);
                    ivContentCollapse.setVisibility(View.GONE);
                } else {
                    ivContentExpand.setVisibility(View.GONE);
                    ivContentCollapse.setVisibility(View.INVISIBLE);
                }

                // The height is recorded at the collapsed cap. The cap is then raised to the full
                // line count, so the next pre-draw measures the expanded height.
                minTvContentHeight = tvContent.getMeasuredHeight();
                tvContent.setMaxLines(tvContent.getLineCount());
                tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The full height is taken, then the view is pinned back to the collapsed
                        // height through layoutParams.height, the value the animator changes
                        // later. Example: two lines at 40 px and five lines at 100 px give min 40
                        // and max 100.
                        maxTvContentHeight = tvContent.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
                        layoutParams.height = minTvContentHeight;
                        tvContent.requestLayout();
                        return false;
                    }
                });
                return false;
            }
        });
    }

    private void initData() {
        // Reads the moment passed by activityStart; getExtras must not be null, so the screen has
        // to be started with that bundle.
        model = (MomentModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            // Author, time and text are filled once from the passed model; getMomentData later
            // replaces the model but does not redraw these views.
            ImageUtil.loadImage(this, ivHeader, R.mipmap.icon_loading_head3x, model.getUser().getAvatar2());
            tvName.setText(model.getUser().getNickname2());
            tvTime.setText(model.getFa_time());
            // Set as SPANNABLE so that spans in the moment text are kept.
            tvContent.setText(model.getCnt(), TextView.BufferType.SPANNABLE);

            tvLike.setText(String.valueOf(model.getZan_num()));
            tvComment.setText(String.valueOf(model.getPing_num()));
            ImageUtil.loadImage(this, ivLike, model.getZan_id() == 0 ? R.mipmap.icon_like_not_w : R.mipmap.icon_like_yet);
            lbLike.setCheck(model.getZan_id() == 1);
            // A getZhu_id value of 1 hides the follow button entirely. Otherwise getTheGuanId
            // picks the text and background: zero gives the follow text on the theme button, and
            // non-zero gives the followed text on the translucent background.
            if (model.getZhu_id() == 1) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setText(model.getTheGuanId()== 0 ? "关注" : "已关注");
                tvFollow.setBackground(getResources().getDrawable(model.getTheGuanId() == 0 ? R.drawable.btn_dialog_positive_theme : R.drawable.shape_bg_transparent_half_white));
            }
        }
    }

    private void initEvent() {
        // The LikeButton switches between the two like icons on its own, and its click goes to the
        // same apiLike used by vg_like.
        lbLike.setImageRes(R.mipmap.icon_like_not_w, R.mipmap.icon_like_yet)
                .setOnButtonClickListener(new LikeButton.OnButtonClickListener() {
                    @Override
                    public void onClick(View view, boolean isChecked) {
                        apiLike();
                    }
                });
    }

    public void changeContentInfoShowingState() {
        // Each bar moves by a whole multiple of its own height over 100 ms: the top bar between
        // -1.0, fully above its slot, and 0, and the bottom bar between 1.0, fully below, and 0.
        TranslateAnimation topShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        topShowAnim.setDuration(100);
        TranslateAnimation topHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        topHideAnim.setDuration(100);

        TranslateAnimation bottomShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        bottomShowAnim.setDuration(100);
        TranslateAnimation bottomHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        bottomHideAnim.setDuration(100);

        // When showing, both bars slide out and become GONE; when hidden, both slide in and become
        // VISIBLE, so they always change together.
        if (isContentInfoShowing) {
            vgTop.startAnimation(topHideAnim);
            vgTop.setVisibility(View.GONE);
            vgBottom.startAnimation(bottomHideAnim);
            vgBottom.setVisibility(View.GONE);
        } else {
            vgTop.startAnimation(topShowAnim);
            vgTop.setVisibility(View.VISIBLE);
            vgBottom.startAnimation(bottomShowAnim);
            vgBottom.setVisibility(View.VISIBLE);
        }
        // The flag flips after the views change, so callers such as the image tap handler read the
        // new state straight away.
        isContentInfoShowing = !isContentInfoShowing;
    }

    /**
     * Acts only when the bars are showing, so repeated drag updates do not toggle them back and
     * forth.
     */
    public void hideContentInfoViews() {
        if (isContentInfoShowing) {
            changeContentInfoShowingState();
        }
    }

    /**
     * Acts only when the bars are hidden, so calling it again does nothing.
     */
    public void showContentInfoViews() {
        if (!isContentInfoShowing) {
            changeContentInfoShowingState();
        }
    }

    public boolean isContentInfoShowing() {
        return isContentInfoShowing;
    }

    /**
     * Read and written only by the image listener in onCreate: a tap stores the state, and a
     * full-alpha drag update reads it.
     */
    public boolean isShowingBeforeDrag() {
        return isShowingBeforeDrag;
    }

    public void setShowingBeforeDrag(boolean showingBeforeDrag) {
        isShowingBeforeDrag = showingBeforeDrag;
    }

    private void changeTvContentShowingState() {
        // Equal heights mean the text fits in the collapsed lines, or has not been measured yet,
        // so there is nothing to animate.
        if (maxTvContentHeight == minTvContentHeight) {
            return;
        }
        ValueAnimator animator;
        // Animates layoutParams.height between the two measured heights over 200 ms. Collapsed to
        // expanded with 40 and 100 runs 40 to 100, and the reverse runs 100 to 40.
        if (isTvContentExpanding) {
            animator = ValueAnimator.ofInt(maxTvContentHeight, minTvContentHeight);
        } else {
            animator = ValueAnimator.ofInt(minTvContentHeight, maxTvContentHeight);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height and requests a layout, because changing
                // layoutParams alone does not resize the view.
                tvContent.getLayoutParams().height = (int) animation.getAnimatedValue();
                tvContent.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state and icons change only when the animation ends: expanded shows the
                // collapse icon, and collapsed shows the expand icon.
                isTvContentExpanding = !isTvContentExpanding;
                ivContentExpand.setVisibility(isTvContentExpanding ? View.GONE : View.VISIBLE);
                ivContentCollapse.setVisibility(isTvContentExpanding ? View.VISIBLE : View.GONE);
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    //--------------------------------------------以下是Dialog弹窗-----------------------------------------------------------

    private BottomCustomDialog commentDialog; // 评论列表弹窗
    /**
     * Created only inside the first initView of the comment dialog and null until then;
     * onUINeedChange and getMomentData both check for that.
     */
    private CommentAdapter commentAdapter;
    /**
     * Empty-state view inside the comment dialog; getMomentData shows it when the server returns
     * no comments.
     */
    private LinearLayout vgBlankComment;

    /** 打开评论列表弹窗 */
    private void openCommentListDialog() {
        // The dialog is built only once. Later openings re-run getMomentData through
        // initDialogView, so the list reflects the current server data.
        if (commentDialog == null) {
            commentDialog = BottomCustomDialog.showCustomDialog(this, R.layout.dialog_image_comment)
            .initDialogView(new BottomCustomDialog.InitDialogView() {
                @Override
                public void initView(View dialogView, BottomCustomDialog dialog) {
                    TextView tvContent = dialog.findViewById(R.id.tv_content);
                    // Copies the moment text from the main screen into the dialog header and hides
                    // the header when the text is empty.
                    tvContent.setText(ImagePreviewNewActivity.this.tvContent.getText().toString());
                    if (tvContent.getText().toString().isEmpty()) {
                        tvContent.setVisibility(View.GONE);
                    }
                    RecyclerView rvComment = dialog.findViewById(R.id.rv_comment);
                    rvComment.setLayoutManager(new LinearLayoutManager(mContext));
                    commentAdapter = new CommentAdapter(mContext);
                    rvComment.setAdapter(commentAdapter);
                    vgBlankComment = dialog.findViewById(R.id.vg_blank_comment);
                    commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                        @Override
                        public void onLikeClick(View itemView, int position, CommentModel item) {
                            apiCommentLike(item.getId(), position);
                        }

                        @Override
                        public void onUserClick(View itemView, int position, CommentModel item) {

                        }

                        @Override
                        public void onItemClick(View itemView, int position, CommentModel item) {
                            // Tapping a comment opens a reply aimed at the comment's user id. The
                            // hint shows the commenter's nickname, or the first-person label when
                            // the commenter is the current user.
                            if (item.getUser_id() == Config.USER_ID) {
                                openInputCommentDialog(model.getId(), item.getUser_id(), item.getUser().getId() != Config.USER_ID ? item.getUser().getNickname2() : "我");
                            } else {
                                openInputCommentDialog(model.getId(), item.getUser_id(), item.getUser().getId() != Config.USER_ID ? item.getUser().getNickname2() : "我");
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position, CommentModel item) {
                           // A long press opens the copy, report and delete option sheet for this
                           // comment and its list position.
                           openCommentLongClickDialog(item,position);
                        }
                    });
                    // Loads the comments now that the adapter exists; getMomentData fills the list
                    // only while the dialog reports isShowing.
                    getMomentData();
                }
            }).setOnViewClickListener(R.id.tv_input_message, new BottomCustomDialog.OnDialogViewClickListener() {
                @Override
                public void onViewClick(View view, BottomCustomDialog dialog) {
                    // The input bar at the bottom of the list starts a top-level comment on the
                    // moment.
                    openInputCommentDialog(model.getId(), 0,"");
                }
            });
        } else {
            // Reopening reuses the existing dialog and adapter and only refreshes the data.
            commentDialog.initDialogView(new BottomCustomDialog.InitDialogView() {
                @Override
                public void initView(View dialogView, BottomCustomDialog dialog) {
                    getMomentData();
                }
            }).show();
        }
    }

    /** 打开输入评论弹窗 */
    private void openInputCommentDialog(final int id,final int otherId,final String otherName) {
        // Builds a new input dialog on each call. otherId 0 or an empty name gives the generic
        // hint; otherwise the hint names the person being replied to.
        BottomCustomDialog.showCustomDialog(this, R.layout.dialog_input_text_msg)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View dialogView, BottomCustomDialog dialog) {
                        EditText editText = dialog.findViewById(R.id.et_input_message);
                        if (otherId != 0 && !otherName.isEmpty()) {
                            editText.setHint("回复：" + otherName);
                        }else {
                            editText.setHint("输入评论");
                        }
                        // Focus and SOFT_INPUT_STATE_ALWAYS_VISIBLE make the keyboard appear
                        // together with the dialog.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                })
                .setOnViewClickListener(R.id.confrim_btn, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        EditText editText = dialog.findViewById(R.id.et_input_message);
                        String inputMsg = editText.getText().toString();
                        // Empty input is ignored and the dialog stays open; apiComment dismisses
                        // it only after the server accepts the comment.
                        if (!inputMsg.isEmpty()) {
                            apiComment(inputMsg, id,otherId,dialog);
                        }
                    }
                });
    }

    /** 打开分享弹窗 */
    private void openShareDialog() {
        // Sharing needs a moment, so nothing happens while model is null.
        if (model != null) {
            ShareDialog.shareMoment(mContext, model);
        }
    }

    /** 打开评论长按弹窗 */
    private void openCommentLongClickDialog(final CommentModel data, final int position) {

        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_comment_option)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View dialogView, BottomCustomDialog dialog) {
                        // On the current user's own comments the report option is hidden and
                        // delete stays; on others' comments delete is hidden and report stays.
                        // Copy is always shown.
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
                        // Copies only this comment's own text to the clipboard.
                        SystemUtil.copyTextToSystem(mContext, data.getCnt());
                        dialog.dismiss();
                    }
                })
                .setOnViewClickListener(R.id.tv_tip_off, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        Bundle bundle = new Bundle();
                        // The report screen receives type 3 together with the comment id under
                        // "ping_id".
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
                        // The option sheet closes right away; the list changes only after the
                        // server confirms the delete, through event 7.
                        apiDeleteComment(data.getId(), position, data);
                        dialog.dismiss();
                    }
                });

    }

    //---------------------------------------------网络请求-----------------------------------------------

    private void getMomentData() {
        // Without a model there is no id to request, so nothing is fetched.
        if (model == null) {
            return;
        }
        ApiStore.createApi(ApiService.class)
                .getMomentDetail(Config.Token, model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseJsonBean<MomentModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseJsonBean<MomentModel> response) {
                        // A code of 1 means success, and the whole model is replaced by the server
                        // copy, so later actions use fresh counts and flags.
                        if (response.getCode() == 1) {
                            model = response.getData();
                            // The comment list is refreshed only when its dialog exists and is
                            // showing; the blank view appears when the server returns an empty
                            // list.
                            if (commentDialog != null && commentDialog.isShowing() && commentAdapter != null) {
                                commentAdapter.resetDataList(response.getData().getPing());
                                if(commentAdapter.getDataList().isEmpty()){
                                    vgBlankComment.setVisibility(View.VISIBLE);
                                }else {
                                    vgBlankComment.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A non-success code only shows the server message and keeps the
                            // current model.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure shows a network error toast and closes the screen.
                        showServerErrorToast();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void apiFollow() {
        if (model != null) {
            // The follow flag is toggled only after the server succeeds, on both the moment and
            // its user, so 0 becomes 1 and 1 becomes 0. Event 4 then updates the button through
            // onUINeedChange.
            ApiStore.createApi(ApiService.class)
                    .apiFollowSomeone(Config.Token, model.getUser().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnResponse<BaseJsonBean>() {
                        @Override
                        public void onNext(BaseJsonBean baseJsonBean) {
                            if (baseJsonBean.getCode() == 1) {
                                if (model.getGuan_id() == 0) {
                                    model.setGuan_id(1);
                                    model.getUser().setGuan_id(1);
                                } else {
                                    model.setGuan_id(0);
                                    model.getUser().setGuan_id(0);
                                }
                                EventBus.getDefault().post(new MomentEvent(4, model));
                            } else {
                                showToast(baseJsonBean.getMsg());
                            }
                        }
                    });
        }
    }

    private void apiLike() {
        if (model == null) {
            return;
        }
        // Optimistic toggle: the flag and count change before the request, so not liked with 7
        // becomes liked with 8, and event 1 updates the views at once. On a failed response the
        // server message is shown.
        if (model.getZan_id() == 0) {
            model.setZan_id(1);
            model.setZan_num(model.getZan_num() + 1);
        } else {
            model.setZan_id(0);
            model.setZan_num(model.getZan_num() - 1);
        }
        EventBus.getDefault().post(new MomentEvent(1, model));
        ApiStore.createApi(ApiService.class)
                .changeMomentLike(Config.Token, model.getId())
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


    private void apiComment(String cnt, int id, int otherId, final BottomCustomDialog dialog) {
        ApiStore.createApi(ApiService.class)
                .addComment(Config.Token, cnt, id, otherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // On success the input closes and the count rises by one. Event 6 reloads
                        // an open comment list, and event 2 updates the shown count.
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                            model.setPing_num(model.getPing_num() + 1);
                            EventBus.getDefault().post(new MomentEvent(6, model));
                            EventBus.getDefault().post(new MomentEvent(2, model));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void apiCommentLike(int id, final int position) {
        ApiStore.createApi(ApiService.class)
                .changeMomentCommentLike(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            // Toggles the row at the position captured when the request started,
                            // so liked with 3 becomes not liked with 2. The changed comment is
                            // posted as event 5, which copies it onto the matching row and redraws
                            // the list.
                            int isMyLike = commentAdapter.getData(position).getZan_id();
                            int num = commentAdapter.getData(position).getZan_num();
                            commentAdapter.getData(position).setZan_id(isMyLike != 0 ? 0 : 1);
                            commentAdapter.getData(position).setZan_num(isMyLike == 0 ? (num + 1) : (num - 1));
                            EventBus.getDefault().post(new MomentEvent(5, model, commentAdapter.getData(position)));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void apiDeleteComment(int id, final int position, final CommentModel data) {
        ApiStore.createApi(ApiService.class)
                .deleteComment(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // The server message is shown whether or not the delete worked. On success
                        // the count drops by one, event 7 removes the row and event 2 updates the
                        // count.
                        showToast(baseJsonBean.getMsg());
                        if (baseJsonBean.getCode() == 1) {
                            model.setPing_num(model.getPing_num() - 1);
                            EventBus.getDefault().post(new MomentEvent(7, model, data));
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

    private void getGiftBang() {
        // The moment id is sent as a string; the strip's visibility follows the latest answer.
        String social_record_id=String.valueOf(model.getId());
        ApiStore.createApi(ApiService.class)
                .giftBang(Config.Token, social_record_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<GiftBangListModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<GiftBangListModel> giftBangListModelBaseJsonBean) {
                        if(giftBangListModelBaseJsonBean.getCode()==1){

                            // A non-empty giver list shows the strip with the total and the giver
                            // count; a null or empty list hides the strip.
                            if(giftBangListModelBaseJsonBean.getData().getUser_arr()!=null && giftBangListModelBaseJsonBean.getData().getUser_arr().size()>0){
                                rl_bang.setVisibility(View.VISIBLE);
                                tv_bang.setText(giftBangListModelBaseJsonBean.getData().getAll_money()+"推荐力  "+giftBangListModelBaseJsonBean.getData().getUser_num()+"人送礼");
                                RequestOptions options= new RequestOptions();
                                // Three or more givers fill the three avatars from the first three
                                // entries and show the "more" icon. Two givers or one giver hide
                                // the unused avatar slots and the icon.
                                if(giftBangListModelBaseJsonBean.getData().getUser_arr().size()>=3){
                                    Glide.with(mContext).load(giftBangListModelBaseJsonBean.getData().getUser_arr().get(0).getAvatar2()).apply(options).into(iv_bang1);
                                    Glide.with(mContext).load(giftBangListModelBaseJsonBean.getData().getUser_arr().get(1).getAvatar2()).apply(options).into(iv_bang2);
                                    Glide.with(mContext).load(giftBangListModelBaseJsonBean.getData().getUser_arr().get(2).getAvatar2()).apply(options).into(iv_bang3);
                                    iv_bang1.setVisibility(View.VISIBLE);
                                    iv_bang2.setVisibility(View.VISIBLE);
                                    iv_bang3.setVisibility(View.VISIBLE);
                                    iv_bang_more.setVisibility(View.VISIBLE);
                                }else if(giftBangListModelBaseJsonBean.getData().getUser_arr().size()==2){
                                    Glide.with(mContext).load(giftBangListModelBaseJsonBean.getData().getUser_arr().get(0).getAvatar2()).apply(options).into(iv_bang1);
                                    Glide.with(mContext).load(giftBangListModelBaseJsonBean.getData().getUser_arr().get(1).getAvatar2()).apply(options).into(iv_bang2);
                                    iv_bang1.setVisibility(View.VISIBLE);
                                    iv_bang2.setVisibility(View.VISIBLE);
                                    iv_bang3.setVisibility(View.GONE);
                                    iv_bang_more.setVisibility(View.GONE);
                                }else if(giftBangListModelBaseJsonBean.getData().getUser_arr().size()==1){
                                    Glide.with(mContext).load(giftBangListModelBaseJsonBean.getData().getUser_arr().get(0).getAvatar2()).apply(options).into(iv_bang1);
                                    iv_bang1.setVisibility(View.VISIBLE);
                                    iv_bang2.setVisibility(View.GONE);
                                    iv_bang3.setVisibility(View.GONE);
                                    iv_bang_more.setVisibility(View.GONE);
                                }


                            }else{
                                rl_bang.setVisibility(View.GONE);
                            }


                        }else Toast.makeText(mContext,giftBangListModelBaseJsonBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Cleared and refilled each time getGift succeeds; giftPop passes this list to the popup when
     * it builds it.
     */
    List<GiftListBean.DataBean> mGiftList = new ArrayList<>();
    private void getGift() {
        ApiStore.createApi(ApiService.class)
                .chatGift2(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<GiftListBean>() {
                    @Override
                    public void onNext(GiftListBean response) {
                        // A failed response leaves the list as it was.
                        if (response.getCode() == 1) {
                            mGiftList.clear();
                            mGiftList.addAll(response.getData());
                        }
                    }
                });
    }

    private void giftPop() {
        // Built once with the author's name and the gift list, and set to be touchable, focusable
        // and outside-touchable.
        if(mGiftPopupWindow ==null){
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

        // iv_gift supplies only the window; the popup is placed with Gravity.TOP and no offset.
        mGiftPopupWindow.showAtLocation(iv_gift, Gravity.TOP, 0, 0);
    }


    private void sendRen(final GiftListBean.DataBean bean) {
        // Asks the server whether to confirm before spending. A gift_ren of "1", or any failed
        // response, opens the confirmation; any other value sends straight away with type 2.
        ApiStore.createApi(ApiService.class)
                .sendRen(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<SendGiftIsShowPopBean>() {
                    @Override
                    public void onNext(SendGiftIsShowPopBean bean1) {
                        if (bean1.getCode() == 1) {
                            if(bean1.getData().getGift_ren().equals("1")){
                                giftsendDialog(bean);
                            }else {
                                sendGiftToService(bean,2);
                            }

                        } else {
                            giftsendDialog(bean);
                        }
                    }
                });

    }

    private void giftsendDialog(final GiftListBean.DataBean bean) {
        // Built once; the listeners below are set again on every call so they send the gift chosen
        // now.
        if (mPromptDialog == null) {
            mPromptDialog = new GiftSendDialog(mContext, R.style.PromptDialog);
            mPromptDialog.dismiss();
        }
        // The first button sends with type 2, whose label says no further reminders; this matches
        // sendRen skipping the dialog when the server does not ask for one. The second button
        // sends with type 1 and keeps the reminder.
        mPromptDialog.setPositiveListener("确认，以后不再提醒", new GiftSendDialog.OnPositiveListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                mGiftPopupWindow.dismiss();

                sendGiftToService(bean,2);
                dialog.dismiss();
            }
        });
        mPromptDialog.setPositiveListener2("确认，每次消费提醒", new GiftSendDialog.OnPositiveListener2() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                mGiftPopupWindow.dismiss();
                sendGiftToService(bean,1);
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog, leaving the gift popup open so another gift can be
        // chosen.
        mPromptDialog.setNegativeListener("取消", new GiftSendDialog.OnNegativeListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn(true);
    }

    private void sendGiftToService(final GiftListBean.DataBean bean, int type) {
        // Gift id, moment id and type all go to the server as strings. On success the popup
        // closes, the gift's effect plays and the ranking strip reloads to include the new gift.
        String mGift_id =String.valueOf(bean.getId());
        String mSocial_record_id =String.valueOf(model.getId());
        ApiStore.createApi(ApiService.class)
                .sendGiftToDynamic(Config.Token, mGift_id, mSocial_record_id, String.valueOf(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean1) {
                        if (bean1.getCode() == 1) {
                            mGiftPopupWindow.dismiss();
                            loadAnimation(String.valueOf(bean.getGif_image2()));
                            getGiftBang();
                        } else {
                            Toast.makeText(mContext, bean1.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void loadAnimation(final String filename) {
        // A running effect is stopped so the new gift replaces it, and setting loops to 1 plays
        // the new one once.
        if (mGiftAnimSIV == null)return;
        if (mGiftAnimSIV.isAnimating()) mGiftAnimSIV.stopAnimation();
        mGiftAnimSIV.setVisibility(View.VISIBLE);
        mGiftAnimSIV.setLoops(1);
        try {
            SVGAParser parser = new SVGAParser(mContext);
            // decodeFromURL parses in the background. On completion the item is set and playback
            // starts from frame 0 once the view is still present.
            parser.decodeFromURL(new URL(filename), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (mGiftAnimSIV != null) {
                        mGiftAnimSIV.setVideoItem(videoItem);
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
        // Set right after the parse starts and before the parse completes. onFinished hides the
        // player after its single loop, so the next gift starts from a hidden view.
        mGiftAnimSIV.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (mGiftAnimSIV != null) mGiftAnimSIV.setVisibility(View.GONE);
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
