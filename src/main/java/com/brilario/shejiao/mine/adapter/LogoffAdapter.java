/*
 * Presents account-removal reasons as a single-choice list, in which the selected row gets a
 * highlighted background. The chosen index lives in selected and starts at the first row. It is
 * changed with setSelection and read back with getSelection.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.LogoffModel;

public class LogoffAdapter extends BaseRvAdapter<LogoffModel> {

    private int selected = 0;

    public LogoffAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_logoff_option;
    }

    @Override
    protected void bindData(BaseViewHolder holder, LogoffModel data, int position) {
        holder.setText(R.id.tv_option, data.getName());

        if(position == selected){
            holder.getView(R.id.tv_option).setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_logoff_option_selected));
        }else{
            holder.getView(R.id.tv_option).setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_logoff_option));
        }
    }

    /**
     * Redraws every row, because both the previously selected and the newly selected row need new
     * backgrounds.
     */
    public void setSelection(int position){
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the model at the stored index, which is the first row until setSelection is called.
     */
    public LogoffModel getSelection(){
        return getData(selected);
    }
}
