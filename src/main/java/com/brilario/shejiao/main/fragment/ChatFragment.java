/*
 * Hosts the chat tab by placing an io.rong conversation list fragment, backed by a
 * ConversationListAdapterEx, inside vp_contain. initDate wires the add button, the search box and
 * portrait clicks to that adapter. Typing in the search box fills a second, plain
 * ConversationListAdapter with the matching conversations and swaps it into the list fragment;
 * clearing the box swaps the full adapter back. Each onResume runs two network calls on an IO
 * thread and handles the results on the main thread: one pushes chat state into the main adapter,
 * the other stores a MyBeiData list as JSON in GetMyBeiUtil and redraws the list.
 */
package com.brilario.shejiao.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.ChatAddActivity;
import com.brilario.shejiao.chat.adapter.ConversationListAdapterEx;
import com.brilario.shejiao.chat.bean.ChartListStatusBean;
import com.brilario.shejiao.chat.bean.MyBeiData;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GetMyBeiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ChatFragment extends BaseFragment {

    /**
     * Filled by ChatFragment_ViewBinding; it is the container that receives the conversation list
     * fragment.
     */
    @BindView(R.id.vp_contain)
    FrameLayout vp_contain;


    @BindView(R.id.rl_chat_add)
    RelativeLayout rl_chat_add;
    @BindView(R.id.search)
    AppCompatEditText search;

    /**
     * Created in setConversationView; its adapter is replaced on every search keystroke.
     */
    ConversationListFragment conversationListFragment;

    @Override
    protected int getContentView() {
        return R.layout.frag_chat;
    }

    @Override
    protected void initView(View view) {
        // Uses the child fragment manager so the conversation list is nested inside this
        // fragment's own view.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        Fragment conversationFragment = setConversationView();
        trans.add(vp_contain.getId(), conversationFragment);
        trans.show(conversationFragment).commit();
    }

    /**
     * The full list adapter; chatState and myBei update only this one, even while the search
     * adapter is on screen.
     */
    ConversationListAdapterEx mConversationListAdapter;
    ConversationListAdapter mConversationListAdapter_search;

    /**
     * Creates both adapters, so initDate, which dereferences them, relies on this having run
     * first.
     */
    private Fragment setConversationView() {
        //create conversation list fragment
        mConversationListAdapter_search = new ConversationListAdapter(RongContext.getInstance());
        mConversationListAdapter = new ConversationListAdapterEx(RongContext.getInstance());
        conversationListFragment = new ConversationListFragment();
        conversationListFragment.setAdapter(mConversationListAdapter);
        // Each conversation type set to "false" gets its own row in the list instead of being
        // folded into a single aggregate entry.
        Uri uri = Uri.parse("rong://com.brilario.shejiao").buildUpon()
                .appendPath("frag_chat2")//设置会话列表界面的路径。
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                //设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                //设置系统会话非聚合显示
                .build();
        conversationListFragment.setUri(uri);
        return conversationListFragment;
    }

    @OnClick({})
    public void onViewClicked(View view) {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initDate() {
        // Opens ChatAddActivity from the hosting activity.
        rl_chat_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatAddActivity.class);
                getActivity().startActivity(intent);
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters with a case-sensitive String.contains on titles: typing "an" against
                // "Anna", "Dan" and "Bob" keeps only "Dan", because "Anna" has "An", not "an".
                if (editable.length() > 0) {
                    // Cleared first so the matches from the previous keystroke do not pile up in
                    // the search adapter.
                    mConversationListAdapter_search.clear();
                    for (int i = 0; i < mConversationListAdapter.getCount(); i++) {
                        DebugLog.e("4list===" + mConversationListAdapter.getItem(i).getConversationTargetId());
                        DebugLog.e("5list===" + mConversationListAdapter.getItem(i).getUIConversationTitle());
                        DebugLog.e("5list===" + mConversationListAdapter.getItem(i).getUnReadMessageCount());
                        if (mConversationListAdapter.getItem(i).getUIConversationTitle().contains(editable.toString())) {
                            mConversationListAdapter_search.add(mConversationListAdapter.getItem(i));
                        }
                    }
                    // The list fragment is given the search adapter again after each non-empty
                    // change.
                    conversationListFragment.setAdapter(mConversationListAdapter_search);
                } else {
                    // An empty box restores the full adapter, which has kept receiving state
                    // updates the whole time.
                    conversationListFragment.setAdapter(mConversationListAdapter);
                }
            }
        });


        // A portrait tap only logs; the long-press handler returns false, so the long press is not
        // consumed.
        mConversationListAdapter.setOnPortraitItemClick(new ConversationListAdapterEx.OnPortraitItemClick() {
            @Override
            public void onPortraitItemClick(View view, UIConversation uiConversation) {
                DebugLog.e("onPortraitItemClick===");
            }

            @Override
            public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
                return false;
            }
        });

    }

    @Override
    protected void initListener() {

    }


    /**
     * Both requests run again on every resume, so state and MyBeiData are refreshed each time the
     * tab comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        chatState();
        myBei();

    }

    /**
     * Applies the response only when its code is 1; onError does nothing, so a failed request
     * leaves the adapter's previous state unchanged.
     */
    public void chatState() {
        Api().chatState(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<ChartListStatusBean>() {
                    @Override
                    public void onNext(ChartListStatusBean data) {
                        if(data.getCode()==1) {

                            mConversationListAdapter.setChatState(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * When the code is 1, serializes the data list to JSON with Gson, stores it in the
     * GetMyBeiUtil singleton, then redraws the full adapter's rows; any other code or an error
     * changes nothing.
     */
    public void myBei() {
        Api().myBei(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<MyBeiData>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<MyBeiData>> bean) {
                        if (bean.getCode() == 1) {
                            Gson gson = new Gson();
                            String myBei = gson.toJson(bean.getData());
                            GetMyBeiUtil.getInstance().setMyBei(myBei);
                            mConversationListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
    /**
     * Only passes the result to the superclass; the fragment itself handles no request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
