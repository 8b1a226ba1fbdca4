/*
 * Supplies default navigation for moment row clicks, opening detail, profile and topic screens
 * through the adapter's goActivity with Bundle extras. It keeps the adapter and a Context given at
 * construction and uses the Context for dialogs, chat and the bang vote intent. onFollowClick and
 * onLikeClick are left to subclasses, and the options dialog routes its follow row back into
 * onFollowClick.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.BangVoteActivity;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.topic.TopicDetailActivity;
import com.brilario.shejiao.topic.model.TopicRankModel;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public abstract class OnMomentItemListener implements MomentAdapter.OnMomentItemClickListener {
    private MomentAdapter momentAdapter;
    private Context mContext;

    public OnMomentItemListener(MomentAdapter momentAdapter, Context mContext) {
        this.momentAdapter = momentAdapter;
        this.mContext = mContext;
    }

    /**
     * Item and comment clicks both open the moment detail with the moment id and the size of
     * img_arr, e.g. 3 for a three-image moment.
     */
    @Override
    public void onItemClick(View view, int position, MomentModel data) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", data.getId());
        bundle.putInt("images_count", data.getImg_arr().size());
        momentAdapter.goActivity(MomentDetailActivity.class, bundle);
    }

    /**
     * Uses the author's id from the nested user object, not the moment id.
     */
    @Override
    public void onUserClick(View view, int position, MomentModel momentModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", momentModel.getUser().getId());
        momentAdapter.goActivity(UserPageActivity.class, bundle);
    }


    @Override
    public void onOptionClick(View view, int position, MomentModel momentModel) {
        openOptionsDialog(momentModel);
    }

    @Override
    public void onShareClick(View view, int position, MomentModel momentModel) {
        openShareDialog(momentModel);
    }

    @Override
    public void onCommentClick(View view, int position, MomentModel momentModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", momentModel.getId());
        bundle.putInt("images_count", momentModel.getImg_arr().size());
        momentAdapter.goActivity(MomentDetailActivity.class, bundle);
    }

    @Override
    public void onTopicClick(View view, int position, MomentModel momentModel, int topicPosition, TopicRankModel topic) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", topic.getId());
        momentAdapter.goActivity(TopicDetailActivity.class, bundle);
    }

    /**
     * Bang section clicks do nothing here; subclasses may override this.
     */
    @Override
    public void onBangClick(View v, int position, MomentModel data) {
    }

    /**
     * Both extras are strings built by concatenation, so a bang_id of 12 is sent as "12"; this
     * screen starts through ActivityUtils rather than goActivity.
     */
    @Override
    public void onHitsBangClick(View v, int position, MomentModel data) {
        data.getBang().getId();
        Intent intent = new Intent(mContext, BangVoteActivity.class);
        intent.putExtra("bang_id", "" + data.getBang().getBang_id());
        intent.putExtra("person_id", "" + data.getBang().getId());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Each dialog action dismisses the dialog after it runs; the follow icon shows the followed
     * state only when guan_id is 1.
     */
    private void openOptionsDialog(MomentModel data) {
        //底部对话框：私聊、关注、举报
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_moment_option)
                .setImageViewRes(R.id.iv_follow, data.getUser().getGuan_id() == 1 ? R.mipmap.icon_follow_pink_yet : R.mipmap.icon_follow_pink_not)
                .setOnViewClickListener(R.id.vg_chat, new BottomCustomDialog.OnDialogViewClickListener() {
                    // The author's id, nickname and avatar are put into the RongIM user cache
                    // before the chat opens, with the numeric id turned into a string for both
                    // calls.
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        //调用融云的方法，开始私聊
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(data.getUser().getId()), data.getUser().getNickname2(), Uri.parse(data.getUser().getAvatar2())));
                        RongIM.getInstance().startPrivateChat(mContext, String.valueOf(data.getUser().getId()), data.getUser().getNickname2());
                        //关闭弹窗
                        dialog.dismiss();
                    }
                })
                .setOnViewClickListener(R.id.vg_follow, new BottomCustomDialog.OnDialogViewClickListener() {
                    // findViewById searches under the clicked row, so onFollowClick receives the
                    // icon inside vg_follow.
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        onFollowClick((ImageView) view.findViewById(R.id.iv_follow), data);
                        //关闭弹窗
                        dialog.dismiss();
                    }
                })
                .setOnViewClickListener(R.id.vg_tip_off, new BottomCustomDialog.OnDialogViewClickListener() {
                    // Opens the report screen with a fixed type code and the moment id as look_id.
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putInt("look_id", data.getId());
                        momentAdapter.goActivity(TipOffActivity.class, bundle);
                        //关闭弹窗
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Receives the dialog's follow icon together with the moment whose author is followed or
     * unfollowed.
     */
    public abstract void onFollowClick(ImageView imageView, MomentModel data);

    /**
     * Sharing is handled entirely by ShareDialog.shareMoment, using the Context given at
     * construction.
     */
    private void openShareDialog(MomentModel data) {
        ShareDialog.shareMoment(mContext, data);
    }
}
