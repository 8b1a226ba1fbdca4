/*
 * Shows one user's profile page: header details, a scrolling ranking ticker, and a paged,
 * refreshable list of that user's moments with per-item actions. The user id comes from the launch
 * bundle; initEvent fires the profile, moments and ranking requests, and each response fills views
 * on the main thread. Like, delete and follow actions post MomentEvent through EventBus, and this
 * activity also subscribes to those events, so changes made here and on other screens reach the
 * list and the follow button through onUINeedChange. The mUserInfoModel, page and bangList fields
 * are shared state; most actions do nothing until the profile has loaded.
 */
package com.brilario.shejiao.square;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.BangVoteActivity;
import com.brilario.shejiao.bang.bean.UserPageBangBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.moment.event.MomentEvent;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.MomentAdapter;
import com.brilario.shejiao.square.adapter.OnMomentItemListener;
import com.brilario.shejiao.square.model.ImagePreviewModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.square.model.UserInfoModel;
import com.brilario.shejiao.square.model.UserModel;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.SimplePromptDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserPageActivity extends BasePBActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_big_v)
    ImageView ivBigV;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hobby_1)
    TextView tvHobby1;
    @BindView(R.id.tv_hobby_2)
    TextView tvHobby2;
    @BindView(R.id.tv_hobby_3)
    TextView tvHobby3;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_moment_num)
    TextView tvMomentNum;
    @BindView(R.id.tv_topic_num)
    TextView tvTopicNum;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_bang_num)
    TextView tvBangNum;
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.vg_blank)
    LinearLayout vgBlank;
    @BindView(R.id.vg_bottom_button)
    LinearLayout vgBottomButton;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.tv_big_v)
    TextView tvBigV;
    @BindView(R.id.vg_big_v)
    LinearLayout vgBitV;
    @BindView(R.id.iv_student)
    ImageView ivStudent;
    /**
     * Holds the last profile from getUserInfo. It stays null until that reply arrives, so the
     * option menu, chat, follow and avatar preview ignore clicks before then.
     */
    private UserInfoModel mUserInfoModel;
    /**
     * -100 means no id was passed; initEvent then loads nothing and the ranking ticker click is
     * ignored.
     */
    private int id = -100;
    private MomentAdapter adapter;
    /**
     * One-based page of moments last requested. Load-more increments it before the request, and a
     * failed load-more decrements it so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Ranking entries in the same order as the flipper's child views, so the displayed child index
     * selects the matching entry. Null until apiGetBangs succeeds.
     */
    private List<UserPageBangBean> bangList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_page;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration must pair with the unregister in onDestroy, or EventBus keeps delivering
        // MomentEvent to a destroyed activity.
        EventBus.getDefault().register(this);
        id = bundle.getInt("id", -100);
        // The bottom buttons and the right title menu stay hidden until setUserData knows whether
        // my_id is 1.
        vgBottomButton.setVisibility(View.GONE);
        titleBar.setShowRight(View.GONE);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionDialog();
            }
        });
        // Switches the title bar between two looks at a 400 px vertical scroll. Below that, it is
        // transparent with white icons and no title over the background image. From 400 px on, it
        // is white and shows the nickname once the profile has loaded, and an empty title before
        // that.
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < 400) {
                    titleBar.setBgColor(getResources().getColor(R.color.transparent));
                    titleBar.setTitleText("");
                    titleBar.setLeftDrawable(getResources().getDrawable(R.mipmap.icon_common_whiteback3x));
                    titleBar.setRightDrawable(getResources().getDrawable(R.mipmap.icon_common_setup3x));
                } else {
                    titleBar.setBgColor(getResources().getColor(R.color.white));
                    titleBar.setTitleText(mUserInfoModel != null ? mUserInfoModel.getNickname2() : "");
                    titleBar.setLeftDrawable(getResources().getDrawable(R.mipmap.icon_common_back3x));
                    titleBar.setRightDrawable(getResources().getDrawable(R.mipmap.icon_menu));
                }
            }
        });
        adapter = new MomentAdapter(mContext, true);
        rv.addItemDecoration(adapter.getDivider());
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        // Item taps on user and follow are empty here; options open the per-moment menu and likes
        // go through apiLike, which broadcasts the change.
        adapter.setOnMomentItemClickListener(new OnMomentItemListener(adapter, mContext) {
            @Override
            public void onUserClick(View view, int position, MomentModel data) {

            }

            @Override
            public void onOptionClick(View view, int position, MomentModel data) {
                openItemOptionDialog(data, position, data);
            }

            @Override
            public void onFollowClick(ImageView imageView, MomentModel data) {
            }

            @Override
            public void onLikeClick(View view, int position, MomentModel data) {
                apiLike(position, data);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. Example: at page 2, load-more asks for
                // page 3; if that fails, getUserMoments sets it back to 2.
                page++;
                getUserMoments(id, page, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads the profile and restarts the moment list at page 1.
                // The isRefresh flag makes the reply replace the list rather than append to it.
                // The ranking ticker is not reloaded here.
                page = 1;
                getUserInfo(id);
                getUserMoments(id, page, true);

            }
        });

    }

    @Override
    public void initEvent() {

        // Skipped when no id was supplied, leaving the page blank.
        if (id != -100) {
            page = 1;
            //获取用户信息
            getUserInfo(id);
            //获取用户的动态
            getUserMoments(id, page, true);
            apiGetBangs(id);

        }

    }

    /**
     * One click handler for the header, ticker, follow, chat and category rows. The category rows
     * reuse the activity's own bundle, which already carries "id", and only add a "type" of 1, 2
     * or 3 before opening UserPageMomentsActivity.
     */
    @OnClick({R.id.iv_head, 2131363568, R.id.tv_chat, R.id.tv_hits, R.id.tv_follow, R.id.iv_bg_shadow, R.id.vg_moments_topic, R.id.vg_moments_bang, R.id.vg_moments_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_chat:
                goChat();
                break;
            case R.id.tv_hits:
                // Both checks are needed: bangList is null until the ranking reply arrives. The
                // extras are taken from the entry now shown by the flipper.
                if(id != -100 && bangList != null) {
                    Intent intent = new Intent(mContext, BangVoteActivity.class);
                    intent.putExtra("bang_id", bangList.get(viewFlipper.getDisplayedChild()).getBang_id() + "");
                    intent.putExtra("person_id", bangList.get(viewFlipper.getDisplayedChild()).getId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.iv_head:
                // Previews the avatar, starting from the clicked view's on-screen bounds.
                if (mUserInfoModel != null) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    GPreviewBuilder.from(this)
                            .setSingleData(new ImagePreviewModel(mUserInfoModel.getAvatar2(), "",
                                    rect, ""))
                            .setCurrentIndex(0)
                            .start();
                }
                break;
            case R.id.tv_follow:
                if (mUserInfoModel != null) {
                    apiFollow(id);
                }
                break;
            case R.id.iv_bg_shadow:
                // The background can only be changed when the page belongs to the signed-in user,
                // that is, when Config.USER_ID equals the page id.
                if (Config.USER_ID == id) {
                    updateBackGroundImage();
                }
                break;
            case R.id.vg_moments_topic:
                bundle.putInt("type", 2);
                goActivity(UserPageMomentsActivity.class, bundle);
                break;
            case R.id.vg_moments_bang:
                bundle.putInt("type", 3);
                goActivity(UserPageMomentsActivity.class, bundle);
                break;
            case R.id.vg_moments_all:
                bundle.putInt("type", 1);
                goActivity(UserPageMomentsActivity.class, bundle);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //暂停播放
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video the global manager holds, then drops the EventBus registration made
        // in initView.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, if a list video is in full-screen, leaving full-screen consumes
        // the key and the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(MomentEvent momentEvent) {
        // Actions 1 to 3 look for the moment with the event's id. Action 1 copies the like count
        // and like id, action 2 copies the comment count, and action 3 removes the item with an
        // animation. Action 4 is a follow change and is keyed by user, not by moment.
        if (momentEvent.getAction() == 1 || momentEvent.getAction() == 2 || momentEvent.getAction() == 3) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (adapter.getData(i).getId() == momentEvent.getMomentModel().getId()) {
                    switch (momentEvent.getAction()) {
                        case 1:
                            adapter.getData(i).setZan_num(momentEvent.getMomentModel().getZan_num());
                            adapter.getData(i).setZan_id(momentEvent.getMomentModel().getZan_id());
                            // Likes posted by this page's own apiLike carry the page user id as
                            // their flag, which matches the loaded profile id, so the full list
                            // rebind is skipped for them. Likes from other screens, or any like
                            // before the profile loads, rebind the list.
                            if (mUserInfoModel == null || momentEvent.getUniqueFlag() != mUserInfoModel.getId()) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            adapter.getData(i).setPing_num(momentEvent.getMomentModel().getPing_num());
                            adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            adapter.deleteDataWithAnim(i);
                            break;
                    }
                }
            }
        } else if (momentEvent.getAction() == 4) {
            // Updates the follow button only when the event concerns the user shown on this page.
            // An event with guan_id 0 shows "关注"; any other value shows "取消关注".
            if (mUserInfoModel != null && mUserInfoModel.getId() == momentEvent.getMomentModel().getUser().getId()) {
                mUserInfoModel.setGuan_id(momentEvent.getMomentModel().getUser().getGuan_id());
                tvFollow.setText(mUserInfoModel.getGuan_id() == 0 ? "关注" : "取消关注");
            }
            // Copies the new follow state into every loaded moment by that user, both on the
            // moment and on its embedded user. No rebind is triggered here.
            for (MomentModel momentModel : adapter.getDataList()) {
                if (momentModel.getUser_id() == momentEvent.getMomentModel().getUser().getId()) {
                    momentModel.setGuan_id(momentEvent.getMomentModel().getUser().getGuan_id());
                    momentModel.getUser().setGuan_id(momentEvent.getMomentModel().getUser().getGuan_id());
                }
            }
        }
    }

    /**
     * Opens the page menu with three actions: invisibility, block and report. The invisibility
     * icon is chosen from the current profile state each time the menu opens.
     */
    private void openOptionDialog() {
        if (mUserInfoModel == null) {
            return;
        }
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_user_page_option)
                .initDialogView(new BottomCustomDialog.InitDialogView() {
                    @Override
                    public void initView(View view, BottomCustomDialog dialog) {
                        ImageView ivInvisible = dialog.findViewById(R.id.iv_invisible);
                        ivInvisible.setImageResource(mUserInfoModel.isInvisibleToUser() ? R.mipmap.icon_yinshen2 :
                                R.mipmap.icon_setup_yinshen3x);
                    }
                })
                .setOnViewClickListener(R.id.vg_hide_myself, (view, dialog) -> setVisibleToUser(dialog, id, mUserInfoModel.isInvisibleToUser()))
                .setOnViewClickListener(R.id.vg_block, (view, dialog) -> {
                    openBlockDialog(id);
                    dialog.dismiss();
                })
                .setOnViewClickListener(R.id.vg_tip_off, (view, dialog) -> {
                    bundle.putInt("type", 1);
                    bundle.putInt("user_id", id);
                    goActivity(TipOffActivity.class, bundle);
                });
    }

    /**
     * Asks for confirmation before blacklisting. Only the positive button does anything, and
     * blockSomeone closes the prompt only when the server succeeds.
     */
    private void openBlockDialog(int id) {
        new SimplePromptDialog(mContext)
                .setTitleText("确定将对方加入黑名单？")
                .setContentText("可在“我的-设置-黑名单中移除”")
                .setEditTextVisible(false)
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String content) {
                        blockSomeone(id, dialog);
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Opens the per-moment menu. momentId and position are captured when the menu opens, and later
     * requests and list updates use those values.
     */
    private void openItemOptionDialog(MomentModel momentModel, int position, MomentModel mData) {
        int momentId = momentModel.getId();
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_moment_detail_option)
                .initDialogView((view, dialog) -> {
                    // A top_id of 0 offers "set top"; any other value offers "cancel top" instead.
                    // Exactly one of the two rows is visible.
                    if (mData.getTop_id() == 0) {
                        dialog.findViewById(R.id.vg_top).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.vg_cancel_top).setVisibility(View.GONE);
                    } else {
                        dialog.findViewById(R.id.vg_top).setVisibility(View.GONE);
                        dialog.findViewById(R.id.vg_cancel_top).setVisibility(View.VISIBLE);
                    }
                })
                .setOnViewClickListener(R.id.vg_top, (view, dialog) -> apiSetTopMoment(dialog, momentId))
                .setOnViewClickListener(R.id.vg_cancel_top, (view, dialog) -> apiCancelTopMoment(dialog, momentId))
                .setOnViewClickListener(R.id.vg_permission, (view, dialog) -> {
                    // The follow-up dialog opens first, and then this menu is cancelled.
                    openPermissionDialog(momentId, position);
                    dialog.cancel();
                })
                .setOnViewClickListener(R.id.vg_delete, (view, dialog) -> {
                    openDeleteDialog(momentModel, position);
                    dialog.cancel();
                }).show();
    }

    /**
     * Confirms deletion. The list itself is changed only when the delete request succeeds, through
     * the resulting MomentEvent.
     */
    private void openDeleteDialog(MomentModel momentModel, int position) {
        new SimplePromptDialog(mContext)
                .setEditTextVisible(false)
                .setTitleText("确定删除该条动态吗？")
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String content) {
                        apiDeleteMoment(dialog, momentModel, position);
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Each of the three rows sends its own permission value ("index", "my" or "look") for the
     * moment at the given position.
     */
    private void openPermissionDialog(int id, int position) {

        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_option_power)
                .setOnViewClickListener(R.id.tv_user_page, (view, dialog) -> apiChangePermission(dialog, id, "index", position))
                .setOnViewClickListener(R.id.tv_self, (view, dialog) -> apiChangePermission(dialog, id, "my", position))
                .setOnViewClickListener(R.id.tv_square, (view, dialog) -> apiChangePermission(dialog, id, "look", position));
    }


    /**
     * Lets the page owner pick one image, cropped to 1:1 and compressed, and upload it as the
     * background. Without write-storage permission, it only requests that permission with request
     * code 18, and the user must tap again after granting it.
     */
    private void updateBackGroundImage() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {//有权限
            // 进入相册
            PictureSelector.create(UserPageActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPreviewImage(true)//是否可预览图片
                    .isEnableCrop(true)
                    .withAspectRatio(1, 1)
                    .rotateEnabled(false)
                    .isCompress(true)
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // 结果回调

                            ArrayList<String> Imags = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                Imags.add(result.get(i).getCompressPath());

                            }
                            // Uploads the compressed file when one was produced, and otherwise the
                            // original path. Only the first picked item is used, which matches
                            // maxSelectNum(1).
                            if (result.get(0).getCompressPath() == null) {
                                postFile(result.get(0).getPath(), 1, "");
                            } else {
                                postFile(result.get(0).getCompressPath(), 1, "");
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });

        } else {//未授权，申请授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 18);
        }

    }

    //上传图像api
    private void postFile(String path, int type, String str) {
        WaitDialog.show(this, "请稍候...");
        Retrofit newRetrofit = new Retrofit.Builder().baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService flowerCallService = newRetrofit.create(ApiService.class);
        retrofit2.Call<PostFiel> call = flowerCallService.post_file(Config.Token, body);
        call.enqueue(new retrofit2.Callback<PostFiel>() {
            @Override
            public void onResponse(retrofit2.Call<PostFiel> call,
                                   retrofit2.Response<PostFiel> response) {
                Log.e("response====", response.toString());
                WaitDialog.dismiss();
                // Each level of the reply is checked, because a missing body, data object or URL
                // would otherwise throw. In any of those cases, nothing further happens after the
                // dialog closes.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {

                    String imgHeadUrl = response.body().getData().getUrl();
                    String savePath = response.body().getData().getSave_path();
                    Log.e("TagRun", "onResponse: -------" + response.body().toString());
                    apiUpdateBgImage(savePath, imgHeadUrl);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
            }
        });


    }

    /**
     * Saves the background on the server as Config.USE_URL followed by the returned save path. On
     * code 1 it shows the upload's display URL locally, and the server message is shown as a toast
     * in every case.
     */
    private void apiUpdateBgImage(String path, String showUrl) {
        api().updateBgImage(Config.Token, Config.USE_URL + path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            ImageUtil.loadImage(mContext, ivBg, showUrl, R.mipmap.rectangle21171x);
                        }
                        showToast(baseJsonBean.getMsg());
                    }
                });

    }

    /**
     * 获取榜单
     *
     * @param id
     */
    private void apiGetBangs(int id) {
        // Called only from initEvent, so the ticker is filled once per activity start.
        api().getUserPageBangs(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<UserPageBangBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<UserPageBangBean>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            setFlipper(listBaseJsonBean.getData());
                        }
                    }
                });

    }

    /**
     * 设置榜单滚动
     *
     * @param list
     */
    private void setFlipper(List<UserPageBangBean> list) {
        // Stored before the empty check, so an empty but non-null list still lets the ticker click
        // through; that click only happens when the container is visible.
        bangList = list;

        if (list.isEmpty()) {
            findViewById(R.id.vg_bang).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.vg_bang).setVisibility(View.VISIBLE);
        // A one-entry list has its entry appended again, giving two identical children to flip
        // between. bangList points at the same list, so index 0 and 1 both resolve to that entry.
        if (list.size() == 1) {
            list.addAll(list);
        }
        // One styled TextView is added per entry, in list order, which keeps each child index
        // aligned with bangList.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setPadding(0, ScreenUtil.dp2px(mContext, 12), 0, ScreenUtil.dp2px(mContext, 12));
            textView.setTextColor(getResources().getColor(R.color.textGold));
            textView.setTextSize(14);
            textView.setText(list.get(i).getStr());
            viewFlipper.addView(textView);
        }
        viewFlipper.startFlipping();

    }


    /**
     * 接口 获取用户信息
     *
     * @param id
     */
    private void getUserInfo(int id) {
        // Called on start and on every pull-to-refresh. A code of 1 fills the header; any other
        // code shows the server message.
        api().getUserInfo(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<UserInfoModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<UserInfoModel> userInfoModelBaseJsonBean) {
                        if (userInfoModelBaseJsonBean.getCode() == 1) {
                            setUserData(userInfoModelBaseJsonBean.getData());
                        } else {
                            showToast(userInfoModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 设置用户信息
     *
     * @param data
     */
    private void setUserData(UserInfoModel data) {
        // The model is stored before the view check, so actions that need the profile still work
        // even if the header views are gone.
        mUserInfoModel = data;
        // A null bound view means the views are no longer available, so the header is left
        // untouched.
        if (ivHead == null) {
            return;
        }
        ImageUtil.loadImage(mContext, ivHead, R.mipmap.icon_loading_head3x, data.getAvatar2());
        tvName.setText(data.getNickname());
        // A vip_id of 0 hides the VIP badge.
        ivVip.setVisibility((data.getVip_id() == 0) ? View.GONE : View.VISIBLE);
        //爱好
        if (data.getLove_arr() != null && !data.getLove_arr().isEmpty()) tvHobby1.setText(data.getLove_arr().get(0));
        if (data.getLove_arr() != null && data.getLove_arr().size() > 1) tvHobby2.setText(data.getLove_arr().get(1));
        if (data.getLove_arr() != null && data.getLove_arr().size() > 2) tvHobby3.setText(data.getLove_arr().get(2));
        ImageUtil.loadImage(mContext, ivBg, data.getBack_img(), R.mipmap.rectangle21171x);
        // When my_id is 1, the right menu and the bottom chat and follow bar stay hidden; any
        // other value shows them.
        titleBar.setShowRight(data.getMy_id() == 1 ? View.GONE : View.VISIBLE);
        vgBottomButton.setVisibility(data.getMy_id() == 1 ? View.GONE : View.VISIBLE);
        tvFollow.setText(data.getGuan_id() == 0 ? "关注" : "取消关注");
        // Counts are set as text directly from num_data.
        tvMomentNum.setText(data.getNum_data().getLook_num());
        tvTopicNum.setText(data.getNum_data().getHua_num());
        tvBangNum.setText(data.getNum_data().getBang_num());
        // A ren_id of 0 hides both verification views. A value of 1 or 2 shows them, with the
        // matching label and ren_msg. Any other value leaves their visibility unchanged.
        switch (data.getRen_id()) {
            case 0:
                ivBigV.setVisibility(View.GONE);
                vgBitV.setVisibility(View.GONE);
                break;
            case 1:
                ivBigV.setVisibility(View.VISIBLE);
                vgBitV.setVisibility(View.VISIBLE);
                tvBigV.setText("大V认证：" + data.getRen_msg());
                break;
            case 2:
                ivBigV.setVisibility(View.VISIBLE);
                vgBitV.setVisibility(View.VISIBLE);
                tvBigV.setText("企业认证：" + data.getRen_msg());
                break;
        }
        ivStudent.setVisibility(data.isStudent() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches one page of the user's moments. Refresh replies clear the list and close the refresh
     * header. Load-more replies append, and an empty page marks the list as having no more data.
     * After a success, the blank view shows only when the whole list is empty.
     */
    private void getUserMoments(int id, int page, boolean isRefresh) {
        api().getUserMoments(Config.Token, id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<MomentModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<PageBean<MomentModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            if (isRefresh) {
                                adapter.clearDataList();
                                refreshLayout.finishRefresh();
                            } else {
                                // Only load-more checks for an empty page; an empty refresh just
                                // ends with the blank view shown.
                                if (listBaseJsonBean.getData().getData().isEmpty()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            adapter.addDataListAndOnlyNotifyThese(listBaseJsonBean.getData().getData());
                            if (adapter.getDataList().isEmpty()) {
                                vgBlank.setVisibility(View.VISIBLE);
                            } else {
                                vgBlank.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                            // A rejected reply is handled like a network error: the spinner is
                            // closed as failed, and for load-more the page counter goes back one
                            // step.
                            if (isRefresh) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                UserPageActivity.this.page--;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            UserPageActivity.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });

    }

    /**
     * On success, closes the menu, starts a refresh that reloads the profile and page 1 so the new
     * order appears, and scrolls to the top.
     */
    private void apiSetTopMoment(BottomCustomDialog dialog, int momentId) {
        api().setMomentTop(Config.Token, momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            dialog.dismiss();
                            refreshLayout.autoRefresh();
                            nsv.smoothScrollTo(0, 0);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Same flow as apiSetTopMoment, but it clears the pinned state.
     */
    private void apiCancelTopMoment(BottomCustomDialog dialog, int momentId) {
        api().cancelMomentTop(Config.Token, momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            dialog.dismiss();
                            refreshLayout.autoRefresh();
                            nsv.smoothScrollTo(0, 0);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * On success, it does not remove the item itself. It posts MomentEvent action 3, which
     * onUINeedChange here, and any other subscriber, uses to remove the moment by id.
     */
    private void apiDeleteMoment(SimplePromptDialog dialog, MomentModel momentModel, int position) {
        api().deleteMoment(Config.Token, momentModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new MomentEvent(3, momentModel));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * On success, the new auth value is written to the item at the position captured when the menu
     * opened, and only that row is rebound.
     */
    private void apiChangePermission(BottomCustomDialog dialog, int id, String auth, int position) {
        api().changeMomentPermission(Config.Token, id, auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                            showToast(baseJsonBean.getMsg());
                            adapter.getData(position).setAuth(auth);
                            adapter.notifyItemChanged(position);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * invisible is the state when the menu opened. If true, it calls the make-visible endpoint and
     * sets see_id to 0; otherwise it calls the make-invisible endpoint and sets see_id to 1. The
     * menu stays open when the request is rejected.
     */
    private void setVisibleToUser(BottomCustomDialog dialog, int id, boolean invisible) {
        if (invisible) {
            api().setVisibleToUser(Config.Token, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnResponse<BaseJsonBean>() {
                        @Override
                        public void onNext(BaseJsonBean baseJsonBean) {
                            super.onNext(baseJsonBean);
                            if (baseJsonBean.getCode() == 1) {
                                dialog.dismiss();
                                mUserInfoModel.setSee_id(0);
                            } else {
                                showToast(baseJsonBean.getMsg());
                            }
                        }
                    });
        } else {
            api().setInvisibleToUser(Config.Token, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OnResponse<BaseJsonBean>() {
                        @Override
                        public void onNext(BaseJsonBean baseJsonBean) {
                            super.onNext(baseJsonBean);
                            if (baseJsonBean.getCode() == 1) {
                                dialog.dismiss();
                                mUserInfoModel.setSee_id(1);
                            } else {
                                showToast(baseJsonBean.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Closes the confirmation only on success; the server message is shown either way.
     */
    private void blockSomeone(int id, SimplePromptDialog dialog) {
        api().addToBlacklist(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                            showToast(baseJsonBean.getMsg());
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * The like event is broadcast before the request, flagged with this page's user id so that
     * onUINeedChange here skips the full rebind. A rejected request only shows the server message.
     */
    private void apiLike(int position, MomentModel mData) {
        EventBus.getDefault().post(new MomentEvent(1, mData).setUniqueFlag(id));
        api().changeMomentLike(Config.Token, mData.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() != 1) {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts a comment on moment mId directed at commentUserId. The dialog closes on success and
     * stays open with a toast otherwise.
     */
    private void apiComment(String content, int mId, int commentUserId, BottomCustomDialog dialog) {
        api().addComment(Config.Token, content, mId, commentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            dialog.dismiss();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });


    }

    /**
     * On success, flips guan_id between 0 and any nonzero value, treating nonzero as "following".
     * It then broadcasts a MomentEvent with action 4, carrying a moment whose user reflects the
     * new state. This page's own button and list are updated through that event.
     */
    private void apiFollow(int id) {
        api().apiFollowSomeone(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            if (mUserInfoModel.getGuan_id() == 0) {
                                mUserInfoModel.setGuan_id(1);
                            } else {
                                mUserInfoModel.setGuan_id(0);
                            }
                            MomentModel m = new MomentModel();
                            m.setGuan_id(mUserInfoModel.getGuan_id());
                            m.setUser_id(mUserInfoModel.getId());
                            m.setUser(UserPageActivity.this.getUserModel());
                            EventBus.getDefault().post(new MomentEvent(4, m));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Updates the chat library's cached name and avatar for this user id before opening the
     * private chat, so the conversation screen shows them. The chat target is the id as a string.
     */
    private void goChat() {
        if (mUserInfoModel == null) return;
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(id + "", mUserInfoModel.getNickname2(), Uri.parse(mUserInfoModel.getAvatar2())));
        RongIM.getInstance().startPrivateChat(this, id + "", mUserInfoModel.getNickname2());

    }

    /**
     * Copies the profile fields that follow events need into a UserModel. It requires
     * mUserInfoModel to be non-null; its shown caller, apiFollow, runs only after a click that
     * checked this.
     */
    public UserModel getUserModel() {
        UserModel userModel = new UserModel();
        userModel.setId(mUserInfoModel.getId());
        userModel.setGuan_id(mUserInfoModel.getGuan_id());
        userModel.setAvatar2(mUserInfoModel.getAvatar2());
        userModel.setNickname2(mUserInfoModel.getNickname2());
        userModel.setVip_id(mUserInfoModel.getVip_id());
        return userModel;
    }

}
