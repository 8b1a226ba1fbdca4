/*
 * Shows the rules for one ranking board. When the view is set up, it requests the rules for the
 * "bang_id" intent extra and renders the returned content in a web view, or shows the server's
 * message as a toast when the response code is not 1.
 */
package com.brilario.shejiao.bang;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.BangGuiBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.TextViewUtils;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.VerticalWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Layout(R.layout.activity_bang_rule)
public class RankingListRulesActivity extends BasePBActivity {


  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.wv_content)
  VerticalWebView wv_content;

  @Override
  public int getLayoutId() {
    return R.layout.activity_bang_rule;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    bangGui();
  }

  @Override
  public void initEvent() {

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * The request runs on the io scheduler and is handled on the main thread. A response code of 1
   * means success, and only then is the content rendered.
   */
  private void bangGui() {
    api().bangGui(Config.Token, getIntent().getStringExtra("bang_id")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OnResponse<BaseJsonBean<BangGuiBean>>() {
          @Override
          public void onNext(BaseJsonBean<BangGuiBean> data) {
            if (data.getCode() == 1) {
              initdata(data.getData().getContent());
            } else {
              Toast.makeText(RankingListRulesActivity.this, data.getMsg(), Toast.LENGTH_SHORT)
                      .show();
            }
          }
        });
  }

  /**
   * Passes the raw content through TextViewUtils.setWebVIewImage before it reaches the web view.
   */
  private void initdata(String Content) {
    wv_content.setWebContent(TextViewUtils.setWebVIewImage(Content));
  }


}
