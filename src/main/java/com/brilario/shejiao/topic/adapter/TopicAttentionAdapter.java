/*
 * Binds topic rows with an image, name, description, tag type and a discussion count, plus a
 * follow button. The button's label and selected state come from isFollowing, and its taps go to
 * an optional listener.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.TopicAttentionModel;
import com.brilario.shejiao.view.TopicTagView;

/**
 * 我的关注
 */
public class TopicAttentionAdapter extends BaseRvAdapter<TopicAttentionModel> {

	private OnAttentionClickListener onAttentionClickListener;

	public TopicAttentionAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_topic_attention;
	}

	@Override
	protected void bindData(BaseViewHolder holder, final TopicAttentionModel data, final int position) {
		// Falls back to img_loading_pic3x when the image is missing or still loading.
		holder.setImage(R.id.iv_topic, data.getImage2(), R.mipmap.img_loading_pic3x);

		holder.setText(R.id.tv_name, data.getName());

		holder.setText(R.id.tv_desc, data.getSay2());

		((TextView) holder.getView(R.id.tv_follow)).setSelected(!data.isFollowing());
		// The selected state is the inverse of isFollowing. An unfollowed topic shows "关注" with
		// the button selected, and a followed one shows "已关注" unselected.
		holder.setText(R.id.tv_follow, data.isFollowing() ? "已关注" : "关注");
		((TextView) holder.getView(R.id.tv_follow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is checked when the button is tapped, not when the row is bound. A
				// listener set after binding still receives taps, and without one the tap does
				// nothing.
				if (onAttentionClickListener != null) {
					onAttentionClickListener.onAttentionClick(v, position, data);
				}
			}
		});

		((TopicTagView)holder.getView(R.id.topic_tag)).setType(data.getBiao_id());

		// Appends the "讨论" suffix to the count, so 12 is shown as "12讨论".
		holder.setText(R.id.tv_num_join, data.getLook_num2() + "讨论");
	}

	public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
		this.onAttentionClickListener = onAttentionClickListener;
	}

	public interface OnAttentionClickListener {
		void onAttentionClick(View view, int position, TopicAttentionModel data);
	}

}
