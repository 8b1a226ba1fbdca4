/*
 * Shows a feed of posts as cards, one card layout for every row, each filled with the post's
 * describe text, name, file-size text, an avatar and a cover image, plus a play icon for video
 * posts. getItemViewType sorts rows into picture or video by the bean's type, but
 * onCreateViewHolder inflates a PicViewHolder whatever the type, so onBindViewHolder ends in
 * PicViewHolder.onBind for these holders. The video helper pair stored by setVideoHelper is passed
 * on only to RecyclerItemViewHolder instances. Tapping a card starts SquareDetailActivity with no
 * extras.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.brilario.shejiao.R;
import com.brilario.shejiao.square.ImagePagerActivity;
import com.brilario.shejiao.square.SquareDetailActivity;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onCreateViewHolder and onBindViewHolder work with the
 * base ViewHolder and cast to the concrete holder class.
 */
public class ZoneFindListAdapter extends RecyclerView.Adapter{
    public static final String TAG = "ZoneListAdapterNew";

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
    /**
     * Bean type codes for picture and video posts; the same numbers are returned as view types.
     */
    public static final int TYPE_PIC = 1;

    public static final int TYPE_VIDEO = 2;
    /**
     * The caller's list reference is kept as is and read by every count, type and bind call, so it
     * must not be null once the RecyclerView asks for items.
     */
    private List<ZoneListEntity.DataBeanX.DataBean> mList = null;
    private Context context = null;

    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    private OnItemClickListener mOnItemClickListener;

    public ZoneFindListAdapter(Context context, List<ZoneListEntity.DataBeanX.DataBean> mList) {
        this.mList = mList;
        this.context = context;

    }

    /**
     * viewType is not consulted: both TYPE_PIC and TYPE_VIDEO rows get the item_zone_image_f card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_zone_image_f, parent, false);
            return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class; a video holder first receives the helper pair and this
        // adapter, then binds.
        if (holder instanceof RecyclerItemViewHolder) {
            RecyclerItemViewHolder videoHolder = (RecyclerItemViewHolder) holder;
            RecyclerItemViewHolder recyclerItemViewHolder = videoHolder;
            recyclerItemViewHolder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
            recyclerItemViewHolder.setRecyclerBaseAdapter(this);
            recyclerItemViewHolder.onBind(position, mList.get(position));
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
        // Only type 2 maps to TYPE_VIDEO; 1 and any other code fall back to TYPE_PIC, so a bean
        // with type 3 is shown as a picture row.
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
     * Swaps in the new list reference and redraws every row, since no per-item change information
     * is available.
     */
    public void setListData(List<ZoneListEntity.DataBeanX.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    /**
     * The pair is only read when a RecyclerItemViewHolder binds, so it has to be set before such
     * rows bind to reach them.
     */
    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }
    /**
     * Inner (non-static) class so onBind can use the adapter's context for Glide and for starting
     * the detail screen.
     */
    final class PicViewHolder extends RecyclerView.ViewHolder {
        TextView tv_zan,tv_name,tv_content;
        RoundImageView iv;
        ImageView iv_video;
        CircleImageView iv_header;
        LinearLayout rl_item;

        public PicViewHolder(View itemView) {
            super(itemView);
             tv_zan = itemView.findViewById(R.id.tv_zan);
             tv_name = itemView.findViewById(R.id.tv_name);
             tv_content = itemView.findViewById(R.id.tv_content);
             iv =  itemView.findViewById(R.id.iv);
             iv_video = itemView.findViewById(R.id.iv_video);
             iv_header = itemView.findViewById(R.id.iv_header);
             rl_item = itemView.findViewById(R.id.rl_item);
        }

        public void onBind(final int position, final ZoneListEntity.DataBeanX.DataBean item) {
            tv_content.setText(item.getDescribe());
            tv_name.setText(item.getName());
            tv_zan.setText(item.getFilesize());
            // The row position is stored as a tag on the card and on the like-count view.
            rl_item.setTag(position);
            tv_zan.setTag(position);
            // One default RequestOptions object serves both the avatar load and the cover load.
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(context)
                    .load(item.getUrl())
                    .apply(requestOptions)
                    .into(iv_header);
            // Visibility is set in both branches because holders are recycled: a holder last bound
            // to a video would otherwise keep its play icon on a picture row. Picture posts load
            // images.get(0), so their image list needs at least one entry; any other type loads
            // the cover from the same url used for the avatar.
            if (item.getType()==TYPE_PIC){
                iv_video.setVisibility(View.GONE);
                Glide.with(context)
                        .load(item.getImages().get(0))
                        .apply(requestOptions)
                        .into(iv);
            }else {
                iv_video.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.getUrl())
                        .apply(requestOptions)
                        .into(iv);
            }
            // A new listener replaces the previous one on every bind, so a recycled card never
            // opens from an older binding.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SquareDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }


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


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
