/*
 * Shows one ranking board, chosen by the intent extra "id", and keeps it current each time the
 * screen resumes. initdata sends two api() requests on the io scheduler and handles both results
 * on the main thread. The board-detail response fills the top-three podium, the list of other
 * users, the viewer's own row, and the end time mOverTime. It also starts a one-second Timer that
 * posts messages to timeHandler, which redraws the countdown. The give-record response fills a
 * ViewFlipper. The label that bangDetail writes into tv_chongbang also acts as state:
 * onViewClicked compares that text to decide which screen to open.
 */
package com.brilario.shejiao.bang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.BangDetailAdapter;
import com.brilario.shejiao.bang.bean.GiveRecordBean;
import com.brilario.shejiao.bang.bean.RankDetailBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.RoundImageViewR10;
import com.brilario.shejiao.view.pickerwheelview.utils.MyDataFormatUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Layout(R.layout.activity_ranking_details)
public class RankingDetailActivity extends BasePBActivity {
    /**
     * Podium views: suffix 1, 2 and 3 match top_user one, two and three in bangDetail, and each
     * rl_bang group is made visible only when its slot is present.
     */
    @BindView(R.id.tv_top2_num)
    TextView tv_top2_num;
    @BindView(R.id.tv_top1_num)
    TextView tv_top1_num;
    @BindView(R.id.tv_top3_num)
    TextView tv_top3_num;
    @BindView(R.id.tv_top2)
    TextView tv_top2;
    @BindView(R.id.tv_top1)
    TextView tv_top1;
    @BindView(R.id.tv_top3)
    TextView tv_top3;
    @BindView(R.id.rl_bang2)
    RelativeLayout rl_bang2;
    @BindView(R.id.rl_bang1)
    RelativeLayout rl_bang1;
    @BindView(R.id.rl_bang3)
    RelativeLayout rl_bang3;
    @BindView(R.id.tv_paiming)
    TextView tv_paiming;
    @BindView(R.id.civ_two)
    ImageView civ_two;
    @BindView(R.id.civ_one)
    ImageView civ_one;
    @BindView(R.id.civ_three)
    ImageView civ_three;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_over_time)
    TextView tv_over_time;
    @BindView(R.id.banner)
    CustomBanner banner;
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.iv_header)
    CircleImageView iv_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_my_num)
    TextView tv_my_num;
    @BindView(R.id.tv_chongbang)
    TextView tv_chongbang;

    /**
     * Holds one inflated text view per give record; showRollingNews rebuilds its children on every
     * response.
     */
    @BindView(R.id.news_title)
    ViewFlipper mRecordView;
    /**
     * Container for the viewer's own entry; bangDetail shows it only when the response carries a
     * "my" object.
     */
    @BindView(R.id.ll_my)
    LinearLayout ll_my;

    /**
     * These support labels share click handling with the matching podium avatar, so both open the
     * vote page for the same person.
     */
    @BindView(R.id.tv_zhichi3)
    TextView tv_zhichi3;
    @BindView(R.id.tv_zhichi2)
    TextView tv_zhichi2;
    @BindView(R.id.tv_zhichi1)
    TextView tv_zhichi1;

    Map<String, Object> dataMap;

    /**
     * Last successful detail payload; it stays null until the first response with code 1, and the
     * click handlers read it.
     */
    RankDetailBean mBean;
    BangDetailAdapter mBangDetailAdapter;
    /**
     * End of the event in epoch seconds, derived from end_time2; timeHandler subtracts the current
     * seconds from it on every tick.
     */
    long mOverTime;
    /**
     * Banner entries; setBanner reads the "image" key of each map as the image address.
     */
    List<Map<String, Object>> imageUrls = new ArrayList<Map<String, Object>>();
    /**
     * Backing list handed to the adapter in initView; bangDetail refills this same instance so the
     * adapter keeps seeing it.
     */
    List<RankDetailBean.OtherUserBean> mList=new ArrayList<>();

    /**
     * Created in initView and cancelled in onDestroy; startRun schedules its ticking task on this
     * timer.
     */
    private Timer mTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTimer = new Timer();
        // The adapter receives the mList reference itself, which is why bangDetail mutates the
        // list instead of replacing it.
        mBangDetailAdapter = new BangDetailAdapter(R.layout.item_rank_detail, mList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mBangDetailAdapter);
    }

    /**
     * Called from onResume, so both requests repeat whenever the activity returns to the
     * foreground, for example after the user leaves the vote page.
     */
    private void initdata() {
        bangDetail();
        sendLog();
    }

    @OnClick({R.id.back_bang, R.id.tv_rule, R.id.iv_header,
            R.id.civ_one, R.id.tv_zhichi1,
            R.id.civ_two, R.id.tv_zhichi2,
            R.id.civ_three, R.id.tv_zhichi3,R.id.tv_chongbang
    })
    public void onViewClicked(View view) {
        Intent intent;
        Intent intentchongbang;
        switch (view.getId()) {
            case R.id.back_bang:
                finish();
                break;
            case R.id.civ_one:
            case R.id.tv_zhichi1:
                // top_user or a single slot can be null when the board has fewer than three
                // entries; the tap then does nothing. person_id is sent as a string built from the
                // numeric id.
                if (mBean.getTop_user() != null && mBean.getTop_user().getOne() != null) {
                    intent = new Intent(this, BangVoteActivity.class);
                    intent.putExtra("bang_id", getIntent().getStringExtra("id"));
                    intent.putExtra("person_id", mBean.getTop_user().getOne().getId() + "");
                    startActivity(intent);
                }

                break;
            case R.id.civ_two:
            case R.id.tv_zhichi2:
                if (mBean.getTop_user() != null && mBean.getTop_user().getTwo() != null) {
                    intent = new Intent(this, BangVoteActivity.class);
                    intent.putExtra("bang_id", getIntent().getStringExtra("id"));
                    intent.putExtra("person_id", mBean.getTop_user().getTwo().getId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.civ_three:
            case R.id.tv_zhichi3:
                if (mBean.getTop_user() != null && mBean.getTop_user().getThree() != null) {
                    intent = new Intent(this, BangVoteActivity.class);
                    intent.putExtra("bang_id", getIntent().getStringExtra("id"));
                    intent.putExtra("person_id", mBean.getTop_user().getThree().getId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_rule:
                intent = new Intent(this, RankingListRulesActivity.class);
                intent.putExtra("bang_id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            // tv_chongbang carries the state chosen in bangDetail: "我要上榜" (state -1) opens the
            // upload screen, and "我要冲榜" (state 1) opens the vote page for the viewer's own
            // bang_user_id. Other labels such as "审核中" and "未通过" do nothing.
            case R.id.iv_header:
                if (tv_chongbang.getText().toString().equals("我要上榜")) {
                    intentchongbang = new Intent(this, UpLoadInfoActivity.class);
                    // Integer.valueOf parses the "id" extra, so a non-numeric id throws
                    // NumberFormatException here. bundle is a field inherited from BasePBActivity.
                    bundle.putInt("bang_id", Integer.valueOf(getIntent().getStringExtra("id")));
                    bundle.putString("bang_name", mBean.getName());
                    intentchongbang.putExtras(bundle);
                    startActivity(intentchongbang);
                } else if (tv_chongbang.getText().toString().equals("我要冲榜")) {

                    intent = new Intent(this, BangVoteActivity.class);
                    intent.putExtra("bang_id", getIntent().getStringExtra("id"));
                    intent.putExtra("person_id", mBean.getMy().getBang_user_id() + "");
                    startActivity(intent);
                }
                break;
            // Uses the same label test as the header, but in state 1 it opens
            // PublishMomentActivity with the board id and name instead of the vote page.
            case R.id.tv_chongbang:
                if (tv_chongbang.getText().toString().equals("我要上榜")) {
                    intentchongbang = new Intent(this, UpLoadInfoActivity.class);
                    bundle.putInt("bang_id", Integer.valueOf(getIntent().getStringExtra("id")));
                    bundle.putString("bang_name", mBean.getName());
                    intentchongbang.putExtras(bundle);
                    startActivity(intentchongbang);
                } else if (tv_chongbang.getText().toString().equals("我要冲榜")) {
                    intent = new Intent(this, PublishMomentActivity.class);
                    bundle.putInt("bang_id", Integer.valueOf(getIntent().getStringExtra("id")));
                    bundle.putString("bang_name", mBean.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void initEvent() {
        // position indexes the adapter data, which is mList, so the person id comes from the
        // matching OtherUserBean.
        mBangDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RankingDetailActivity.this, BangVoteActivity.class);
                intent.putExtra("bang_id", getIntent().getStringExtra("id"));
                intent.putExtra("person_id", mBangDetailAdapter.getData().get(position).getId() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }

    public void bangDetail() {
        // Requests board detail with the token and board id. subscribeOn(io) keeps the call off
        // the main thread, and observeOn(mainThread) lets onNext update views directly.
        api().bangDetail(Config.Token, getIntent().getStringExtra("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<RankDetailBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<RankDetailBean> data) {
                        // Code 1 marks success; any other code only shows the server message, and
                        // the views keep their previous contents.
                        if (data.getCode() == 1) {
                            mBean = data.getData();
                            title.setText(data.getData().getName());
                            tv_num.setText(data.getData().getBegin_time2() + "-" + data.getData().getEnd_time2());
                            // Strips the Chinese date markers. An "MM月dd日" value becomes "MM-dd"
                            // (5 characters, under 8), so the current year is prefixed. A full
                            // "yyyy年MM月dd日" becomes "yyyy-MM-dd" (10 characters) and is parsed as
                            // it is.
                            String time3 = data.getData().getEnd_time2().replace("年", "-").replace("月", "-").replace("日", "");
                            if (time3.length() < 8) {
                                Calendar calendar = Calendar.getInstance();
                                int year = calendar.get(Calendar.YEAR);
                                DebugLog.e("fcdcdcf===" + year + "-" + time3);
                                // The stamp is divided by 1000 so mOverTime is in seconds, the
                                // same unit as "now" in timeHandler.
                                mOverTime = MyDataFormatUtil.dateToStampInt(year + "-" + time3, "yyyy-MM-dd") / 1000;
                            } else {
                                DebugLog.e("fcdcdcf=====" + time3);
                                mOverTime = MyDataFormatUtil.dateToStampInt(time3, "yyyy-MM-dd") / 1000;
                            }
                            // Runs after mOverTime is set, so the first tick, which has no delay,
                            // already uses the new end time.
                            startRun();

                            if (data.getData().getTop_user() != null && data.getData().getTop_user().getOne() != null) {
                                ImageUtil.loadImage(RankingDetailActivity.this, civ_one, data.getData().getTop_user().getOne().getAvatar2());
                                // Appending "" turns the value into a String, so setText shows it
                                // as text even when the getter returns a number.
                                tv_top1_num.setText(data.getData().getTop_user().getOne().getFlower_num2() + "");
                                tv_top1.setText(data.getData().getTop_user().getOne().getName()+"");
                                rl_bang1.setVisibility(View.VISIBLE);
                            }

                            if (data.getData().getTop_user() != null && data.getData().getTop_user().getTwo() != null) {
                                ImageUtil.loadImage(RankingDetailActivity.this, civ_two, data.getData().getTop_user().getTwo().getAvatar2());
                                tv_top2_num.setText(data.getData().getTop_user().getTwo().getFlower_num2() + "");
                                tv_top2.setText(data.getData().getTop_user().getTwo().getName()+"");
                                rl_bang2.setVisibility(View.VISIBLE);
                            }

                            if (data.getData().getTop_user() != null && data.getData().getTop_user().getThree() != null) {
                                ImageUtil.loadImage(RankingDetailActivity.this, civ_three, data.getData().getTop_user().getThree().getAvatar2());
                                tv_top3_num.setText(data.getData().getTop_user().getThree().getFlower_num2() + "");
                                tv_top3.setText(data.getData().getTop_user().getThree().getName()+"");
                                rl_bang3.setVisibility(View.VISIBLE);
                            }

                            // Clears the list and refills it in place, then notifies the adapter,
                            // so the list shows only this response's users.
                            mList.clear();
                            mList.addAll(data.getData().getOther_user());
                            mBangDetailAdapter.notifyDataSetChanged();

                            if (data.getData().getMy() != null) {
                                ll_my.setVisibility(View.VISIBLE);
                                ImageUtil.loadImage(RankingDetailActivity.this, iv_header, data.getData().getMy().getAvatar2());
                                tv_name.setText(data.getData().getMy().getNickname());
                                tv_my_num.setText(data.getData().getMy().getFlower_num2() + "");

                                // State mapping: -1 gives "我要上榜" and 1 gives "我要冲榜", both gold on
                                // the chong background; 0 gives "审核中" and 2 gives "未通过", both dark
                                // on the search background. Any other state leaves the previous
                                // label, and tv_paiming is hidden in all four branches.
                                if(data.getData().getMy().getState()==-1){
                                    tv_chongbang.setText("我要上榜");
                                    tv_chongbang.setTextColor(Color.parseColor("#805614"));
                                    tv_chongbang.setBackgroundResource(R.drawable.btn_bang_chong);
                                    tv_paiming.setVisibility(View.GONE);
                                } else if(data.getData().getMy().getState()==0){
                                    tv_chongbang.setText("审核中");
                                    tv_chongbang.setBackgroundResource(R.drawable.bg_search);
                                    tv_chongbang.setTextColor(Color.parseColor("#191833"));
                                    tv_paiming.setVisibility(View.GONE);
                                }else if(data.getData().getMy().getState()==1){
                                    tv_chongbang.setText("我要冲榜");
                                    tv_chongbang.setTextColor(Color.parseColor("#805614"));

                                    tv_chongbang.setBackgroundResource(R.drawable.btn_bang_chong);
                                    tv_paiming.setVisibility(View.GONE);
                                }else if(data.getData().getMy().getState()==2){
                                    tv_chongbang.setText("未通过");
                                    tv_chongbang.setBackgroundResource(R.drawable.bg_search);
                                    tv_chongbang.setTextColor(Color.parseColor("#191833"));
                                    tv_paiming.setVisibility(View.GONE);
                                }
                            }else{
                                ll_my.setVisibility(View.GONE);
                            }


                        } else {
                            showToast(data.getMsg());
                        }
                    }
                });
    }

    //所有赠送热力值记录
    private List<GiveRecordBean> mRecordList;
    /**
     * Rebuilds the flipper from mRecordList. A null or empty list first gets a single placeholder
     * record with nickname "暂无数据", so the flipper always has at least one child.
     */
    private void showRollingNews() {
        if (mRecordList == null || mRecordList.isEmpty()) {
            if (mRecordList == null) {
                mRecordList = new ArrayList<>();
            }
            GiveRecordBean news = new GiveRecordBean();
            news.setNickname("暂无数据");
            mRecordList.add(news);
        }
        // Removing the old children first stops repeated calls from each resume from stacking
        // duplicate rows.
        mRecordView.removeAllViews();
        for (int i = 0; i < mRecordList.size(); i++) {
            AppCompatTextView title = (AppCompatTextView) getLayoutInflater()
                    .inflate(R.layout.item_bang_give_record, mRecordView, false);
            // Each row reads nickname + "赠送" + flower amount + "热力值".
            title.setText(mRecordList.get(i).getNickname() + "赠送" + mRecordList.get(i).getFlower_num() + "热力值");
            title.setTextColor(Color.parseColor("#B47A1E"));
            mRecordView.addView(title);
        }

        if (mRecordList.size() > 1) {
            mRecordView.startFlipping();
        } else {
            mRecordView.startFlipping();
        }
    }

    /**
     * Loads the give records for this board, using the same io/main thread split as bangDetail.
     */
    public void sendLog() {
        api().sendLog(Config.Token, getIntent().getStringExtra("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GiveRecordBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GiveRecordBean>> data) {
                        if (data.getCode() == 1) {
                            // Empties the previous list before the reference is replaced by the
                            // new data; showRollingNews then substitutes the placeholder if the
                            // new data is null or empty.
                            if (mRecordList != null) {
                                mRecordList.clear();
                            }
                            mRecordList = data.getData();
                            showRollingNews();

                        } else {
                            showToast(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Binds each imageUrls entry into the item layout's RoundImageViewR10 by loading the entry's
     * "image" value.
     */
    private void setBanner() {
        banner.setData(imageUrls, R.layout.item_banner_bang_detail, new CustomBanner.BindView<Map<String, Object>>() {
            @Override
            public void bind(Map<String, Object> data, View rootView) {
                RoundImageViewR10 banImage = rootView.findViewById(R.id.iv_bg);
                String i = (String) data.get("image");
                ImageUtil.loadImage(RankingDetailActivity.this, banImage, i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks. removeCallbacksAndMessages(null) drops any tick
        // already queued, so handleMessage does not touch views after destroy.
        mTimer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Built during field initialisation on the main thread, so the no-argument Handler constructor
     * binds it to the main looper; the timer posts messages with what 1 to it.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                long now = (System.currentTimeMillis() / 1000);
                // Remaining seconds until the end. For example, 90061 remaining gives
                // "1:01:01:01", and zero or less shows "活动已结束".
                long yiduduo = mOverTime - now;
                if (yiduduo > 0) {
                    String showtime = formatTime(yiduduo);
                    tv_over_time.setText(showtime);
                } else {
                    String showtime = formatTime(yiduduo);
                    tv_over_time.setText("活动已结束");
                }
            }
        }
    };

    private void startRun() {
        // The TimerTask runs on the Timer's background thread, so it only posts a message; the
        // view update itself happens in timeHandler on the main thread.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // No initial delay and a 1000 ms period, so the countdown appears at once and then
        // refreshes every second.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 输入秒数，返回 天:小时:分钟:秒。
     *
     * @param ms
     * @return
     */
    public static String formatTime(Long ms) {
        // Splits a count of seconds into days, hours, minutes and seconds. For 90061: day =
        // 90061/86400 = 1, hour = 3661/3600 = 1, minute = 61/60 = 1, second = 1, giving
        // "1:01:01:01". For 3661 the day part is 0 and the result is "01:01:01".
        Integer ss = 1;
        Integer mi = ss * 60;//60秒对应1分钟
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = ms - day * dd - hour * hh - minute * mi;
        StringBuffer sb = new StringBuffer();
        // The day prefix is unpadded and is added only for a positive day count; hours stay below
        // 24 because whole days were already removed.
        if (day > 0) {
            sb.append(day + ":");
        }
        // %02d pads each field to two digits, and the boxed Long values format directly.
        sb.append(String.format("%02d:%02d:%02d", hour, minute, second));
        return sb.toString();
    }
}
