/*
 * Lists users that can be mentioned, each row showing nickname, avatar and a ticked or unticked
 * mark, and a tap flips that user's flag. The selection lives on the AtUserModel objects
 * themselves. setSelection re-marks ids after the list is replaced, and the two getters read the
 * flags back in list order.
 */
package com.brilario.shejiao.moment.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.moment.model.AtUserModel;

import java.util.ArrayList;
import java.util.List;

public class PublishAtAdapter extends BaseRvAdapter<AtUserModel> {

    public PublishAtAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_publish_at;
    }

    @Override
    protected void bindData(BaseViewHolder holder, AtUserModel data, int position) {
        holder.setText(R.id.tv_name, data.getNickname2());
        holder.setImage(R.id.iv_head, data.getAvatar2());
        holder.setImage(R.id.iv_selection, data.isSelected() ? R.mipmap.icon_select_s3x : R.mipmap.icon_select_n3x);
        // The listener is reinstalled on every bind; each copy looks up the tapped position
        // itself, so whichever is installed last behaves the same. notifyDataSetChanged rebinds
        // every row so the tick images are redrawn.
        this.setOnItemClickListener((view, itemPosition, item) -> {
            getData(itemPosition).setSelected(!getData(itemPosition).isSelected());
            //提醒列表改变
            notifyDataSetChanged();
        });
    }

    //设置已勾选
    public void setSelection(List<Integer> selectionIds) {
        for (AtUserModel model : getDataList()) {
            // Only sets flags to true and never clears them, so it must run on a freshly loaded
            // list to match selectionIds exactly.
            if (selectionIds.contains(model.getId())) {
                model.setSelected(true);
            }
        }
    }

    //返回勾选的人名
    public String getSelectionNames() {
        String selections = "";
        for (AtUserModel model : getDataList()) {
            if (model.isSelected()) {
                // With x and y selected this builds "@x,@y,"; the trim below makes it "@x,@y", and
                // with no selection the result stays "".
                selections = selections.concat("@").concat(model.getNickname2()).concat(",");
            }
        }
        //去除末端的逗号
        if (selections.endsWith(",")) {
            selections = selections.substring(0, selections.length() - 1);
        }
        return selections;
    }

    //返回勾选的id
    public List<Integer> getSelectionIds() {
        List<Integer> list = new ArrayList<>();
        for (AtUserModel model : getDataList()) {
            if (model.isSelected()) {
                list.add(model.getId());
            }
        }
        return list;
    }
}
