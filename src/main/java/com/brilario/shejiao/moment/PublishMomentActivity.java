/*
 * Lets the user compose a post (title, text, up to nine images or one video, topics, a place,
 * mentioned users and a visibility choice) and hands it off as a PublishEvent on EventBus instead
 * of sending it from here. initView builds the adapters, dialogs, text watchers and the
 * preview-deletion receiver that later clicks and callbacks depend on, so it must run before any
 * of them. initEvent then loads past places. The media list inside mAdapter is shared state:
 * picking, restoring, drag reordering and preview deletion all change it, and checkPublishState
 * and publishCheck read it together with the content text. Place, visibility and mentions wait in
 * the params fields until goUploadAndFinish packs everything into the event and closes the screen.
 */
package com.brilario.shejiao.moment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.moment.adapter.FullyGridLayoutManager;
import com.brilario.shejiao.moment.adapter.GridImageAdapter;
import com.brilario.shejiao.moment.adapter.HistoryPlaceAdapter;
import com.brilario.shejiao.moment.dialog.AtDialog;
import com.brilario.shejiao.moment.dialog.PlaceDialog;
import com.brilario.shejiao.moment.event.PublishEvent;
import com.brilario.shejiao.moment.model.HistoryPlaceModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.TopicSelectedAdapter;
import com.brilario.shejiao.topic.dialog.TopicDialog;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicSearchModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.NotificationPeimissionDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishMomentActivity extends BasePBActivity {
    public static final int REQUEST_CODE_ADD_MOMENT = 101;

    /**
     * Column count of the media grid and its spacing decoration; the same value is also passed to
     * the TopicDialog constructor.
     */
    private static final int PICTURE_SELECTOR_SPAN = 3;

    /**
     * Owns the picked LocalMedia list. Its getData list is changed in place by the picker result,
     * drag reordering and preview deletion, so each of those paths notifies the adapter itself
     * afterwards.
     */
    private GridImageAdapter mAdapter;
    private TopicSelectedAdapter topicSelectedAdapter;
    private HistoryPlaceAdapter historyPlaceAdapter;
    private TopicDialog topicDialog;
    private PlaceDialog placeDialog;
    /**
     * Created on the first tap of the mention button and reused on later taps.
     */
    private AtDialog atDialog;

    @BindView(R.id.et_title)        EditText                        etTitle;
    @BindView(R.id.et_content)      EditText                        etContent;
    @BindView(R.id.rv_topic)        RecyclerView                    rvTopic;
    @BindView(R.id.rv_image)        RecyclerView                    rvImage;
    @BindView(R.id.tv_publish)      TextView                        tvPublish;
    @BindView(R.id.vg_bang)         LinearLayout                    vgBang;
    @BindView(R.id.tv_bang)         TextView                        tvBang;
    @BindView(R.id.rv_place)        RecyclerView                    rvPlace;
    @BindView(R.id.tv_place)        TextView                        tvPlace;
    @BindView(R.id.vg_place)        LinearLayout                    vgPlace;
    @BindView(R.id.tv_at)           TextView                        tvAt;
    @BindView(R.id.tv_permission)   TextView                        tvPermission;
    @BindView(R.id.vg_bottom)       LinearLayout                    vgBottom;

    /**
     * Set when media is picked or restored, from the type of those items.
     */
    private boolean isVideo;
    /**
     * Place text sent with the post. An empty string means no place; showPlace keeps it in step
     * with tvPlace.
     */
    private String paramsPlace = "";
    /**
     * Visibility key set by openPermissionDialog to "index", "my" or "look". It stays empty if the
     * dialog is never used.
     */
    private String paramsPermission = "";
    /**
     * IDs of mentioned users. Each AtDialog selection replaces this list rather than adding to it.
     */
    private List<Integer> paramsAt = new ArrayList<>();

    @Override
    public int getLayoutId() { return R.layout.activity_publish_moment; }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Caps the title at 20 characters. The setText call fires this watcher again, but
                // the second pass sees exactly 20 characters and stops. For example, pasting 25
                // characters keeps the first 20 and puts the cursor at the end.
                if (s.toString().length() > 20) {
                    etTitle.setText(s.toString().substring(0, 20));
                    etTitle.setSelection(20);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { checkPublishState(); }
        });
        // Must run before anything that calls checkPublishState or publishCheck, since both read
        // mAdapter.
        initImageSelector(savedInstanceState);
        // Listens for the picker library's preview-delete broadcast. The same action string
        // appears in broadcastReceiver and in the unregister call in onDestroy, and all three must
        // match.
        BroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        initTopicViews();
        // Depends on topicSelectedAdapter and topicDialog, which initTopicViews creates just
        // before.
        initTopic();
        initBang();
    }

    @Override
    public void initEvent() { getHistoryPlaces(); }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the media list only when it is non-empty, under the "selectorList" key that
        // initImageSelector reads back.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mAdapter.getData());
        }
    }

    @OnClick({R.id.iv_close, R.id.vg_add_place, R.id.vg_add_topic, R.id.tv_at, R.id.tv_publish, R.id.iv_place_delete, R.id.tv_permission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:         finish(); break;
            case R.id.vg_add_place:     openPlaceDialog(); break;
            // topicDialog always exists by now, because initTopicViews creates it in initView.
            case R.id.vg_add_topic:     topicDialog.show(); break;
            case R.id.tv_at:            openAtDialog(); break;
            // The delete icon on the place chip clears the place and brings back the history row.
            case R.id.iv_place_delete:  showPlace(null); break;
            case R.id.tv_permission:    openPermissionDialog(); break;
            // Publishing goes ahead only when there is text or media; otherwise publishCheck shows
            // a toast and nothing is sent.
            case R.id.tv_publish: if (publishCheck()) { goUploadAndFinish(); } break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same action string used when registering in initView.
        if (broadcastReceiver != null && mContext != null) {
            BroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
    }

    private void initImageSelector(Bundle savedInstanceState) {
        rvImage.setLayoutManager(new FullyGridLayoutManager(mContext, PICTURE_SELECTOR_SPAN, GridLayoutManager.VERTICAL, false));
        rvImage.addItemDecoration(new GridSpacingItemDecoration(PICTURE_SELECTOR_SPAN, ScreenUtils.dip2px(this, 10), false));
        mAdapter = new GridImageAdapter(mContext, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() { selectImages(); }
        });
        // Restores the media saved in onSaveInstanceState. The video flag and the limit below
        // follow the type of the restored media.
        if (savedInstanceState != null && savedInstanceState.<LocalMedia>getParcelableArrayList("selectorList") !=null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Only the first item is checked, because the picker is locked to one media type once
        // media exists. Examples: a restored list starting with a video gives isVideo true and a
        // limit of 1; an empty list gives false and 9.
        isVideo = !mAdapter.getData().isEmpty()
                && PictureMimeType.getMimeType(mAdapter.getData().get(0).getMimeType()) != PictureMimeType.ofImage();
        mAdapter.setSelectMax(isVideo ? 1 : 9);
        rvImage.setAdapter(mAdapter);
        // Enables long-press drag reordering of the grid, handled by itemTouchHelper below.
        itemTouchHelper.attachToRecyclerView(rvImage);

        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            // Tapping an item opens a preview that matches its media type.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String mimeType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(mimeType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishMomentActivity.this).themeStyle(R.style.picture_default_style)
                                .isWeChatStyle(true).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishMomentActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(PublishMomentActivity.this).themeStyle(R.style.picture_default_style) // xml设置主题
                                .isWeChatStyle(true) // 是否开启微信图片选择风格
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置屏幕旋转方向
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEnginePic.createGlideEngine()).openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    private void initTopicViews() {
        // Topic choices are kept in two places, the dialog and the chip row. Selecting or removing
        // in the dialog updates the chip adapter, and the delete button on a chip is routed back
        // through the dialog.
        topicDialog = new TopicDialog(mContext, PICTURE_SELECTOR_SPAN).setOnTopicSelectListener(new TopicDialog.OnTopicSelectListener() {
            @Override
            public void onTopicSelect(TopicSearchModel topicSearchModel) {
                topicSelectedAdapter.addData(topicSearchModel);
            }

            @Override
            public void onTopicRemove(TopicSearchModel topicSearchModel) {
                topicSelectedAdapter.removeData(topicSearchModel);
            }
        });
        topicSelectedAdapter = new TopicSelectedAdapter(mContext);
        rvTopic.setAdapter(topicSelectedAdapter);
        rvTopic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        topicSelectedAdapter.setOnTopicClickListener(new TopicSelectedAdapter.OnTopicClickListener() {
            @Override
            public void onDeleteClick(int position, TopicSearchModel data) {
                topicDialog.deleteSelectedData(data);
            }
        });
    }

    private void initTopic() {
        // Optional preselected topic read from the inherited bundle. When present it is added to
        // both the chip adapter and the dialog, so both agree from the start.
        TopicHotModel model = (TopicHotModel) bundle.getSerializable("topic");
        if (model != null) {
            topicSelectedAdapter.addData(model.castToTopicSearchModel());
            topicDialog.addSelectedData(model.castToTopicSearchModel());
        }
    }

    private void initBang() {
        // The bang row is shown only when a "bang_name" was supplied. The bang id itself is read
        // again in goUploadAndFinish.
        if(bundle.getString("bang_name",null) == null) {
            vgBang.setVisibility(View.GONE);
        }else {
            vgBang.setVisibility(View.VISIBLE);
            bundle.getInt("bang_id", -1);
            tvBang.setText(bundle.getString("bang_name"));
        }

    }

    /**
     * Changes only the button's look. It is disabled-styled when the trimmed content is empty and
     * no media is picked; the title is ignored. Example: content of only spaces with no media
     * still shows the disabled style.
     */
    public void checkPublishState() {
        if (etContent.getText().toString().trim().isEmpty()
                && mAdapter.getData().isEmpty())
            tvPublish.setBackground(getResources().getDrawable(R.drawable.shape_bg_add_moment));
         else
            tvPublish.setBackground(getResources().getDrawable(R.drawable.shape_bg_add_moment_ok));

    }

    /**
     * Uses the same emptiness test as checkPublishState but enforces it, blocking the publish with
     * a toast. Change both together so the button style and the behaviour stay in line.
     */
    private boolean publishCheck() {
        if(etContent.getText().toString().trim().isEmpty()
                && mAdapter.getData().isEmpty())  {
            showToast("没有内容哦");
            return false;
        }
        return true;
    }

    private void selectImages() {
        // Stops at nine items, which is also the largest limit mAdapter is given.
        if (mAdapter.getData().size() >= 9) return;
        XXPermissions.with(mContext).permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    int selectMode;
                    // The first pick may be any type. After that the picker is locked to the first
                    // item's type, so images and video are not mixed. Example: with 3 images
                    // already picked, selectMode is image and maxSelectNum is 9 - 3 = 6.
                    if (mAdapter.getData().isEmpty()) {
                        selectMode = PictureMimeType.ofAll();
                    }else {
                        selectMode = PictureMimeType.getMimeType(mAdapter.getData().get(0).getMimeType());
                    }
                    PictureSelector.create(((Activity) mContext)).openGallery(selectMode)
                            .maxSelectNum(9 - mAdapter.getData().size()) // 最大图片选择数量
                            .maxVideoSelectNum(1) // 视频最大选择数量
                            .isWithVideoImage(false) // 视频和图片不可同时选择
                            .isPreviewImage(true) // 图片可预览
                            .isPreviewVideo(true) // 视频可预览
                            .isCompress(true) // 选择后压缩
                            .compressQuality(90) // 压缩质量
                            .videoMinSecond(1) // 视频最短时长
                            .videoMaxSecond(16) // 视频最长时长
                            .recordVideoSecond(15) // 视频录制最长秒数
                            .isWeChatStyle(true) // 是否开启微信内样式
                            .imageEngine(GlideEnginePic.createGlideEngine()) // 图片加载引擎
                            .minimumCompressSize(1)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Sets isVideo and the grid limit from each returned item in turn, so
                            // the last item decides. With isWithVideoImage(false) the results come
                            // back as a single type.
                            for (int i = 0; i < result.size(); i++) {
                                if (PictureMimeType.getMimeType(result.get(i).getMimeType()) == PictureMimeType.ofImage()) {
                                    isVideo = false;
                                    mAdapter.setSelectMax(9);
                                }else {
                                    isVideo = true;
                                    mAdapter.setSelectMax(1);
                                }
                            }
                            // Appends straight to the adapter's backing list and refreshes the
                            // grid. checkPublishState is called by hand because the text watcher
                            // does not see media changes.
                            mAdapter.getData().addAll(result);
                            mAdapter.notifyDataSetChanged();
                            checkPublishState();
                        }

                        @Override
                        public void onCancel() {}
                    });
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true when the permission was denied permanently; the two toasts differ
                // only in wording for that case.
                if (never) {
                    showToast("权限已被永久拒绝，请手动授予存储权限");
                } else {
                    showToast("权限获取失败，请授予存储权限");
                }
            }
        });
    }

    private void openPermissionDialog() {
        // Each option sets both the key sent with the post and the label shown. Closing the dialog
        // without choosing keeps the earlier values.
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_option_power)
                .setOnViewClickListener(R.id.tv_user_page, (v, dialog) -> {
                    paramsPermission = "index";
                    tvPermission.setText("主页可见");
                    dialog.dismiss();
                })
                .setOnViewClickListener(R.id.tv_self, (v, dialog) -> {
                    paramsPermission = "my";
                    tvPermission.setText("自己可见");
                    dialog.dismiss();
                })
                .setOnViewClickListener(R.id.tv_square, (v, dialog) -> {
                    paramsPermission = "look";
                    tvPermission.setText("广场可见");
                    dialog.dismiss();
                });
    }

    private void openPlaceDialog() {
        // Location permission is required before the place dialog opens. The dialog is built once
        // and reused after that.
        XXPermissions.with(mContext).permission(Manifest.permission.ACCESS_FINE_LOCATION).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    if (placeDialog == null) {
                        placeDialog = new PlaceDialog(mContext);
                        placeDialog.setOnPlaceSelectListener(new PlaceDialog.OnPlaceSelectListener() {
                            @Override
                            public void onPlaceSelect(String place) {
                                showPlace(place);
                            }

                            @Override
                            public void onNoneSelect() { showPlace(null); }
                        });
                    }
                    placeDialog.show();
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Only a permanent denial leads to the settings prompt; an ordinary denial does
                // nothing.
                if (never) {
                    showNoLocationPermissionDialog();
                }
            }
        });
    }

    private void openAtDialog() {
        if (atDialog == null) {
            atDialog = new AtDialog(mContext);
            atDialog.setOnAtSelectListener(new AtDialog.OnAtSelectListener() {
                @Override
                public void onAtSelect(List<Integer> selectedIds, String selectedText) {
                    // The mention list and its label are replaced together, so tvAt always shows
                    // the current selection.
                    paramsAt = selectedIds;
                    tvAt.setText(selectedText);
                }
            });
        }
        atDialog.show();
    }

    private void showNoLocationPermissionDialog() {
        NotificationPeimissionDialog mPromptDialog = new NotificationPeimissionDialog(mContext, R.style.PromptDialog);
        mPromptDialog.setContentText("定位权限获取失败，请前往应用权限设置，授予Suns定位权限。");
        mPromptDialog.setPositiveListener(new NotificationPeimissionDialog.OnPositiveListener() {
            @Override
            public void onClick(NotificationPeimissionDialog dialog) {
                Intent intent = new Intent();
                // Opens this app's page in system settings so the user can grant location access
                // by hand.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        mPromptDialog.setNegativeListener(new NotificationPeimissionDialog.OnNegativeListener() {
            @Override
            public void onClick(NotificationPeimissionDialog dialog) { dialog.dismiss(); }
        });
        mPromptDialog.show();
    }

    private void getHistoryPlaces() {
        // Clears any chosen place first, so the history row is visible while the request runs.
        showPlace(null);
        // Runs the request on the io scheduler and handles the result on the main thread, because
        // the handler updates views.
        api().getHistoryPlaces(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<HistoryPlaceModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<HistoryPlaceModel>> listBaseJsonBean) {
                        super.onNext(listBaseJsonBean);
                        // This handler treats code 1 as success; any other code shows the server's
                        // message as a toast.
                        if (listBaseJsonBean.getCode() == 1) {
                            // The adapter, layout manager and click listener are set up on the
                            // first successful response; later responses only replace the data.
                            if (historyPlaceAdapter == null) {
                                historyPlaceAdapter = new HistoryPlaceAdapter(mContext);
                                rvPlace.setAdapter(historyPlaceAdapter);
                                rvPlace.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                historyPlaceAdapter.setOnItemClickListener(new OnItemRvClickListener<HistoryPlaceModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, HistoryPlaceModel data) { showPlace(data.getArea()); }
                                });
                            }
                            historyPlaceAdapter.resetDataList(listBaseJsonBean.getData());
                        }else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * The place chip and the history row are never visible at the same time: null shows the
     * history row and clears the place, and a value shows the chip and hides the row.
     */
    private void showPlace(String place) {
        if (place == null) {
            tvPlace.setText("");
            paramsPlace = "";
            vgPlace.setVisibility(View.GONE);
            rvPlace.setVisibility(View.VISIBLE);
        }else {
            tvPlace.setText(place);
            paramsPlace = place;
            vgPlace.setVisibility(View.VISIBLE);
            rvPlace.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 when the key is missing, so an extras bundle without
                    // "position" removes the first item.
                    int position = extras.getInt("position");
                    ToastUtils.s(mContext, "delete image index:" + position);
                    // Removes the item, runs the removal animation, then updates the publish
                    // button, since removing the last item may empty the post.
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    checkPublishState();
                }
            }
        }
    };

    /**拖拽排序*/
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Set when a drag ends. The next onChildDraw shrinks the item back, because
        // onSelectedChanged gets a null holder in the idle state.
        private boolean isNeedScaleSmall = false;
        private final int anim_time = 200;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Items can be dragged in all four directions; swiping is turned off.
            final int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, swipe = 0;
            // Items of view type 1 stay fixed and cannot be dragged.
            if (viewHolder.getItemViewType() == 1) return makeMovementFlags(0, swipe);
            return makeMovementFlags(drag, swipe);
        }
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition(), toPosition = target.getAdapterPosition();
            // Dropping onto a type 1 item changes nothing but still returns true.
            if (target.getItemViewType() == 1) return true;
            // Adjacent swaps move the item rather than swap two items, matching notifyItemMoved.
            // Example: moving from 0 to 2 in [A,B,C] does swap(0,1) then swap(1,2), giving
            // [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mAdapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mAdapter.getData(), i, i - 1);
                }
            }
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) { }
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, the item grows to 1.1 times its size and the soft keyboard is
            // hidden so it does not cover the grid.
            if (viewHolder != null && viewHolder.getItemViewType() != 1 && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(anim_time);
                if (KeyBoardUtils.isSoftShowing(((Activity) mContext))) { KeyBoardUtils.hideSoftInput(((Activity) mContext)); }
            }
            // The idle state only sets the flag; the scale reset itself happens in onChildDraw.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) isNeedScaleSmall = true;
            super.onSelectedChanged(viewHolder, actionState);
        }
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The flag is cleared as soon as the reset starts, so the shrink animation runs only
            // once per drag.
            if (viewHolder.getItemViewType() != 1 && isNeedScaleSmall) {
                viewHolder.itemView.animate().scaleX(1).scaleY(1).setDuration(anim_time);
                isNeedScaleSmall = false;
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) { super.clearView(recyclerView, viewHolder); }
        @Override
        public boolean isLongPressDragEnabled() { return true; }
        @Override
        public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) { return anim_time; }
    });

    private void goUploadAndFinish() {
        // Builds the upload paths in grid order. Images prefer the compressed path and fall back
        // to the real path; other media prefer the real path and fall back to the original path.
        ArrayList<String> fileList = new ArrayList<>();
        for (LocalMedia media : mAdapter.getData()) {
            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                fileList.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath());
            }else {
                fileList.add(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
            }
        }
        // Debug log of every value about to be published.
        DebugLog.d("IntentIntent = \n"
                + "content:" + etContent.getText().toString() + "\n"
                + "paramsPlace:" + paramsPlace + "\n"
                + "paramsAt:" + paramsAt + "\n"
                + "paramsPermission:" + paramsPermission + "\n"
                + "isVideo:" + isVideo + "\n"
                + "fileList:" + new Gson().toJson(fileList));
        // The title is trimmed but the content is sent exactly as typed.
        PublishEvent publishEvent = new PublishEvent()
                .setTitle(etTitle.getText().toString().trim())
                .setContent(etContent.getText().toString())
                .setPlace(paramsPlace)
                .setAtList(paramsAt)
                .setPermission(paramsPermission)
                .setVideo(isVideo)
                .setFileList(fileList);
        // Topics are sent as IDs from the chip adapter, in the order the chips appear.
        publishEvent.setTopicList(topicSelectedAdapter.getTopicIdList());
        // A bang id is attached only when one was supplied; the default of -1 means no bang.
        if (bundle.getInt("bang_id", -1) > -1) publishEvent.setBangId(bundle.getInt("bang_id", -1));
        // Uploading is left to whatever subscribes to PublishEvent; this screen closes at once
        // without waiting for a result.
        EventBus.getDefault().post(publishEvent);
        finish();
    }
}
