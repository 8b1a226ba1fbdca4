/*
 * Lists a good's specification groups, each shown as a title above a row of option chips, and
 * keeps one chosen option per group as the model's selection index. Tapping a chip updates the
 * selected look in that row and stores the index in the SpecModel. It then reports the ids of
 * every group's current choice to an optional listener. getSelectedString and getSelectedSpecIds
 * read the same indexes, so each group's selection must be a valid index into its options when
 * they run.
 */
package com.brilario.shejiao.integral.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.integral.model.SpecModel;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecAdapter extends BaseRvAdapter<SpecModel> {

    private OnSpecClickListener onSpecClickListener;

    public SpecAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_spec;
    }

    @Override
    protected void bindData(BaseViewHolder holder, SpecModel data, int position) {
        holder.setText(R.id.tv_title, data.getSpec_name());

        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.flow_layout);
        // Chips are inflated from item_flow_spec with 8dp gaps. A chip is drawn selected when its
        // position equals the group's stored selection, so rebinding restores the choice.
        flowLayout.setDivider(ScreenUtil.dp2px(mContext, 8), ScreenUtil.dp2px(mContext, 8))
                .addChildren(data.getSpec_arr(), R.layout.item_flow_spec)
                .setOnBindData(new FlowLayout.OnChildDataBind<SpecModel.SpecArrBean>() {
                    @Override
                    public void onBindData(FlowLayout flowLayout, View childView, int childPosition, SpecModel.SpecArrBean childData) {
                        TextView tv = (TextView) childView;
                        tv.setText(childData.getSpec_value());
                        childView.setSelected(childPosition == data.getSelection());
                    }
                })
                .setOnChildClickListener(new FlowLayout.OnChildClickListener() {
                    @Override
                    public void onChildClick(FlowLayout flowLayout, View itemView, int childPosition, Object childData) {
                        // Only chips in this group's row change; the tapped chip is selected and
                        // the rest are cleared, and other groups keep their choice.
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            flowLayout.getChildAt(i).setSelected(i == childPosition);
                        }
                        data.setSelection(childPosition);

                        if(onSpecClickListener != null){
                            onSpecClickListener.onSpecClick(getSelectedSpecIds());
                        }
                    }
                });
    }

    /**
     * Joins each group's chosen value in list order with slashes, so Red and XL give "Red/XL";
     * with no groups the result is an empty string.
     */
    public String getSelectedString() {
        String str = "";
        for (SpecModel item : dataList) {
            if (!str.isEmpty()) {
                str += "/";
            }
            str += item.getSpec_arr().get(item.getSelection()).getSpec_value();
        }
        return str;
    }

    /**
     * Returns one id per group, in the same order as the groups.
     */
    public List<Integer> getSelectedSpecIds() {
        List<Integer> specIds = new ArrayList<>();
        for (SpecModel item : dataList) {
            specIds.add(item.getSpec_arr().get(item.getSelection()).getId());
        }
        return specIds;
    }

    public void setOnSpecClickListener(OnSpecClickListener onSpecClickListener) {
        this.onSpecClickListener = onSpecClickListener;
    }

    public interface OnSpecClickListener {

        void onSpecClick(List<Integer> selectedSpecs);

    }

}
