/*
 * Binds each BangYuBaoResonBean into an item_bang_jubao row, showing its name in tv_value and
 * marking iv_customer as selected when the bean's isSelect flag is set. A tap on iv_customer is
 * passed, with the row position, to the OnClickListener given to the constructor. The adapter
 * never changes a bean itself, so the listener's owner must update the selection flags and refresh
 * the list.
 */
package com.brilario.shejiao.identification.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.BangYuBaoResonBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;

public class IdentityRequireAdapter extends BaseRvAdapter<BangYuBaoResonBean> {

    private OnClickListener mOnClickListener;



    public IdentityRequireAdapter(Context mContext , OnClickListener mOnClickListener) {
        super(mContext);
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bang_jubao;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BangYuBaoResonBean data, int position) {
        holder.setText(R.id.tv_value,data.getName());
        ImageView iv_customer =(ImageView)holder.getView(R.id.iv_customer);
        // Both branches set the state because row views can be reused, and a reused view would
        // otherwise keep the previous row's selection.
        if (data.isSelect()){
            iv_customer.setSelected(true);
        }else {
            iv_customer.setSelected(false);
        }
        holder.setOnViewClickListener(R.id.iv_customer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called with no null check, so the constructor must be given a
                // non-null one; position is the value captured when this row was bound.
                mOnClickListener.onClick(position);
            }
        });

    }

    //处理选中接口
    public interface OnClickListener{
        void onClick(int pos);
    }
}
