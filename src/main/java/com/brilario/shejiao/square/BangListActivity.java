/*
 * Shows a gift ranking for the item whose "id" comes in the launch bundle and lets the user send
 * gifts to it. initView reads the id and name, sets up the list and adapter, then starts two
 * independent requests: the ranking (getGiftBang) and the gift catalogue (getGift, which fills
 * mGiftList). A send runs giftPop → popup choice → sendRen, which asks the server whether to
 * confirm → optionally giftsendDialog → sendGiftToService. On success the popup closes, the gift's
 * SVGA animation plays once and the ranking is requested again so the list reflects the new gift.
 */
package com.brilario.shejiao.square;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.chat.bean.SendGiftIsShowPopBean;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.GiftBangDetailAdapter;
import com.brilario.shejiao.square.model.GiftBangListModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GiftPopupWindow;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.dialog.GiftSendDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BangListActivity extends BasePBActivity {
	@BindView(R.id.ll_gift_num)LinearLayout ll_gift_num;
	@BindView(R.id.rv_gift)	RecyclerView rv_gift;
	@BindView(R.id.tv_tuijianli_num)TextView tv_tuijianli_num;
	@BindView(R.id.tv_resongli_num)TextView tv_resongli_num;
	@BindView(R.id.iv_texiao)SVGAImageView mGiftAnimSIV;
	@BindView(R.id.tv_name)TextView tv_name;
	@BindView(R.id.tv_tuijianli_my)TextView tv_tuijianli_my;
	@BindView(R.id.iv_header)CircleImageView iv_header;
	@BindView(R.id.tv_send_gift)TextView tv_send_gift;
	/**
	 * Holds the bundle int as text; a missing extra becomes "-1", which is passed unchanged to
	 * both giftBang and sendGiftToDynamic.
	 */
	String id;
	String name;
	/**
	 * Starts empty and is replaced only when a catalogue response has code 1, so a failed response
	 * leaves the previous contents in place.
	 */
	List<GiftListBean.DataBean> mGiftList = new ArrayList<>();
	@Override
	public int getLayoutId() {
		return R.layout.activity_gift_bang;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		id = String.valueOf(bundle.getInt("id",-1));
		name = bundle.getString("name");
		// Must run before getGiftBang, because the ranking response writes into
		// mGiftBangDetailAdapter, which is created here.
		initBangList();
		// Both requests are asynchronous and may finish in either order; neither depends on the
		// other's result.
		getGiftBang();
		getGift();
	}

	@Override
	public void initEvent() {

	}
	@OnClick({R.id.tv_send_gift})
	public void onViewClicked(View view) {
		if (view.getId() == R.id.tv_send_gift) {
			giftPop();
		}
	}
	/**
	 * The three fields below are null until first use: the adapter is set in initBangList, the
	 * dialog and popup are built lazily on the first send.
	 */
	private GiftBangDetailAdapter mGiftBangDetailAdapter;
	private GiftSendDialog mPromptDialog;
	private GiftPopupWindow mGiftPopupWindow;

	private void initBangList() {
		rv_gift.setLayoutManager(new LinearLayoutManager(BangListActivity.this));
		mGiftBangDetailAdapter = new GiftBangDetailAdapter(mContext);
		rv_gift.setAdapter(mGiftBangDetailAdapter);
		mGiftBangDetailAdapter.setOnGiftClickListener(new GiftBangDetailAdapter.OnSendClickListener() {
			@Override
			public void onSendClick() {
				giftPop();
			}
		});
		mGiftBangDetailAdapter.setOnItemClickListener(new OnItemRvClickListener<GiftBangListModel.UserArrBean>() {
			@Override
			public void onItemClick(View view, int position, GiftBangListModel.UserArrBean data) {
				// Only a tap on the row at index 4 opens the gift popup, and only when that row's
				// avatar2 is non-null; taps on every other row do nothing here.
				if (position == 4){
					if (mGiftBangDetailAdapter.getDataList().get(position).getAvatar2() != null){
						giftPop();
					}
				}
			}
		});
	}
	private void getGift() {
		api().chatGift2(Config.Token)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnResponse<GiftListBean>() {
					@Override
					public void onNext(GiftListBean dcwjEntity) {
						// Code 1 is treated as success throughout this class; other codes are
						// either ignored here or shown as a toast elsewhere.
						if (dcwjEntity.getCode() == 1) {
							mGiftList.clear();
							mGiftList.addAll(dcwjEntity.getData());
						}
					}
				});
	}
	/**
	 * 是否弹窗
	 */
	private void sendRen(GiftListBean.DataBean bean) {

		// Decides whether to confirm before sending: with code 1 and gift_ren "1" the dialog is
		// shown; with code 1 and any other gift_ren the gift is sent at once with type 2; any
		// other code also shows the dialog.
		api().sendRen(Config.Token)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnResponse<SendGiftIsShowPopBean>() {
					@Override
					public void onNext(SendGiftIsShowPopBean dcwjEntity) {
						if (dcwjEntity.getCode() == 1) {
							if (dcwjEntity.getData().getGift_ren().equals("1")){
								giftsendDialog(bean);
							}else{
								sendGiftToService(bean,2);
							}
						}else{
							giftsendDialog(bean);
						}
					}
				});
	}
	private void giftsendDialog(GiftListBean.DataBean gift){
		// The dialog is built once and reused; the listeners below are set again on every call so
		// they capture the gift chosen this time.
		if(mPromptDialog==null) {
			mPromptDialog = new GiftSendDialog(BangListActivity.this,
					R.style.PromptDialog);
			mPromptDialog.dismiss();
		}
		// "Confirm, don't remind again" sends with type 2, the same type sendRen uses when it
		// skips the dialog; the second button, "Confirm, remind on every spend", sends with type
		// 1.
		mPromptDialog.setPositiveListener("确认，以后不再提醒",
				new GiftSendDialog.OnPositiveListener() {
					@Override
					public void onClick(GiftSendDialog dialog) {
						mGiftPopupWindow.dismiss();
						sendGiftToService(gift,2);
						dialog.dismiss();
					}
				});
		mPromptDialog.setPositiveListener2("确认，每次消费提醒",
				new GiftSendDialog.OnPositiveListener2() {
					@Override
					public void onClick(GiftSendDialog dialog) {
						mGiftPopupWindow.dismiss();
						sendGiftToService(gift,1);
						dialog.dismiss();
					}
				});
		mPromptDialog.setNegativeListener("取消",
				new GiftSendDialog.OnNegativeListener() {
					@Override
					public void onClick(GiftSendDialog dialog) {
						dialog.dismiss();
					}
				});
		mPromptDialog.show();
		mPromptDialog.hintmNegativeBtn(true);
	}
	/**
	 * 发送礼物到服务器端
	 */
	private void sendGiftToService(GiftListBean.DataBean giftBean, int type) {
		// Sends the gift id, the ranking id from the bundle and the confirmation type, all as
		// strings.
		api().sendGiftToDynamic(Config.Token,String.valueOf(giftBean.getId()),id,String.valueOf(type))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnResponse<BaseBean>() {
					@Override
					public void onNext(BaseBean dcwjEntity) {
							if (dcwjEntity.getCode() == 1) {
								mGiftPopupWindow.dismiss();
								// String.valueOf turns a null image into the text "null", which
								// new URL rejects; loadAnimation catches that
								// MalformedURLException, so no animation plays in that case.
								loadAnimation(String.valueOf(giftBean.getGif_image2()));
								getGiftBang();
							} else {
								Toast.makeText(BangListActivity.this,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
							}
					}
				});
	}
	private void giftPop(){
		// Built once with the name and gift list held at the first call; later calls only show the
		// same popup again.
		if(mGiftPopupWindow==null) {
			mGiftPopupWindow = new GiftPopupWindow(BangListActivity.this, name,mGiftList,
					new GiftPopupWindow.OnSendGifttener() {
						@Override
						public void onClick(GiftListBean.DataBean gift) {
							sendRen(gift);
						}
					});
			mGiftPopupWindow.setOutsideTouchable(true);
			mGiftPopupWindow.setTouchable(true);
			mGiftPopupWindow.setFocusable(true);
		}
		// Anchored to the list view and placed at the top of the window with no offset.
		mGiftPopupWindow.showAtLocation(rv_gift, Gravity.TOP, 0, 0);

	}
	private void getGiftBang() {
		api().giftBang(Config.Token,id)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnResponse<BaseJsonBean<GiftBangListModel>>() {
					@Override
					public void onNext(BaseJsonBean<GiftBangListModel> dcwjEntity) {
						if (dcwjEntity.getCode() == 1) {
							// The list and the two totals change only when user_arr is non-empty;
							// otherwise ll_gift_num and rv_gift keep whatever visibility and
							// contents they had before.
							if (dcwjEntity.getData().getUser_arr()!=null&&dcwjEntity.getData().getUser_arr().size()>0){
								mGiftBangDetailAdapter.resetDataList(dcwjEntity.getData().getUser_arr());
								ll_gift_num.setVisibility(View.VISIBLE);
								tv_resongli_num.setText(String.valueOf(dcwjEntity.getData().getUser_num()));
								tv_tuijianli_num.setText(String.valueOf(dcwjEntity.getData().getAll_money()));
								rv_gift.setVisibility(View.VISIBLE);
							}
							// The current user's avatar, nickname and line below are updated on
							// every successful response, even when the ranking list is empty.
							RequestOptions requestOptions = new RequestOptions();
							Glide.with(BangListActivity.this).load(dcwjEntity.getData().getMy().getAvatar2()).apply(requestOptions).into(iv_header);
							tv_name.setText(dcwjEntity.getData().getMy().getNickname());
							// money_str and ming_str are joined with two spaces into a single
							// label.
							tv_tuijianli_my.setText(dcwjEntity.getData().getMy().getMoney_str()+"  "+dcwjEntity.getData().getMy().getMing_str());
						}else {
							Toast.makeText(BangListActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Plays the SVGA file at the given URL once over the screen. Any running animation is stopped
	 * first, the view is shown, and decoding runs asynchronously; when it completes the view
	 * starts from frame 0, and the callback hides the view again once the single loop finishes.
	 */
	public void loadAnimation(String filename) {
		if (mGiftAnimSIV == null)
			return;
		if (mGiftAnimSIV.isAnimating())
			mGiftAnimSIV.stopAnimation();

		mGiftAnimSIV.setVisibility(View.VISIBLE);
		// A single loop makes onFinished fire after one pass, which is what hides the view again.
		mGiftAnimSIV.setLoops(1);
		SVGAParser parser = new SVGAParser(this);
		try {
			parser.decodeFromURL(new URL(filename), new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity videoItem) {
					//  设置好参数直接开启动画
					if (mGiftAnimSIV != null) {
						mGiftAnimSIV.setVideoItem(videoItem);
						// Rewinds to the first frame and starts playing in the same step.
						mGiftAnimSIV.stepToFrame(0, true);
					}
				}

				@Override
				public void onError() {
				}
			});
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		mGiftAnimSIV.setCallback(new SVGACallback() {
			@Override
			public void onPause() {
				DebugLog.e("dobghua---onPause");
			}

			@Override
			public void onFinished() {
				if (mGiftAnimSIV != null) {
					mGiftAnimSIV.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRepeat() {
				DebugLog.e("dobghua---onRepeat");
			}

			@Override
			public void onStep(int i, double v) {
				DebugLog.e("dobghua---onStep");
			}
		});
	}
}
