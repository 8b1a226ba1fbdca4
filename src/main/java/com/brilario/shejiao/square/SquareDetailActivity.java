/*
 * Shows one moment's comment list, read from a JSON file bundled with the app, under a header bar
 * with buttons that open a reply input and several bottom-anchored dialogs. initView builds
 * ZonePingLunAdapter over mList. initData then parses the file with Gson and appends its entries
 * to that same list, setting each entry's item type from its own type value. Clicks on the ids
 * listed in @ClickView go through onViewClicked, which picks the dialog to open. The reply,
 * option, permission and delete dialogs are created on first use and reused, while the share
 * dialog is built anew on every open.
 */
package com.brilario.shejiao.square;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.square.adapter.ZonePingLunAdapter;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.brilario.shejiao.util.GetJsonDataUtil;
import com.brilario.shejiao.view.dialog.InputTextMsgDialog;
import com.brilario.shejiao.view.dialog.PromptDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页
 */
@Layout(R.layout.activity_suuqre_detail)
@Deprecated
public class SquareDetailActivity extends BaseActivity {

    @BindView(R.id.include_back)
    ImageView include_back;
    @BindView(R.id.include_name)
    TextView include_name;
    @BindView(R.id.include_right)
    ImageView include_right;
    @BindView(R.id.tv_huifu)
    TextView tv_huifu;
    @BindView(R.id.rv_pinglun)
    RecyclerView rv_pinglun;
    private PromptDialog mPromptDialog;


    ZonePingLunAdapter mZonePingLunAdapter;
    /**
     * This list is the one handed to the adapter, so entries added here are the rows it shows.
     */
    private List<ZoneListEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    InputTextMsgDialog inputTextMsgDialog;
    SuccessDialog optionDialog, optionDialog_power;

    @Override
    protected void initView() {

        include_name.setText("详情");
        include_right.setImageResource(R.mipmap.icon_sett_16pt3x);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mZonePingLunAdapter = new ZonePingLunAdapter(R.layout.item_zone_pinglun, mList);
        rv_pinglun.setAdapter(mZonePingLunAdapter);
        rv_pinglun.setLayoutManager(linearLayoutManager);

        // A report tap, a copy tap and a plain item tap each set the adapter's postion to -1.
        mZonePingLunAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_jubao: // 举报
                        mZonePingLunAdapter.setPostion(-1);
                        break;
                    case R.id.tv_fuzhi: // 复制
                        // 得到剪贴板管理器
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData myClip = ClipData.newPlainText("text", mList.get(position).
                                getDescribe());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(myClip);
                        Toast.makeText(SquareDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();

                        mZonePingLunAdapter.setPostion(-1);
                        break;
                }
            }
        });
        mZonePingLunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mZonePingLunAdapter.setPostion(-1);
            }
        });
    }

    @Override
    protected void initData() {

        // Parses the bundled file into ZoneListEntity and takes its inner data list.
        String json = new GetJsonDataUtil().getJson(this, "CarParam.json");
        Gson gson = new Gson();
        ZoneListEntity zoneListEntity = gson.fromJson(json, ZoneListEntity.class);
        mList.addAll(zoneListEntity.getData().getData());
        for (ZoneListEntity.DataBeanX.DataBean b : mList) {
            // Each entry's item type is copied from getType, for every entry that was added.
            b.setItemType(b.getType());
        }
    }

    @Override
    protected void setEvent() {

    }

    /**
     * tv_ping and tv_huifu both open the same reply input.
     */
    @ClickView({
            R.id.include_back,
            R.id.include_right,
            R.id.tv_huifu,
            R.id.tv_ping,
            R.id.tv_share,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.tv_ping:
            case R.id.tv_huifu:
                huifu();
                break;
            case R.id.tv_share:
                shareInto();
                break;
            case R.id.include_right:
                // 选项弹窗
                OptionInto();
                break;
        }
    }

    private void huifu() {

        // Created once and then reused. Empty text shows a toast and keeps the dialog open; any
        // other text closes it.
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (msg.length() == 0) {
                        Toast.makeText(SquareDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        inputTextMsgDialog.dismiss();
                    }
                }
            });
        }

        inputTextMsgDialog.show();
    }

    /**
     * Reuses one dialog but attaches its click listeners again on every open, replacing the
     * previous ones. The permission and delete rows open their next dialog and then close this
     * one.
     */
    private void OptionInto() {
        if (optionDialog == null) {
            optionDialog = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_moment_detail_option);
        }
        //得到弹窗的Window
        Window win = optionDialog.getWindow();
        // Removing the decor padding and using MATCH_PARENT width lets the sheet span the full
        // screen width at the bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        //得到Window的LayoutParams，用于设置宽高大小
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽为屏幕宽
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高为WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);

        optionDialog.setCanceledOnTouchOutside(false);
        optionDialog.show();
        optionDialog.findViewById(R.id.vg_top).setOnClickListener(v -> optionDialog.dismiss());
        optionDialog.findViewById(R.id.vg_permission).setOnClickListener(v -> {
            OptionPowerInto();
            optionDialog.dismiss();
        });
        optionDialog.findViewById(R.id.vg_delete).setOnClickListener(v -> {
            showNoticeDialog();
            optionDialog.dismiss();
        });
        optionDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> optionDialog.dismiss());
    }

    private void showNoticeDialog() {
        // Built once with confirm and cancel buttons, and both of them dismiss it. hintTitleText
        // runs after show on every open.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("");
            mPromptDialog.dismiss();
            mPromptDialog.setContentText("确定删除该条动态吗？");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });

            mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog.show();
        mPromptDialog.hintTitleText();
    }

    private void OptionPowerInto() {
        // Uses the same bottom-sheet sizing as OptionInto. Each of the three choices and the
        // cancel button closes the dialog.
        if (optionDialog_power == null) {
            optionDialog_power = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_option_power);
        }
        Window win = optionDialog_power.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        //得到Window的LayoutParams，用于设置宽高大小
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽为屏幕宽
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高为WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);

        optionDialog_power.setCanceledOnTouchOutside(false);
        optionDialog_power.show();
        optionDialog_power.findViewById(R.id.tv_user_page).setOnClickListener(v -> optionDialog_power.dismiss());
        optionDialog_power.findViewById(R.id.tv_self).setOnClickListener(v -> optionDialog_power.dismiss());
        optionDialog_power.findViewById(R.id.tv_square).setOnClickListener(v -> optionDialog_power.dismiss());
        optionDialog_power.findViewById(R.id.btn_cancel).setOnClickListener(v -> optionDialog_power.dismiss());
    }

    private void shareInto() {
        // A new dialog is created on each call, not kept in a field.
        SuccessDialog successDialog = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_share);
        Window win = successDialog.getWindow();

        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);

        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();

        successDialog.findViewById(R.id.widget_share_wx).setOnClickListener(v -> {
        });
        successDialog.findViewById(R.id.widget_share_wxPyq).setOnClickListener(v -> {
        });
        // Only the cancel button dismisses this sheet, and touching outside it does nothing.
        successDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> successDialog.dismiss());
    }
}
