/*
 * Shows the user's credit score, its level, four rule texts and the score's log entries. initEvent
 * puts a "--" placeholder in the score view and calls getData. getData requests the score on an IO
 * thread and, on a code 1 response, hands the model to setData on the main thread. setData fills
 * the text views, maps the level through setScoreType and replaces the log list held by a
 * CreditRecordAdapter.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.CreditRecordAdapter;
import com.brilario.shejiao.mine.model.CreditScoreModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreditScoreActivity extends BasePBActivity {

    /**
     * Values matched against getXin_type in setScoreType; any other value leaves the level text
     * and icon unchanged.
     */
    public static final int LEVEL_BAD = 1;
    public static final int LEVEL_NORMAL = 2;
    public static final int LEVEL_GOOD = 3;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_rule_1)
    TextView tvRule1;
    @BindView(R.id.tv_rule_2)
    TextView tvRule2;
    @BindView(R.id.tv_rule_3)
    TextView tvRule3;
    @BindView(R.id.tv_rule_4)
    TextView tvRule4;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private CreditRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_score;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new CreditRecordAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        // Placeholder shown until the response arrives; it stays if the request fails or returns a
        // code other than 1.
        tvScore.setText("--");
        getData();
    }

    private void getData() {
        api().getMyCreditScore(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<CreditScoreModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<CreditScoreModel> response) {
                        if (response.getCode() == 1) {
                            setData(response.getData());
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    private void setData(CreditScoreModel creditScoreModel) {
        // Concatenating with an empty string turns the getXin_fen value into a String, so setText
        // shows it as characters whatever its type.
        tvScore.setText(creditScoreModel.getXin_fen() + "");
        setScoreType(creditScoreModel.getXin_type());
        // The four rule views take, in order, the T1 to T4 texts of the object returned by getCnt.
        tvRule1.setText(creditScoreModel.getCnt().getT1());
        tvRule2.setText(creditScoreModel.getCnt().getT2());
        tvRule3.setText(creditScoreModel.getCnt().getT3());
        tvRule4.setText(creditScoreModel.getCnt().getT4());


        // Uses the same adapter class as the credit records screen, so the log rows look the same
        // as there.
        adapter.resetDataList(creditScoreModel.getLog());
    }

    private void setScoreType(int type) {
        // For example, type 3 sets the good-credit text and icon. A value outside 1 to 3 matches
        // no case, so the view keeps whatever it showed before.
        switch (type) {
            case LEVEL_BAD:
                tvLevel.setText("信誉较差");
                ImageUtil.loadImage(mContext, ivLevel, R.mipmap.icon_my_bad_40pt3x);
                break;
            case LEVEL_NORMAL:
                tvLevel.setText("信誉一般");
                ImageUtil.loadImage(mContext, ivLevel, R.mipmap.icon_my_normal_40pt3x);
                break;
            case LEVEL_GOOD:
                tvLevel.setText("信誉良好");
                ImageUtil.loadImage(mContext, ivLevel, R.mipmap.icon_my_good_40pt3x);
                break;
        }
    }
}
