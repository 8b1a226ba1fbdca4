/*
 * Binds task entries, each with a name, two avatars taken from avatar_arr, and a time line whose
 * text depends on the seconds left until stop_time. A row is shown as not started when more than
 * longX minutes remain (start_time2 shown), as running for smaller positive counts (countdown from
 * formatTime, avatars hidden), and as ended otherwise. Binding a running row records its position
 * so getItem() can return it. A row bound at exactly 0 or -1 seconds left asks the hosting
 * ConversationActivity to show its task dialog.
 */
package com.brilario.shejiao.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.chat.ConversationActivity;
import com.brilario.shejiao.chat.bean.CPTaskListBean;
import com.brilario.shejiao.view.CircleImageView;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<CPTaskListBean.DataBean.TaskBean, BaseViewHolder> {
    /**
     * Starts at 0 and is set to the adapter position of the most recently bound running row.
     */
    public int postion = 0;

    public TaskAdapter(int layoutResId, List<CPTaskListBean.DataBean.TaskBean> data) {
        super(layoutResId, data);
    }

    /**
     * Returns the task at postion, which is index 0 until a running row has been bound.
     */
    public CPTaskListBean.DataBean.TaskBean getItem() {
        return getItem(postion);
    }

    @Override
    protected void convert(BaseViewHolder helper, CPTaskListBean.DataBean.TaskBean item) {
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        tv_name.setText(item.getName());

        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);

        TextView tv_ing = helper.itemView.findViewById(R.id.tv_ing);

        TextView tv_header_w = helper.itemView.findViewById(R.id.tv_header_w);
        TextView tv_header2_w = helper.itemView.findViewById(R.id.tv_header2_w);

        RequestOptions options = new RequestOptions();

        CircleImageView iv_header = helper.itemView.findViewById(R.id.iv_header);
        // avatar_arr must hold at least two entries, since indexes 0 and 1 are read
        // unconditionally.
        Glide.with(mContext).load(item.getAvatar_arr().get(0).getAvatar()).apply(options).into(iv_header);

        CircleImageView iv_header2 = helper.itemView.findViewById(R.id.iv_header2);
        Glide.with(mContext).load(item.getAvatar_arr().get(1).getAvatar()).apply(options).into(iv_header2);

        // The time is read once per bind, in seconds, so a row's text reflects the moment it was
        // last bound.
        long now = System.currentTimeMillis() / 1000;
        // 距离结束的剩余秒数
        long shengyu = item.getStop_time() - now;

        // Anything below -1 is treated as finished; each marker is hidden when that avatar's wc_id
        // is 1 and shown otherwise.
        if (shengyu < -1) {
            tv_time.setText("已结束");

            tv_ing.setVisibility(View.GONE);

            iv_header.setVisibility(View.VISIBLE);
            iv_header2.setVisibility(View.VISIBLE);

            if (item.getAvatar_arr().get(0).getWc_id() == 1) {
                tv_header_w.setVisibility(View.GONE);
            } else {
                tv_header_w.setVisibility(View.VISIBLE);
            }

            if (item.getAvatar_arr().get(1).getWc_id() == 1) {
                tv_header2_w.setVisibility(View.GONE);
            } else {
                tv_header2_w.setVisibility(View.VISIBLE);
            }
        } else {
            // With longX = 30 the threshold is 1800 seconds, so 2000 seconds left shows the start
            // time, while 1500 falls through to the countdown.
            if (shengyu > item.getLongX() * 60) {
                tv_time.setText("开始时间：" + item.getStart_time2());
                tv_ing.setVisibility(View.GONE);

                iv_header.setVisibility(View.VISIBLE);
                iv_header2.setVisibility(View.VISIBLE);

                tv_header2_w.setVisibility(View.GONE);
                tv_header_w.setVisibility(View.GONE);
            } else {
                // For 90 seconds left this shows "剩余时间：1分30秒".
                if (shengyu != 0 && shengyu != -1) {
                    postion = helper.getAdapterPosition();

                    String showtime = formatTime(shengyu);

                    tv_time.setText("剩余时间：" + showtime);

                    tv_ing.setVisibility(View.VISIBLE);

                    iv_header.setVisibility(View.GONE);
                    iv_header2.setVisibility(View.GONE);
                    tv_header2_w.setVisibility(View.GONE);
                    tv_header_w.setVisibility(View.GONE);
                } else {
                    tv_time.setText("已结束");
                    ((ConversationActivity) mContext).taskDialog(item, true);
                    tv_ing.setVisibility(View.GONE);

                    iv_header.setVisibility(View.VISIBLE);
                    iv_header2.setVisibility(View.VISIBLE);

                    if (item.getAvatar_arr().get(0).getWc_id() == 1) {
                        tv_header_w.setVisibility(View.GONE);
                    } else {
                        tv_header_w.setVisibility(View.VISIBLE);
                    }

                    if (item.getAvatar_arr().get(1).getWc_id() == 1) {
                        tv_header2_w.setVisibility(View.GONE);
                    } else {
                        tv_header2_w.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Takes a count of seconds and splits it into days, hours, minutes and seconds, skipping zero
     * parts: 3725 gives "1小时2分5秒", 3600 gives "1小时", and 0 gives an empty string.
     */
    public static String formatTime(Long ms) {
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;


        // Each smaller unit is taken from what remains after the larger units are removed, so
        // 90061 becomes 1 day, 1 hour, 1 minute and 1 second.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;


        StringBuffer sb = new StringBuffer();

        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        return sb.toString();
    }
}
