/*
 * Shows the signed-in user's profile page: counts, coins, credit score, avatar, background,
 * badges, and a menu of entries to other screens. Every resume reloads the user via getUserInfo,
 * and setUserInfo fills the views and caches the model that the my-page and offline-CP menu taps
 * read, so those two taps do nothing until a load has succeeded. initView calls playerState once
 * to choose between the play-record entry and the become-guru entry. Tapping the background runs
 * updateBackGroundImage, then postFile, then apiUpdateBgImage: pick and crop one image, upload it
 * as multipart, then show the returned URL and send its save path to the server.
 */
package com.brilario.shejiao.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.integral.AddressListActivity;
import com.brilario.shejiao.login.LoginActivity;
import com.brilario.shejiao.main.bean.Accompanystate;
import com.brilario.shejiao.main.model.MyInfoModel;
import com.brilario.shejiao.mine.AccountActivity;
import com.brilario.shejiao.mine.AttentionActivity;
import com.brilario.shejiao.mine.CreditScoreActivity;
import com.brilario.shejiao.mine.IntegralTaskActivity;
import com.brilario.shejiao.mine.InvitefriendsActivity;
import com.brilario.shejiao.mine.MyMeetActivity;
import com.brilario.shejiao.mine.SettingsActivity;
import com.brilario.shejiao.mine.VipActivity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.topic.TopicPrizeActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.IntroduceActivity;
import com.brilario.shejiao.view.PlayRecordActivity;
import com.brilario.shejiao.view.RegisteredActivity;
import com.brilario.shejiao.view.ReviewCPActivity;
import com.brilario.shejiao.view.SamecityCPActivity;
import com.brilario.shejiao.view.dialog.ChatApplyDialog;
import com.brilario.shejiao.view.dialog.IdentificationDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All the ButterKnife-bound views below keep their layout defaults until the first successful
 * user-info response arrives.
 */
public class MineFragment extends BaseFragment {


    @BindView(R.id.tv_coin)
    TextView tvCoin;

    @BindView(R.id.tv_credit_score)
    TextView tvCreditScore;

    /**
     * Avatar image, loaded from getAvatar2 with a loading placeholder; tapping it opens the
     * account screen.
     */
    @BindView(R.id.iv_head)
    CircleImageView ivHead;

    @BindView(R.id.iv_credit_score)
    ImageView ivCreditScore;


    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Shows "成为会员" when vip_id is 0 and "SVIP" otherwise; tapping it opens the VIP screen.
     */
    @BindView(R.id.tv_vip)
    TextView tvVip;

    @BindView(R.id.tv_my_attention)
    TextView tvMyAttention;

    @BindView(R.id.tv_attention_me)
    TextView tvAttentionMe;

    @BindView(R.id.tv_see_me)
    TextView tvSeeMe;

    /**
     * Visible only when the model reports a student, otherwise GONE so it takes no space.
     */
    @BindView(R.id.iv_student)
    ImageView ivStudent;

    /**
     * Hidden when ren_id is 0 and shown for any other value.
     */
    @BindView(R.id.iv_big_v)
    ImageView ivBigV;

    @BindView(R.id.vg_attention_me)
    LinearLayout vgAttentionMe;

    /**
     * Background image: tapping it starts the pick-and-upload flow, and a successful upload
     * replaces it with the returned URL.
     */
    @BindView(R.id.iv_bg_img)
    ImageView ivBgImg;

    /**
     * Opens settings through the host activity with request code 1, which onActivityResult checks.
     */
    @BindView(R.id.iv_option)
    ImageView iv_option;

    @Override
    protected int getContentView() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initView(View root) {

        // Runs only once per view creation, unlike the user info, which reloads on each resume.
        playerState();
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means coin, score and follower counts changed on screens
        // opened from here appear once the user returns.
        getUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the settings launch; result code 99 then sends the user to login
        // and finishes the host activity, so back does not return to this page.
        if (requestCode==1&&resultCode==99){
            DebugLog.e("退出登录????");
           Intent intent=new Intent(getActivity(), LoginActivity.class);
           startActivity(intent);
           getActivity().finish();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    @OnClick({R.id.tv_vip, R.id.vg_coin, R.id.vg_credit_score, R.id.vg_mine_my_attention, R.id.vg_attention_me,
            R.id.vg_see_me, R.id.iv_bg_img,R.id.ll_list,R.id.iv_head,R.id.ll_invitation,R.id.vg_menu_vip_center
            ,R.id.vg_menu_my_page,R.id.vg_menu_xianxia,R.id.vg_menu_chongwen,R.id.vg_menu_city_activity,R.id.iv_option,R.id.vg_menu_renzheng,R.id.vg_menu_dizhi,R.id.ll_integral_task,R.id.ll_my_prize,R.id.vg_menu_become_guru})
    public void onViewClicked(View view) {
        // One Intent is shared by most branches through setClass; a few branches build their own.
        // Only view ids listed in the annotation reach this switch.
        Intent intent=new Intent();

        switch (view.getId()) {
            case R.id.iv_bg_img:
                updateBackGroundImage();
                break;
            case R.id.vg_coin:
                intent.setClass(getContext(), MyCoinActivity.class);
                startActivity(intent);
                break;
            case R.id.vg_credit_score:
                intent.setClass(getContext(), CreditScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_vip:
                intent.setClass(getContext(), VipActivity.class);
                startActivity(intent);
                break;
            case R.id.vg_mine_my_attention:
                intent.putExtra("from",true);//我的关注
                intent.setClass(getContext(), AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.vg_attention_me:
                intent.putExtra("from",false);//谁关注我
                intent.setClass(getContext(), AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.vg_see_me:
                intent.setClass(getContext(), MyMeetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_integral_task:
                intent = new Intent(getContext(), IntegralTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_list:
                intent = new Intent(getContext(), PlayRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_head:
                intent.setClass(getContext(), AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_invitation:
                intent.setClass(getContext(), InvitefriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_prize:
                Intent activity=new Intent(getContext(), TopicPrizeActivity.class);
                startActivity(activity);
                break;

            case R.id.vg_menu_vip_center:
                intent.setClass(getContext(), VipActivity.class);
                startActivity(intent);
                break;

            case R.id.vg_menu_my_page:
                //跳转我的个人页面activity
                if (myInfoModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", myInfoModel.getId());
                    intent.putExtras(bundle);
                    intent.setClass(getContext(), UserPageActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.vg_menu_xianxia:
                if (mMyInfoModel == null) {
                    break;
                }
                // Only a shen_id of "1" opens the offline CP screen; any other value shows a
                // notice dialog with a single confirm button.
                if (mMyInfoModel.getShen_id().equals("1")){
                    //参与线下cp活动
                    Intent intentxianxia=new Intent(getActivity(), SamecityCPActivity.class);
                    getActivity().startActivity(intentxianxia);
                }else {
                    showNoticeDialog("当前只开放学生同城线下CP",R.drawable.dot_white,"确定");
                }


                break;

            case R.id.vg_menu_become_guru:
                intent = new Intent(getContext(), IntroduceActivity.class);
                startActivity(intent);
                break;

            case R.id.vg_menu_chongwen:
                //参与全网重温CP
                Intent intentchongwen=new Intent(getActivity(), ReviewCPActivity.class);
                getActivity().startActivity(intentchongwen);

                break;

            case R.id.vg_menu_city_activity:
                intent = new Intent(getContext(), RegisteredActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_option:
                intent.setClass(getContext(), SettingsActivity.class);
                // Started from the host activity with request code 1 rather than from this
                // fragment.
                getActivity().startActivityForResult(intent,1);
                break;

            case R.id.vg_menu_renzheng:
                showIdentificationDialog();

                break;
            case R.id.vg_menu_dizhi:
                //震动
                ((Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE)).vibrate(50);
                Bundle bundle_dizhi=new Bundle();
                // The address list receives -1 under "from".
                int typePay=-1;
                bundle_dizhi.putInt("from",typePay);
                Intent intent_dizhi = new Intent(getActivity(), AddressListActivity.class);
                intent_dizhi.putExtras(bundle_dizhi);
                startActivity(intent_dizhi);
                break;
        }
    }



    private void showIdentificationDialog() {

        IdentificationDialog mPromptDialog = new IdentificationDialog(getActivity(), R.style.PromptDialog);
        mPromptDialog.show();

    }


    private void showNoticeDialog(String content, int pid, String ps) {

        // The positive button only dismisses the dialog. hintmNegativeBtn is called after show().
        ChatApplyDialog mPromptDialog = new ChatApplyDialog(getActivity(), R.style.PromptDialog);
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


    private void getUserInfo() {
        Api().getUserInfo(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MyInfoModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MyInfoModel> userModelBaseJsonBean) {
                        // Code 1 means success and fills the views; any other code shows the
                        // server message. Network errors are only logged and leave the views
                        // unchanged.
                        if (userModelBaseJsonBean.getCode() == 1) {
                            setUserInfo(userModelBaseJsonBean.getData());
                        } else {
                            showToast(userModelBaseJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e("Retrofit Throwable:" + e.getMessage());
                    }
                });
    }

    /**
     * setUserInfo sets both this field and myInfoModel to the same object. The offline-CP branch
     * reads this one and the my-page branch reads the other.
     */
    MyInfoModel mMyInfoModel;

    private void setUserInfo(MyInfoModel myInfoModel) {
        this.mMyInfoModel = myInfoModel;
        // Concatenating with "" hands setText a string, so a numeric value is shown as text
        // instead of being taken as a resource id.
        tvCoin.setText(myInfoModel.getMoney() + "");
        tvCreditScore.setText(myInfoModel.getXin_fen() + "");
        // Types 1, 2 and 3 load the bad, normal and good icons; any other value keeps whatever
        // icon was already shown.
        setScoreType(myInfoModel.getXin_type());
        ImageUtil.loadImage(getContext(), ivHead, R.mipmap.icon_loading_head3x, myInfoModel.getAvatar2());
        ImageUtil.loadImage(getContext(), ivBgImg, R.mipmap.img_my_bg3x, myInfoModel.getBack_img());
        tvName.setText(myInfoModel.getNickname());
        tvVip.setText(myInfoModel.getVip_id() == 0 ? "成为会员" : "SVIP");
        tvMyAttention.setText(myInfoModel.getGuan_num() + "");
        tvAttentionMe.setText(myInfoModel.getFs_num() + "");
        tvSeeMe.setText(myInfoModel.getSee_num() + "");
        ivStudent.setVisibility(myInfoModel.isStudent() ? View.VISIBLE : View.GONE);
        ivBigV.setVisibility(myInfoModel.getRen_id() == 0 ? View.GONE : View.VISIBLE);
        this.myInfoModel = myInfoModel;
    }

    //将ImageView转化为Bitmap对象
    private Bitmap getBitmap(ImageView i) {
        // Requires the ImageView to hold a BitmapDrawable, otherwise the cast throws.
        Bitmap bm = ((BitmapDrawable) i.getDrawable()).getBitmap();
        return bm;
    }


    private MyInfoModel myInfoModel;

    /**
     * Maps the credit type to one of three fixed icons; there is no default branch.
     */
    private void setScoreType(int type) {
        switch (type) {
            case 1:
                ImageUtil.loadImage(getContext(), ivCreditScore, R.mipmap.icon_my_bad_40pt3x);
                break;
            case 2:
                ImageUtil.loadImage(getContext(), ivCreditScore, R.mipmap.icon_my_normal_40pt3x);
                break;
            case 3:
                ImageUtil.loadImage(getContext(), ivCreditScore, R.mipmap.icon_my_good_40pt3x);
                break;
        }
    }

    private void updateBackGroundImage() {
        // The picker opens only if external storage write permission is already granted.
        int permission_check = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission_check == PackageManager.PERMISSION_GRANTED) {
            // Picks one image, previewable, cropped to a 1:1 ratio with rotation off, and
            // compressed; minimumCompressSize(1) sets the size threshold for compression to 1.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPreviewImage(true)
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
                            ArrayList<String> Imags = new ArrayList<>();
                            for (LocalMedia media : result) {
                                if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                                    if (TextUtils.isEmpty(media.getCompressPath())) {
                                        Imags.add(media.getRealPath());
                                    } else {
                                        Imags.add(media.getCompressPath());
                                    }

                                } else {
                                    if (TextUtils.isEmpty(media.getRealPath())) {
                                        Imags.add(media.getPath());
                                    } else {
                                        Imags.add(media.getRealPath());
                                    }
                                }
                            }

                            // The upload uses the first result's compressed path when present,
                            // otherwise its plain path.
                            if (result.get(0).getCompressPath() == null) {
                                postFile(result.get(0).getPath(), 1, "");
                            } else {
                                postFile(result.get(0).getCompressPath(), 1, "");
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // Only asks for the permission and does not open the picker; once it is granted,
            // another tap on the background runs the check again and opens it.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x12);
        }
    }

    private void postFile(String filePath, int from, String clientid) {
        // The wait dialog stays up until onResponse or onFailure dismisses it.
        WaitDialog.show((AppCompatActivity) getContext(), "请稍候...");
        // Builds its own Retrofit instance with the base URL and a Gson converter, separate from
        // the one behind Api().
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create()) // 用json解析数据
                .build();
        File file = new File(filePath);
        // The whole file becomes the multipart part "file", named with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // enqueue runs the upload off the main thread; Retrofit delivers these callbacks on the
        // Android main thread, so they can touch views.
        retrofit.create(ApiService.class).post_file(Config.Token, body).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                Log.e("response====", response.toString());
                WaitDialog.dismiss();
                // An empty body or a missing URL returns silently after the dialog is already
                // dismissed, so no message is shown.
                if (response.body() == null)
                    return;
                if (response.body().getData() != null) {
                    if (response.body().getData().getUrl() == null)
                        return;
                    String imgHeadUrl = response.body().getData().getUrl();
                    String savePath = response.body().getData().getSave_path();
                    Log.e("TagRun", "onResponse: -------" + response.body().toString());

                    // The new image is shown from the returned URL right away, before the server
                    // has stored the change.
                    ImageUtil.loadImage(getContext(), ivBgImg, R.mipmap.img_my_bg3x, imgHeadUrl);
                    apiUpdateBgImage(savePath, imgHeadUrl);

                }

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
                showToast("上传失败，请重试");
            }
        });

    }


    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    /**
     * On code 1, state "1" reveals the play-record entry and any other state reveals the
     * become-guru entry. Other codes leave both as laid out.
     */
    private void playerState(){
        Api().playerState(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<Accompanystate>>() {
                    @Override
                    public void onNext(BaseJsonBean<Accompanystate> baseJsonBean) {
                        if (baseJsonBean.getCode()==1){
                            //是否是陪玩家1是0不是
                            if (baseJsonBean.getData().getState().equals("1")) {
                                ll_list.setVisibility(View.VISIBLE);
                            }else {
                                vg_menu_become_guru.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
    }

    @BindView(R.id.vg_menu_become_guru)
    LinearLayout vg_menu_become_guru;

    private void apiUpdateBgImage(String url, String showUrl) {
        // The server receives Config.USE_URL joined directly with the save path. For a save path
        // of uploads/a.jpg the request carries the base URL followed by uploads/a.jpg, with no
        // separator added.
        Api().updateBgImage(Config.Token, Config.USE_URL + url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        int code = baseJsonBean.getCode();
                        // The server message is toasted whatever the response code is.
                        showToast(baseJsonBean.getMsg());
                    }
                });
    }


}
