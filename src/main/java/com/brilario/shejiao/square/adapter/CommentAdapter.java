/*
 * Binds each CommentModel to an item_comment row: avatar, time, like count and state, author name
 * and reply text. It also routes every tap to one OnCommentClickListener. That listener is stored
 * through setOnCommentClickListener and is used directly in every click handler, so it must be set
 * before the rows can be tapped.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.square.model.CommentModel;
import com.brilario.shejiao.square.model.UserModel;
import com.brilario.shejiao.util.StringFormatUtil;

public class CommentAdapter extends BaseRvAdapter<CommentModel> {
    private OnCommentClickListener onCommentClickListener;

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_comment;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CommentModel data, int position) {
        holder.setImage(R.id.iv_header, data.getUser().getAvatar2());
        holder.setText(R.id.tv_time, data.getFa_time());
        holder.setText(R.id.tv_like, data.getZan_num() + "");
        // A zan_id of 0 shows the "not liked" icon. Any other value shows the "liked" icon.
        holder.setImage(R.id.iv_like, data.getZan_id() == 0 ?
                R.mipmap.icon_like_not :
                R.mipmap.icon_like_yet);
        // If the author's id equals Config.USER_ID, the name reads "我" instead of the nickname.
        holder.setText(R.id.tv_name, data.getUser().getId() == Config.USER_ID ? "我" : data.getUser().getNickname2());
        Resources resources = mContext.getResources();
        // Authors whose zhu_id is 1 get the warning colour. All others get textBlackB2, and every
        // rebind resets it.
        holder.setTextColor(R.id.tv_name, data.getUser().getZhu_id() == 1 ? resources.getColor(R.color.textWarning) : resources.getColor(R.color.textBlackB2));

        // With no reply target the raw text is shown. Otherwise the text becomes "回复" + target
        // nickname + "：" + text. For example, target "Tom" and text "hi" give "回复Tom：hi".
        if (data.getOther() == null) {
            holder.setText(R.id.tv_content, data.getCnt());
        } else {
            UserModel other = data.getOther();
            //回复+昵称：内容
            String content = "回复" + other.getNickname2() + "：" + data.getCnt();
            //关键字高亮
            StringFormatUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.textBlackB3), content, "回复");
            // This spannable colours the target nickname with the theme colour, and it is the
            // value put into tv_content.
            SpannableString spannableString = StringFormatUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.textTheme), content, other.getNickname2());
            ((TextView) holder.getView(R.id.tv_content)).setText(spannableString);
        }

        // Each handler captures the position and data of this bind. The like area reports
        // onLikeClick.
        holder.setOnViewClickListener(R.id.vg_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClickListener.onLikeClick(v, position, data);
            }
        });
        // The avatar and, below, the name both report onUserClick, so the listener can't tell them
        // apart except through the View argument.
        holder.setOnViewClickListener(R.id.iv_header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClickListener.onUserClick(v, position, data);
            }
        });
        holder.setOnViewClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClickListener.onUserClick(v, position, data);
            }
        });
        // A tap anywhere else on the row that no child handler takes reports onItemClick.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClickListener.onItemClick(v, position, data);
            }
        });
        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onCommentClickListener.onItemLongClick(v, position, data);
                // Returning true consumes the long press, so onItemClick does not also fire when
                // the finger lifts.
                return true;
            }
        });
    }

    /**
     * Replaces any earlier listener. Rows that are already bound use the new one, because the
     * handlers read the field when tapped.
     */
    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public interface OnCommentClickListener {
        void onItemClick(View view, int position, CommentModel model);

        void onItemLongClick(View view, int position, CommentModel model);

        void onLikeClick(View view, int position, CommentModel data);

        void onUserClick(View view, int position, CommentModel data);
    }
}
