/*
 * Binds hot-topic rows in one of two modes fixed at construction. The full-rank mode (isWholeRank)
 * shows a pinned icon or a rank number, uses 32dp rows and has a fixed-height "暂无数据" empty view.
 * The compact mode hides ranks, uses 24dp rows, has a blank wrap-content empty view, and draws its
 * last row in the theme color without a tag. Rank numbers depend on whether the first item is
 * pinned, which hasFirstAndIsTop checks on every bind.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseEmptyRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.fragment.TopicRankFragment;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.TopicTagView;

public class TopicHotAdapter extends BaseEmptyRvAdapter<TopicHotModel> {

	/**
	 * The single-argument constructor leaves this false, which selects the compact mode.
	 */
	private boolean isWholeRank = false;

	public TopicHotAdapter(Context mContext) {
		super(mContext);
	}

	public TopicHotAdapter(Context mContext, boolean isWholeRank) {
		super(mContext);
		this.isWholeRank = isWholeRank;
	}

	@Override
	protected boolean isEmptyEnable() {
		return true;
	}

	@Override
	protected View getEmptyView(ViewGroup parent) {
		TextView textView = new TextView(mContext);
		// In full-rank mode the empty view's height is read from TopicRankFragment.emptyHeight
		// each time the view is created.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				isWholeRank ? TopicRankFragment.emptyHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setText(isWholeRank ? "暂无数据" : "");
		textView.setTextColor(Color.LTGRAY);
		textView.setTextSize(12);
		return textView;
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_topic_hot;
	}

	@Override
	protected void bindData(BaseViewHolder holder, TopicHotModel data, int position) {
		if (isWholeRank) {
			if (data.isTop()) {
				holder.setVisibility(R.id.iv_top, View.VISIBLE);
				holder.setVisibility(R.id.tv_rank, View.GONE);
			} else {
				holder.setVisibility(R.id.iv_top, View.GONE);
				holder.setVisibility(R.id.tv_rank, View.VISIBLE);
				// A pinned first item takes no number, so ranks start at position 1: position 1
				// shows "1", and positions 4 and up are textYellow. Without a pinned first item,
				// position 0 shows "1", and positions 3 and up are textYellow. In both cases the
				// first three numbered rows stay textWarning.
				if (hasFirstAndIsTop()) {
					holder.setText(R.id.tv_rank, position + "");
					holder.setTextColor(R.id.tv_rank, mContext.getResources().getColor(position >= 4 ? R.color.textYellow : R.color.textWarning));
				} else {
					holder.setText(R.id.tv_rank, (position + 1) + "");
					holder.setTextColor(R.id.tv_rank, mContext.getResources().getColor(position >= 3 ? R.color.textYellow : R.color.textWarning));
				}
			}
		} else {
			// Compact mode hides both the pinned icon and the rank number.
			holder.setVisibility(R.id.iv_top, View.GONE);
			holder.setVisibility(R.id.tv_rank, View.GONE);
		}
		holder.setText(R.id.tv_title, data.getName());
		// Only in compact mode, the last row hides its tag and draws the title in textTheme. Every
		// other row sets its tag type and uses textBlackB1.
		if (position == getItemCount() - 1 && !isWholeRank) {
			holder.setVisibility(R.id.topic_tag, View.GONE);
			holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.textTheme));
		} else {
			((TopicTagView)holder.getView(R.id.topic_tag)).setType(data.getBiao_id());
			holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.textBlackB1));
		}
		if (isWholeRank) {
			// Padding and height are set on every bind because rows are reused across modes.
			// Full-rank rows are 32dp high with 16dp padding on both sides, and compact rows are
			// 24dp high with 16dp left and 12dp right padding.
			holder.itemView.setPadding(ScreenUtil.dp2px(mContext, 16), 0,
					ScreenUtil.dp2px(mContext, 16), 0);
			holder.itemView.getLayoutParams().height = ScreenUtil.dp2px(mContext, 32);
			((TextView) holder.getView(R.id.tv_title)).setTextSize(14);
		} else {
			holder.itemView.setPadding(ScreenUtil.dp2px(mContext, 16), 0,
					ScreenUtil.dp2px(mContext, 12), 0);
			holder.itemView.getLayoutParams().height = ScreenUtil.dp2px(mContext, 24);
			((TextView) holder.getView(R.id.tv_title)).setTextSize(14);
		}
	}

	private boolean hasFirstAndIsTop() {
		// An empty list counts as having no pinned first item.
		return !dataList.isEmpty() && dataList.get(0).isTop();
	}

}
