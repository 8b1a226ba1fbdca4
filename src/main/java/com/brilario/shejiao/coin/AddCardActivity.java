/*
 * Lets the user create or edit a payout account of either bank or Alipay type. On start the form
 * is set to bank mode, and if an id was passed in, the saved account is loaded and its fields are
 * filled in. The save button validates the input, builds a parameter map from the current mode's
 * fields and posts it. A reply with code 1 closes the screen, and any other reply shows the
 * server's message.
 */
package com.brilario.shejiao.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.model.CardInfoModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.FormCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AddCardActivity extends BasePBActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.et_alipay)
    EditText etAlipay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.tv_type_bank)
    TextView tvTypeBank;
    @BindView(R.id.tv_type_alipay)
    TextView tvTypeAlipay;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    /**
     * Current mode, either TYPE_BANK or TYPE_ALIPAY. It decides which panes are visible, which
     * fields are validated and which fields are sent.
     */
    private String type;
    private final String TYPE_BANK="bank";
    private final String TYPE_ALIPAY="alipay";
    /**
     * -1 when no id was passed in, which means a new account is being created rather than an
     * existing one edited.
     */
    private int cardId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_add_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Bank is set as the default first, so the form is usable before a loaded account switches
        // it to its own type.
        setType(TYPE_BANK);
        cardId=bundle.getInt("id",-1);
        if(cardId>-1){
            getCard(cardId);
        }
    }

    @Override
    public void initEvent() {

    }

    private void getCard(int cardId) {
        api().getCard(Config.Token,cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<CardInfoModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<CardInfoModel> cardInfoModelBaseJsonBean) {
                        // Code 1 means success. Both etCard and etAlipay get the same card value,
                        // so whichever pane the loaded type shows already holds the account
                        // number.
                        if(cardInfoModelBaseJsonBean.getCode()==1){
                            setType(cardInfoModelBaseJsonBean.getData().getType());
                            etName.setText(cardInfoModelBaseJsonBean.getData().getName());
                            etPhone.setText(cardInfoModelBaseJsonBean.getData().getMobile());
                            // The bank name is filled only for bank accounts, because Alipay
                            // accounts have no bank.
                            if(cardInfoModelBaseJsonBean.getData().getType().equals("bank")){
                                etBank.setText(cardInfoModelBaseJsonBean.getData().getBank());
                            }
                            etCard.setText(cardInfoModelBaseJsonBean.getData().getCard());
                            etAlipay.setText(cardInfoModelBaseJsonBean.getData().getCard());
                        }else{
                            showToast(cardInfoModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void reSetCard(Map<String, String> map) {
        api().reSetCard(Config.Token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // On success the screen closes and the user returns to the previous one.
                        // On failure it stays open with the server's message shown.
                        if (baseJsonBean.getCode() == 1) {
                            finish();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds the save request. "id" is added whenever a bundle exists, and Bundle.getInt returns 0
     * when the key is missing. "card" carries the bank card number in bank mode and the Alipay
     * account in Alipay mode.
     */
    private Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();
        if(bundle!=null) {
            map.put("id", bundle.getInt("id")+"");
        }
        map.put("type", type);
        map.put("name", etName.getText().toString());
        map.put("mobile", etPhone.getText().toString());
        if (type.equals(TYPE_BANK)) {
            map.put("bank", etBank.getText().toString());
            map.put("card", etCard.getText().toString());
        } else if (type.equals(TYPE_ALIPAY)) {
            map.put("card", etAlipay.getText().toString());
        }
        return map;
    }

    /**
     * Switches the form between modes by updating type, the selected tab background and which
     * panes are visible. A value matching neither constant changes nothing.
     */
    private void setType(String alipay) {
        switch (alipay) {
            case TYPE_BANK:
                type=TYPE_BANK;
                tvTypeBank.setBackground(getResources().getDrawable(R.drawable.shape_bg_coin_account_option_selected));
                tvTypeAlipay.setBackground(getResources().getDrawable(R.drawable.shape_bg_coin_account_option));
                llAlipay.setVisibility(View.GONE);
                llBank.setVisibility(View.VISIBLE);
                llCard.setVisibility(View.VISIBLE);
                break;
            case TYPE_ALIPAY:
                type=TYPE_ALIPAY;
                tvTypeBank.setBackground(getResources().getDrawable(R.drawable.shape_bg_coin_account_option));
                tvTypeAlipay.setBackground(getResources().getDrawable(R.drawable.shape_bg_coin_account_option_selected));
                llAlipay.setVisibility(View.VISIBLE);
                llBank.setVisibility(View.GONE);
                llCard.setVisibility(View.GONE);
                break;
        }

    }

    @OnClick({R.id.tv_type_bank, R.id.tv_type_alipay, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type_bank:
                setType(TYPE_BANK);
                break;
            case R.id.tv_type_alipay:
                setType(TYPE_ALIPAY);
                break;
            // Nothing is sent unless every check in checkInputIsRight passes.
            case R.id.btn_save:
                if(checkInputIsRight()){
                    reSetCard(getParamsMap());
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its message as a toast. For
     * example, in Alipay mode with an empty bank field, only the name, phone and Alipay account
     * are checked, so the input can still pass.
     */
    private boolean checkInputIsRight() {
        if(etName.getText().toString().isEmpty()){
            showToast("请输入姓名");
            return false;
        }else if(!FormCheckUtil.checkPhone(etPhone.getText().toString())){
            showToast("请输入正确的手机号");
            return false;
        }else if(type.equals(TYPE_BANK)&&etBank.getText().toString().isEmpty()){
            showToast("请输入开户行");
            return false;
        }else if(type.equals(TYPE_BANK)&&etCard.getText().toString().isEmpty()){
            showToast("请输入卡号");
            return false;
        }else if(type.equals(TYPE_ALIPAY)&&etAlipay.getText().toString().isEmpty()){
            showToast("请输入支付宝账号");
            return false;
        }
        return true;
    }
}
