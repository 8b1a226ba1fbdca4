/*
 * Shows prize winners as rows with an avatar and a nickname. The base adapter's empty mode is on,
 * and its empty row is filled with a fixed "no winners yet" message instead of item rows.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseEmptyRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.PrizeModel;

/**
 * 话题详情-奖品-底部列表adapter
 */
public class PrizeBottomAdapter extends BaseEmptyRvAdapter<PrizeModel.CanUserBean> {

	public PrizeBottomAdapter(Context mContext, RecyclerView recyclerView) {
		super(mContext, recyclerView);
	}

	@Override
	protected boolean isEmptyEnable() {
		return true;
	}

	/**
	 * Casts the empty row's itemView straight to TextView, so the base class's empty view has to
	 * be a TextView or this throws ClassCastException.
	 */
	@Override
	protected void bindEmptyView(BaseViewHolder holder) {
		((TextView) holder.itemView).setText("暂时还没有人获奖哦");
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_prize_bottom;
	}

	@Override
	protected void bindData(BaseViewHolder holder, PrizeModel.CanUserBean data, int position) {
		holder.setImage(R.id.iv_avatar, data.getAvatar2());
		holder.setText(R.id.tv_name, data.getNickname());
	}

}
