/*
 * Binds VipIntroModel entries to the item_vip_indro layout through BaseRvAdapter's hooks. The same
 * layout is returned for every view type, and each row gets an icon from getImg plus title and
 * intro text.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.VipIntroModel;

/**
 * Vip介绍
 */
public class VipIntroAdapter extends BaseRvAdapter<VipIntroModel> {
    public VipIntroAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_vip_indro;
    }

    @Override
    protected void bindData(BaseViewHolder holder, VipIntroModel data, int position) {
        // Whatever getImg returns is handed unchanged to the holder's setImage, which does the
        // loading.
        holder.setImage(R.id.iv_icon, data.getImg());
        holder.setText(R.id.tv_title, data.getTitle());
        holder.setText(R.id.tv_intro, data.getIntro());
    }
}
