/*
 * Feeds a list of moments where each row is either an image post or a video post, chosen by the
 * bean's type. Image rows show the create time and a nested thumbnail grid driven by
 * ZoneImageAdapter2, and pass taps on the share, like, comment and option views to an optional
 * OnItemClickListener along with the row position. Tapping a grid item opens ImagePagerActivity
 * for that single image. Video rows are RecyclerItemViewHolder instances that receive the shared
 * video helper pair and this adapter before binding, so setVideoHelper has to come before video
 * rows bind for them to get a helper.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.brilario.shejiao.R;
import com.brilario.shejiao.square.ImagePagerActivity;
import com.brilario.shejiao.square.bean.ZoneListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type so one adapter can hand out both holder classes and cast
 * them when binding.
 */
public class ZoneListAdapterNew extends RecyclerView.Adapter{
    public static final String TAG = "ZoneListAdapterNew";

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
    public static final int TYPE_PIC = 1;

    public static final int TYPE_VIDEO = 2;
    private List<ZoneListEntity.DataBeanX.DataBean> mList = null;
    private Context context = null;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * This helper pair is held once here and handed to every video holder at bind time.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Without a listener argument the field stays null, so taps on the action views do nothing.
     */
    public ZoneListAdapterNew(Context context, List<ZoneListEntity.DataBeanX.DataBean> mList) {
        this.mList = mList;
        this.context = context;

    }



    public ZoneListAdapterNew(Context context, List<ZoneListEntity.DataBeanX.DataBean> mList, OnItemClickListener clickListener) {
        this.mList = mList;
        this.context = context;
        this.mOnItemClickListener = clickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only ever returns TYPE_PIC or TYPE_VIDEO, so one of these two branches
        // is taken for rows from this list.
        if (viewType == TYPE_PIC) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zone_image, parent, false);
            return new PicViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_zone_video, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerItemViewHolder(context, view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerItemViewHolder) {
            RecyclerItemViewHolder videoHolder = (RecyclerItemViewHolder) holder;
            // The helper pair and adapter are set before onBind so the video holder already has
            // them while binding.
            videoHolder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            videoHolder.setRecyclerBaseAdapter(this);
            videoHolder.onBind(position, mList.get(position));
        } else if (holder instanceof PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            picViewHolder.onBind(position, mList.get(position));
        } else {
            PicViewHolder picViewHolder =(PicViewHolder) holder;
            picViewHolder.onBind(position, mList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 becomes TYPE_VIDEO; 1 and any unknown code become TYPE_PIC, e.g. type 5 is laid
        // out as an image post.
        ZoneListEntity.DataBeanX.DataBean bean = mList.get(position);
        int newsType = bean.getType();
        if (newsType == TYPE_VIDEO) {
            return TYPE_VIDEO;
        } else if (newsType == TYPE_PIC) {
            return TYPE_PIC;
        } else {
            return TYPE_PIC;
        }
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item change information is
     * available.
     */
    public void setListData(List<ZoneListEntity.DataBeanX.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }


    /**
     * Inner (non-static) class so its handlers can reach the adapter's context, listener and
     * preview method.
     */
    final class PicViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        RecyclerView rv;
        ImageView iv_share,iv_zan,iv_option;
        TextView tv_share,tv_zan,tv_ping;

        public PicViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            rv = itemView.findViewById(R.id.rv);
            iv_share =  itemView.findViewById(R.id.iv_share);
            iv_zan =  itemView.findViewById(R.id.iv_zan);
            iv_option =  itemView.findViewById(R.id.iv_option);
            tv_share = itemView.findViewById(R.id.tv_share);
            tv_zan = itemView.findViewById(R.id.tv_zan);
            tv_ping = itemView.findViewById(R.id.tv_ping);
        }

        public void onBind(final int position, final ZoneListEntity.DataBeanX.DataBean item) {
            tv_content.setText(item.getCreatetime());
            // A new GridLayoutManager with 3 spans and a new ZoneImageAdapter2 are built on every
            // bind, replacing whatever grid a recycled holder last showed; the post's image list
            // is given to the nested adapter directly.
            rv.setLayoutManager(new GridLayoutManager(context,3));
            ZoneImageAdapter2 mZoneImageAdapter2 = new ZoneImageAdapter2(R.layout.item_zone_image2, item.getImages(), rv);
            rv.setAdapter(mZoneImageAdapter2);
            // The position here is the index within the post's images, not the row position
            // captured by onBind.
            mZoneImageAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    preview(item,position);
                }
            });
            // All four action views call onItemClick with the same row position; the listener
            // tells them apart by the View it receives. The position is fixed at bind time.
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            iv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            tv_ping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            iv_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }



    /**
     * Only the tapped URL goes into image_urls, so image_index is always 0 while position carries
     * the index within the post. Example: tapping the third thumbnail sends image_urls =
     * [images[2]], position = 2, image_index = 0, plus the whole bean.
     */
    private void preview(ZoneListEntity.DataBeanX.DataBean item , int position) {

        ArrayList<String> arrayStrings = new ArrayList<>();
        arrayStrings.add(item.getImages().get(position));
        Intent intent = new Intent();
        intent.putExtra("image_urls", arrayStrings);
        intent.putExtra("bean", item);
        intent.putExtra("position", position);
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.setClass(context, ImagePagerActivity.class);
        context.startActivity(intent);
    }

}
