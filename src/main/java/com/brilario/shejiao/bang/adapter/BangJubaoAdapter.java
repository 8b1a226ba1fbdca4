/*
 * Lists reasons as rows of text plus a selectable icon that mirrors each bean's select flag, and
 * reports icon taps to the listener given at construction. This adapter never changes the flag
 * itself; that is left to the listener.
 */
package com.brilario.shejiao.bang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.BangYuBaoResonBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;

public class BangJubaoAdapter extends BaseRvAdapter<BangYuBaoResonBean> {
    private OnClickListener mOnClickListener;

    public BangJubaoAdapter(Context mContext, OnClickListener listener) {
        super(mContext);
        this.mOnClickListener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bang_jubao;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BangYuBaoResonBean data, int position) {
        holder.setText(R.id.tv_value, data.getName());
        ImageView iv_customer = (ImageView) holder.getView(R.id.iv_customer);
        // Both cases are set explicitly, so a recycled icon never keeps the selected state of a
        // previous row.
        if (data.isSelect()) {
            iv_customer.setSelected(true);
        } else {
            iv_customer.setSelected(false);
        }

        holder.setOnViewClickListener(R.id.iv_customer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not a value read again at click
                // time.
                mOnClickListener.onClick(position);
            }
        });
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
