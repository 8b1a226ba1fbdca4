/*
 * Binds prize records (date, image, prize name and topic name) in one of two modes fixed at
 * construction. TYPE_MY_PRIZE shows a claim button, and TYPE_PRIZE_RECORD shows a shipping state
 * and a confirm-receipt button. In both modes the action view's selected state acts as its enabled
 * flag. A tap reaches the listener only while that view is selected, and it goes to
 * onMyPrizeGoGetClick or onPrizeRecordConfirmClick depending on the mode.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.PrizeRecordModel;

/**
 * 奖品记录 - 话题详情奖品记录 / 我的获奖记录
 */
public class TopicPrizeRecordAdapter extends BaseRvAdapter<PrizeRecordModel> {

	public static final int TYPE_MY_PRIZE = 1;// 我的获奖记录
	public static final int TYPE_PRIZE_RECORD = 2;// 话题详情的获奖记录

	/**
	 * Any value other than TYPE_MY_PRIZE is bound as the prize-record mode.
	 */
	private int type;
	private OnPrizeItemClickListener onPrizeItemClickListener;

	public TopicPrizeRecordAdapter(Context mContext, int type) {
		super(mContext);
		this.type = type;
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_prize_record;
	}

	@Override
	protected void bindData(final BaseViewHolder holder, final PrizeRecordModel data, final int position) {
		holder.setText(R.id.tv_time, "获奖日期：" + data.getHuo_time2());

		holder.setImage(R.id.iv_image, data.getGood_image2());

		holder.setText(R.id.tv_name, data.getGood_name());

		holder.setText(R.id.tv_topic, data.getHua_name());

		if (type == TYPE_MY_PRIZE) {
			holder.setVisibility(R.id.tv_state, View.GONE);

			// A ling_type of 0 shows "立即领取" with the button selected, so taps pass through. Any
			// other value shows "已领取" unselected, and taps are ignored.
			holder.getView(R.id.tv_action).setSelected(data.getLing_type() == 0);
			holder.setText(R.id.tv_action, data.getLing_type() == 0 ? "立即领取" : "已领取");

			holder.setOnViewClickListener(R.id.tv_action, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the view's selected state at tap time rather than the captured data,
					// so the gate follows whatever state the view holds when it is tapped.
					if (holder.getView(R.id.tv_action).isSelected() && onPrizeItemClickListener != null) {
						onPrizeItemClickListener.onMyPrizeGoGetClick(v, position, data);
					}
				}
			});
		} else {
			// The state label is shown only in this mode and hidden in TYPE_MY_PRIZE.
			holder.setVisibility(R.id.tv_state, View.VISIBLE);

			// Only state 1 selects the button, which makes "确认收货" the single tappable case. A
			// value outside 0 to 2 matches no case and changes neither the texts nor the
			// selection.
			switch (data.getSend_state2()) {
				// 0待发货 1已发货 2已完成
				case 0:
					holder.setText(R.id.tv_state, "待发货");
					holder.setText(R.id.tv_action, "待发货");
					holder.getView(R.id.tv_action).setSelected(false);
					break;
				case 1:
					holder.setText(R.id.tv_state, "已发货");
					holder.setText(R.id.tv_action, "确认收货");
					holder.getView(R.id.tv_action).setSelected(true);
					break;
				case 2:
					holder.setText(R.id.tv_state, "已完成");
					holder.setText(R.id.tv_action, "已完成");
					holder.getView(R.id.tv_action).setSelected(false);
					break;
			}

			holder.setOnViewClickListener(R.id.tv_action, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.getView(R.id.tv_action).isSelected() && onPrizeItemClickListener != null) {
						onPrizeItemClickListener.onPrizeRecordConfirmClick(v, position, data);
					}
				}
			});
		}
	}

	public void setOnPrizeItemClickListener(OnPrizeItemClickListener onPrizeItemClickListener) {
		this.onPrizeItemClickListener = onPrizeItemClickListener;
	}

	public interface OnPrizeItemClickListener {
		void onMyPrizeGoGetClick(View view, int position, PrizeRecordModel data);

		void onPrizeRecordConfirmClick(View view, int position, PrizeRecordModel data);
	}

}
