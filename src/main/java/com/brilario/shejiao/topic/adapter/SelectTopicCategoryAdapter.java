/*
 * Renders category names and marks the row at the stored index as selected. The selected row's
 * text is drawn in textTheme and every other row's in textBlackB2, with the view's selected state
 * set to match.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.SelectTopicCategoryModel;

/**
 * 选择话题共用adapter
 */
public class SelectTopicCategoryAdapter extends BaseRvAdapter<SelectTopicCategoryModel> {

	private int selection = 0;// 当前选中的标签

	public SelectTopicCategoryAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_select_topic_category;
	}

	@Override
	protected void bindData(BaseViewHolder holder, SelectTopicCategoryModel data, int position) {
		// Only an exact match selects a row, so an out-of-range index such as -1 leaves every row
		// unselected.
		if (position == selection) {
			holder.itemView.setSelected(true);
			holder.setTextColor(R.id.tv, data.getName(), mContext.getResources().getColor(R.color.textTheme));
		} else {
			holder.itemView.setSelected(false);
			holder.setTextColor(R.id.tv, data.getName(), mContext.getResources().getColor(R.color.textBlackB2));
		}
	}

	/**
	 * Only stores the index and does not refresh. The caller must notify the adapter before the
	 * new highlight appears.
	 */
	public void setSelection(int selection) {
		this.selection = selection;
	}

	public int getSelection() {
		return selection;
	}

}
