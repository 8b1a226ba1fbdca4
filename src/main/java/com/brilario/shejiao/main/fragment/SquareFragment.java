/*
 * Runs the square screen: a pager of four pages (two moment lists, topics, rankings) tied to a tab
 * bar whose tabs use custom text views, and it also carries out moment publishing after a publish
 * event. initView builds the tabs and pages, wires the second tab's dropdown filter menu, and
 * registers with EventBus, which onDestroy undoes. A PublishEvent fills params and either
 * publishes at once or uploads files first: a video is compressed on a worker thread, reported
 * through mHandler, padded by a timed runnable and then posted, while images are posted one after
 * another. publish() sends params and, on success, shows the second page with its filter reset.
 * fileList, fileUploadCount, params and isVideo are shared by all these steps, and each
 * PublishEvent resets them.
 */
package com.brilario.shejiao.main.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.RankingListFragment;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.identification.IdentificationStudentActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.mine.event.ActionEvent;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.moment.event.PublishEvent;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.network.ProgressRequestBody;
import com.brilario.shejiao.network.UploadCallbacks;
import com.brilario.shejiao.square.MessageActivity;
import com.brilario.shejiao.square.MomentListFragment;
import com.brilario.shejiao.square.model.MessageCountModel;
import com.brilario.shejiao.square.view.TabMenuPopupWindow;
import com.brilario.shejiao.topic.TopicNewFragment;
import com.brilario.shejiao.topic.event.PublishSuccessEvent;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.VideoUtil;
import com.brilario.shejiao.view.NoScrollViewPager;
import com.brilario.shejiao.view.dialog.GeneralDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 广场
 */
public class SquareFragment extends BasePBFragment {
    /**
     * Page indices, matching the order in which initView adds pages to fragmentList and titles to
     * mTabBeanList; POSITION_TOPIC and POSITION_BANG are used to fetch those pages for casting.
     */
    public static final int POSITION_SUGGEST = 0;
    public static final int POSITION_ATTENTION = 1;
    public static final int POSITION_TOPIC = 2;
    public static final int POSITION_BANG = 3;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.tv_thumb)
    TextView tvThumb;
    @BindView(R.id.pb_upload)
    ProgressBar pbUpload;
    @BindView(R.id.tv_message_count)
    TextView tvMessageCount;

    /**
     * Pages in pager order; the adapter reads from this list, and refreshMomentListAndToTop
     * indexes it by the current pager item.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter fragmentAdapter;
    /**
     * Tab titles in pager order; entry 1 holds the current filter name of the second page, which
     * onPageSelected compares with "关注" and publish() resets.
     */
    private List<TabBean> mTabBeanList;
    /**
     * Last page shown other than the rankings page, so the back button can return there from the
     * rankings page.
     */
    private int lastPosition = 0;

    /**
     * Created lazily on the first menu open and reused after, so its listeners keep the text view
     * and tab passed on that first call.
     */
    private TabMenuPopupWindow tabMenuPopupWindow;
    // 按钮点击时间
    private long lastRefreshTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.frag_square;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the three @Subscribe methods receive
        // events only in between.
        EventBus.getDefault().register(this);

        mTabBeanList = new ArrayList<>();
        mTabBeanList.add(new TabBean("推荐", true));
        mTabBeanList.add(new TabBean("关注", false));
        mTabBeanList.add(new TabBean("话题", false));
        mTabBeanList.add(new TabBean("榜单", false));
        // The two moment lists differ only by the type passed to setType: 0 for the recommend page
        // and 1 for the attention page.
        fragmentList.add(new MomentListFragment().setType(0));
        fragmentList.add(new MomentListFragment().setType(1));
        fragmentList.add(new TopicNewFragment());
        fragmentList.add(new RankingListFragment());

        fragmentAdapter = new MyAdapter(getActivity().getSupportFragmentManager(), fragmentList, mTabBeanList);
        viewPager.setAdapter(fragmentAdapter);

        // A limit of four, more than the three neighbours any page has, keeps every page alive so
        // list state survives tab switches.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setNoScroll(false);

        // Each tab gets a custom text view styled as selected for index 0 and unselected
        // otherwise, since the selection listener below is only added after this loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
                textView.setText(tab.getText());
                // 设置默认选中效果
                textView.getPaint().setFakeBoldText(i == 0);
                textView.setTextColor(getResources().getColor(i == 0 ? R.color.textBlackB1 : R.color.textBlackB3));
                textView.setTextSize(i == 0 ? 16 : 14);
                // Only the second tab gets a dropdown menu; its click listener is replaced through
                // reflection on the tab's private view field.
                if (i == 1) {
                    Class tabClass = tab.getClass();
                    try {
                        //拿到tab对象的对应属性
                        Field field = tabClass.getDeclaredField("view");
                        field.setAccessible(true);
                        //获取对象
                        View view = (View) field.get(tab);
                        // When the pager is already on page 1, a click opens the filter menu
                        // instead of reselecting; otherwise it selects the tab as usual. If
                        // reflection throws, the error is printed and the tab keeps its default
                        // click behaviour.
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击弹出菜单
                                    if (viewPager.getCurrentItem() == 1) {
                                        showTabMenuPopup(textView, v, tab);
                                    } else {
                                        tabLayout.selectTab(tab);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tab.setCustomView(textView);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected style is 16 sp, bold and the darker colour; a missing custom view
                // is replaced by one inflated from tab_item_text so both listeners always have a
                // view to style.
                TextView textView;
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
                } else {
                    textView = (TextView) tab.getCustomView();
                }
                textView.setText(tab.getText());
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.textBlackB1));
                textView.getPaint().setFakeBoldText(true);
                // Only the second tab shows the triangle icon, and only while selected, marking
                // that a second click opens its menu.
                if (tab.getPosition() == 1) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_triangle_n, 0);
                }
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView;
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
                } else {
                    textView = (TextView) tab.getCustomView();
                }
                textView.setText(tab.getText());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.textBlackB3));
                textView.getPaint().setFakeBoldText(false);
                if (tab.getPosition() == 1) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tab.setCustomView(textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Starts on page 0 without animation; lastPosition matches it so the back button has a
        // valid target before any page change.
        viewPager.setCurrentItem(0, false);
        lastPosition = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 ask their fragment whether MainActivity's square button should read
                // as refresh; the rankings page always sets it back to the normal text.
                if (position == 0 || position == 1) {
                    MomentListFragment momentListFragment = (MomentListFragment) fragmentAdapter.getItem(viewPager.getCurrentItem());
                    if (momentListFragment.isNeedChangeSquareButtonToRefresh()) {
                        ((MainActivity) mContext).setSquareButtonText(true);
                    } else {
                        ((MainActivity) mContext).setSquareButtonText(false);
                    }
                } else if (position == 2) {
                    TopicNewFragment topicNewFragment = (TopicNewFragment) fragmentAdapter.getItem(viewPager.getCurrentItem());
                    if (topicNewFragment.isNeedChangeSquareButtonToRefresh()) {
                        ((MainActivity) mContext).setSquareButtonText(true);
                    } else {
                        ((MainActivity) mContext).setSquareButtonText(false);
                    }
                } else {
                    ((MainActivity) mContext).setSquareButtonText(false);
                }

                // The rankings page hides the tab bar, divider and publish button and shows the
                // back button; lastPosition is only updated for other pages, so back from rankings
                // returns to the page opened before it.
                if (position == 3) {
                    viewLine.setVisibility(View.INVISIBLE);
                    tabLayout.setVisibility(View.INVISIBLE);
                    ivPublish.setVisibility(View.INVISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    ivPublish.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                    lastPosition = position;
                }

                // Page 0, or page 1 with a filter other than "关注" chosen from the menu, redraws
                // its list adapter when shown.
                if (position == 0 || (position == 1 && !mTabBeanList.get(1).getTypeName().equals("关注"))) {
                    MomentListFragment fragment = (MomentListFragment) fragmentAdapter.getItem(position);
                    fragment.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The upload progress strip stays hidden until uploadFiles shows it.
        rlProgress.setVisibility(View.GONE);

        ((TopicNewFragment) fragmentList.get(POSITION_TOPIC)).setSquareFragment(this);
        ((RankingListFragment) fragmentList.get(POSITION_BANG)).setSquareFragment(this);
    }

    /**
     * Opens the filter menu under the tab view, preselects the entry matching the tab's current
     * text and swaps the triangle icon to its open state until the menu is dismissed.
     */
    private void showTabMenuPopup(TextView textView, View view, TabLayout.Tab tab) {
        if (tabMenuPopupWindow == null) {
            tabMenuPopupWindow = new TabMenuPopupWindow(mContext)
                    .setOnSelectListener(new TabMenuPopupWindow.OnSelectListener() {
                        @Override
                        public void onSelect(TabMenuPopupWindow.MenuBean menuBean) {
                            // Menu type 3 is only allowed when Config.isStudent is "1"; otherwise
                            // the student dialog opens and the tab title stays unchanged.
                            if(menuBean.getType() == 3 && !"1".equals(Config.isStudent)){
                                showStudentDialog();
                            }else{
                                // The new title is kept in three places, the custom text view,
                                // mTabBeanList and the tab itself, because onPageSelected reads
                                // mTabBeanList and the tab listeners copy tab text back into the
                                // view.
                                textView.setText(menuBean.getTitle());
                                mTabBeanList.get(1).setTypeName(menuBean.getTitle());
                                tab.setText(menuBean.getTitle());
                                // The list type is only switched and reloaded from the top while
                                // page 1 is showing.
                                if (viewPager.getCurrentItem() == 1) {
                                    ((MomentListFragment) fragmentAdapter.getItem(1)).setType(menuBean.getType());
                                    ((MomentListFragment) fragmentAdapter.getItem(1)).refreshToTop();
                                }
                            }
                        }
                    });
            tabMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_triangle_n, 0);
                }
            });
        }
        tabMenuPopupWindow.setSelection(textView.getText().toString());
        tabMenuPopupWindow.showAsDropDown(view);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_triangle_s, 0);
    }

    /**
     * Tells the user the filter needs student verification; the positive button closes the dialog
     * and opens IdentificationStudentActivity.
     */
    private void showStudentDialog() {
        new GeneralDialog(mContext,R.style.PromptDialog)
                .setTitleText("规则说明")
                .setContentText("该功能仅对已认证的学生开放")
                .setNegativeListener("取消", R.drawable.btn_dialog_negative_gray, new GeneralDialog.OnNegativeListener() {
                    @Override
                    public void onClick(GeneralDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener("去认证", R.drawable.dot_white, new GeneralDialog.OnPositiveListener() {
                    @Override
                    public void onClick(GeneralDialog dialog) {
                        dialog.dismiss();
                        goActivity(IdentificationStudentActivity.class);
                    }
                })
                .show();
    }

    @Override
    public void initEvent() {
    }

    public void setIvBack(int visibility) {
        ivBack.setVisibility(visibility);
    }


    public NoScrollViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Passing true blocks swiping between pages on NoScrollViewPager; initView starts with swiping
     * allowed.
     */
    public void setViewPagerNoScroll(boolean isNoScroll) {
        viewPager.setNoScroll(isNoScroll);
    }

    /**
     * 对外设置tab的显隐
     *
     * @param isVisible
     */
    public void setTabVisible(boolean isVisible) {
        // Uses GONE, so the hidden bar frees its space, unlike the INVISIBLE used for the rankings
        // page in onPageSelected.
        if (isVisible) {
            tabLayout.setVisibility(View.VISIBLE);
            ivPublish.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            ivPublish.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

    }

    public void refreshMomentListAndToTop() {
        // Calls less than 1000 ms after the last accepted one are dropped: with an accepted call
        // at 5000 ms, a call at 5600 ms returns here and one at 6000 ms goes through. Only pages
        // implementing OnRefreshToTopListener are refreshed.
        if (System.currentTimeMillis() - lastRefreshTime < 1000) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        DebugLog.d("refreshMomentListAndToTop   " + lastRefreshTime);
        if (fragmentList.get(viewPager.getCurrentItem()) instanceof OnRefreshToTopListener) {
            ((OnRefreshToTopListener) fragmentList.get(viewPager.getCurrentItem())).refreshToTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChangeEvent(MessageCountModel messageCountModel) {
        // Shows the unread count and hides the badge when it is zero.
        tvMessageCount.setText(messageCountModel.getNum() + "");
        if (messageCountModel.getNum() == 0) {
            tvMessageCount.setVisibility(View.GONE);
        } else {
            tvMessageCount.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_publish, R.id.vg_message_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_message_count:
                goActivity(MessageActivity.class);
                break;
            case R.id.iv_publish:
                goActivity(PublishMomentActivity.class);
                break;
            case R.id.iv_back:
                // Returns to lastPosition, the last page before the rankings page, with a scroll
                // animation.
                viewPager.setCurrentItem(lastPosition,true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(ActionEvent actionEvent) {
        // Action 1 shows the recommend page; action 2 does the same and then opens the publish
        // screen; other actions are ignored.
        switch (actionEvent.getAction()) {
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                viewPager.setCurrentItem(0);
                goActivity(PublishMomentActivity.class);
                break;
        }
    }

    /**
     * Implemented by pages that can reload their list and scroll to the top;
     * refreshMomentListAndToTop calls it on the current page.
     */
    public interface OnRefreshToTopListener {
        void refreshToTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent publishEvent) {
        DebugLog.e("onPublishEvent = " + publishEvent.toString());
        // Each event replaces the shared upload state: the flag, the file list and the collected
        // save paths are reset before a new params map is built.
        isVideo = publishEvent.isVideo();
        fileList = publishEvent.getFileList();
        imageSavePathList.clear();
        params = new HashMap<>();
        params.put("title", publishEvent.getTitle());
        params.put("cnt", publishEvent.getContent());
        params.put("auth", publishEvent.getPermission());
        params.put("area", publishEvent.getPlace());
        // The mentioned users and the topics are sent as JSON array strings; bang_id is added only
        // when the event carries one.
        params.put("id_arr", new Gson().toJson(publishEvent.getAtList()));
        params.put("hua_id_arr", new Gson().toJson(publishEvent.getTopicList()));
        if (publishEvent.hasBangId()) {
            params.put("bang_id", publishEvent.getBangId());
        }
        // With no files the moment is published at once; otherwise the files are uploaded first
        // and publish runs from the upload callback.
        if (fileList.isEmpty()) {
            publish();
        } else {
            uploadFiles();
        }
    }

    // --------------------- 压缩视频 --------------------
    private int fileUploadCount;
    /**
     * Files to upload; fileUploadCount indexes the one being posted. For a video, compression
     * appends the compressed file here and advances the index to it.
     */
    private List<String> fileList = new ArrayList<>();
    /**
     * Server save paths of uploaded images, in upload order, sent as img_arr once all are posted.
     */
    private List<String> imageSavePathList = new ArrayList<>();
    /**
     * Form fields sent by publish(); built in onPublishEvent and extended with mp4 or img_arr
     * after uploads.
     */
    private HashMap<String, Object> params;
    private boolean isVideo;

    private void uploadFiles() {
        // Resets the index and progress and shows the strip with a thumbnail of the first file;
        // for a video Glide loads frame 0 as the thumbnail.
        fileUploadCount = 0;
        imageSavePathList.clear();
        tvThumb.setText("0%");
        pbUpload.setMax(100);
        pbUpload.setProgress(0);
        rlProgress.setVisibility(View.VISIBLE);

        // Only the first file is used for a video; images go straight to postFile, which walks the
        // whole list.
        if (isVideo) {
            RequestOptions options = new RequestOptions().frame(0).centerCrop();
            Glide.with(mContext).setDefaultRequestOptions(options).load(fileList.get(0)).into(ivThumb);
            compressVideo();
        } else {
            Glide.with(mContext).load(fileList.get(0)).into(ivThumb);
            postFile();
        }
    }

    private void compressVideo() {
        // Compression runs on a new thread, so progress reaches the views only through mHandler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoUtil.getCompressVideoInfo(fileList.get(fileUploadCount), new VideoUtil.OnParseVideoInfoForCompress() {
                    @Override
                    public void onParseVideoInfo(int encodeBitRate, int width, int height) {

                    }

                    @Override
                    public void onResultInfo(int encodeBitRate, int width, int height) {
                        // The output goes to the app's movies directory with a millisecond
                        // timestamp in the name, using the bitrate and size VideoUtil returns.
                        String outPath = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath() + "/COMPRESS_" + System.currentTimeMillis() + ".mp4";
                        try {
                            VideoProcessor.processor(mContext)
                                    .input(fileList.get(fileUploadCount))
                                    .output(outPath)
                                    .bitrate(encodeBitRate)
                                    .outWidth(width)
                                    .outHeight(height)
                                    .progressListener(new VideoProgressListener() {
                                        @Override
                                        public void onProgress(float progress) {
                                            // Progress 0.0 to 1.0 becomes 0 to 100; message 0
                                            // shows it as half of the bar.
                                            int percentage = (int) (progress * 100);
                                            Message message = mHandler.obtainMessage();
                                            message.what = 0;
                                            message.arg1 = percentage;
                                            mHandler.sendMessage(message);
                                            // At exactly 100 the compressed path is appended and
                                            // the index advanced, so postFile picks up the
                                            // compressed file; with one source video it lands at
                                            // index 1.
                                            if (percentage == 100) {
                                                fileUploadCount++;
                                                fileList.add(outPath);

                                                Message message1 = mHandler.obtainMessage();
                                                message1.what = 1;
                                                message1.obj = outPath;
                                                mHandler.sendMessage(message1);
                                            }
                                        }
                                    }).process();
                        } catch (Exception e) {
                            // On failure the toast and hiding the strip are posted to mHandler so
                            // they run on its thread, not the worker thread.
                            e.printStackTrace();
                            Log.i("Lau", String.valueOf(e.getMessage()));
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("视频压缩失败");
                                    rlProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Built without an explicit looper, so it uses the looper of the thread creating the fragment;
     * what code 0 is compression progress, 1 is compression done and 2 is a timed step after
     * compression.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 压缩 0%-50%
                    // Compression maps onto 0 to 50: a percentage of 60 shows 30%.
                    tvThumb.setText(msg.arg1 / 2 + "%");
                    pbUpload.setProgress(msg.arg1 / 2);
                    pbUpload.setMax(100);
                    break;
                case 1: // 压缩完成，进度 50%-75%
                    Log.i("Lau", "压缩后的Path：" + msg.obj);
                    // Restarts the step counter so each compressed video runs the full 25 steps
                    // before upload.
                    countUploadWait = 1;
                    mHandler.post(runnable);
                    break;
                case 2:
                    // Step values 1 to 25 show 51% to 75%.
                    tvThumb.setText(msg.arg1 + 50 + "%");
                    pbUpload.setProgress(msg.arg1 + 50);
                    pbUpload.setMax(100);
                    break;
            }
            return false;
        }
    });

    /**
     * Step counter for runnable; it starts at 1 and runnable stops stepping after 25.
     */
    private int countUploadWait = 1;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posts one step every 200 ms: 25 steps take about five seconds and move the bar to
            // 75%, then the 26th run calls postFile instead of rescheduling.
            if (countUploadWait <= 25) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.arg1 = countUploadWait;
                mHandler.sendMessage(message);
                countUploadWait++;
                mHandler.postDelayed(runnable, 200);
            } else {
                postFile();
            }
        }
    };

    // --------------------- 上传 --------------------
    private void postFile() {
        // Posts the file at fileUploadCount as a multipart "file" part; a new client with 600
        // second connect, read and write timeouts and a new Retrofit instance are built on each
        // call.
        String file_url = fileList.get(fileUploadCount);

        File file = new File(file_url);

        DebugLog.d("Lau============================ filePath ============================ " + file_url);

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS).writeTimeout(600, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ProgressRequestBody fileBody = new ProgressRequestBody(file, "multipart/form-data", new UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                DebugLog.d("Lau============================ onProgressUpdate : " + percentage + " ============================");
                // A video upload maps 0 to 100 onto 75 to 100: 40 shows 85%.
                if (isVideo) { // 第二阶段 上传 75%-100%
                    pbUpload.setProgress(percentage / 4 + 75);
                    pbUpload.setMax(100);
                    tvThumb.setText((percentage / 4 + 75) + "%");
                } else {
                    // Images share one bar of 100 per file: with three files, the second (index 1)
                    // at 50 gives 150 of 300 and shows 50%.
                    pbUpload.setProgress(100 * fileUploadCount + percentage);
                    pbUpload.setMax(100 * fileList.size());
                    tvThumb.setText(((100 * fileUploadCount + percentage) / fileList.size()) + "%");
                }

            }

            @Override
            public void onError() {
                DebugLog.d("Lau============================ onError ============================");
            }

            @Override
            public void onFinish() {
                DebugLog.d("Lau============================ onFinish ============================");
            }
        });

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        ApiService apiService = retrofit.create(ApiService.class);

        Call<PostFiel> call = apiService.post_file(Config.Token, body);
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, final Response<PostFiel> response) {
                DebugLog.d("=============onResponse " + (fileUploadCount + 1) + "=====" + response.toString() + " ===="
                        + (response.body() != null ? response.body().getMsg() : null));
                // When the body, data or url is missing, no further file is posted and publish is
                // not called; an error is shown and the progress layout is hidden.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    // save_path, not the url checked above, is what goes into params.
                    String save_path = response.body().getData().getSave_path();
                    // A video posts only its compressed file and publishes right after; images
                    // recurse into postFile for the next index until the last, then publish with
                    // all save paths as a JSON array.
                    if (isVideo) { // 视频不循环，只执行一次
                        params.put("mp4", save_path);
                        publish();
                    } else { // 图片 循环
                        imageSavePathList.add(save_path);
                        if (fileUploadCount < fileList.size() - 1) {
                            fileUploadCount++;
                            postFile();
                        } else {
                            params.put("img_arr", new Gson().toJson(imageSavePathList));
                            publish();
                        }
                    }
                } else {
                    showToastServerError();
                    rlProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                LogUtils.d("===========================================" + t.getMessage());
                // A failure message containing "timeout" gets the upload-timeout toast, anything
                // else the generic server error; the strip is hidden either way.
                WaitDialog.dismiss();
                if (t.getMessage() != null && t.getMessage().contains("timeout")) {
                    showToast("上传超时");
                } else {
                    showToastServerError();
                }
                rlProgress.setVisibility(View.GONE);
            }
        });
    }


    private void publish() {
        // Sends params with the token on an io thread and handles the result on the main thread.
        api().publishMoment(Config.Token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // Code 1 means success: MainActivity is opened, page 1 shows with type
                        // POSITION_ATTENTION, and the filter title is reset to "关注" in
                        // mTabBeanList, the tab view and the tab so all three agree again.
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            // 跳转到广场 关注
                            goActivity(MainActivity.class);
                            viewPager.setCurrentItem(1, true);
                            ((MomentListFragment) fragmentAdapter.getItem(1)).setType(POSITION_ATTENTION);
                            mTabBeanList.get(1).setTypeName("关注");
                            if (tabLayout.getTabCount() > 1) {
                                TabLayout.Tab tab = tabLayout.getTabAt(1);
                                if (tab != null) {
                                    TextView textView = (TextView) tab.getCustomView();
                                    textView.setText("关注");
                                    tab.setText("关注");
                                }
                            }
                            // Subject to the one-second guard in refreshMomentListAndToTop, so it
                            // is skipped if a refresh was accepted just before.
                            refreshMomentListAndToTop();
                            rlProgress.setVisibility(View.GONE);
                            // topic moment lists refresh on this
                            EventBus.getDefault().post(new PublishSuccessEvent());
                        } else {
                            showToast(baseJsonBean.getMsg());
                            rlProgress.setVisibility(View.GONE);
                        }
                        // The picture selector cache is cleared after every result, success or
                        // not, and also on error.
                        PictureFileUtils.deleteAllCacheDirFile(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling the strip is hidden so the screen does not stay
                        // in its uploading state.
                        super.onError(e);
                        WaitDialog.dismiss();
                        rlProgress.setVisibility(View.GONE);
                        PictureFileUtils.deleteAllCacheDirFile(mContext);
                    }
                });
    }
}
