/*
 * Backs a ListView of companion-play orders, showing each order's game name, round count, game
 * image, state, and the buttons allowed in that state. getView reuses rows through a ViewHolder
 * stored in the view's tag. It resets every state-dependent view on each call, because a recycled
 * row may still show another order's state. Button taps are forwarded by position to the hosting
 * PlayRecordActivity, so the context passed in must be that activity.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.PlayRecordActivity;
import com.brilario.shejiao.view.bean.PlayOrderData;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PlayOrderData> menus;

    public PlayRecordAdapter(Context context, List<PlayOrderData> menus) {
        this.context = context;
        // A null list is replaced by an empty one, so that getCount can always call size.
        this.menus = (menus == null) ? new ArrayList<PlayOrderData>() : menus;

    }

    @Override
    public int getCount() {
        return this.menus.size();
    }

    @Override
    public PlayOrderData getItem(int position) {
        return this.menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no per-item ids are available to the list.
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder vh;
        if (convertview == null) {
            vh = new ViewHolder();
            // A new row caches its child views in a ViewHolder, which later calls read back from
            // the view's tag.
            convertview = LayoutInflater.from(context).inflate(R.layout.item_playrecord_list, null);

            vh.tv_name = (TextView) convertview.findViewById(R.id.tv_name);
            vh.tv_info = (TextView) convertview.findViewById(R.id.tv_info);
            vh.tv_time = (TextView) convertview.findViewById(R.id.tv_time);
            vh.tv_state = (TextView) convertview.findViewById(R.id.tv_state);
            vh.iv_head  = (ImageView)  convertview.findViewById(R.id.iv_head);
            vh.btn_cancel = (Button) convertview.findViewById(R.id.btn_cancel);
            vh.btn_acceptorno  = (Button) convertview.findViewById(R.id.btn_acceptorno);
            // Saves the accept button's background and text from the layout. State "0" restores
            // them when the row was earlier used for a state "1" order.
            vh.bg_accept = vh.btn_acceptorno.getBackground();
            vh.text_accept = vh.btn_acceptorno.getText();

            convertview.setTag(vh);
        } else {
            vh = (ViewHolder) convertview.getTag();
        }

        final PlayOrderData item = getItem(position);
        vh.tv_name.setText(item.getGame_name().toString());
        vh.tv_info.setText(item.getNum()+"局");

        //设置游戏图片
        Glide.with(context).load(item.getGame_img()).into(vh.iv_head);

        //设置订单状态
        if(item.getState().equals("0")){
            // State "0" is a pending order: cancel and accept are shown, and end_time is parsed as
            // a number and shown as remaining time through formatTime. A non-numeric end_time
            // makes Long.valueOf throw NumberFormatException.
            vh.tv_state.setText("待接单");
            vh.btn_cancel.setVisibility(View.VISIBLE);
            vh.btn_acceptorno.setVisibility(View.VISIBLE);
            vh.btn_acceptorno.setBackground(vh.bg_accept);
            vh.btn_acceptorno.setText(vh.text_accept);
            vh.tv_time.setVisibility(View.VISIBLE);
            vh.tv_time.setText("剩余时间"+formatTime(Long.valueOf(item.getEnd_time())));
        }else if(item.getState().equals("1")){
            // State "1" is an order in progress. Only the red stop button remains, and the time is
            // hidden but keeps its space.
            vh.tv_state.setText("游戏中");
            vh.btn_cancel.setVisibility(View.GONE);
            vh.btn_acceptorno.setVisibility(View.VISIBLE);
            vh.btn_acceptorno.setBackground(context.getResources().getDrawable(R.drawable.btn_peiwan_stop_red));
            vh.btn_acceptorno.setText("陪玩结束");
            vh.tv_time.setVisibility(View.INVISIBLE);
        }else{
            // Any other state counts as ended and shows the raw end_time after the end-time label.
            vh.tv_state.setText("已结束");
            vh.btn_cancel.setVisibility(View.GONE);
            vh.btn_acceptorno.setVisibility(View.INVISIBLE);
            vh.tv_time.setVisibility(View.VISIBLE);
            vh.tv_time.setText("结束时间："+item.getEnd_time().toString());

        }

        //取消订单
        vh.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlayRecordActivity)context).closeOrder(position);
            }
        });

        vh.btn_acceptorno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The state is read at tap time: pending orders are accepted, running ones are
               // stopped, and taps in other states are ignored.
               if(item.getState().equals("0")){
                   ((PlayRecordActivity)context).acceptOrder(position);
               }else if(item.getState().equals("1")){
                   ((PlayRecordActivity)context).stopOrder(position);
               }
            }
        });

        //取消订单
        vh.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlayRecordActivity)context).closeOrder(position);
            }
        });



        return convertview;
    }


    /**
     * Splits a count into days, hours, minutes and seconds, where 60 make a minute, 3600 an hour
     * and 86400 a day, and prints only the non-zero parts. Example: 3725 gives 0 days, 1 hour, 2
     * minutes and 5 seconds, so "1小时2分5秒". An input of 0 gives an empty string.
     */
    public String formatTime(Long ms) {
        Integer mi = 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = ms - day * dd - hour * hh - minute * mi;

        StringBuffer sb = new StringBuffer();
        if(day > 0) {
            sb.append(day+"天");
        }
        if(hour > 0) {
            sb.append(hour+"小时");
        }
        if(minute > 0) {
            sb.append(minute+"分");
        }
        if(second > 0) {
            sb.append(second+"秒");
        }
        return sb.toString();
    }

    /**
     * Cache of a row's child views, plus the accept button's original background and text.
     */
    private  class  ViewHolder{

        private TextView tv_name;
        private TextView tv_info;
        private TextView tv_time;
        private TextView tv_state;
        private ImageView iv_head;
        private Button btn_cancel;
        private Button btn_acceptorno;
        private Drawable bg_accept;
        private CharSequence text_accept;
    }
}
