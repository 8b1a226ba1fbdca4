/*
 * Shows the points-task screen: a weekly score, six tasks with a progress bar and state button,
 * and three rows that only link elsewhere. getTaskInfo fetches a TaskListModel with the stored
 * token on an IO thread and hands it to initDataLoad on the main thread, which fills every view.
 * The last good response is also cached in a field, and the click handler reads that cache to
 * decide whether a tapped task may still be started. Signing in posts a request, then refetches
 * the list and asks the host IntegralTaskActivity to reload its points, so the fragment must sit
 * inside that activity.
 */
package com.brilario.shejiao.mine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.gameplay.GamePlayActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.mine.IntegralTaskActivity;
import com.brilario.shejiao.mine.InvitefriendsActivity;
import com.brilario.shejiao.mine.VipActivity;
import com.brilario.shejiao.mine.event.ActionEvent;
import com.brilario.shejiao.mine.model.TaskListModel;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.TopicRankActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The views are bound by ButterKnife. Each of the six progress tasks uses the same group of title,
 * hint, points, progress hint, progress bar and button.
 */
public class IntegralTaskFragment extends BasePBFragment {


    @BindView(R.id.tv_week_score)
    TextView tvWeekScore;
    @BindView(R.id.tv_qiandao_title)
    TextView tvQiandaoTitle;
    @BindView(R.id.tv_qiandao_hinttext)
    TextView tvQiandaoHinttext;
    @BindView(R.id.tv_qiandao_integral)
    TextView tvQiandaoIntegral;
    @BindView(R.id.tv_qiandao_jindu_hint)
    TextView tvQiandaoJinduHint;
    @BindView(R.id.pb_qiandao)
    ProgressBar pbQiandao;
    @BindView(R.id.btn_qiandao)
    Button btnQiandao;
    @BindView(R.id.tv_fabu_title)
    TextView tvFabuTitle;
    @BindView(R.id.tv_fabu_hinttext)
    TextView tvFabuHinttext;
    @BindView(R.id.tv_fabu_Integral)
    TextView tvFabuIntegral;
    @BindView(R.id.tv_fabu_jinduhint)
    TextView tvFabuJinduhint;
    @BindView(R.id.pb_fabu)
    ProgressBar pbFabu;
    @BindView(R.id.btn_fabu)
    Button btnFabu;
    @BindView(R.id.tv_beiguan_title)
    TextView tvBeiguanTitle;
    @BindView(R.id.tv_beiguan_texthint)
    TextView tvBeiguanTexthint;
    @BindView(R.id.tv_beiguan_integral)
    TextView tvBeiguanIntegral;
    @BindView(R.id.tv_beiguan_jinduhint)
    TextView tvBeiguanJinduhint;
    @BindView(R.id.pb_beiguan)
    ProgressBar pbBeiguan;
    @BindView(R.id.btn_beiguan)
    Button btnBeiguan;
    @BindView(R.id.tv_fenxiang_title)
    TextView tvFenxiangTitle;
    @BindView(R.id.tv_fenxiang_texthint)
    TextView tvFenxiangTexthint;
    @BindView(R.id.tv_fenxiang_integral)
    TextView tvFenxiangIntegral;
    @BindView(R.id.tv_fenxiang_jinduhint)
    TextView tvFenxiangJinduhint;
    @BindView(R.id.pb_fenxiang)
    ProgressBar pbFenxiang;
    @BindView(R.id.btn_fenxiang)
    Button btnFenxiang;
    @BindView(R.id.tv_pinglun_title)
    TextView tvPinglunTitle;
    @BindView(R.id.tv_pinglun_texthint)
    TextView tvPinglunTexthint;
    @BindView(R.id.tv_pinglun_integral)
    TextView tvPinglunIntegral;
    @BindView(R.id.tv_pinglun_jinduhint)
    TextView tvPinglunJinduhint;
    @BindView(R.id.pb_pinglun)
    ProgressBar pbPinglun;
    @BindView(R.id.btn_pinglun)
    Button btnPinglun;
    @BindView(R.id.tv_taolun_title)
    TextView tvTaolunTitle;
    @BindView(R.id.tv_taolun_texthint)
    TextView tvTaolunTexthint;
    @BindView(R.id.tv_taolun_integral)
    TextView tvTaolunIntegral;
    @BindView(R.id.tv_taolun_jinduhint)
    TextView tvTaolunJinduhint;
    @BindView(R.id.pb_taolun)
    ProgressBar pbTaolun;
    @BindView(R.id.btn_taolun)
    Button btnTaolun;
    @BindView(R.id.tv_peiwan_title)
    TextView tvPeiwanTitle;
    @BindView(R.id.tv_peiwan_texthint)
    TextView tvPeiwanTexthint;
    @BindView(R.id.tv_peiwan_integral)
    TextView tvPeiwanIntegral;
    @BindView(R.id.tv_peiwan_jinduhint)
    TextView tvPeiwanJinduhint;
    @BindView(R.id.pb_peiwan)
    ProgressBar pbPeiwan;
    @BindView(R.id.btn_peiwan)
    Button btnPeiwan;
    /**
     * The invite, VIP and top-up rows have only a title, a description and a button, with no
     * progress or done state.
     */
    @BindView(R.id.tv_yaoqing_title)
    TextView tvYaoqingTitle;
    @BindView(R.id.tv_yaoqing_say)
    TextView tvYaoqingSay;
    @BindView(R.id.btn_yaoqing)
    Button btnYaoqing;
    @BindView(R.id.tv_vip_title)
    TextView tvVipTitle;
    @BindView(R.id.tv_vip_say)
    TextView tvVipSay;
    @BindView(R.id.btn_vip)
    Button btnVip;
    @BindView(R.id.tv_chongzhi_title)
    TextView tvChongzhiTitle;
    @BindView(R.id.tv_chongzhi_say)
    TextView tvChongzhiSay;
    @BindView(R.id.btn_chongzhi)
    Button btnChongzhi;
    /**
     * Last response that came back with code 1. It stays null until then, and while it is null
     * every gated button in onViewClicked does nothing.
     */
    private TaskListModel taskListModel;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay
     * public and take no parameters.
     */
    public IntegralTaskFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    /**
     * Left empty because no view has content until initDataLoad runs after the first successful
     * fetch.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        // Starts the first load of the task list.
        getTaskInfo();
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so task states that changed in screens opened from here
        // (publishing, sign-in, topics) show up when the user returns.
        getTaskInfo();
        super.onResume();
    }

    /**
     * Writes the whole screen from one response. Each nested section and its wc_id must be
     * non-null, or a NullPointerException is thrown partway through and the later rows keep their
     * old contents.
     */
    public void initDataLoad(TaskListModel taskListModel) {

        // Appends the points label to the raw value; a week_score of 120 shows as "120积分".
        tvWeekScore.setText(taskListModel.getWeek_score() + "积分");
        tvQiandaoTitle.setText(taskListModel.getQian_dao().getTitle());
        tvQiandaoHinttext.setText(taskListModel.getQian_dao().getSay());
        tvQiandaoIntegral.setText(taskListModel.getQian_dao().getGet_score());
        tvQiandaoJinduHint.setText(taskListModel.getQian_dao().getNow_say());
        // wc_id is compared as a String. Exactly "0" means not yet done, which gives the orange
        // active button; any other value, such as "1" or "7", shows the grey done state.
        if (taskListModel.getQian_dao().getWc_id().equals("0")) {
            btnQiandao.setText("签到");
            btnQiandao.setBackgroundResource(R.drawable.btn_task_on);
            btnQiandao.setTextColor(Color.parseColor("#FF7121"));
        } else {
            btnQiandao.setText("已签到");
            btnQiandao.setBackgroundResource(R.drawable.btn_task_gray);
            btnQiandao.setTextColor(Color.parseColor("#999999"));
        }
        // setMax comes before setProgress because ProgressBar clamps progress to the current max.
        // With the default max of 100, a fen_zi of 150 set first would be cut to 100 and stay
        // there. For fen_mu 7 and fen_zi 3, the bar is three sevenths full.
        pbQiandao.setMax(taskListModel.getQian_dao().getFen_mu());
        pbQiandao.setProgress(taskListModel.getQian_dao().getFen_zi());

        tvFabuTitle.setText(taskListModel.getFa_bu().getTitle());
        tvFabuHinttext.setText(taskListModel.getFa_bu().getSay());
        tvFabuIntegral.setText(taskListModel.getFa_bu().getGet_score());
        tvFabuJinduhint.setText(taskListModel.getFa_bu().getNow_say());
        // The publish row follows the sign-in pattern, but its active label invites completing the
        // task.
        if (taskListModel.getFa_bu().getWc_id().equals("0")) {
            btnFabu.setText("去完成");
            btnFabu.setBackgroundResource(R.drawable.btn_task_on);
            btnFabu.setTextColor(Color.parseColor("#FF7121"));
        } else {
            btnFabu.setText("已完成");
            btnFabu.setBackgroundResource(R.drawable.btn_task_gray);
            btnFabu.setTextColor(Color.parseColor("#999999"));
        }
        pbFabu.setMax(taskListModel.getFa_bu().getFen_mu());
        pbFabu.setProgress(taskListModel.getFa_bu().getFen_zi());

        tvBeiguanTitle.setText(taskListModel.getBei_guan().getTitle());
        tvBeiguanTexthint.setText(taskListModel.getBei_guan().getSay());
        tvBeiguanIntegral.setText(taskListModel.getBei_guan().getGet_score());
        tvBeiguanJinduhint.setText(taskListModel.getBei_guan().getNow_say());
        // Both branches use the grey style, so this button never looks active; wc_id only switches
        // the label between not done and done.
        if (taskListModel.getBei_guan().getWc_id().equals("0")) {
            btnBeiguan.setText("未完成");
            btnBeiguan.setBackgroundResource(R.drawable.btn_task_gray);
            btnBeiguan.setTextColor(Color.parseColor("#999999"));
        } else {
            btnBeiguan.setText("已完成");
            btnBeiguan.setBackgroundResource(R.drawable.btn_task_gray);
            btnBeiguan.setTextColor(Color.parseColor("#999999"));
        }
        pbBeiguan.setMax(taskListModel.getBei_guan().getFen_mu());
        pbBeiguan.setProgress(taskListModel.getBei_guan().getFen_zi());

        tvFenxiangTitle.setText(taskListModel.getFen_xiang().getTitle());
        tvFenxiangTexthint.setText(taskListModel.getFen_xiang().getSay());
        tvFenxiangIntegral.setText(taskListModel.getFen_xiang().getGet_score());
        tvFenxiangJinduhint.setText(taskListModel.getFen_xiang().getNow_say());
        if (taskListModel.getFen_xiang().getWc_id().equals("0")) {
            btnFenxiang.setText("去完成");
            btnFenxiang.setBackgroundResource(R.drawable.btn_task_on);
            btnFenxiang.setTextColor(Color.parseColor("#FF7121"));
        } else {
            btnFenxiang.setText("已完成");
            btnFenxiang.setBackgroundResource(R.drawable.btn_task_gray);
            btnFenxiang.setTextColor(Color.parseColor("#999999"));
        }
        pbFenxiang.setMax(taskListModel.getFen_xiang().getFen_mu());
        pbFenxiang.setProgress(taskListModel.getFen_xiang().getFen_zi());

        tvPinglunTitle.setText(taskListModel.getPing_lun().getTitle());
        tvPinglunTexthint.setText(taskListModel.getPing_lun().getSay());
        tvPinglunIntegral.setText(taskListModel.getPing_lun().getGet_score());
        tvPinglunJinduhint.setText(taskListModel.getPing_lun().getNow_say());
        if (taskListModel.getPing_lun().getWc_id().equals("0")) {
            btnPinglun.setText("去完成");
            btnPinglun.setBackgroundResource(R.drawable.btn_task_on);
            btnPinglun.setTextColor(Color.parseColor("#FF7121"));
        } else {
            btnPinglun.setText("已完成");
            btnPinglun.setBackgroundResource(R.drawable.btn_task_gray);
            btnPinglun.setTextColor(Color.parseColor("#999999"));
        }
        pbPinglun.setMax(taskListModel.getPing_lun().getFen_mu());
        pbPinglun.setProgress(taskListModel.getPing_lun().getFen_zi());

        // The discussion row's views are filled from the ha_ti section.
        tvTaolunTitle.setText(taskListModel.getHa_ti().getTitle());
        tvTaolunTexthint.setText(taskListModel.getHa_ti().getSay());
        tvTaolunIntegral.setText(taskListModel.getHa_ti().getGet_score());
        tvTaolunJinduhint.setText(taskListModel.getHa_ti().getNow_say());
        if (taskListModel.getHa_ti().getWc_id().equals("0")) {
            btnTaolun.setText("去完成");
            btnTaolun.setBackgroundResource(R.drawable.btn_task_on);
            btnTaolun.setTextColor(Color.parseColor("#FF7121"));
        } else {
            btnTaolun.setText("已完成");
            btnTaolun.setBackgroundResource(R.drawable.btn_task_gray);
            btnTaolun.setTextColor(Color.parseColor("#999999"));
        }
        pbTaolun.setMax(taskListModel.getHa_ti().getFen_mu());
        pbTaolun.setProgress(taskListModel.getHa_ti().getFen_zi());

        // The companion-play row's views are filled from the game_play section.
        tvPeiwanTitle.setText(taskListModel.getGame_play().getTitle());
        tvPeiwanTexthint.setText(taskListModel.getGame_play().getSay());
        tvPeiwanIntegral.setText(taskListModel.getGame_play().getGet_score());
        tvPeiwanJinduhint.setText(taskListModel.getGame_play().getNow_say());
        if (taskListModel.getGame_play().getWc_id().equals("0")) {
            btnPeiwan.setText("去完成");
            btnPeiwan.setBackgroundResource(R.drawable.btn_task_on);
            btnPeiwan.setTextColor(Color.parseColor("#FF7121"));
        } else {
            btnPeiwan.setText("已完成");
            btnPeiwan.setBackgroundResource(R.drawable.btn_task_gray);
            btnPeiwan.setTextColor(Color.parseColor("#999999"));
        }
        pbPeiwan.setMax(taskListModel.getGame_play().getFen_mu());
        pbPeiwan.setProgress(taskListModel.getGame_play().getFen_zi());


        // The last three rows take only a title and a description, since their buttons navigate
        // whatever the state.
        tvYaoqingTitle.setText(taskListModel.getYao_qing().getTitle());
        tvYaoqingSay.setText(taskListModel.getYao_qing().getSay());

        tvVipTitle.setText(taskListModel.getBc_vip().getTitle());
        tvVipSay.setText(taskListModel.getBc_vip().getSay());

        tvChongzhiTitle.setText(taskListModel.getChong_money().getTitle());
        tvChongzhiSay.setText(taskListModel.getChong_money().getSay());
    }

    /**
     * The request runs on an IO thread, and results come back on the main thread because
     * initDataLoad touches views. Only onNext is handled here. A reply whose code is not 1 is
     * dropped, so the screen keeps showing the previous data.
     */
    private void getTaskInfo() {
        Api().geteveryTask(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TaskListModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TaskListModel> taskListModelBaseJsonBean) {
                        if (taskListModelBaseJsonBean.getCode() == 1) {
                            // The response is cached before rendering, so the click handler checks
                            // the same data the user sees.
                            taskListModel = taskListModelBaseJsonBean.getData();
                            initDataLoad(taskListModelBaseJsonBean.getData());
                        }
                    }
                });
    }

    /**
     * A successful sign-in refreshes both the task list, which turns the button grey once wc_id
     * leaves "0", and the host's points. The cast of mContext throws ClassCastException unless the
     * host is an IntegralTaskActivity. In both outcomes the server's message is shown as a toast.
     */
    private void Signin() {
        Api().qianDao(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 1) {
                            showToast(baseBean.getMsg());
                            getTaskInfo();
                            ((IntegralTaskActivity) mContext).getIntegral();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks ApiStore for an ApiService on every call; the fragment keeps no reference to it.
     */
    public ApiService Api() {
        return ApiStore.createApi(ApiService.class);
    }

    /**
     * Gated buttons (share, sign-in, comment, companion play, publish, discussion) act only when
     * the cache is loaded and that task's wc_id is "0". A tap before the first load, or on a
     * finished task, does nothing. Invite, VIP and top-up always navigate.
     */
    @OnClick({R.id.btn_fenxiang, R.id.btn_qiandao, R.id.btn_pinglun, R.id.btn_yaoqing, R.id.btn_peiwan, R.id.btn_vip, R.id.btn_fabu, R.id.btn_chongzhi, R.id.btn_taolun, R.id.btn_beiguan})
    public void onViewClicked(View view) {
        // Created up front so the ungated branches can set a target on it with setClass; the gated
        // branches replace it with a new Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_fenxiang:
                // Share and comment take the same route: post ActionEvent(1) on the default
                // EventBus, then open MainActivity. The event is posted before the new screen
                // starts.
                if (taskListModel != null && taskListModel.getFen_xiang().getWc_id().equals("0")) {
                    EventBus.getDefault().post(new ActionEvent(1));
                    intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_qiandao:
                if (taskListModel != null && taskListModel.getQian_dao().getWc_id().equals("0")) {
                    // Sends the sign-in request only while the task is still undone, so repeated
                    // taps on a finished sign-in send nothing.
                    Signin();
                }

                break;
            case R.id.btn_pinglun:
                if (taskListModel != null && taskListModel.getPing_lun().getWc_id().equals("0")) {
                    EventBus.getDefault().post(new ActionEvent(1));
                    intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_yaoqing:
                // Opens the invite screen even before task data has loaded.
                intent.setClass(getContext(), InvitefriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_peiwan:
                if (taskListModel != null && taskListModel.getGame_play().getWc_id().equals("0")) {
                    intent = new Intent(getActivity(), GamePlayActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_vip:
                intent.setClass(getContext(), VipActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_fabu:
                if (taskListModel != null && taskListModel.getFa_bu().getWc_id().equals("0")) {
                    // Starts publishing with request code 101. Coming back to this fragment
                    // triggers onResume, which refetches the progress.
                    Intent intent2 = new Intent(getActivity(), PublishMomentActivity.class);
                    startActivityForResult(intent2, 101);
                }
                break;
            case R.id.btn_chongzhi:
                intent.setClass(getContext(), MyCoinActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_taolun:
                if (taskListModel != null && taskListModel.getHa_ti().getWc_id().equals("0")) {
                    intent = new Intent(getActivity(), TopicRankActivity.class);
                    startActivity(intent);
                }
                break;
            // Listed in the click annotation, but tapping it does nothing, matching its
            // always-grey button.
            case R.id.btn_beiguan:

                break;
        }
    }

}
