/*
 * Lists payout accounts together with two kinds of menu row, and tells them apart by using each
 * model's id as its view type. An id equal to TYPE_CHOOSE or TYPE_ADD gets the menu layout, and
 * any other id gets the card layout. addChooseMenuItem and addAddMenuItem append those menu rows.
 * bindData then sends each tap to the single OnCardClickListener, which should be set before rows
 * become clickable.
 */
package com.brilario.shejiao.coin.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.coin.model.BankCardModel;

public class BankCardAdapter extends BaseRvAdapter<BankCardModel> {
    /**
     * One listener is shared by all rows and receives all five click kinds.
     */
    private OnCardClickListener onCardClickListener;
    /**
     * Serves both as a model id and as a view type, so a card whose id equals this value would
     * render and behave as the choose menu.
     */
    public final int TYPE_CHOOSE = -88888;
    public final int TYPE_ADD = -99999;


    public BankCardAdapter(Context mContext) {
        super(mContext);
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    /**
     * viewType comes from getItemViewType, which is the item's id. For example, id 42 gives
     * item_bank_card, while id -99999 gives item_bank_card_choose.
     */
    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == TYPE_CHOOSE || viewType == TYPE_ADD) {
            return R.layout.item_bank_card_choose;
        } else {
            return R.layout.item_bank_card;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each distinct card id becomes its own view type, so RecyclerView only recycles holders
        // between rows that share the same id.
        return getData(position).getId();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binds straight from dataList with the adapter position, which bindData uses both for its
        // switch and for the click callbacks.
        bindData(holder, dataList.get(position), position);
    }

    @Override
    protected void bindData(BaseViewHolder holder, BankCardModel data, int position) {

        // Recomputes the view type from the position so that each row takes the branch that
        // matches the layout chosen in getLayoutId.
        switch (getItemViewType(position)) {
            case TYPE_ADD:
                // Menu rows show only their label, the name given in addAddMenuItem or
                // addChooseMenuItem.
                holder.setText(R.id.tv_menu, data.getType_name());
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position and data are captured when the row is bound, and the
                        // callback receives those values.
                        onCardClickListener.onAddClick(v, position, data);
                    }
                });
                break;
            case TYPE_CHOOSE:
                holder.setText(R.id.tv_menu, data.getType_name());
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardClickListener.onChooseClick(v, position, data);
                    }
                });
                break;
            default:
                // Card rows show the payment type name and the account string.
                holder.setText(R.id.tv_type, data.getType_name());//支付方式
                holder.setText(R.id.tv_account, data.getCard());
                // Only these two exact names set a background; any other name leaves the layout's
                // background as it is.
                if (data.getType_name().equals("支付宝")) {
                    holder.getRootView().setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_bank_card_alipay));
                } else if (data.getType_name().equals("银行卡")) {
                    holder.getRootView().setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_bank_card));
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardClickListener.onCardClick(v, position, data);
                    }
                });
                // Edit and delete get their own listeners, separate from the tap on the whole row,
                // so each reaches a different callback.
                holder.setOnViewClickListener(R.id.tv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardClickListener.onEditClick(v, position, data);
                    }
                });
                holder.setOnViewClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardClickListener.onDeleteClick(v, position, data);
                    }
                });
                break;
        }
    }

    public void addChooseMenuItem() {
        // The TYPE_CHOOSE id makes this row use the menu layout and the onChooseClick callback.
        addData(new BankCardModel(TYPE_CHOOSE, "选择收款账户", "1"));
    }

    public void addAddMenuItem() {
        // The TYPE_ADD id makes this row use the menu layout and the onAddClick callback.
        addData(new BankCardModel(TYPE_ADD, "添加收款账户", "1"));
    }

    /**
     * Every callback receives the clicked view, the position captured at bind time and the row's
     * model.
     */
    public interface OnCardClickListener {
        void onCardClick(View itemView, int position, BankCardModel data);

        void onEditClick(View itemView, int position, BankCardModel data);

        void onDeleteClick(View itemView, int position, BankCardModel data);

        void onChooseClick(View itemView, int position, BankCardModel data);

        void onAddClick(View itemView, int position, BankCardModel data);
    }
}
