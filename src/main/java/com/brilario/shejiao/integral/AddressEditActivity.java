/*
 * Screen for creating, editing or deleting one delivery address. initEvent runs initdata: when the
 * intent carries edit_id, the delete button is shown, and getAddress fetches the stored address
 * and fills the form through putInfo. Saving goes through ifDatasubmit, which checks the inputs
 * and then calls editAddress when editid is set or addAddress when it is not; both send their
 * request to address_change. Add, edit and delete all parse the reply into returnstatus, show the
 * server message and close the screen only on code "1". The CityPicker writes the chosen region
 * back through getCity.
 */
package com.brilario.shejiao.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.integral.entity.AddressInfoData;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.ValidateUtil;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.bean.Returnstatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@Layout(R.layout.activity_address_edit)
public class AddressEditActivity extends BasePBActivity implements CityPickerListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_selection_address)
    TextView tv_selection_address;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.ed_address)
    EditText ed_address;
    @BindView(R.id.sw_default)
    Switch sw_default;
    @BindView(R.id.btn_addaddress)
    Button btn_addaddress;
    @BindView(R.id.btn_del)
    Button btn_del;

    /**
     * Last parsed reply from addAddress, editAddress or delAddress; each callback overwrites it
     * before reading it.
     */
    private Returnstatus returnstatus;

    /**
     * Filled by getAddress and read only by putInfo, which expects its getData() to be non-null.
     */
    private AddressInfoData addressInfoData;
    /**
     * Null means create mode; otherwise it selects the edit request, makes delete available and is
     * sent as the id parameter.
     */
    private String editid;

    //城市控件
    private CityPicker cityPicker;

    //是否设置为默认地址
    int addressdefault = 0;
    @BindView(R.id.vg_input_hint)
    LinearLayout vgInputHint;
    @BindView(R.id.tv_input_hint)
    TextView tvInputHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    /**
     * Only the title is set here; all listeners and requests are wired later from initEvent.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("收货地址");
    }

    private void initdata() {
        editid = getIntent().getStringExtra("edit_id");
        if (editid != null) {
            btn_del.setVisibility(View.VISIBLE);
            getAddress();
        }

        // onBackPressed reads cityPicker without a null check, so this setup must have run before
        // the user can press back.
        cityPicker = new CityPicker(this, this);

        tv_selection_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every edit field's keyboard is closed first so that it does not stay open over
                // the picker.
                closeKeybord();
                cityPicker.show();

            }
        });

        sw_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addressdefault = 1;
                } else {
                    addressdefault = 0;
                }
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delAddress();
            }
        });

        btn_addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifDatasubmit();
            }
        });

        // A from value of 1, the same value as AddressListActivity.FROM_TOPIC_PRIZE, also shows a
        // hint fetched from the server.
        if (bundle.getInt("from", 0) == 1) {
            getInputHint();
        }
    }

    /**
     * 隐藏键盘
     */
    public void closeKeybord() {
        // All three fields are closed because any one of them may hold focus.
        KeyBoardUtils.closeKeybord(ed_name, this);
        KeyBoardUtils.closeKeybord(ed_address, this);
        KeyBoardUtils.closeKeybord(ed_phone, this);
    }

    /**
     * 地址信息回显
     */
    public void putInfo() {
        ed_name.setText(addressInfoData.getData().getName());
        ed_phone.setText(addressInfoData.getData().getPhone());
        tv_selection_address.setText(addressInfoData.getData().getAddress());
        ed_address.setText(addressInfoData.getData().getAddress2());
        // This only ever turns the switch on; any value other than "1" leaves the switch in its
        // initial state.
        if (addressInfoData.getData().getIs_mo().equals("1")) {
            sw_default.setChecked(true);
        }
    }

    @Override
    public void initEvent() {
        initdata();
    }

    /**
     * Checks run in the order name, phone, region, detail; the first failure shows a toast and
     * stops, so at most one message appears per tap.
     */
    public void ifDatasubmit() {
        if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
            showToast("请填写姓名");
            return;
        }

        if (!ValidateUtil.isChinaPhoneLegal(ed_phone.getText().toString().trim())) {
            showToast("手机号格式不正确");
            return;
        }

        // The region counts as unchosen while the text still equals the placeholder; getCity
        // replaces it with the picker's result.
        if (tv_selection_address.getText().equals("选择省 / 市 / 区")) {
            showToast("选择地址");
            return;
        }

        if (TextUtils.isEmpty(ed_address.getText().toString().trim())) {
            showToast("请填写详细地址");
            return;
        }

        if (editid != null) {
            editAddress();
        } else {
            addAddress();
        }
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        AjaxCallBack<String> ajaxCallBack;
        FinalHttp finalHttp = new FinalHttp();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("name", ed_name.getText().toString().trim());
        ajaxParams.put("phone", ed_phone.getText().toString().trim());
        ajaxParams.put("address", tv_selection_address.getText().toString().trim());
        ajaxParams.put("address2", ed_address.getText().toString().trim());
        ajaxParams.put("is_mo", String.valueOf(addressdefault));

        ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty reply is ignored silently: there is no toast and the screen stays open.
                if (!TextUtils.isEmpty(s) && s != null) {
                    returnstatus = new Gson().fromJson(s, new TypeToken<Returnstatus>() {
                    }.getType());
                } else {
                    return;
                }
                if (returnstatus != null) {
                    // Code "1" means success and closes the screen; any other code shows the
                    // server message and keeps the form for another try.
                    if (returnstatus.getCode().equals("1")) {
                        showToast(returnstatus.getMsg());
                        finish();
                    } else {
                        showToast(returnstatus.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("保存失败，请检查网络后重试");
            }
        };
        finalHttp.get(Variable.address_change, ajaxParams, ajaxCallBack);

    }

    /**
     * 删除地址
     */
    private void delAddress() {
        AjaxCallBack<String> ajaxCallBack;
        FinalHttp finalHttp = new FinalHttp();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", editid);

        ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s) && s != null) {
                    returnstatus = new Gson().fromJson(s, new TypeToken<Returnstatus>() {
                    }.getType());
                } else {
                    return;
                }
                if (returnstatus != null) {
                    if (returnstatus.getCode().equals("1")) {
                        showToast(returnstatus.getMsg());
                        finish();
                    } else {
                        showToast(returnstatus.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("删除失败，请检查网络后重试");
            }
        };
        finalHttp.get(Variable.address_delAddress, ajaxParams, ajaxCallBack);
    }

    /**
     * 修改地址
     */
    private void editAddress() {
        AjaxCallBack<String> ajaxCallBack;
        FinalHttp finalHttp = new FinalHttp();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", editid);
        ajaxParams.put("name", ed_name.getText().toString().trim());
        ajaxParams.put("phone", ed_phone.getText().toString().trim());
        ajaxParams.put("address", tv_selection_address.getText().toString().trim());
        ajaxParams.put("address2", ed_address.getText().toString().trim());
        ajaxParams.put("is_mo", String.valueOf(addressdefault));
        ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s) && s != null) {
                    returnstatus = new Gson().fromJson(s, new TypeToken<Returnstatus>() {
                    }.getType());
                } else {
                    return;
                }
                if (returnstatus != null) {
                    if (returnstatus.getCode().equals("1")) {
                        showToast(returnstatus.getMsg());
                        finish();
                    } else {
                        showToast(returnstatus.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("保存失败，请检查网络后重试");
            }
        };
        finalHttp.get(Variable.address_change, ajaxParams, ajaxCallBack);
    }

    /**
     * 查询地址信息
     */
    private void getAddress() {
        AjaxCallBack<String> ajaxCallBack;
        FinalHttp finalHttp = new FinalHttp();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", editid);

        ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s) && s != null) {
                    addressInfoData = new Gson().fromJson(s, new TypeToken<AddressInfoData>() {
                    }.getType());
                } else {
                    return;
                }

                // putInfo runs only after a non-empty reply has been parsed; an empty reply leaves
                // earlier data untouched.
                if (addressInfoData != null) {
                    putInfo();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };

        finalHttp.get(Variable.address_addressInfo, ajaxParams, ajaxCallBack);
    }

    @Override
    public void getCity(String s) {
        tv_selection_address.setText(s);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker and leaves the screen only when the picker is hidden.
        if (cityPicker.isShow()) {
            cityPicker.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread; the hint
     * row is shown only when the code is 1 and otherwise keeps its layout visibility.
     */
    private void getInputHint() {
        api()
                .getTopicAddressInputHint(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<String>>() {

                    @Override
                    public void onNext(BaseJsonBean<String> stringBaseJsonBean) {
                        if (stringBaseJsonBean.getCode() == 1) {
                            vgInputHint.setVisibility(View.VISIBLE);
                            tvInputHint.setText(stringBaseJsonBean.getData());
                        }
                    }

                });
    }
}
