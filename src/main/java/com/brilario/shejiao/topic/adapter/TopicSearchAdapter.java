/*
 * Lists topic search results. An item flagged as a new topic stands for a typed name, while
 * existing topics show an image, a discussion count and a category. A separate list of selected
 * topics is kept, capped at TOPIC_SELECT_MAX_NUM. New topics are matched by name and existing ones
 * by id, both when drawing (selected titles use textBlackB4) and in checkSelectedData and
 * removeSelectedData. Both of those methods refresh the whole list so that title colors follow the
 * selection.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.TopicSearchModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 话题搜索
 */
public class TopicSearchAdapter extends BaseRvAdapter<TopicSearchModel> {

	public static final int TOPIC_SELECT_MAX_NUM = 10;// 最多选择几个标签

	public static final int CHECK_ADD_SUCCESS = 0;// 检验结果-成功添加
	public static final int CHECK_DELETE_SUCCESS = 1;// 检验结果-删除
	public static final int CHECK_IS_FULL = 2;// 检验结果-已经达到最大值

	/**
	 * Holds the selected model objects rather than positions, so the selection is kept apart from
	 * dataList and survives the results being replaced.
	 */
	private List<TopicSearchModel> selectedList = new ArrayList<>();// 选中的话题列表

	public TopicSearchAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_topic_search;
	}

	@Override
	protected void bindData(BaseViewHolder holder, final TopicSearchModel data, final int position) {
		if (data.isNewTopic()) {
			// 新话题
			holder.setText(R.id.tv_title, data.getName());

			holder.setText(R.id.tv_desc, "新话题");

			holder.setImage(R.id.iv_image, R.mipmap.img_topic);

			holder.setVisibility(R.id.tv_category, View.GONE);

			// An empty handler, so taps on the hint run no code here.
			holder.setOnViewClickListener(R.id.tv_new_topic_hint, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			// 底部显示新话题ui
			if (getItemCount() > 1) {
				// setVisibility returns the holder, which lets the divider be set in the same
				// statement.
				holder.setVisibility(R.id.tv_new_topic_hint, View.VISIBLE).setVisibility(R.id.view_new_topic_line, View.VISIBLE);
			} else {
				// 只有一个数据的时候不展示，表示查询结果是空的
				holder.setVisibility(R.id.tv_new_topic_hint, View.GONE).setVisibility(R.id.view_new_topic_line, View.GONE);
			}
		} else {
			holder.setText(R.id.tv_title, data.getName());

			holder.setText(R.id.tv_desc, data.getLook_num2() + "讨论");

			holder.setImage(R.id.iv_image, data.getImage2(), R.mipmap.img_topic);

			holder.setVisibility(R.id.tv_category, View.VISIBLE);
			// getType_data must be non-null for existing topics because its name is read without a
			// check.
			holder.setText(R.id.tv_category, data.getType_data().getName());

			holder.setVisibility(R.id.tv_new_topic_hint, View.GONE).setVisibility(R.id.view_new_topic_line, View.GONE);
		}

		// Uses the same matching as checkSelectedData. For example, a new topic "abc" is shown as
		// selected when any selected item is named "abc", whether or not that item is itself a new
		// topic.
		boolean isExist = false;
		for (TopicSearchModel iSelectedList : selectedList) {
			if (data.isNewTopic()) {
				if (iSelectedList.getName().equals(data.getName())) {
					isExist = true;
					break;
				}
			} else {
				if (iSelectedList.getId() == data.getId()) {
					isExist = true;
					break;
				}
			}
		}
		if (isExist) {
			holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.textBlackB4));
		} else {
			holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.textBlackB2));
		}
	}

	// 增加新话题
	public void AddItemForNewTopic(String topicName) {
		// The added model has only a name and the new-topic flag set, so every selection check
		// matches it by name.
		addData(new TopicSearchModel().setName(topicName).setNewTopic(true));
	}

	/**
	 * 选中或取消选中话题
	 *
	 * @return CHECK_ADD_SUCCESS / CHECK_DELETE_SUCCESS / CHECK_IS_FULL(达到上限, 添加失败)
	 */
	public int checkSelectedData(TopicSearchModel data) {
		boolean isExist = false;
		// Removes the first match and stops, so each call drops at most one selected entry.
		for (Iterator<TopicSearchModel> iterator = selectedList.iterator(); iterator.hasNext(); ) {
			TopicSearchModel topicSearchModel = iterator.next();
			if (data.isNewTopic()) {
				if (topicSearchModel.getName().equals(data.getName())) {
					isExist = true;
					iterator.remove();
					break;
				}
			} else {
				if (topicSearchModel.getId() == data.getId()) {
					isExist = true;
					iterator.remove();
					break;
				}
			}
		}
		int result;
		if (isExist) {
			result = CHECK_DELETE_SUCCESS;
		} else {
			// The cap applies only to adding. With 10 items selected, an unselected item returns
			// CHECK_IS_FULL and is not stored, while an already-selected one can still be removed.
			if (selectedList.size() >= TOPIC_SELECT_MAX_NUM) {
				result = CHECK_IS_FULL;
			} else {
				selectedList.add(data);
				result = CHECK_ADD_SUCCESS;
			}
		}
		// Refreshes on every outcome, including CHECK_IS_FULL where nothing changed.
		notifyDataSetChanged();
		return result;
	}

	/**
	 * Matches the same way as checkSelectedData but only removes, returns nothing and ignores the
	 * cap. An item that is not selected leaves the list unchanged, though the list is still
	 * refreshed.
	 */
	public void removeSelectedData(TopicSearchModel data) {
		for (Iterator<TopicSearchModel> iterator = selectedList.iterator(); iterator.hasNext(); ) {
			TopicSearchModel topicSearchModel = iterator.next();
			if (data.isNewTopic()) {
				if (topicSearchModel.getName().equals(data.getName())) {
					iterator.remove();
					break;
				}
			} else {
				if (topicSearchModel.getId() == data.getId()) {
					iterator.remove();
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

}
