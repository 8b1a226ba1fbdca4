/*
 * Renders a mixed ranking list whose row layout and bound fields depend on each bean's type.
 * getItemViewType turns the type into one of four view types, and getLayoutId maps those to three
 * layouts. bindData first fills the shared title, image and rank badge, then the name, avatar and
 * count that depend on the type.
 */
package com.brilario.shejiao.bang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.RankListBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.RoundImageView;

public class RankingListAdapter extends BaseRvAdapter<RankListBean> {
    /**
     * These values must match the numeric cases in getLayoutId, which are literal numbers rather
     * than these names.
     */
    public final int HEADER = 0, NOTHEADER = 1, GBANG = 2, TBANG = 3;
    private OnItemClickListener onItemClickListener;

    public RankingListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // HEADER, NOTHEADER, GBANG and TBANG map to layouts 1, 2, 3 and 2, so TBANG rows share the
        // NOTHEADER layout.
        switch (viewType) {
            case 0:
                return R.layout.item_rank_layout1;
            case 1:
                return R.layout.item_rank_layout2;
            case 2:
                return R.layout.item_rank_layout3;
            case 3:
                return R.layout.item_rank_layout2;
            default:
                return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 becomes HEADER only at position 0; type 1 elsewhere and any unknown type both
        // fall to NOTHEADER. For example, types [1, 1, 2] give HEADER, NOTHEADER, GBANG.
        if (getData(position).getType() == 1) {
            if (position == 0) {
                return HEADER;
            } else {
                return NOTHEADER;
            }
        } else if (getData(position).getType() == 2) {
            return GBANG;
        } else if (getData(position).getType() == 3) {
            return TBANG;
        } else {
            return NOTHEADER;
        }
    }

    /**
     * No extra setup after inflation for any view type.
     */
    @Override
    protected void onAfterInflaterView(View itemView, int viewType) {

    }

    @Override
    protected void bindData(BaseViewHolder holder, RankListBean data, int position) {
        holder.setText(R.id.tv_title, data.getName());
        // Loads image2 into the header first. GBANG and TBANG rows, and header or plain rows that
        // have first info, later load a different picture into the same view.
        ImageUtil.loadImage(mContext, (ImageView) holder.getView(R.id.iv_header), data.getImage2());
        TextView tv_position = (TextView) holder.getView(R.id.tv_position);
        tv_position.setText(String.valueOf(position + 1));
        // Badge background by rank: positions 0, 1 and 2 each have their own image, and every
        // position from 3 onward shares bang4.
        if (position == 0) {
            tv_position.setBackgroundResource(R.mipmap.bang1);
        } else if (position == 1) {
            tv_position.setBackgroundResource(R.mipmap.bang2);
        } else if (position == 2) {
            tv_position.setBackgroundResource(R.mipmap.bang3);
        } else {
            tv_position.setBackgroundResource(R.mipmap.bang4);
        }
        // Header and plain rows bind the same fields; only their layouts differ. When first info
        // is null, tv_name is left untouched and the header keeps the image2 picture.
        if (getItemViewType(position) == HEADER) {
            RoundImageView iv = (RoundImageView) holder.itemView.findViewById(R.id.iv_bg);
            ImageUtil.loadImage(mContext, iv, data.getImage2());
            if (data.getFrist_info() != null) {
                ImageUtil.loadImage(mContext, (ImageView) holder.getView(R.id.iv_header), data.getFrist_info().getAvatar2X());
                holder.setText(R.id.tv_name, data.getFrist_info().getName());
            }
            holder.setText(R.id.tv_num, String.valueOf(data.getAll_flower_num2()));
        } else if (getItemViewType(position) == NOTHEADER) {
            RoundImageView iv = (RoundImageView) holder.itemView.findViewById(R.id.iv_bg);
            ImageUtil.loadImage(mContext, iv, data.getImage2());
            if (data.getFrist_info() != null) {
                ImageUtil.loadImage(mContext, (ImageView) holder.getView(R.id.iv_header), data.getFrist_info().getAvatar2X());
                holder.setText(R.id.tv_name, data.getFrist_info().getName());
            }
            holder.setText(R.id.tv_num, String.valueOf(data.getAll_flower_num2()));
        } else if (getItemViewType(position) == GBANG) {
            ImageUtil.loadImage(mContext, (ImageView) holder.getView(R.id.iv_header), data.getAvatar2());
            holder.setText(R.id.tv_name, data.getNickname());
            holder.setText(R.id.tv_num, String.valueOf(data.getSend_money2()));
        } else if (getItemViewType(position) == TBANG) {
            RoundImageView iv = (RoundImageView) holder.itemView.findViewById(R.id.iv_bg);
            ImageUtil.loadImage(mContext, iv, data.getImg());
            ImageUtil.loadImage(mContext, (ImageView) holder.getView(R.id.iv_header), data.getUser().getAvatar2X());
            holder.setText(R.id.tv_name, data.getUser().getNickname());
            holder.setText(R.id.tv_num, String.valueOf(data.getAll_flower_num2()));
        }
    }

    public void setOnItemClickListener(RankingListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, RankListBean dashUpgradbean);
    }
}
