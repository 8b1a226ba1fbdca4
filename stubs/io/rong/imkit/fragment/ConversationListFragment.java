// Stand-in for RongCloud IMKit (SDK and service not served): the conversation list, filled from the messages that went through the backend stand-in; a tap opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * The first adapter set holds every conversation and is refilled on each change; an adapter set
 * later (e.g. a filtered one filled by the caller) is only shown.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListAdapter data;
    private ConversationListAdapter shown;
    private Uri uri;
    private ListView list;
    private final Runnable refresher = this::refresh;

    public void setAdapter(ConversationListAdapter adapter) {
        if (data == null) {
            data = adapter;
        }
        shown = adapter;
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    /** Conversation types listed as query keys (e.g. ?private=false) are shown; none listed shows all. */
    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        if (shown != null) {
            list.setAdapter(shown);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation c = (UIConversation) parent.getItemAtPosition(position);
            RongIM.getInstance().startConversation(view.getContext(), c.getConversationType(),
                    c.getConversationTargetId(), c.getUIConversationTitle());
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.addStoreObserver(refresher);
        refresh();
    }

    @Override
    public void onStop() {
        RongIMClient.removeStoreObserver(refresher);
        super.onStop();
    }

    private void refresh() {
        if (data == null) {
            return;
        }
        data.clear();
        for (Conversation c : RongIMClient.getConversationList()) {
            if (uri == null || uri.getQueryParameterNames().isEmpty()
                    || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                UserInfo user = RongIM.getUserInfo(c.getTargetId());
                data.add(new UIConversation(c, user != null && user.getName() != null ? user.getName() : c.getTargetId(),
                        user == null ? null : user.getPortraitUri(), summary(c.getLatestMessage().getContent())));
            }
        }
        data.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private static CharSequence summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        IContainerItemProvider.MessageProvider p = RongIM.getMessageTemplate(content.getClass());
        Spannable s = p == null ? null : p.getContentSummary(content);
        return s != null ? s : "[消息]";
    }
}
