/*
 * Binds PlayerModel items into one row layout, filling the photo, names, level, service count and
 * price, and styling a status label from the player's state code. The int type, given at
 * construction or through setType, is applied after the state styling, so the display mode
 * overrides the visibility the state chose.
 */
package com.brilario.shejiao.gameplay.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.gameplay.model.PlayerModel;

public class PlayerAdapter extends BaseRvAdapter<PlayerModel> {

    /**
     * Display modes compared in bindData; any other value leaves the visibility chosen by the
     * state branch unchanged.
     */
    public static final int TYPE_GAME_HOME = 0x01;
    public static final int TYPE_GAME_RECORD = 0x02;

    private int type;

    public PlayerAdapter(Context mContext, int type) {
        super(mContext);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_game_play_list;
    }

    /**
     * The label is made visible before the branch so a holder last bound as offline shows it
     * again; state 2 and state 1 get their own text and background, and every other value is
     * styled as offline and then hidden.
     */
    @Override
    protected void bindData(BaseViewHolder holder, PlayerModel data, int position) {
        holder.setImage(R.id.iv_image, R.mipmap.img_loading_pic3x, data.getPhoto1());
        holder.setText(R.id.tv_title, data.getNickname());
        holder.setText(R.id.tv_level, data.getLevel());
        holder.setImage(R.id.iv_avatar, R.mipmap.icon_loading_head3x, data.getUser().getAvatar());
        holder.setText(R.id.tv_name, data.getUser().getNickname());
        holder.setText(R.id.tv_play_times, "服务" + data.getWork_num() + "人");
        holder.setText(R.id.tv_price, data.getPrice() + "");
        holder.setVisibility(R.id.tv_state, View.VISIBLE);
        if (data.getState() == 2) {
            holder.setText(R.id.tv_state, "陪玩中");
            holder.setViewBackground(R.id.tv_state, mContext.getResources().getDrawable(R.drawable.shape_bg_game_player_state_playing));
        } else if (data.getState() == 1) {
            holder.setText(R.id.tv_state, "在线");
            holder.setViewBackground(R.id.tv_state, mContext.getResources().getDrawable(R.drawable.shape_bg_game_player_state_online));
        } else {
            holder.setText(R.id.tv_state, "离线");
            holder.setViewBackground(R.id.tv_state, mContext.getResources().getDrawable(R.drawable.shape_bg_game_player_state_offline));
            holder.setVisibility(R.id.tv_state, View.GONE);
        }
        // Runs after the state branch, so it wins: home mode shows the label even for an offline
        // player hidden above, while record mode removes the level and keeps the play count's
        // space with INVISIBLE.
        if (type == TYPE_GAME_HOME) {
            holder.setVisibility(R.id.tv_state, View.VISIBLE);
        } else if (type == TYPE_GAME_RECORD) {
            holder.setVisibility(R.id.tv_level, View.GONE);
            holder.setVisibility(R.id.tv_play_times, View.INVISIBLE);
        }
    }
}
