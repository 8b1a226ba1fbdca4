/*
 * Inflates item_video_demo_2 for each string in the list and binds nothing, so every row shows the
 * layout's static content unchanged.
 */
package com.brilario.shejiao.moment;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;

public class VideoListAdapter2 extends BaseRvAdapter<String> {

    public VideoListAdapter2(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_video_demo_2;
    }

    @Override
    protected void bindData(BaseViewHolder holder, String data, int position) {

    }
}
