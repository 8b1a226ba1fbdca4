/*
 * Shows the chosen topics as removable chips and hands their names and ids back to the caller.
 * Tapping a chip's close icon first notifies the registered listener and then deletes that row
 * with animation; with no listener set, the tap does nothing. removeData drops a chip that matches
 * a model passed in from outside. getTopicStringList and getTopicIdList read the current rows in
 * display order, so the two lists line up index by index.
 */
package com.brilario.shejiao.topic.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.topic.model.TopicSearchModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectedAdapter extends BaseRvAdapter<TopicSearchModel> {

    private OnTopicClickListener onTopicClickListener;

    public TopicSelectedAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.flow_moment_topic;
    }

    @Override
    protected void bindData(BaseViewHolder adapterHelper, TopicSearchModel model, int position) {
        adapterHelper.setText(R.id.tv_topic_name, model.getName())
                .setImage(R.id.iv_right, R.mipmap.icon_common_close3x)
                .setOnViewClickListener(R.id.iv_right, (View view) -> {
                    // The listener is told before the row is removed, so it sees the model and
                    // position while they are still in the list; the remaining size and names are
                    // then logged.
                    if (onTopicClickListener != null) {
                        onTopicClickListener.onDeleteClick(position, model);
                        deleteDataWithAnim(position);
                        DebugLog.d(dataList.size() + "");
                        for (TopicSearchModel searchModel : dataList) {
                            DebugLog.d(searchModel.getName() + "");
                        }
                    }
                });

        // Every bind sets 8dp of margin on both sides of the chip, overriding whatever horizontal
        // margins the item's layout params carried.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) adapterHelper.itemView.getLayoutParams();
        params.leftMargin = ScreenUtil.dp2px(mContext, 8);
        params.rightMargin = ScreenUtil.dp2px(mContext, 8);
        adapterHelper.itemView.setLayoutParams(params);

    }

    /**
     * The passed model's isNewTopic picks the key: a new topic is matched by name, any other by
     * id. Only the first match is removed, and with no match the list is left unchanged.
     */
    public void removeData(TopicSearchModel model) {
        for (int i = 0; i < getItemCount(); i++) {
            if (model.isNewTopic()) {
                if (getData(i).getName().equals(model.getName())) {
                    deleteDataWithAnim(i);
                    return;
                }
            } else {
                if (getData(i).getId() == model.getId()) {
                    deleteDataWithAnim(i);
                    return;
                }
            }
        }
    }

    public List<String> getTopicStringList() {
        List<String> list = new ArrayList<>();
        for (TopicSearchModel model : dataList) {
            list.add(model.getName());
        }
        return list;
    }

    /**
     * Ids come in the same order as getTopicStringList, one per row.
     */
    public List<Integer> getTopicIdList() {
        List<Integer> list = new ArrayList<>();
        for (TopicSearchModel model : dataList) {
            list.add(model.getId());
        }
        return list;
    }

    public void setOnTopicClickListener(OnTopicClickListener onTopicClickListener) {
        this.onTopicClickListener = onTopicClickListener;
    }

    public interface OnTopicClickListener {
        void onDeleteClick(int position, TopicSearchModel model);
    }
}
