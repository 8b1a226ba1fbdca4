/*
 * Feedback screen whose commit button sends the text box content to suggestCommit with the stored
 * token. Input that is empty or only whitespace is refused with a toast before any request is
 * made. The server's message is toasted either way, and the screen closes only on code 1, so a
 * failed send keeps the text for another try.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SuggestionActivity extends BasePBActivity {

    @BindView(R.id.et_input)
    EditText etInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        commit();
    }

    private void commit() {
        // Whitespace-only input is refused here, but the text sent below is untrimmed, so leading
        // and trailing spaces reach the server.
        if (etInput.getText().toString().trim().isEmpty()) {
            showToast("没有内容哦");
            return;
        }
        api().suggestCommit(Config.Token, etInput.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                            finish();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }
}
