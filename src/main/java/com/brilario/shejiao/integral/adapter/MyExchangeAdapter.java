/*
 * Binds a user's exchanged goods to a RecyclerView list, showing each good's image, name and price
 * and a status label taken from the numeric state. Taps on the whole row and taps on the
 * confirm-receipt button are both passed, with position and item, to one optional
 * OnItemClickListener set by the host.
 */
package com.brilario.shejiao.integral.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.integral.model.MyExchangeModel;

public class MyExchangeAdapter extends BaseRvAdapter<MyExchangeModel> {

    /**
     * Optional; while it is null, both kinds of click are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MyExchangeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_credit_my_exchange;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MyExchangeModel data, int position) {
        holder.setImage(R.id.iv_image, R.mipmap.img_loading_pic3x, data.getGood().getImg());
        holder.setText(R.id.tv_good_name, data.getGood().getName());
        holder.setText(R.id.tv_price, data.getGood().getPrice());

        // State 0 reads as awaiting shipment and 1 as awaiting receipt; any other value reads as
        // completed. The confirm button is visible only for state 1, and it is set on every branch
        // because rows are recycled.
        if(data.getState() == 0){
            holder.setText(R.id.tv_state, "待发货");
            holder.setVisibility(R.id.tv_confirm, View.GONE);
        }else if(data.getState() == 1){
            holder.setText(R.id.tv_state, "待收货");
            holder.setVisibility(R.id.tv_confirm, View.VISIBLE);
        }else{
            holder.setText(R.id.tv_state, "已完成");
            holder.setVisibility(R.id.tv_confirm, View.GONE);
        }

        //整项点击
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks from rows already shown.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v, position, data);
                }
            }
        });

        //确认收货按钮点击
        holder.setOnViewClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onConfirmBtnClick(v, position, data);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks get the tapped view, the position captured when the row was bound, and the
     * bound model.
     */
    public interface OnItemClickListener {

        /**
         * 整项点击监听
         * @param view
         * @param position
         * @param data
         */
        void onItemClick(View view, int position, MyExchangeModel data);

        /**
         * 确认收货按钮点击监听
         * @param view
         * @param position
         * @param data
         */
        void onConfirmBtnClick(View view, int position, MyExchangeModel data);

    }

}
