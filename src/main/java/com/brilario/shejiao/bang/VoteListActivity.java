/*
 * Shows a per-person page made of a header (avatar, name, flower totals, sign-in state), a
 * horizontal strip of flower amounts to send, and a paged vertical list filled by shangLog.
 * initView reads person_id and bang_id from the intent, then starts three independent requests:
 * shangHtml for the header, flowerNum for the strip and shangLog for page 1 of the list. Every
 * response is handled on the main thread, and most requests show the server's message as a toast
 * when the code is not 1. Sending flowers resets paging and reloads the list and header. Sign-in
 * refreshes the header from its dialog, and a gift sent through the popup ends by playing its
 * animation. The page counter is shared by load-more, sendFlower and shangLog.
 */
package com.brilario.shejiao.bang;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.BangFlowerAdapter;
import com.brilario.shejiao.bang.adapter.FlowerAdapter;
import com.brilario.shejiao.bang.bean.BangFlowerNumBean;
import com.brilario.shejiao.bang.bean.BangPartOneBean;
import com.brilario.shejiao.bang.bean.BangPartThreeBean;
import com.brilario.shejiao.bang.bean.BangPartTwoBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemClickListener;
import com.brilario.shejiao.chat.bean.SendGiftIsShowPopBean;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GiftPopupWindow;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.dialog.FlowerRuleDialog;
import com.brilario.shejiao.view.dialog.GiftSendDialog;
import com.brilario.shejiao.view.dialog.QianDaoDialog;
import com.brilario.shejiao.view.dialog.ShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VoteListActivity extends BasePBActivity {


    /**
     * Each BindView field is assigned by VoteListActivity_ViewBinding and set back to null by its
     * unbind, which is why loadAnimation and its SVGA callbacks test mGiftAnimSIV for null before
     * using it.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    @BindView(R.id.rv_bang)
    RecyclerView rv_bang;
    @BindView(R.id.tv_tuijianli_num)
    TextView tv_tuijianli_num;
    @BindView(R.id.iv_texiao)
    SVGAImageView mGiftAnimSIV;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tuijianli_my)
    TextView tv_tuijianli_my;
    @BindView(R.id.iv_header)
    CircleImageView iv_header;
    @BindView(R.id.tv_send_gift)
    TextView tv_send_gift;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.iv_flower_rule)
    ImageView iv_flower_rule;
    /**
     * Vertical list for shangLog results: a page-1 response replaces its contents and later pages
     * are appended.
     */
    private BangFlowerAdapter mBangFlowerAdapter;
    /**
     * Horizontal strip of flower amounts, filled once by flowerNum; tapping an entry sends that
     * entry's num through sendFlower.
     */
    private FlowerAdapter mFlowerAdapter;
    /**
     * Created on first use by giftsendDialog and reused for later gifts, with its listeners
     * replaced on each call.
     */
    private GiftSendDialog mPromptDialog;

    /**
     * person_id is sent by the header, list, flower, gift and share calls; bang_id is sent only by
     * bangQian; name is handed to the gift popup when it is first built.
     */
    String person_id, bang_id, name;
    /**
     * Built once in giftPop. The confirmation dialog and sendGiftToService dismiss it, which
     * relies on sendRen being reached only from this popup's send callback.
     */
    private GiftPopupWindow mGiftPopupWindow;
    List<GiftListBean.DataBean> mGiftList = new ArrayList<>();

    private FlowerRuleDialog mFlowerRuleDialog;
    private QianDaoDialog mQianDaoDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_list;
    }

    /**
     * 1-based page for shangLog. Load-more increments it, a successful sendFlower resets it to 1,
     * and a failed shangLog response steps it back by one.
     */
    private int page = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        person_id = getIntent().getStringExtra("person_id");
        bang_id = getIntent().getStringExtra("bang_id");

        name = bundle.getString("name");
        // The pull-to-refresh gesture is switched off, so the refresh listener set in initEvent is
        // not reached by dragging and only load-more moves through pages.
        refresh_layout.setEnableRefresh(false);
        // The adapters must exist before any of the requests below return, because their callbacks
        // write into them.
        initBangList();

        // These requests run independently and may finish in any order; each one fills a different
        // part of the screen.
        shangHtml();
        flowerNum();

        shangLog();

    }

    @Override
    public void initEvent() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Resets paging without issuing a request; the spinner closes after a fixed 1000
                // ms.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested and the spinner is closed after 1000 ms, whatever the
                // response; shangLog undoes this increment if the server reports failure.
                page++;
                shangLog();

                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * tv_send_gift starts the sign-in request, not a gift send. Gifts go through the strip's send
     * control and the popup.
     */
    @OnClick({R.id.tv_send_gift, R.id.iv_flower_rule, R.id.tv_lapiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_flower_rule:
                flowerRuleDialog();

                break;
            case R.id.tv_send_gift:
                bangQian();
                break;
            case R.id.tv_lapiao:

                ShareDialog.shareVote(mContext, person_id);
                break;
        }

    }

    private void initBangList() {
        mBangFlowerAdapter = new BangFlowerAdapter(mContext);
        rv_bang.setLayoutManager(new LinearLayoutManager(this));
        rv_bang.setAdapter(mBangFlowerAdapter);


        // rv_gift needs its own manager because one LayoutManager instance cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_gift.setLayoutManager(manager);
        mFlowerAdapter = new FlowerAdapter(mContext);
        rv_gift.setAdapter(mFlowerAdapter);
        // The strip's send control opens the gift popup rather than sending flowers.
        mFlowerAdapter.setOnGiftClickListener(new FlowerAdapter.OnSendClickListener() {
            @Override
            public void onSendClick() {


                giftPop();
            }
        });
        mFlowerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The header refresh is issued at once, and sendFlower issues another when the
                // server accepts the send.
                shangHtml();

                // The tapped entry's num, for example 10, is sent as the string "10".
                sendFlower(String.valueOf(mFlowerAdapter.getData(position).getNum()));
            }
        });
    }

    /**
     * The dialog is constructed once, so btntext only takes effect on that first call and later
     * calls reuse the instance. Confirming refreshes the header, where tv_send_gift switches to
     * its signed-in label when qian_id is 1.
     */
    public void QianDaoDialog(String btntext) {
        if (mQianDaoDialog == null)
            mQianDaoDialog = new QianDaoDialog(this, btntext);
        mQianDaoDialog.setPositiveListener("确定", new QianDaoDialog.OnPositiveListener() {
            @Override
            public void onClick(QianDaoDialog dialog) {
                shangHtml();
                dialog.dismiss();

            }
        });

        mQianDaoDialog.show();
    }

    /**
     * Built on first use with an empty second argument and then reused; its confirm button only
     * dismisses it.
     */
    public void flowerRuleDialog() {
        if (mFlowerRuleDialog == null)
            mFlowerRuleDialog = new FlowerRuleDialog(this, "");
        mFlowerRuleDialog.setPositiveListener("确定", new FlowerRuleDialog.OnPositiveListener() {
            @Override
            public void onClick(FlowerRuleDialog dialog) {

                dialog.dismiss();

            }
        });

        mFlowerRuleDialog.show();
    }

    /**
     * Chooses between confirming and sending from the server's answer. With code 1 and gift_ren
     * "1" the dialog is shown. With code 1 and any other gift_ren the gift is sent at once with
     * type 2. With any other code the dialog is shown.
     */
    private void sendRen(GiftListBean.DataBean bean) {
        api().sendRen(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<SendGiftIsShowPopBean>() {
                    @Override
                    public void onNext(SendGiftIsShowPopBean dataBean) {


                        if (dataBean.getCode() == 1) {
                            if (dataBean.getData().getGift_ren().equals("1")) {
                                giftsendDialog(bean);
                            } else {
                                sendGiftToService(bean, 2);
                            }
                        }else {
                            giftsendDialog(bean);
                        }
                    }
                });
    }



    /**
     * One dialog serves every gift. The listeners are set again on each call so that they close
     * over the gift passed now rather than an earlier one.
     */
    private void giftsendDialog(GiftListBean.DataBean gift) {
        if (mPromptDialog == null) {
            mPromptDialog = new GiftSendDialog(this, R.style.PromptDialog);
            mPromptDialog.dismiss();
        }
        // The first option sends with type 2, the same value sendRen uses when no dialog is
        // needed, and the second sends with type 1. Both close the gift popup first, which exists
        // because this dialog is only reached from the popup's callback.
        mPromptDialog.setPositiveListener("确认，以后不再提醒", new GiftSendDialog.OnPositiveListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {

                mGiftPopupWindow.dismiss();

                sendGiftToService(gift, 2);
                dialog.dismiss();
            }
        });

        mPromptDialog.setPositiveListener2("确认，每次消费提醒", new GiftSendDialog.OnPositiveListener2() {
            @Override
            public void onClick(GiftSendDialog dialog) {

                mGiftPopupWindow.dismiss();

                sendGiftToService(gift, 1);
                dialog.dismiss();
            }
        });
        mPromptDialog.setNegativeListener("取消", new GiftSendDialog.OnNegativeListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                dialog.dismiss();
            }
        });

        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn(true);
    }


    /**
     * Posts the gift id, person_id and type as strings. On code 1 it closes the popup and plays
     * the gift's gif_image2 animation; otherwise it shows the message and leaves the popup open.
     */
    private void sendGiftToService(GiftListBean.DataBean gift, int type) {
        api().sendGiftToDynamic(Config.Token, String.valueOf(gift.getId()), person_id, String.valueOf(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean mBaseBean) {
                        if (mBaseBean.getCode() == 1) {
                            mGiftPopupWindow.dismiss();
                            loadAnimation(String.valueOf(gift.getGif_image2()));
                        } else {
                            Toast.makeText(VoteListActivity.this, mBaseBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * The popup and its send callback are built only once, so name and mGiftList are captured at
     * that moment. Later calls only show it again at the top of the window, using rv_gift as the
     * parent view.
     */
    private void giftPop() {

        if (mGiftPopupWindow == null) {

            mGiftPopupWindow = new GiftPopupWindow(this, name, mGiftList, new GiftPopupWindow.OnSendGifttener() {
                @Override
                public void onClick(GiftListBean.DataBean gift) {

                    sendRen(gift);

                }
            });
            mGiftPopupWindow.setOutsideTouchable(true);
            mGiftPopupWindow.setTouchable(true);
            mGiftPopupWindow.setFocusable(true);


        }

        mGiftPopupWindow.showAtLocation(rv_gift, Gravity.TOP, 0, 0);

    }

    /**
     * Sends bang_id to the sign-in endpoint. On success the returned flower_num becomes the
     * dialog's text, so 5 becomes "5".
     */
    private void bangQian() {
        api().bangQian(Config.Token, bang_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<BangFlowerNumBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<BangFlowerNumBean> bangQianBeanBaseJsonBean) {
                        if (bangQianBeanBaseJsonBean.getCode() == 1) {
                            QianDaoDialog(String.valueOf(bangQianBeanBaseJsonBean.getData().getFlower_num()));
                        } else {
                            Toast.makeText(VoteListActivity.this, bangQianBeanBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * On success paging restarts at 1 and both the list and the header are reloaded. Because
     * shangLog then runs with page 1, the list is cleared and rebuilt from the first page instead
     * of keeping the pages loaded so far.
     */
    private void sendFlower(String num) {
        api().sendFlower(Config.Token, person_id, num).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<BangFlowerNumBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<BangFlowerNumBean> tuijianliSendBangBaseJsonBean) {
                        if (tuijianliSendBangBaseJsonBean.getCode() == 1) {

                            page = 1;
                            shangLog();
                            shangHtml();
                        } else {
                            Toast.makeText(VoteListActivity.this, tuijianliSendBangBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors in this request go to the shared error handling.
                        super.onError(e);
                    }
                });
    }

    /**
     * Fills the header: avatar, name, total and own flower counts, and the title from bang_name.
     */
    private void shangHtml() {
        api().shangHtml(Config.Token, person_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<BangPartOneBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<BangPartOneBean> bangPartOneBeanBaseJsonBean) {
                        if (bangPartOneBeanBaseJsonBean.getCode() == 1) {
                            ImageUtil.loadImage(VoteListActivity.this, iv_header, bangPartOneBeanBaseJsonBean.getData().getAvatar2());

                            tv_name.setText(bangPartOneBeanBaseJsonBean.getData().getName());

                            tv_tuijianli_num.setText(String.valueOf(bangPartOneBeanBaseJsonBean.getData().getFlower_num()));
                            tv_tuijianli_my.setText(String.valueOf(bangPartOneBeanBaseJsonBean.getData().getMy_flower_num()));
                            titleBar.setTitleText(bangPartOneBeanBaseJsonBean.getData().getBang_name());


                            // Only the signed-in case changes the button. When qian_id is not 1
                            // the button keeps its current text and background, so once switched
                            // it stays switched for this activity.
                            if (bangPartOneBeanBaseJsonBean.getData().getQian_id()==1){
                                tv_send_gift.setText("已签到");
                                tv_send_gift.setBackgroundResource(R.drawable.bg_search);

                            }
                        } else {
                            Toast.makeText(VoteListActivity.this, bangPartOneBeanBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * addDataList appends, so each successful call adds to the strip; initView is the only caller
     * here.
     */
    private void flowerNum() {
        api().flowerNum(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<BangPartTwoBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<BangPartTwoBean>> bangPartOneBeanBaseJsonBean) {
                        if (bangPartOneBeanBaseJsonBean.getCode() == 1) {
                            mFlowerAdapter.addDataList(bangPartOneBeanBaseJsonBean.getData());
                        } else {
                            Toast.makeText(VoteListActivity.this, bangPartOneBeanBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private void shangLog() {
        // The page is captured when the request is made, so the response is handled for the page
        // it asked for. If load-more moves page from 1 to 2 while a page-1 request is in flight,
        // that response still clears the list.
        final int requestPage = page;
        api().shangLog(Config.Token, person_id, requestPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<BangPartThreeBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<PageBean<BangPartThreeBean>> bangPartOneBeanBaseJsonBean) {
                        if (bangPartOneBeanBaseJsonBean.getCode() == 1) {
                            if (requestPage == 1) {
                                mBangFlowerAdapter.clearDataList();

                            }
                            // An empty page adds nothing and keeps existing entries; on page 1 the
                            // list was already cleared, so an empty first page shows an empty
                            // list.
                            if (bangPartOneBeanBaseJsonBean.getData().getData().size() > 0) {
                                mBangFlowerAdapter.addDataList(bangPartOneBeanBaseJsonBean.getData().getData());

                            }

                            DebugLog.e("ddddqqqq===" + bangPartOneBeanBaseJsonBean.getData().getData());
                        } else {
                            Toast.makeText(VoteListActivity.this, bangPartOneBeanBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Rolls the counter back after a failed load-more, so the next
                            // load-more asks for the same page again: page 2 goes to 3, the
                            // request fails, page returns to 2, and the next request is for 3
                            // again. The guard keeps page at 1 or above.
                            if (page > 1) {
                                page -= 1;
                            }

                        }
                    }
                });
    }

    /**
     * Plays a one-loop SVGA animation from a URL in mGiftAnimSIV and hides the view again when it
     * ends.
     */
    public void loadAnimation(String filename) {
        if (mGiftAnimSIV == null) {
            return;
        }
        // Stopping first lets a new gift replace an animation that is still playing.
        if (mGiftAnimSIV.isAnimating()) {
            mGiftAnimSIV.stopAnimation();
        }
        mGiftAnimSIV.setVisibility(View.VISIBLE);
        mGiftAnimSIV.setLoops(1);// 设置循环次数
        SVGAParser parser = new SVGAParser(this);
        try {
            // Decoding finishes asynchronously, so the completion callback checks mGiftAnimSIV
            // again in case the views were unbound in the meantime.
            parser.decodeFromURL(new URL(filename), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (mGiftAnimSIV == null)
                        return;
                    mGiftAnimSIV.setVideoItem(svgaVideoEntity);
                    // Starts playback from frame 0; with loops set to 1 it plays once, and then
                    // onFinished runs.
                    mGiftAnimSIV.stepToFrame(0, true);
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
                // Hides the view once playback ends; the null check covers a callback that arrives
                // after unbind.
                if (mGiftAnimSIV != null) {
                    mGiftAnimSIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeat() {
                DebugLog.e("dobghua---onRepeat");

            }

            @Override
            public void onStep(int frame, double percentage) {
                DebugLog.e("dobghua---onStep");

            }
        });

    }
}
