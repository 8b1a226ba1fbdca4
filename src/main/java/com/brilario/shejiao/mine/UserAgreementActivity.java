package com.brilario.shejiao.mine;

import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.login.bean.RichTextBean;

import io.reactivex.Observable;

/**
 * 用户协议: the same page as PrivacyPolicyActivity with the user agreement's text.
 */
public class UserAgreementActivity extends PrivacyPolicyActivity {

    @Override
    protected Observable<BaseJsonBean<RichTextBean>> getContent() {
        return api().getUserAgreement();
    }
}
