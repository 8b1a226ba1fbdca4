/*
 * Shows a bottom sheet listing prize winners for the id passed in, and lets the current user go on
 * to claim a prize. onCreate first sets up the two lists and leaves the claim button unselected,
 * then fetches the prize data once. A successful reply fills both lists, the prize name and the
 * winner count, and sets the button's text, selected state and tag. The click handler reads back
 * that selected state, the tag and the stored model, so claiming only works after a successful
 * reply.
 */
package com.brilario.shejiao.topic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.ItemDivider;
import com.brilario.shejiao.integral.AddressListActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.PrizeBottomAdapter;
import com.brilario.shejiao.topic.adapter.PrizeTopAdapter;
import com.brilario.shejiao.topic.model.PrizeModel;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrizeListDialog extends BottomCustomDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_normal_prize)
    TextView tvNormalPrize;
    @BindView(R.id.tv_user_num)
    TextView tvUserNum;
    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.tv_take_prize)
    TextView tvTakePrize;
    /**
     * Sent with the prize-list request; it is the only input the dialog takes from its caller
     * besides the context.
     */
    private int id;
    private PrizeTopAdapter topAdapter;
    private PrizeBottomAdapter bottomAdapter;
    /**
     * Set only from a reply with code 1 and null until then; the claim click checks it before
     * navigating.
     */
    private PrizeModel model;


    public PrizeListDialog(Context context, int id) {
        super(context, R.layout.dialog_prize_list);
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        apiGetList();

    }

    private void initView() {
        rvTop.setLayoutManager(new LinearLayoutManager(mContext));
        topAdapter = new PrizeTopAdapter(mContext, rvTop);
        rvTop.setAdapter(topAdapter);
        rvTop.addItemDecoration(new ItemDivider(
                LinearLayoutManager.VERTICAL,
                mContext.getResources().getColor(R.color.divider),
                (int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin)));

        bottomAdapter = new PrizeBottomAdapter(mContext, rvBottom);
        rvBottom.setAdapter(bottomAdapter);
        // The bottom list lays out winners four per row, while the top list is a single divided
        // column.
        rvBottom.setLayoutManager(new GridLayoutManager(mContext, 4));

        // The selected flag doubles as the claim button's enabled state, so taps do nothing until
        // a reply selects it.
        tvTakePrize.setSelected(false);

    }

    @OnClick({R.id.iv_close, R.id.tv_take_prize})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_take_prize:
                // Only case 1 of the reply selects the button, and that same case stores the tag,
                // so the Integer cast below reads the value set there. The navigation call also
                // needs the dialog's context to be a BasePBActivity.
                if (tvTakePrize.isSelected()) {
                    if (model != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("prize_id", (Integer) tvTakePrize.getTag());
                        // AddressListActivity receives the prize id from the tag, a from value of
                        // 1 and the model's good type.
                        bundle.putInt("from", 1);
                        bundle.putInt("prize_type", model.getGood_type());
                        ((BasePBActivity)mContext).goActivity(AddressListActivity.class, bundle);

                    }
                }
                break;
        }
    }

    private void apiGetList() {
        api().getTopicPrizeList(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PrizeModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<PrizeModel> prizeModelBaseJsonBean) {
                        // Only code 1 updates the views; any other code shows the server message
                        // and leaves the button unselected.
                        if (prizeModelBaseJsonBean.getCode() == 1) {
                            model = prizeModelBaseJsonBean.getData();
                            topAdapter.resetDataList(prizeModelBaseJsonBean.getData().getBase_user());
                            bottomAdapter.resetDataList(prizeModelBaseJsonBean.getData().getCan_user());
                            tvNormalPrize.setText(prizeModelBaseJsonBean.getData().getCan_good_name());
                            // The count is wrapped in full-width brackets followed by 人, e.g. a
                            // count of 12 shows as （12人）.
                            tvUserNum.setText("（" + prizeModelBaseJsonBean.getData().getCan_user_num() + "人）");
                            // Values 0 and 2 set a label and keep the button unselected; 1 sets
                            // the claim label, selects the button and stores the claim id as its
                            // tag; any other value leaves the button as initView set it.
                            switch (prizeModelBaseJsonBean.getData().getHave_my_id()) {
                                case 0:
                                    tvTakePrize.setText("对不起您没有获奖");
                                    tvTakePrize.setSelected(false);
                                    break;
                                case 1:
                                    tvTakePrize.setText("领取奖励");
                                    tvTakePrize.setSelected(true);
                                    tvTakePrize.setTag(prizeModelBaseJsonBean.getData().getMy_jiang_id());
                                    break;
                                case 2:
                                    tvTakePrize.setText("已领取");
                                    tvTakePrize.setSelected(false);
                                    break;
                            }

                        } else showToast(prizeModelBaseJsonBean.getMsg());
                    }
                });
    }
}
