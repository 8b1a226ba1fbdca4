/*
 * Friend search screen. Each edit of the search box sends the full text to souFriend, and the
 * newest successful reply replaces the list with a fresh adapter. A request counter drops replies
 * from older searches. An empty panel shows until data arrives, and again when a reply has no
 * data. It also listens on ListenerManager to rerun the last search, and tapping a row opens that
 * user's page.
 */
package com.brilario.shejiao.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.chat.adapter.ChatListViewAdapter;
import com.brilario.shejiao.chat.bean.ChatSearchBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.radiobroadcast.IListener;
import com.brilario.shejiao.radiobroadcast.ListenerManager;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.view.bean.Returnstatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Layout(R.layout.frag_chat_add)
public class ChatAddActivity extends BasePBActivity implements IListener {
    @BindView(R.id.search)
    AppCompatEditText search;
    @BindView(R.id.ll_visib)
    LinearLayout ll_visib;
    @BindView(R.id.lv_data)
    ListView lv_data;
    private Returnstatus returnstatus;
    private ChatSearchBean chatSearchBean;
    private ChatListViewAdapter adapter = null;
    private int listRequestSeq;//最近一次搜索请求的序号


    @Override
    public int getLayoutId() {
        return R.layout.frag_chat_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered so that notifyAllActivity can rerun the current search when a message
        // arrives, until onDestroy.
        ListenerManager.getInstance().registerListtener(this);
        ll_visib.setVisibility(View.VISIBLE);
        lv_data.setVisibility(View.GONE);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到用户详情
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes chatSearchBean's data, which matches the adapter because
                // initdata builds both from the same reply. The id string must parse as an
                // integer, or Integer.valueOf throws.
                bundle.putInt("id", Integer.valueOf(chatSearchBean.getData().get(position).getId()));
                intent.putExtras(bundle);
                intent.setClass(ChatAddActivity.this, UserPageActivity.class);
                startActivity(intent);

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the latest text so notifyAllActivity can repeat this search.
                serStr = s.toString();
                DebugLog.e("serStr===" + serStr);
                getList(serStr);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    String serStr;

    public void initdata() {
        lv_data = findViewById(R.id.lv_data);
        lv_data.setVisibility(View.VISIBLE);
        ll_visib.setVisibility(View.GONE);
        // Each successful result builds a new adapter over the latest data instead of updating the
        // old one; the old one is taken off ListenerManager first.
        ListenerManager.getInstance().unRegisterListener(adapter);
        adapter = new ChatListViewAdapter(ChatAddActivity.this, chatSearchBean.getData());
        lv_data.setAdapter(adapter);
    }


    private void getList(String kw) {
        // The callback compares its own captured number with the counter. Typing "a" then "ab"
        // sends requests 1 and 2; if reply 1 arrives after request 2 was sent, 1 != 2 and it is
        // dropped.
        final int requestSeq = ++listRequestSeq;
        api().souFriend(Config.Token, kw).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<ChatSearchBean>() {
            @Override
            public void onNext(ChatSearchBean info) {
                //只处理最近一次搜索的结果
                if (requestSeq != listRequestSeq) {
                    return;
                }
                // A reply whose code isn't "1" changes nothing, so the previous list or empty
                // panel stays on screen.
                if (info.getCode().equals("1")) {
                    chatSearchBean = info;
                    if (chatSearchBean.getData() != null) {
                        initdata();
                    } else {
                        ll_visib.setVisibility(View.VISIBLE);
                        lv_data.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the current adapter and this activity from ListenerManager, so neither gets
        // broadcasts after destruction.
        ListenerManager.getInstance().unRegisterListener(adapter);
        ListenerManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void notifyAllActivity(String str) {
        // Only the message "1" triggers a refresh. If nothing has been typed yet, serStr is still
        // null, and that null is passed to souFriend as the keyword.
        if (str.equals("1")) {
            getList(serStr);
        }

    }

}
