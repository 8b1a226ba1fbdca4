/*
 * Bottom-sheet dialog that shares a link, title, description and optional thumbnail through
 * WXShare. Static factories fill the fields through chained setters and show the dialog; the
 * MomentModel variant also starts an asynchronous Glide load that fills the thumbnail later.
 * Tapping either share row goes through checkBeforeShareMoment, which for moment shares waits on a
 * server check behind a loading popup. goShare then scales the thumbnail, overlays a play icon for
 * videos, hands everything to WXShare and dismisses. The fields are the only shared state, and
 * they must be set before a share row is tapped.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.topic.model.TopicRankModel;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.wechart.WXShare;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareDialog extends BottomCustomDialog implements View.OnClickListener {

    /**
     * Defaults apply only when a setter is never called; every factory below overwrites url, title
     * and description.
     */
    private String url="";
    private String title="Suns";
    private String description="Suns描述";
    /**
     * Filled asynchronously by the Glide callback in shareMoment(model); until the image arrives
     * it stays null and goShare shares without a thumbnail.
     */
    private Bitmap thumb;
    private static final int TYPE_MOMENT = 1;
    private static final int TYPE_VOTE = 2;

    public static final String URL_MOMENT = "http://share.example/index/index/lookShare?look_id=";
    public static final String URL_VOTE = "http://share.example/index/index/bangShare?id=";
    /**
     * Stays 0 until setType is called; only TYPE_MOMENT triggers the server check, so 0 and
     * TYPE_VOTE both share directly.
     */
    private int type = 0;
    /**
     * Set only for mp4 moments that have media info, so that goShare overlays the play icon on the
     * thumbnail.
     */
    private boolean isVideo = false;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.SucessDialog, R.layout.dialog_share);
    }

    /**
     * Takes the thumbnail from the first image of an img moment or from the cover of an mp4
     * moment, builds the title, and shows the dialog at once, before the thumbnail has loaded.
     */
    public static ShareDialog shareMoment(Context context, MomentModel model) {
        ShareDialog dialog = new ShareDialog(context);
        String thumbUrl = null;
        // Any other type, or an mp4 with no info, leaves thumbUrl null, so no image is requested.
        if (model.getType().equals("img")) {
            if (model.getImg_arr() != null && !model.getImg_arr().isEmpty()) {
                thumbUrl = model.getImg_arr().get(0);
            }
        } else if (model.getType().equals("mp4")&& model.getMp4_info() != null) {
            thumbUrl = model.getMp4_info().getImg();
            dialog.setIsVideo(true);
        }
        if (thumbUrl != null) {
            // The load completes after show(); a share tapped before onResourceReady runs goes out
            // without a thumbnail.
            Glide.with(context).asBitmap().load(thumbUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            dialog.setThumb(resource);
                        }
                    });
        }

        // Title fallback order: non-empty text, then the topic names, then title2, then a line
        // built from the author's nickname.
        String title = "";
        if (!TextUtils.isEmpty(model.getCnt())) {
            title = model.getCnt();
        } else if (model.getHua_arr() != null && !model.getHua_arr().isEmpty()) {
            for (TopicRankModel topicRankModel : model.getHua_arr()) {
                // Names are appended with a leading # and no separator, so topics a and b give
                // #a#b.
                title += "#" + topicRankModel.getName();
            }
        } else if(!TextUtils.isEmpty(model.getTitle2())){
            title = model.getTitle2();
        } else {
            title = "来自 " + model.getUser().getNickname2() + " 的Suns瞬间";
        }
        dialog.setTitle(title)
                .setDescription("这么多的瞬间都是关于你的哦~~~")
                .setUrl(URL_MOMENT + model.getId())
                .setType(TYPE_MOMENT);
        dialog.show();

        return dialog;
    }

    //为某个用户分享某条瞬间
    public static ShareDialog shareMoment(Context context, int look_id) {
        ShareDialog dialog = new ShareDialog(context)
                .setTitle("嗨！有人在Suns偷偷关注了你哟，TA说...")
                .setDescription("这么多的瞬间都是关于你的哦~~~")
                .setUrl(URL_MOMENT + look_id)
                .setType(TYPE_MOMENT);
        dialog.show();
        return dialog;
    }

    // 展示分享框（打榜）
    public static ShareDialog shareVote(Context context, String id) {
        // With TYPE_VOTE, the server check in checkBeforeShareMoment does not run before this
        // share.
        ShareDialog dialog = new ShareDialog(context)
                .setTitle("为Ta打榜")
                .setDescription("为Ta打榜~~~")
                .setUrl(URL_VOTE + id)
                .setType(TYPE_VOTE);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout vgWx = findViewById(R.id.widget_share_wx);
        LinearLayout vgPyq = findViewById(R.id.widget_share_wxPyq);
        TextView tvCancel = findViewById(R.id.btn_cancel);

        vgWx.setOnClickListener(this);
        vgPyq.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is 0 for the widget_share_wx row and 1 for the widget_share_wxPyq row; goShare
        // passes it unchanged to WXShare.
        switch (v.getId()) {
            case R.id.widget_share_wx:
                checkBeforeShareMoment(0);
                break;
            case R.id.widget_share_wxPyq:
                checkBeforeShareMoment(1);
                break;

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * For moment shares the checkBeforeShare call with the stored token decides the outcome: on
     * success the popup closes and the share runs, while on error only the popup closes and the
     * dialog stays open with nothing shared.
     */
    private void checkBeforeShareMoment(int flag) {
        BasePopupView popupView = new XPopup.Builder(mContext).asLoading().show();
        if (type == TYPE_MOMENT) {
            ApiStore.createApi(ApiService.class)
                    .checkBeforeShare(Config.Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnResponse<BaseJsonBean>() {
                        @Override
                        public void onNext(BaseJsonBean baseBean) {
                            popupView.smartDismiss();
                            goShare(flag);
                        }

                        @Override
                        public void onError(Throwable e) {
                            popupView.smartDismiss();
                        }
                    });
        } else {
            goShare(flag);
        }
    }

    /**
     * Whichever branch runs, the dialog is dismissed after the hand-off to WXShare.
     */
    private void goShare(int flag) {
        if (thumb == null) {
            new WXShare(mContext).shareUrl(flag, mContext, url, title, description);
        } else {
            // Replaces the stored thumbnail with the 200 by 200 result, so the merge below works
            // on the scaled copy.
            thumb = ImageUtil.zoomImg(
                    thumb,
                    200, 200);
            if (isVideo) {
                Bitmap iconVideo = ImageUtil.zoomImg(((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.video_play_normal)).getBitmap(), 160, 160);
                // With these arguments the 160 icon sits at offset 20, leaving 20 on each side of
                // the 200 frame (20 + 160 + 20 = 200).
                thumb = ImageUtil.mergeBitmaps(thumb, 0, 0, iconVideo, 20, 20);
            }
            new WXShare(mContext).shareUrl(flag, mContext, url, title, description, thumb);
        }
        dismiss();
    }

    /**
     * Setters return this so that the factories can chain them before show().
     */
    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareDialog setThumb(Bitmap thumb) {
        this.thumb = thumb;
        return this;
    }

    public ShareDialog setType(int type) {
        this.type = type;
        return this;
    }

    public ShareDialog setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }
}
