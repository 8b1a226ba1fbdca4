/*
 * Binds moment rows for a RecyclerView feed. Each MomentModel's type string picks one of three
 * view types, all inflated from the same layout. bindData then fills the shared header, text, like
 * count, time label, media area, topic chips and bang section, showing or hiding parts by type.
 * The isUserPage flag switches the header between the profile form (no avatar or name, a
 * visibility label, options only on the user's own posts) and the feed form. Row clicks go through
 * one View.OnClickListener to a single OnMomentItemClickListener, which stays an
 * OnMomentItemListener built for this adapter until setOnMomentItemClickListener replaces it.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.ItemDivider;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.topic.model.TopicRankModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GridLayoutHelper;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.FlowLayout;
import com.brilario.shejiao.view.LikeButton;
import com.brilario.shejiao.view.MyGSYVideoPlayer;

import java.util.ArrayList;

/**
 * @desc 朋友圈通用adapter（图片、文字、视频等通用）
 */
public class MomentAdapter extends BaseRvAdapter<MomentModel> {
    /**
     * Values of MomentModel.getType() that getItemViewType compares against; any other string, or
     * null, is treated as text only.
     */
    public static final String TYPE_IMAGE = "img";
    public static final String TYPE_VIDEO = "mp4";
    public static final String TYPE_TEXT_ONLY = "not";
    /**
     * View-type codes returned by getItemViewType and handed back to getLayoutId and
     * onAfterInflaterView.
     */
    public final int ITEM_TYPE_IMAGE = 1;
    public final int ITEM_TYPE_VIDEO = 2;
    public final int ITEM_TYPE_TEXT_ONLY = 3;

    /**
     * When true, the header hides avatar and name, widens row padding and reads certification from
     * the moment itself; it also widens the video player.
     */
    private boolean isUserPage;//是否是用户详情条目
    /**
     * Reference time for the recommended-ago label; it stays 0 until setLastRefreshTime is called,
     * and then the label measures from the epoch and lands in the day branch.
     */
    private long lastRefreshTime = 0;//上次刷新时间
    private boolean isSuggest;//是否是推荐列表

    /**
     * Only isUserPage is fixed here; isSuggest and lastRefreshTime default to false and 0 until
     * their setters run.
     */
    public MomentAdapter(Context mContext, boolean isUserPage) {
        super(mContext);
        this.isUserPage = isUserPage;

    }

    /**
     * Returns this so it can be chained after the constructor; when set, bindData shows time since
     * lastRefreshTime instead of the moment's post time.
     */
    public MomentAdapter setSuggest(boolean suggest) {
        isSuggest = suggest;
        return this;
    }

    /**
     * Takes a millisecond timestamp that bindData subtracts from System.currentTimeMillis, so it
     * should be set before rows are bound.
     */
    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Callbacks for each clickable part of a row; most receive the position captured when the row
     * was bound, and onLikeClick gets a model whose like state was already flipped.
     */
    public interface OnMomentItemClickListener {
        /**
         * 条目点击时回调
         */
        void onItemClick(View view, int position, MomentModel momentModel);

        void onUserClick(View view, int position, MomentModel momentModel);

        void onOptionClick(View view, int position, MomentModel momentModel);

        void onShareClick(View view, int position, MomentModel momentModel);

        /**
         * 点赞
         */
        void onLikeClick(View view, int position, MomentModel momentModel);

        /**
         * 评论
         */
        void onCommentClick(View view, int position, MomentModel momentModel);

        void onTopicClick(View view, int position, MomentModel momentModel, int topicPosition, TopicRankModel topic);

        void onBangClick(View view, int position, MomentModel momentModel);

        void onHitsBangClick(View view, int position, MomentModel momentModel);
    }

    /**
     * Default handler until setOnMomentItemClickListener is called; it inherits navigation from
     * OnMomentItemListener and leaves follow and like as no-ops. Field initializers run after the
     * superclass constructor, so mContext here is whatever the base class already holds.
     */
    private OnMomentItemClickListener onMomentItemClickListener = new OnMomentItemListener(this, mContext) {
        @Override
        public void onFollowClick(ImageView iv_follow, MomentModel momentModel) {

        }

        @Override
        public void onLikeClick(View view, int position, MomentModel momentModel) {

        }
    };

    @Override
    protected int getLayoutId(int viewType) {
        // Every known view type inflates the same layout, and bindData toggles the image grid and
        // video player inside it; getItemViewType only yields 1, 2 or 3, so the 0 branch is not
        // reached from this class.
        switch (viewType) {
            case ITEM_TYPE_IMAGE:
                return R.layout.item_zone_image;
            case ITEM_TYPE_VIDEO:
                return R.layout.item_zone_image;
            case ITEM_TYPE_TEXT_ONLY:
                return R.layout.item_zone_image;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first so equals is never called on null; for example "mp4" gives 2,
        // "img" gives 1, and "gif" or null gives 3.
        if (getData(position).getType() == null) {
            return ITEM_TYPE_TEXT_ONLY;
        } else if (getData(position).getType().equals(TYPE_VIDEO)) {
            return ITEM_TYPE_VIDEO;
        } else if (getData(position).getType().equals(TYPE_IMAGE)) {
            return ITEM_TYPE_IMAGE;
        } else {
            return ITEM_TYPE_TEXT_ONLY;
        }
    }

    @Override
    protected void onAfterInflaterView(View itemView, int viewType) {
        // Only image rows get a layout manager, attached once when the view is inflated, so
        // recycled holders keep the six-span grid across binds.
        if (viewType == ITEM_TYPE_IMAGE) {
            RecyclerView rvImage = itemView.findViewById(R.id.rv);
            rvImage.setLayoutManager(new GridLayoutManager(mContext, 6));//在这里初始化
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, MomentModel data, int position) {
        if (isUserPage) {
            //用户详情的条目需要做一些特殊处理
            holder.getView(R.id.vg_padding_left).setPadding(ScreenUtil.dp2px(14), 0, ScreenUtil.dp2px(14), 0);
            holder.getView(R.id.vg_padding_left2).setPadding(ScreenUtil.dp2px(14), 0, ScreenUtil.dp2px(14), 0);
            holder.getView(R.id.vg_padding_left3).setPadding(ScreenUtil.dp2px(14), 0, ScreenUtil.dp2px(14), 0);
            holder.getView(R.id.vg_options).setPadding(0, 0, 0, 0);
            // The visibility label maps auth "look" and "my" to their own texts and any other
            // value to the homepage text; the options icon and that label show only when user_id
            // equals Config.USER_ID, and the pin tag shows when top_id is nonzero.
            holder.setText(R.id.tv_permission, data.getAuth().equals("look") ? "广场可见" : (data.getAuth().equals("my") ? "自己可见" : "主页可见"))
                    .setVisibility(R.id.iv_option, data.getUser_id() == Config.USER_ID ? View.VISIBLE : View.GONE)
                    .setVisibility(R.id.tv_permission, data.getUser_id() == Config.USER_ID ? View.VISIBLE : View.GONE)
                    .setVisibility(R.id.iv_header, View.GONE)
                    .setVisibility(R.id.tv_name, View.GONE)
                    .setVisibility(R.id.iv_vip, View.GONE)
                    .setVisibility(R.id.tv_top, data.getTop_id() == 0?View.GONE:View.VISIBLE);
            // A nonzero ren_id picks the verified icon, otherwise student_id 1 picks the student
            // icon, and the icon is hidden when neither holds; both values come from the moment
            // here.
            holder.setImage(R.id.iv_certification, data.getRen_id() != 0 ? R.mipmap.icon_bigv3x : (data.getStudent_id() == 1 ? R.mipmap.icon_student_certification : R.mipmap.icon_bigv3x))
                    .setVisibility(R.id.iv_certification, (data.getRen_id() != 0 || data.getStudent_id() == 1) ? View.VISIBLE : View.GONE);
        } else {
            // The feed form reverses the options rule, showing the icon only on other users'
            // moments, and takes avatar, name and VIP badge from the nested user object.
            holder.setVisibility(R.id.iv_option, data.getUser_id() == Config.USER_ID ? View.GONE : View.VISIBLE)
                    .setVisibility(R.id.tv_permission, View.GONE)
                    .setVisibility(R.id.iv_header, View.VISIBLE)
                    .setVisibility(R.id.tv_name, View.VISIBLE)
                    .setVisibility(R.id.iv_vip, data.getUser().getVip_id() == 1 ? View.VISIBLE : View.GONE)
                    .setImage(R.id.iv_header, R.mipmap.icon_loading_head3x, data.getUser().getAvatar2())
                    .setText(R.id.tv_name, data.getUser().getNickname2())
                    .setVisibility(R.id.tv_top, View.GONE);
            // Same icon rule as the profile branch, but read from data.getUser(), with isStudent()
            // in place of student_id.
            holder.setImage(R.id.iv_certification, data.getUser().getRen_id() != 0 ? R.mipmap.icon_bigv3x : (data.getUser().isStudent() ? R.mipmap.icon_student_certification : R.mipmap.icon_bigv3x))
                    .setVisibility(R.id.iv_certification, (data.getUser().getRen_id() != 0 || data.getUser().isStudent()) ? View.VISIBLE : View.GONE);
        }

        ((LikeButton) holder.setText(R.id.tv_title, data.getTitle2())
                .setVisibility(R.id.tv_title, TextUtils.isEmpty(data.getTitle2()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_content, data.getCnt())
                .setVisibility(R.id.tv_content, TextUtils.isEmpty(data.getCnt()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_place, data.getArea())
                .setVisibility(R.id.vg_place, TextUtils.isEmpty(data.getArea()) ? View.GONE : View.VISIBLE)
                .setImage(R.id.iv_zan, data.getZan_id() == 0 ? R.mipmap.icon_like_not : R.mipmap.icon_like_yet)
                .setText(R.id.tv_zan, "" + data.getZan_num())
                .setText(R.id.tv_ping, "" + data.getPing_num())
                .getView(R.id.lb_like)).setCheck(data.getZan_id() == 1);
        // Elapsed time since the last refresh uses integer division with thresholds of one second,
        // minute, hour and day; for example 90500 ms is under 3600000, so 90500 / 60000 gives
        // "1分钟前推荐".
        if (isSuggest) {
            long duration = System.currentTimeMillis() - lastRefreshTime;
            if (duration < 1000) {
                holder.setText(R.id.tv_time, "刚刚推荐");
            } else if (duration < 60000) {
                holder.setText(R.id.tv_time, duration / 1000 + "秒前推荐");
            } else if (duration < 3600000) {
                holder.setText(R.id.tv_time, duration / 60000 + "分钟前推荐");
            } else if (duration < 86400000) {
                holder.setText(R.id.tv_time, duration / 3600000 + "小时前推荐");
            } else {
                holder.setText(R.id.tv_time, duration / 86400000 + "天前推荐");
            }
        } else {
            holder.setText(R.id.tv_time, data.getFa_time());
        }
        //content的行数超过最大行数时显示全文按钮，否则隐藏
        ((TextView) holder.getView(R.id.tv_content)).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ((TextView) holder.getView(R.id.tv_content)).getViewTreeObserver().removeOnPreDrawListener(this);
                // The listener removes itself first so it runs only for the next draw after this
                // bind, when the text has been laid out and getLineCount reflects it; returning
                // true lets that draw go ahead.
                if (((TextView) holder.getView(R.id.tv_content)).getLineCount() > ((TextView) holder.getView(R.id.tv_content)).getMaxLines()) {
                    holder.setVisibility(R.id.tv_show_all_content, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_show_all_content, View.GONE);
                }
                return true;
            }
        });

        // One listener serves every clickable view and switches on the view id; the root view gets
        // it too, so a click anywhere not on a listed child falls to the default branch.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.iv_option:
                    onMomentItemClickListener.onOptionClick(v, position, data);
                    break;
                case R.id.vg_share:
                    onMomentItemClickListener.onShareClick(v, position, data);
                    break;
                case R.id.vg_like:
                    // The like is applied locally before the callback: zan_id flips between 0 and
                    // 1 and zan_num moves by one, e.g. 7 becomes 8 on like and 7 again on unlike,
                    // and the button and count update in place without a rebind.
                    if (data.getZan_id() == 0) {
                        data.setZan_id(1);
                        data.setZan_num(data.getZan_num() + 1);
                        ((LikeButton) holder.getView(R.id.lb_like)).setCheck(true, true);
                        holder.setText(R.id.tv_zan, "" + data.getZan_num());
                    } else {
                        data.setZan_id(0);
                        data.setZan_num(data.getZan_num() - 1);
                        ((LikeButton) holder.getView(R.id.lb_like)).setCheck(false, false);
                        holder.setText(R.id.tv_zan, "" + data.getZan_num());
                    }
                    onMomentItemClickListener.onLikeClick(v, position, data);
                    DebugLog.d("setZan_num = " + data.getZan_num());
                    break;
                case R.id.vg_ping:
                    onMomentItemClickListener.onCommentClick(v, position, data);
                    break;
                case R.id.vg_user:
                    onMomentItemClickListener.onUserClick(v, position, data);
                    break;
                default:
                    //其他情况全部视为条目点击
                    onMomentItemClickListener.onItemClick(v, position, data);
                    break;
            }
        };
        holder.setOnViewClickListener(R.id.vg_user, onClickListener)
                .setOnViewClickListener(R.id.iv_option, onClickListener)
                .setOnViewClickListener(R.id.vg_share, onClickListener)
                .setOnViewClickListener(R.id.vg_like, onClickListener)
                .setOnViewClickListener(R.id.vg_ping, onClickListener)
                .getRootView().setOnClickListener(onClickListener);

        // Because all three types share one layout, each branch sets both media containers
        // explicitly, showing one for image or video rows and neither for text rows.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_IMAGE:
                holder.setVisibility(R.id.rv, View.VISIBLE)
                        .setVisibility(R.id.video_player, View.GONE);

                break;
            case ITEM_TYPE_VIDEO:
                holder.setVisibility(R.id.rv, View.GONE)
                        .setVisibility(R.id.video_player, View.VISIBLE);
                break;
            case ITEM_TYPE_TEXT_ONLY:
                holder.setVisibility(R.id.rv, View.GONE)
                        .setVisibility(R.id.video_player, View.GONE);
                break;
        }
        // Video rows get a player width of the screen minus 32dp on the profile page or minus
        // 136dp in the feed; at a density of 3 on a 1080px screen that is 984px or 672px.
        if (getItemViewType(position) == ITEM_TYPE_IMAGE) {
            // The inner adapter and the margin listener are set only on a holder's first bind.
            // Later binds reuse them and only replace the settings and data, so the listener
            // reads the holder's current row.
            if (((RecyclerView) holder.getView(R.id.rv)).getAdapter() == null) {
                ((RecyclerView) holder.getView(R.id.rv)).setAdapter(new ZoneImageAdapter2(R.layout.item_zone_image2, new ArrayList<>(), ((RecyclerView) holder.getView(R.id.rv))));
                GridLayoutHelper.setOnMarginClickListener((RecyclerView) holder.getView(R.id.rv), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MomentAdapter.this.onMomentItemClickListener.onItemClick(v, holder.getAdapterPosition(), getData(holder.getAdapterPosition()));
                    }
                });
            }
            ((ZoneImageAdapter2) ((RecyclerView) holder.getView(R.id.rv)).getAdapter()).setUserPageOrDetail(isUserPage);
            ((ZoneImageAdapter2) ((RecyclerView) holder.getView(R.id.rv)).getAdapter()).setMomentModel(data);

            ((ZoneImageAdapter2) ((RecyclerView) holder.getView(R.id.rv)).getAdapter()).setNewData(data.getImg_arr());
        } else if (getItemViewType(position) == ITEM_TYPE_VIDEO) {
            ((MyGSYVideoPlayer) holder.getView(R.id.video_player)).initPlayer(
                    data.getMp4_info(), position,
                    isUserPage ? (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(32)) : (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(136)),
                    false);
        }
        // Topic chips are added from hua_arr on each non-empty bind; a chip click casts its child
        // data to TopicRankModel and reports the chip index with the row's bind-time position.
        if (data.getHua_arr().isEmpty()) {
            holder.setVisibility(R.id.flow_topic, View.GONE);
        } else {
            ((FlowLayout) holder.setVisibility(R.id.flow_topic, View.VISIBLE).getView(R.id.flow_topic))
                    .addChildren(data.getHua_arr(), R.layout.flow_moment_topic)
                    .setDivider(30, 20)
                    .setOnBindData(new FlowLayout.OnChildDataBind<TopicRankModel>() {
                        @Override
                        public void onBindData(FlowLayout flowLayout, View itemView, int childPosition, TopicRankModel topicRankModel) {
                            TextView tvTopicName = itemView.findViewById(R.id.tv_topic_name);
                            tvTopicName.setText(topicRankModel.getName());
                        }
                    })
                    .setOnChildClickListener(new FlowLayout.OnChildClickListener() {
                        @Override
                        public void onChildClick(FlowLayout flowLayout, View itemView, int childPosition, Object childData) {
                            MomentAdapter.this.onMomentItemClickListener.onTopicClick(itemView, position, data, childPosition, (TopicRankModel) childData);
                        }
                    });
        }
        // A null bang hides the whole section; otherwise tv_hits and the section container get
        // separate callbacks, onHitsBangClick and onBangClick.
        if (data.getBang() == null) {
            holder.setVisibility(R.id.vg_bang, View.GONE);
        } else {
            holder.setVisibility(R.id.vg_bang, View.VISIBLE)
                    .setText(R.id.tv_bang, data.getBang().getStr())
                    .setOnViewClickListener(R.id.tv_hits, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMomentItemClickListener.onHitsBangClick(v, position, data);
                        }
                    }).setOnViewClickListener(R.id.vg_bang, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMomentItemClickListener.onBangClick(view, position, data);
                }
            });
        }
    }

    /**
     * Builds a new ItemDivider with the app's divider color on every call.
     */
    public RecyclerView.ItemDecoration getDivider() {
        return new ItemDivider(2, mContext.getResources().getColor(R.color.divider));
    }

    /**
     * Click handlers read this field when they fire, not when they were created, so rows already
     * on screen switch to the new listener too.
     */
    public void setOnMomentItemClickListener(OnMomentItemClickListener onMomentItemClickListener) {
        this.onMomentItemClickListener = onMomentItemClickListener;
    }


}
