/*
 * Runs the home screen: fourteen avatar slots on a rotating StarGroupView page through a
 * server-supplied person list, a matching dialog leads into MatchingActivity, and the device's
 * city is located once per resume and sent to the server. The slot views sit at the same positions
 * in mListPersonView and mListPersonNameView, and each avatar's tag holds an absolute index into
 * the append-only mList, so a tap opens the person currently shown. index(1) appends a batch of
 * people; the first batch fills the slots and schedules the rotation start, and later slot refills
 * come from the StarGroupView callback, which also prefetches more. indexOther, cpDay and cpType
 * fill the shared Config flags, the remaining-count label and the lists behind the matching
 * dialog, and their responses can arrive in any order.
 */
package com.brilario.shejiao.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.gameplay.GamePlayActivity;
import com.brilario.shejiao.integral.IntegralShoppingActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.NowCityBean;
import com.brilario.shejiao.main.MatchingActivity;
import com.brilario.shejiao.main.adapter.MatchingAdapter;
import com.brilario.shejiao.main.adapter.MatchingDayAdapter;
import com.brilario.shejiao.main.bean.HomeOtherBean;
import com.brilario.shejiao.main.bean.HomePersonBean;
import com.brilario.shejiao.main.dean.MatchBean;
import com.brilario.shejiao.main.dean.MatchDayBean;
import com.brilario.shejiao.mine.IntegralTaskActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.StarGroupView;
import com.brilario.shejiao.view.dialog.ChatApplyDialog;
import com.brilario.shejiao.view.dialog.NotificationPeimissionDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class HomeFragmentNew extends BaseFragment {

    /**
     * Fourteen avatar and name pairs form the display slots; initView adds ivN and tvN at the same
     * position in the two slot lists, so slot i is always the same avatar and name pair.
     */
    @BindView(R.id.iv1)
    CircleImageView iv1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv2)
    CircleImageView iv2;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv3)
    CircleImageView iv3;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.iv4)
    CircleImageView iv4;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.iv5)
    CircleImageView iv5;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.iv6)
    CircleImageView iv6;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.iv7)
    CircleImageView iv7;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.iv8)
    CircleImageView iv8;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.iv9)
    CircleImageView iv9;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.iv10)
    CircleImageView iv10;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.iv11)
    CircleImageView iv11;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.iv12)
    CircleImageView iv12;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.iv13)
    CircleImageView iv13;
    @BindView(R.id.tv13)
    TextView tv13;
    @BindView(R.id.iv14)
    CircleImageView iv14;
    @BindView(R.id.tv14)
    TextView tv14;

    /**
     * initView gives it the activity, the sun view and the page-change listener; almost every
     * click path calls setTurnAroundOff on it before acting.
     */
    @BindView(R.id.sgv)
    public StarGroupView sgv;
    /**
     * initView sets its width to the screen width minus 200dp.
     */
    @BindView(R.id.v_view)
    View v_view;

    /**
     * Plays home_bg.svga, decoded from assets in initDate.
     */
    @BindView(R.id.animation_view)
    SVGAImageView mGiftAnimSIV;

    /**
     * Shows the remaining daily match count reported by indexOther.
     */
    @BindView(R.id.tv_cp_num)
    TextView tv_cp_num;
    /**
     * Written by the location listener (city plus street) and by nowCity (the server's city name).
     */
    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.sun_view)
    ImageView sun_view;

    /**
     * Each of these four rows opens a screen from initListener; ll_pipei first checks
     * Config.make_cp_id.
     */
    @BindView(R.id.ll_chongwenCp)
    LinearLayout ll_chongwenCp;
    @BindView(R.id.ll_tongchengCp)
    LinearLayout ll_tongchengCp;
    @BindView(R.id.ll_pipei)
    LinearLayout ll_pipei;
    @BindView(R.id.ll_game_play)
    LinearLayout ll_gamePlay;

    /**
     * Parallel slot lists: index i in both is the same on-screen slot, from 0 to 13.
     */
    List<CircleImageView> mListPersonView = new ArrayList<>();
    List<TextView> mListPersonNameView = new ArrayList<>();
    /**
     * Set to the current time whenever onChangeData refills a slot.
     */
    private long mtime = 0;
    /**
     * Last slot refilled; it starts at -1 so the first refill of any slot passes the same-slot
     * check.
     */
    private int mPosition = -1;
    private int mPage = 0;
    /**
     * People accumulated from every successful index(1) call, only ever appended; the person in
     * slot s on page p is at p*14+s.
     */
    List<HomePersonBean.DataBean> mList = new ArrayList<HomePersonBean.DataBean>();
    /**
     * Used once, to start the rotation 3000 ms after the first batch arrives.
     */
    Timer timer = new Timer();
    /**
     * Backing lists for the dialog grids, appended by cpType and cpDay respectively and shared
     * with the adapters.
     */
    List<MatchBean.DataBean.InfoBean> mListMatchBean = new ArrayList<MatchBean.DataBean.InfoBean>();
    List<MatchDayBean.DataBean> mListMatchDay = new ArrayList<MatchDayBean.DataBean>();
    /**
     * Looked up from the dialog the first time it is shown; a non-null rv_p_tag means the dialog
     * is already wired.
     */
    RecyclerView rv_p_tag, rv_p_tag2;
    SuccessDialog optionDialog_power;
    TextView btn;
    /**
     * Empty until the user picks an item in each grid; the confirm button requires both cp_day and
     * type_id to be non-empty.
     */
    String cp_day = "";
    String type_id = "";
    /**
     * Taken from the cpType response and passed unchanged to MatchingActivity.
     */
    String wx_no = "";
    ImageView iv_close;
    MatchingAdapter mMatchingAdapter;
    MatchingDayAdapter mMatchingDayAdapter;
    /**
     * Keeps the first onResume from restarting the rotation; later resumes restart it once data
     * exists.
     */
    private boolean isfirst = true;
    /**
     * Set from each successful location fix.
     */
    private String locationPoiName = "";
    private String cityCode = "";
    /**
     * Records the outcome of the last permission check or request.
     */
    private boolean permissionLocation = false;

    private AMapLocation aMapLocation;
    /**
     * Created lazily by initAMapLocation and reused; onDestroy releases it and clears it.
     */
    private AMapLocationClient mLocationClient;
    @Override
    protected int getContentView() {
        return R.layout.frag_home_new;
    }

    @Override
    protected void initView(View root) {
        DebugLog.e("root===" + ScreenUtil.getScreenWidth(getActivity()));
        sgv.setActivity(getActivity());
        // The cast needs v_view's parent to be a LinearLayout; for example a 1080 px screen at
        // density 3 gives 1080 - 600 = 480 px.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v_view.getLayoutParams();
        linearParams.width = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(getActivity(), 200);
        v_view.setLayoutParams(linearParams);
        // Each avatar tag starts as its slot number 0..13, which is also its mList index on page
        // 0; onChangeData replaces it with the absolute index of the person shown.
        mListPersonView.add(iv1);
        iv1.setTag(0);
        mListPersonView.add(iv2);
        iv2.setTag(1);
        mListPersonView.add(iv3);
        iv3.setTag(2);
        mListPersonView.add(iv4);
        iv4.setTag(3);
        mListPersonView.add(iv5);
        iv5.setTag(4);
        mListPersonView.add(iv6);
        iv6.setTag(5);
        mListPersonView.add(iv7);
        iv7.setTag(6);
        mListPersonView.add(iv8);
        iv8.setTag(7);
        mListPersonView.add(iv9);
        iv9.setTag(8);
        mListPersonView.add(iv10);
        iv10.setTag(9);
        mListPersonView.add(iv11);
        iv11.setTag(10);
        mListPersonView.add(iv12);
        iv12.setTag(11);
        mListPersonView.add(iv13);
        iv13.setTag(12);
        mListPersonView.add(iv14);
        iv14.setTag(13);

        // Added in the same order as the avatars so the indexes line up.
        mListPersonNameView.add(tv1);
        mListPersonNameView.add(tv2);
        mListPersonNameView.add(tv3);
        mListPersonNameView.add(tv4);
        mListPersonNameView.add(tv5);
        mListPersonNameView.add(tv6);
        mListPersonNameView.add(tv7);
        mListPersonNameView.add(tv8);
        mListPersonNameView.add(tv9);
        mListPersonNameView.add(tv10);
        mListPersonNameView.add(tv11);
        mListPersonNameView.add(tv12);
        mListPersonNameView.add(tv13);
        mListPersonNameView.add(tv14);
        sgv.setSunView(sun_view);
        // StarGroupView reports that slot position should now show page page; the type argument is
        // not read here.
        sgv.setListen(new StarGroupView.ChangeData() {
            @Override
            public void onChangeData(int position, int type, int page) {
                // Ignores a repeat for the slot just refilled and any negative page.
                if (mPosition == position || page < 0) {
                    return;
                }
                // Continues only when mList has more than (page+1)*14 entries, so the index
                // page*14+position exists for every slot; page 2, for example, needs at least 43
                // entries.
                if (mList.size() <= (page + 1) * 14) {
                    return;
                }
                // mPosition and mPage are updated before the network check, so a refill skipped
                // while offline is not retried for that same slot.
                mtime = System.currentTimeMillis();
                mPosition = position;
                mPage = page;

                // Prefetches the next batch when fewer than 30 entries remain past the start of
                // this page; page 2 with 50 entries gives 50 < 58, so index(1) appends more.
                if (mList.size() < page * 14 + 30) {
                    index(1);
                }

                // Without a network the slot keeps its old picture and name, but its old tag still
                // points at the person shown.
                if (!isNetWorkConnected()) {
                    return;
                }
                try {
                    // The tag is updated along with the picture so onViewClicked opens the person
                    // now displayed; for example slot 3 on page 2 holds index 31.
                    mListPersonView.get(position).setTag(page * 14 + position);
                    ImageUtil.loadImage(getActivity(), mListPersonView.get(position), mList.get(page * 14 + position).getAvatar2());
                    mListPersonNameView.get(position).setText(mList.get(page * 14 + position).getNickname());
                } catch (IllegalAccessError ex) {

                }
            }
        });
    }

    @Override
    protected void initDate() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Shows placeholder icons and blank names until the first index response fills the slots.
        for (int i = 0; i < mListPersonView.size(); i++) {
            ImageUtil.loadImage(getActivity(), mListPersonView.get(i), R.mipmap.ic_launcher);
            mListPersonNameView.get(i).setText("      ");
        }
        // The four requests run concurrently; their main-thread callbacks can arrive in any order.
        index(1);
        indexOther();
        cpDay();
        cpType();
        SVGAParser svgaParser = new SVGAParser(getActivity());
        // The null check covers the bound view being null by the time decoding finishes;
        // stepToFrame(0, true) plays from the first frame.
        svgaParser.decodeFromAssets("home_bg.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (mGiftAnimSIV != null) {
                    mGiftAnimSIV.setVideoItem(videoItem);
                    mGiftAnimSIV.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    protected void initListener() {
        // Config.make_cp_id comes from indexOther: 2 shows an "already paired" notice, 0 a "credit
        // score too low" notice, and any other value opens the matching dialog.
        ll_pipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sgv != null) {
                    sgv.setTurnAroundOff();
                }
                if (Config.make_cp_id == 2) {
                    showNoticeDialog("您已配对情侣，不可在进行配对", R.drawable.dot_white, "确定");
                } else {
                    if (Config.make_cp_id == 0) {
                        showNoticeDialog("信誉分不足，无法进行CP匹配", R.drawable.dot_white, "确定");
                    } else {
                        OptionPowerInto();
                    }
                }
            }
        });
        // Stops the rotation before leaving; onResume restarts it on return.
        ll_chongwenCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sgv != null) {
                    sgv.setTurnAroundOff();
                }
                Intent intent = new Intent(getActivity(), IntegralTaskActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ll_tongchengCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sgv != null) {
                    sgv.setTurnAroundOff();
                }

                Intent intent = new Intent(getActivity(), IntegralShoppingActivity.class);
                getActivity().startActivity(intent);

            }
        });
        // Does not stop the rotation itself; onPause stops it when the new activity takes over.
        ll_gamePlay.setOnClickListener(v ->
                startActivity(new Intent(getContext(), GamePlayActivity.class))
        );
    }

    /**
     * One handler for all fourteen avatars and the star view; for sgv no case matches, so a tap on
     * it only stops the rotation.
     */
    @OnClick({R.id.iv1, R.id.iv10, R.id.iv11, R.id.iv12, R.id.iv13, R.id.iv14,
            R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9,
            R.id.sgv})
    public void onViewClicked(View view) {
        if(sgv != null){
            sgv.setTurnAroundOff();
        }
        // Before the first batch arrives there is nothing to open, so a "no data" toast is shown
        // instead.
        if(mList.size() == 0){
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // An avatar whose tag is not yet a valid mList index is ignored, which keeps mList.get
        // below in range.
        if (view.getTag() instanceof Integer && (int) view.getTag() >= mList.size()) {
            return;
        }
        // Each case reads the tapped avatar's own tag, the absolute index written by moveIndex or
        // onChangeData, and opens that person's page.
        switch (view.getId()) {
            case R.id.iv1:
                goUserInfo(mList.get((int) iv1.getTag()).getId());
                break;
            case R.id.iv10:
                goUserInfo(mList.get((int) iv10.getTag()).getId());
                break;
            case R.id.iv11:
                goUserInfo(mList.get((int) iv11.getTag()).getId());
                break;
            case R.id.iv12:
                goUserInfo(mList.get((int) iv12.getTag()).getId());
                break;
            case R.id.iv13:
                goUserInfo(mList.get((int) iv13.getTag()).getId());
                break;
            case R.id.iv14:
                goUserInfo(mList.get((int) iv14.getTag()).getId());
                break;
            case R.id.iv2:
                goUserInfo(mList.get((int) iv2.getTag()).getId());
                break;
            case R.id.iv3:
                goUserInfo(mList.get((int) iv3.getTag()).getId());
                break;
            case R.id.iv4:
                goUserInfo(mList.get((int) iv4.getTag()).getId());
                break;
            case R.id.iv5:
                goUserInfo(mList.get((int) iv5.getTag()).getId());
                break;
            case R.id.iv6:
                goUserInfo(mList.get((int) iv6.getTag()).getId());
                break;
            case R.id.iv7:
                goUserInfo(mList.get((int) iv7.getTag()).getId());
                break;
            case R.id.iv8:
                goUserInfo(mList.get((int) iv8.getTag()).getId());
                break;
            case R.id.iv9:
                goUserInfo(mList.get((int) iv9.getTag()).getId());
                break;
        }
    }

    /**
     * UserPageActivity receives the user id as the int extra "id" in a Bundle.
     */
    private void goUserInfo(int id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        intent.setClass(getContext(), UserPageActivity.class);
        startActivity(intent);
    }

    @Override
    protected void lazyLoad() {
        // In this pattern the first value is a delay and the second a vibration: wait 1000 ms,
        // vibrate 50 ms; repeat index -1 plays it once.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {1000, 50};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Builds a new single-button dialog each call; the button shows label ps with drawable pid and
     * only dismisses.
     */
    private void showNoticeDialog(String content, int pid, String ps) {
        final ChatApplyDialog mPromptDialog = new ChatApplyDialog(getActivity(), R.style.PromptDialog);
        mPromptDialog.dismiss();
        mPromptDialog.setContentText(content);
        mPromptDialog.setPositiveListener(ps, pid, new ChatApplyDialog.OnPositiveListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn();

    }

    /**
     * The no-argument overload refreshes only the match status from indexOther, not the person
     * list.
     */
    public void index() {
        indexOther();
    }

    /**
     * When offline it shows a "check network" toast, stops the rotation and resets every slot to
     * the placeholder without making a request.
     */
    public void index(int move_id) {
        if (!isNetWorkConnected()) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            sgv.setTurnAroundOff();
            setVisible(0);
            return;
        }
        Api().index(Config.Token, move_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<HomePersonBean>() {
                    @Override
                    public void onNext(HomePersonBean dcwjEntity) {

                        // Code 1 means success; size is taken before appending, so moveIndex can
                        // tell the first batch (size 0) from later ones.
                        if (dcwjEntity.getCode() == 1) {
                            int size = mList.size();
                            if (mList.size() == 0) {
                                mList.addAll(dcwjEntity.getData());
                                // Loops over the whole new list, but moveIndex ignores any i above
                                // 13, so only the fourteen slots are filled.
                                for (int i = 0; i < mList.size(); i++) {
                                    moveIndex(i, size);
                                }
                                // Runs once, 3000 ms after the first load; the Timer's thread
                                // posts the start to the main thread.
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        if (sgv != null) {
                                            sgv.post(sgv::setTurnAroundStart);
                                        }
                                    }

                                }, 3000);
                            } else {
                                // Later batches are only appended; slots pick them up through
                                // onChangeData.
                                mList.addAll(dcwjEntity.getData());
                            }
                            setUIChange();

                        } else {
                            // Any other code shows the server message and leaves mList unchanged.
                            Toast.makeText(getActivity(), dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure mList is unchanged; if it is still empty, onResume and
                        // setTurnAroundOn request again.
                        DebugLog.e("Retrofit Throwable:" + e.getMessage());
                    }
                });
    }

    /**
     * Resets every slot to the placeholder icon and blank name; the argument is not read.
     */
    private void setVisible(int visible) {
        for (int i = 0; i < mListPersonView.size(); i++) {
            ImageUtil.loadImage(getActivity(), mListPersonView.get(i), R.mipmap.ic_launcher);
            mListPersonNameView.get(i).setText("      ");
        }
    }

    public boolean isNetWorkConnected() {

        // A detached fragment counts as offline; otherwise the result comes from the active
        // network's connected state.
        if (getActivity() == null) {
            return false;
        } else {
            ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = conn.getActiveNetworkInfo();
            return net != null && net.isConnected();
        }
    }

    public void indexOther() {
        Api().indexOther(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<HomeOtherBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<HomeOtherBean> dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            // These global values gate the ll_pipei click, so until this succeeds
                            // that click sees whatever Config already holds.
                            Config.make_cp_id = dcwjEntity.getData().getMake_cp_id();
                            Config.my_vip_id = dcwjEntity.getData().getMy_vip_id();
                            // A count of -1 is shown as "unlimited for members", any other value
                            // as the remaining count for today.
                            if (dcwjEntity.getData().getCp_num() == -1) {
                                tv_cp_num.setText("会员不限次数");
                            } else {
                                tv_cp_num.setText("今日剩余" + dcwjEntity.getData().getCp_num() + "次");
                            }
                        } else {
                            Toast.makeText(getActivity(), dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e("Retrofit Throwable:" + e.getMessage());
                    }
                });
    }

    /**
     * Fills slot i from mList.get(i) only on the first batch (size 0) and only for i from 0 to 13,
     * setting the tag to i.
     */
    public void moveIndex(int i, int size) {
        if(i  > mListPersonView.size() - 1){
            return;
        }
        if (size == 0) {
            mListPersonView.get(i).setTag(i);
            ImageUtil.loadImage(getActivity(), mListPersonView.get(i), mList.get(i).getAvatar2());
            mListPersonNameView.get(i).setText(mList.get(i).getNickname());

        }
    }

    private void setUIChange() {
    }

    /**
     * The dialog is created once and reshown; each call pins its window to the bottom at full
     * width and blocks outside-touch dismissal.
     */
    private void OptionPowerInto() {
        if (optionDialog_power == null)
            optionDialog_power = new SuccessDialog(getActivity(), R.style.SucessDialog, R.layout.dialog_option_pipei);
        Window window = optionDialog_power.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        optionDialog_power.setCanceledOnTouchOutside(false);

        optionDialog_power.show();
        // The wiring runs only the first time, so later openings keep the earlier selections in
        // cp_day, type_id and the beans' select flags.
        if (rv_p_tag == null) {
            rv_p_tag = optionDialog_power.findViewById(R.id.rv_p_tag);
            rv_p_tag2 = optionDialog_power.findViewById(R.id.rv_p_tag2);
            // Both grids have three columns; the adapters wrap the same lists that cpDay and
            // cpType append to, so later responses appear after those methods call
            // notifyDataSetChanged.
            rv_p_tag.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mMatchingDayAdapter = new MatchingDayAdapter(R.layout.item_matching, mListMatchDay);
            rv_p_tag.setAdapter(mMatchingDayAdapter);
            rv_p_tag2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mMatchingAdapter = new MatchingAdapter(R.layout.item_matching, mListMatchBean);
            rv_p_tag2.setAdapter(mMatchingAdapter);
            // Single selection: every bean is cleared, the tapped one is marked, and its id is
            // kept as a string.
            mMatchingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    for (MatchBean.DataBean.InfoBean bean : mListMatchBean) {
                        bean.setSelect(false);
                    }
                    type_id = mListMatchBean.get(position).getId() + "";
                    mListMatchBean.get(position).setSelect(true);
                    mMatchingAdapter.notifyDataSetChanged();
                }
            });
            // Same single-selection pattern for the day grid, keeping the chosen day as a string.
            mMatchingDayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    for (MatchDayBean.DataBean bean : mListMatchDay) {
                        bean.setSelect(false);
                    }
                    cp_day = mListMatchDay.get(position).getDay() + "";
                    mListMatchDay.get(position).setSelect(true);
                    mMatchingDayAdapter.notifyDataSetChanged();
                }
            });
            btn = optionDialog_power.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each missing choice shows its own toast and keeps the dialog open; with both
                    // chosen, the three strings go to MatchingActivity as extras.
                    if (cp_day.length() == 0) {
                        Toast.makeText(getActivity(), "请选择CP时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (type_id.length() == 0) {
                        Toast.makeText(getActivity(), "请选择匹配类型", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    optionDialog_power.dismiss();
                    Intent intent = new Intent(getActivity(), MatchingActivity.class);
                    intent.putExtra("cp_day", cp_day);
                    intent.putExtra("type_id", type_id);
                    intent.putExtra("wx_no", wx_no);
                    getActivity().startActivity(intent);
                }
            });

            // Closing restarts the rotation here; after a confirmed match, onResume restarts it
            // instead.
            iv_close = optionDialog_power.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sgv != null) {
                        sgv.setTurnAroundOn();
                    }
                    optionDialog_power.dismiss();
                }
            });
        }
    }

    public void cpDay() {
        // Each successful response appends to mListMatchDay, creating the adapter if the dialog
        // has not yet done so; other codes show the server message.
        Api().cpDay(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<MatchDayBean>() {
                    @Override
                    public void onNext(MatchDayBean dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            mListMatchDay.addAll(dcwjEntity.getData());
                            if (mMatchingDayAdapter == null) {
                                mMatchingDayAdapter = new MatchingDayAdapter(R.layout.item_matching, mListMatchDay);
                            }
                            mMatchingDayAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void cpType() {
        // Also keeps wx_no from the response for the confirm button; the types are appended the
        // same way as in cpDay.
        Api().cpType(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<MatchBean>() {
                    @Override
                    public void onNext(MatchBean dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            wx_no = dcwjEntity.getData().getWx_no();
                            mListMatchBean.addAll(dcwjEntity.getData().getInfo());

                            if (mMatchingAdapter == null) {
                                mMatchingAdapter = new MatchingAdapter(R.layout.item_matching, mListMatchBean);
                            }
                            mMatchingAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void nowCity() {
        // Writes the server's city name into tv_city when the code is 1; other responses are
        // ignored.
        Api().nowCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<NowCityBean>() {
                    @Override
                    public void onNext(NowCityBean dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            tv_city.setText(dcwjEntity.getData().getName());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rotation restarts only on resumes after the first and only once people are loaded.
        if (sgv != null) {
            if (!isfirst && mList.size() > 0) {
                sgv.setTurnAroundOn();
            }
        }
        isfirst = false;
        // Retries the first load while the list is still empty, then asks for a location fix on
        // every resume.
        if (isNetWorkConnected() && mList.size() == 0) {
            index(1);
        }
        getNowCity();
    }

    /**
     * Only starts the first load when online and mList is empty; it does not start the rotation.
     */
    public void setTurnAroundOn() {
        if (isNetWorkConnected() && mList.size() == 0) {
            index(1);
        }
    }

    public void setTurnAroundOff() {
        if (sgv != null) {
            sgv.setTurnAroundOff();
        }
    }


    @Override
    public void onPause() {
        // Stops the rotation whenever the fragment pauses, matching the restart in onResume.
        super.onPause();
        if (sgv != null) {
            sgv.setTurnAroundOff();
        }
    }

    public void setPauseAnim() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client and clears the field, so a later initAMapLocation would
        // build a new one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    //定位
    public void getNowCity() {
        checkLocationPermission();
    }

    /**
     * 定位权限
     */
    private void checkLocationPermission() {
        if (getActivity() == null) {
            return;
        }
        // When the fine-location permission is already granted, location starts at once; otherwise
        // the request uses code 19, handled in onRequestPermissionsResult.
        final int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            permissionLocation = true;
            initAMapLocation();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 19);
        }
    }

    private void initAMapLocation() {
        // The existing client is set to one fix per start, so calling startLocation again asks for
        // one new fix.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        AMapLocationClient client = new AMapLocationClient(getActivity());
        mLocationClient = client;
        // Once mode delivers a single fix per startLocation call.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.startLocation();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Null or failed fixes are dropped and tv_city keeps its previous text.
                if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    return;
                }
                locationPoiName = aMapLocation.getPoiName();
                cityCode = aMapLocation.getCityCode();
                // Shows city and street together and sends only the city to the server.
                tv_city.setText(aMapLocation.getCity() + aMapLocation.getStreet());
                saveCity(aMapLocation.getCity());
            }
        });

    }

    private void showAppPermissionSettingsDialog() {
        // Confirming opens this app's details page in system settings, built from a "package" URI
        // with the app's package name; cancelling only dismisses.
        final NotificationPeimissionDialog mPromptDialog = new NotificationPeimissionDialog(getActivity(), R.style.PromptDialog);
        mPromptDialog.setContentText("定位权限获取失败，请前往应用权限设置，授予Suns定位权限。");
        mPromptDialog.setPositiveListener(new NotificationPeimissionDialog.OnPositiveListener() {
            @Override
            public void onClick(NotificationPeimissionDialog dialog) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        mPromptDialog.setNegativeListener(new NotificationPeimissionDialog.OnNegativeListener() {
            @Override
            public void onClick(NotificationPeimissionDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /*
         * requestCode，特征值。分别对应不同的权限申请结果
         * permissions：权限
         * grantResults：授权结果，PERMISSION_GRANTED：已授权；PERMISSION_DENIED：拒绝授权。
         */
        switch (requestCode) {
            //相册
            case 1:
                // Request code 1: each granted entry clears the picture library's cache folders
                // and each denied entry shows a toast.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                        PictureFileUtils.deleteAllCacheDirFile(getActivity());
                    } else {
                        // 用户拒绝申请该权限
                        Toast.makeText(getActivity(), getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //定位
            case 19:
                // Request code 19: each grant starts location and each denial shows the settings
                // dialog; an empty result array changes nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                        permissionLocation = true;
                        initAMapLocation();
                    } else {
                        // 用户拒绝申请该权限
                        permissionLocation = false;
                        showAppPermissionSettingsDialog();
                    }
                }
                break;
        }
    }

    private void saveCity(String city) {
        // The response code is read but not acted on, and errors are ignored, so tv_city never
        // depends on this call.
        Api().saveCity(Config.Token, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean listBaseJsonBean) {
                        listBaseJsonBean.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
