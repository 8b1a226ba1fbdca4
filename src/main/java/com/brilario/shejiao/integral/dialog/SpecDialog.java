/*
 * A bottom dialog for picking a goods specification: on creation it sets up the spec list, loads
 * the spec groups for the goods, then asks the server for the image, price and label of the
 * current selection. Each selection change in the adapter sends another info request, and only the
 * newest reply updates the views, imageUrl, specInfoModel and the optional listener. The confirm
 * button opens the exchange screen only after an info reply has succeeded. Tapping the image opens
 * a full-screen preview given the thumbnail's on-screen bounds.
 */
package com.brilario.shejiao.integral.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.previewlibrary.GPreviewBuilder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.GoodsExchangeActivity;
import com.brilario.shejiao.integral.adapter.SpecAdapter;
import com.brilario.shejiao.integral.entity.GoodsDetailsData;
import com.brilario.shejiao.integral.model.SpecInfoModel;
import com.brilario.shejiao.integral.model.SpecModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.ImagePreviewModel;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择商品规格的弹窗
 */

public class SpecDialog extends BottomCustomDialog {

    @BindView(R.id.iv_good_image)
    ImageView ivGoodImage;
    @BindView(R.id.tv_spec_selected)
    TextView tvSpecSelected;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Holds the spec groups and the user's selected ids; getSpecInfo reads the selection from
     * here, not from the click callback.
     */
    private SpecAdapter adapter;

    // 提交接口需要的参数
    private SpecInfoModel specInfoModel;

    /**
     * Supplies the goods id for both requests and the confirm step; getData() is dereferenced each
     * time, so it must not be null.
     */
    private GoodsDetailsData goodsDetailsData;

    public SpecDialog(Context context, GoodsDetailsData goodsDetailsData) {
        super(context, R.layout.dialog_spec);
        this.goodsDetailsData = goodsDetailsData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because the reply handled in getSpec writes into the adapter
        // created there.
        initView();
        getSpec();
    }

    @OnClick({R.id.iv_good_image,  R.id.btn_ok, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_good_image:
                // imageUrl stays null until the first successful info reply, so taps before then
                // do nothing.
                if (imageUrl != null){
                    // Screen-coordinate box of the thumbnail: a 200x200 view at (40, 300) gives
                    // left 40, right 240, top 300, bottom 500.
                    Rect bounds = new Rect();
                    int[] location = new int[2];
                    ivGoodImage.getLocationOnScreen(location);
                    bounds.left = location[0];
                    bounds.right = location[0] + ivGoodImage.getMeasuredWidth();
                    bounds.top = location[1];
                    bounds.bottom = location[1] + ivGoodImage.getMeasuredHeight();
                    ImagePreviewModel imagePreviewModel = new ImagePreviewModel(imageUrl, null, bounds, null);
                    // The cast requires the dialog to have been built with an Activity context.
                    GPreviewBuilder.from((Activity) mContext).setSingleData(imagePreviewModel).setCurrentIndex(0).setDrag(false, 0.25f).setDuration(200).start();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // specInfoModel is only set by a successful info reply, so confirm does nothing
                // until one arrives; the dialog stays open either way.
                if (specInfoModel != null){
                    Intent intent = new Intent(mContext, GoodsExchangeActivity.class);
                    // The goods id reaches the next screen through the shared static field, while
                    // only the spec id travels as an intent extra.
                    Variable.goodsid = goodsDetailsData.getData().getId();
                    intent.putExtra("goods_spec_id", specInfoModel.getGoods_spec_id());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    private void initView() {
        adapter = new SpecAdapter(mContext);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setOnSpecClickListener(new SpecAdapter.OnSpecClickListener() {
            @Override
            public void onSpecClick(List<Integer> selectedSpecIds) {
                getSpecInfo();
            }
        });
    }

    private void getSpec(){
        api().getGoodSpec(Config.Token, goodsDetailsData.getData().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<SpecModel>>>() {
            @Override
            public void onNext(BaseJsonBean<List<SpecModel>> listBaseJsonBean) {
                // Code 1 means success; any other code shows the server message and leaves the
                // list unchanged.
                if (listBaseJsonBean.getCode() == 1){
                    adapter.resetDataList(listBaseJsonBean.getData());
                    // Requests info for the adapter's initial selection, so image and price show
                    // without a user tap.
                    getSpecInfo();
                } else {
                    showToast(listBaseJsonBean.getMsg());
                }
            }
        });
    }

    private String imageUrl;
    private int specInfoRequestSeq;
    private void getSpecInfo(){
        // Each call takes a new number, and the reply is dropped unless it still matches the
        // latest one. Picking A then B gives 1 and 2; if A's reply comes after B's, 1 != 2 and it
        // is ignored.
        final int requestSeq = ++specInfoRequestSeq;
        // The selected ids are sent as a JSON array string, for example [3,7].
        api().getGoodSpecInfo(Config.Token, goodsDetailsData.getData().getId(), new Gson().toJson(adapter.getSelectedSpecIds())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<SpecInfoModel>>() {
            @Override
            public void onNext(BaseJsonBean<SpecInfoModel> specInfoModelBaseJsonBean) {
                if (requestSeq != specInfoRequestSeq) {
                    return;
                }
                if (specInfoModelBaseJsonBean.getCode() == 1) {
                    ImageUtil.loadImageWithRadius(mContext, ivGoodImage, specInfoModelBaseJsonBean.getData().getImg(), ScreenUtil.dp2px(mContext, 8));
                    imageUrl = specInfoModelBaseJsonBean.getData().getImg();
                    tvPrice.setText(specInfoModelBaseJsonBean.getData().getGoods_price());
                    tvSpecSelected.setText(specInfoModelBaseJsonBean.getData().getSpec_value_str());
                    if (onSpecChangedListener != null){
                        onSpecChangedListener.onSpecChanged(specInfoModelBaseJsonBean.getData().getSpec_value_str());
                    }
                    // Stored last; the confirm button reads its goods_spec_id.
                    specInfoModel = specInfoModelBaseJsonBean.getData();

                } else {
                    showToast(specInfoModelBaseJsonBean.getMsg());
                }
            }
        });
    }

    @BindView(R.id.tv_price)
    TextView tvPrice;


    // 选择规格后的回调
    private OnSpecChangedListener onSpecChangedListener;
    public void setOnSpecChangedListener(OnSpecChangedListener onSpecChangedListener) {
        this.onSpecChangedListener = onSpecChangedListener;
    }

    /**
     * Receives the spec_value_str text of each accepted info reply.
     */
    public interface OnSpecChangedListener{
        void onSpecChanged(String specValue);
    }

}
