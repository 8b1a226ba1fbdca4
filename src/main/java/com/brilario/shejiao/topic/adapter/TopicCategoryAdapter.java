/*
 * Shows category labels and highlights the label at the selected index with a visible background
 * image and bold 14sp text. All other labels get a hidden background and normal 12sp text.
 * setSelection changes the index and redraws every row, and the current choice can be read back as
 * an index or as the item at that index.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.TopicCategoryModel;

/**
 * 创建话题-话题分类
 */
public class TopicCategoryAdapter extends BaseRvAdapter<TopicCategoryModel> {

	private int selection = 0;// 当前选中的标签

	public TopicCategoryAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_topic_category;
	}

	@Override
	protected void bindData(BaseViewHolder holder, TopicCategoryModel data, int position) {
		if (selection == position) {
			holder.setVisibility(R.id.iv_bg_img, View.VISIBLE);
			holder.setText(R.id.tv_category, data.getCategory());
			((TextView) holder.getView(R.id.tv_category)).setTextSize(14);
			((TextView) holder.getView(R.id.tv_category)).getPaint().setFakeBoldText(true);
		} else {
			// INVISIBLE, unlike GONE, keeps the background image's layout space for unselected
			// rows.
			holder.setVisibility(R.id.iv_bg_img, View.INVISIBLE);
			holder.setText(R.id.tv_category, data.getCategory());
			((TextView) holder.getView(R.id.tv_category)).setTextSize(12);
			((TextView) holder.getView(R.id.tv_category)).getPaint().setFakeBoldText(false);
		}
	}

	// 设置选中
	public void setSelection(int position) {
		selection = position;
		// A full refresh is used because both the previously selected row and the newly selected
		// row need rebinding.
		notifyDataSetChanged();
	}

	public int getSelection() {
		return selection;
	}

	public TopicCategoryModel getSelectionData() {
		// Returns null for an empty list. Otherwise selection must be a valid index for getData.
		return dataList.isEmpty() ? null : getData(selection);
	}

}
