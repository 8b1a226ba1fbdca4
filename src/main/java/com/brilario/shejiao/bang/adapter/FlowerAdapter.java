/*
 * Shows purchase options: each row labels the bean's num with the heat-value suffix and its money
 * with the coin suffix.
 */
package com.brilario.shejiao.bang.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.BangPartTwoBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;

public class FlowerAdapter extends BaseRvAdapter<BangPartTwoBean> {

    private OnSendClickListener mOnSendClickListener;

    public FlowerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bang_flower;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BangPartTwoBean data, int position) {
        // Concatenation turns the numbers into text; for example, num 10 and money 6 give 10点热力值
        // and 6金币.
        holder.setText(R.id.tv_name, data.getNum()+"点热力值");
        holder.setText(R.id.tv_jinbi, data.getMoney()+"金币");
    }

    /**
     * Only stores the listener.
     */
    public void setOnGiftClickListener(OnSendClickListener listener) {
        this.mOnSendClickListener = listener;
    }

    public interface OnSendClickListener {
        void onSendClick();
    }
}
