/*
 * Lists either the users the current user follows or the users who follow them, chosen by the
 * boolean "from" extra. Users can search the list, open a user's page, or toggle following from a
 * row. initEvent loads the list once, and every edit of the search box loads it again with the
 * current text. All loads share one observer, and a counter checked by a filter drops every
 * response except the one from the most recent request. An empty result shows the blank panel for
 * the current type. That panel's buttons post an ActionEvent and close the screen.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.mine.adapter.AttentionAdapter;
import com.brilario.shejiao.mine.event.ActionEvent;
import com.brilario.shejiao.mine.model.AttentionModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttentionActivity extends BasePBActivity {
    public static final int TYPE_MY_ATTENTION = 1;
    public static final int TYPE_ATTENTION_ME = 2;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    private AttentionAdapter adapter;
    private boolean isMyAttention;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Set once in initView from the extra and never changed afterwards. It is sent to both the
     * adapter and the list API.
     */
    private int type;
    @BindView(R.id.vg_blank_follow_me)
    LinearLayout vgBlankFollowMe;
    @BindView(R.id.vg_blank_my_attention)
    LinearLayout vgBlankMyAttention;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra defaults to true, so the screen shows the followed list unless the
        // caller passes false.
        isMyAttention = getIntent().getBooleanExtra("from", true);
        type = isMyAttention ? TYPE_MY_ATTENTION : TYPE_ATTENTION_ME;
        titleBar.setTitleText(isMyAttention ? "我关注的人" : "关注我的人");
        initRV();
        // Each edit sends a request with the whole current text, an empty string included. All
        // list requests share one observer; only the response to the latest request is shown.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getList(s.toString());
            }
        });
    }

    @Override
    public void initEvent() {
        getList();
    }

    private void initRV() {
        adapter = new AttentionAdapter(mContext, type);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnAttentionClickListener(new AttentionAdapter.OnAttentionClickListener() {
            @Override
            public void onAttentionClick(int position, boolean isAttention) {
                // apiFollow works out the new state from the stored item after the server replies,
                // not from this callback's flag.
                apiFollow(position);
            }

            @Override
            public void onItemClick(int position, AttentionModel data) {
                // Puts the clicked user's id under "id" in the inherited bundle before opening
                // that user's page.
                bundle.putInt("id",data.getId());
                goActivity(UserPageActivity.class,bundle);
            }
        });
        // Both blank panels start hidden. The observer shows one of them only after a successful
        // response with an empty list.
        vgBlankMyAttention.setVisibility(View.GONE);
        vgBlankFollowMe.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_go_square, R.id.btn_go_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go_square:
                // Posts event 1 for the square button and event 2 for the publish button on the
                // default EventBus before finishing. A subscriber elsewhere can then act on the
                // chosen button after this screen closes.
                EventBus.getDefault().post(new ActionEvent(1));
                finish();
                break;
            case R.id.btn_go_publish:
                EventBus.getDefault().post(new ActionEvent(2));
                finish();
                break;
            default:
                break;
        }
    }

    //网络请求------------------------------------
    private OnResponse<BaseJsonBean<List<AttentionModel>>> observer = new OnResponse<BaseJsonBean<List<AttentionModel>>>() {
        @Override
        public void onNext(BaseJsonBean<List<AttentionModel>> listBaseJsonBean) {
            // A code other than 1 keeps the current list and panels and only toasts the message.
            if (listBaseJsonBean.getCode() == 1) {
                adapter.resetDataList(listBaseJsonBean.getData());
                // Checked on the adapter's list after the reset. An empty list shows only the
                // panel for this screen's type, and a non-empty list hides both panels.
                if(adapter.getDataList().isEmpty()){
                    if(type==TYPE_ATTENTION_ME){
                        vgBlankFollowMe.setVisibility(View.VISIBLE);
                    }else if(type==TYPE_MY_ATTENTION){
                        vgBlankMyAttention.setVisibility(View.VISIBLE);
                    }
                }else{
                    vgBlankFollowMe.setVisibility(View.GONE);
                    vgBlankMyAttention.setVisibility(View.GONE);
                }
            } else {
                showToast(listBaseJsonBean.getMsg());
            }
        }
    };

    /**
     * Incremented before each list request. A response passes the filter only if no newer request
     * has started since its own. For example, the first load is request 1, then typing "a" and
     * "ab" makes requests 2 and 3. If request 2 answers last, the counter is 3 and that response
     * is dropped. The filter runs after observeOn, on the main thread, the same thread that
     * increments the counter.
     */
    private int listRequestId;

    private Predicate<BaseJsonBean<List<AttentionModel>>> latestListOnly(final int requestId) {
        return new Predicate<BaseJsonBean<List<AttentionModel>>>() {
            @Override
            public boolean test(BaseJsonBean<List<AttentionModel>> bean) {
                return requestId == listRequestId;
            }
        };
    }

    private void getList() {
        // The plain call without a keyword is used only for the first load. Searching always uses
        // the overload below.
        api().getAttentionList(Config.Token, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(latestListOnly(++listRequestId))
                .subscribe(observer);
    }

    private void getList(String keyword) {
        // Called from the text watcher with the full current text. Clearing the box therefore
        // sends an empty keyword through this overload rather than using the plain call.
        api().getAttentionList(Config.Token, type, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(latestListOnly(++listRequestId))
                .subscribe(observer);
    }

    private void apiFollow(int position) {
        // The item object is captured before the request, so the reply updates that same object
        // even if positions shift meanwhile.
        final AttentionModel item = adapter.getData(position);
        api().apiFollowSomeone(Config.Token, item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            // Flips guan_id: 0 becomes 1, and 1 or any other non-zero value
                            // becomes 0. The flip happens only after the server reports success.
                            if (item.getGuan_id() == 0) {
                                item.setGuan_id(1);
                            } else {
                                item.setGuan_id(0);
                            }
                            // The row is looked up again, since the list may have been replaced
                            // while the request was running.
                            int index = adapter.getDataList().indexOf(item);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the error to the base observer. The row and its guan_id stay
                        // unchanged.
                        super.onError(e);
                    }
                });
    }

}
