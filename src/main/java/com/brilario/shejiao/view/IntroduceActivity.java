/*
 * Shows an introduction page as HTML in a WebView, with a button whose text, background and action
 * depend on the user's application state. initEvent and every onResume call getList, which sends a
 * GET with the token. A parsed response that has a data object and a state replaces introduceData
 * and runs initdata, which loads the HTML, installs link handling and sets up the button.
 * introduceData stays null until the first accepted response, and nothing reads it before then.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.IntroduceData;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@Layout(R.layout.activity_introduce_details)
public class IntroduceActivity extends BasePBActivity {
    @BindView(R.id.btn_State)
    Button btn_State;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.wv_content)
    WebView wv_content;

    /**
     * Null until getList accepts a response; initdata dereferences it and is called only from
     * there.
     */
    private IntroduceData introduceData;


    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only the title is set here; the content and the button wait for the network response.
        titleBar.setTitleText("陪玩大神");

    }

    /**
     * Runs again on every accepted response, reloading the HTML and replacing the WebView client
     * and button listener with ones bound to the new data.
     */
    private void initdata() {
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setScrollContainer(false);
        wv_content.setVerticalScrollBarEnabled(false);
        wv_content.setHorizontalScrollBarEnabled(false);// 水平不显示
        // The page content comes straight from the response string as HTML.
        wv_content.loadDataWithBaseURL(null, introduceData.getData().getContent(), "text/html", "UTF-8", null);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is handled here because the method always returns true: tel: links go
                // to an ACTION_VIEW intent, http and https links load in this same WebView, and
                // any other scheme is dropped.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);    // 加载新的url
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }


        });

       // State strings map to button text: "-1" offers to apply, "0" shows pending, "1" approved,
       // and "2" rejected with a retry. "0" and "1" use the grey background. Any other value
       // leaves the button as it was.
       if (introduceData.getData().getState().equals("-1")) {
           btn_State.setText("成为陪玩大神");
           btn_State.setBackground(getResources().getDrawable(R.drawable.btn_samecity_search));

       }else  if (introduceData.getData().getState().equals("0")) {
           btn_State.setText("申请中");
           btn_State.setBackground(getResources().getDrawable(R.drawable.btn_registeredetails_state_grey));

        }else  if (introduceData.getData().getState().equals("1")) {
           btn_State.setText("审核通过");
           btn_State.setBackground(getResources().getDrawable(R.drawable.btn_registeredetails_state_grey));

        }else  if (introduceData.getData().getState().equals("2")) {
           btn_State.setText("审核未通过，重新报名");
           btn_State.setBackground(getResources().getDrawable(R.drawable.btn_samecity_search));

        }

        btn_State.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "-1" and "2" lead anywhere, both to PlayRecordSubmitActivity, and the "2"
                // path adds statustype Failed; clicks in states "0" and "1" do nothing.
                if (introduceData.getData().getState().equals("-1")) {

                      Intent intent2 = new Intent(IntroduceActivity.this, PlayRecordSubmitActivity.class);
                      startActivity(intent2);

                }else if (introduceData.getData().getState().equals("2")) {
                    Intent intent2 = new Intent(IntroduceActivity.this, PlayRecordSubmitActivity.class);
                    intent2.putExtra("statustype", "Failed");
                    startActivity(intent2);

                }

            }
        });

    }


    @Override
    public void initEvent() {
        getList();
    }

    @Override
    protected void onResume() {
        // Calling getList here refreshes the state each time the screen comes back, for example
        // after returning from PlayRecordSubmitActivity. The request is asynchronous, so
        // super.onResume runs before any result arrives.
        getList();
        super.onResume();
    }

    private void getList() {
        // A new client is made per request; the callback fills the screen when the response
        // arrives.
        final FinalHttp finalHttp = new FinalHttp();
        final AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty body, or a body that parses to null or lacks the data object or its
                // state, leaves the screen as it was.
                if (!TextUtils.isEmpty(s) && s != null) {
                    Gson gson = new Gson();
                    IntroduceData parsed = gson.fromJson(s, new TypeToken<IntroduceData>() {
                    }.getType());
                    if (parsed != null && parsed.getData() != null && parsed.getData().getState() != null) {
                        introduceData = parsed;
                        initdata();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request only calls the parent handler, so the screen keeps whatever it
                // last showed.
                super.onFailure(t, errorNo, strMsg);
            }
        };
        finalHttp.get(Variable.address_bcPlayer, params, callBack);

    }


}
