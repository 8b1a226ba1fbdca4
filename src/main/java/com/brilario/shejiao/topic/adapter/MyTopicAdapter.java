/*
 * Binds MyTopicModel items into item_my_topic rows, showing an image with an img_topic fallback,
 * the name, a description and two counts. Taps on each row's edit button go to a listener set from
 * outside. The base adapter's empty row is switched off.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseEmptyRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.MyTopicModel;
import com.brilario.shejiao.view.TopicTagView;

public class MyTopicAdapter extends BaseEmptyRvAdapter<MyTopicModel> {

	private OnItemEditClickListener onItemEditClickListener;

	public MyTopicAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected boolean isEmptyEnable() {
		return false;
	}

	@Override
	protected int getLayoutId(int viewType) {
		return R.layout.item_my_topic;
	}

	@Override
	protected void bindData(BaseViewHolder holder, final MyTopicModel data, int position) {
		holder.setImage(R.id.iv_image, data.getImage2(), R.mipmap.img_topic);

		holder.setText(R.id.tv_name, data.getName());

		holder.setText(R.id.tv_desc, data.getSay2());

		holder.setText(R.id.tv_num_join, data.getLook_num2());

		holder.setText(R.id.tv_num_read, data.getRead_num2());

		((TopicTagView)holder.getView(R.id.topic_tag)).setType(1);

		// The edit button is wired only if a listener is already set when the row is bound. Rows
		// bound before setOnItemEditClickListener is called get no edit handler until they are
		// bound again.
		if (onItemEditClickListener != null) {
			holder.setOnViewClickListener(R.id.tv_edit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured when the row is bound, so it reflects the item's
					// index at that moment.
					onItemEditClickListener.onEditClick(v, position, data);
				}
			});
		}

	}

	public void setOnItemEditClickListener(OnItemEditClickListener onItemEditClickListener) {
		this.onItemEditClickListener = onItemEditClickListener;
	}

	public interface OnItemEditClickListener {
		void onEditClick(View view, int position, MyTopicModel data);
	}

}
