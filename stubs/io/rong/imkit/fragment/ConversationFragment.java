// Stand-in for RongCloud IMKit (SDK and service not served): one conversation's messages with a text input and send button, built in code; custom contents are drawn by their registered providers.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private final List<Message> shown = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView list;
    private final Runnable refresher = this::refresh;

    /** rong://<package>/conversation/<type>?targetId=<id> */
    public void setUri(Uri uri) {
        targetId = uri.getQueryParameter("targetId");
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        if (isResumed()) {
            RongIMClient.setOpenConversation(type, targetId);
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(c);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return messageView(parent, position);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, position, id) -> click(v, position, false));
        list.setOnItemLongClickListener((p, v, position, id) -> click(v, position, true));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The input bar holds only a text field and a send button, unlike IMKit's conversation
        // screen, whose RongExtension input adds voice, emoji and plugin panels.
        LinearLayout bar = new LinearLayout(c);
        final EditText input = new EditText(c);
        Button send = new Button(c);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty() || targetId == null) {
                return;
            }
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
            input.setText("");
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    @SuppressWarnings("unchecked")
    private View messageView(ViewGroup parent, int position) {
        Message m = shown.get(position);
        MessageContent content = m.getContent();
        Context c = parent.getContext();
        IContainerItemProvider.MessageProvider p = RongIM.getMessageTemplate(content.getClass());
        View v;
        if (p != null) {
            v = p.newView(c, parent);
            p.bindView(v, position, content, new UIMessage(m));
        } else if (content instanceof ImageMessage) {
            ImageView image = new ImageView(c);
            image.setAdjustViewBounds(true);
            image.setMaxHeight(480);
            ImageMessage img = (ImageMessage) content;
            Glide.with(c).load(img.getRemoteUri() != null ? img.getRemoteUri() : img.getLocalUri()).into(image);
            v = image;
        } else {
            TextView t = new TextView(c);
            t.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
            v = t;
        }
        LinearLayout row = new LinearLayout(c);
        row.setPadding(24, 12, 24, 12);
        boolean mine = m.getSenderUserId() != null && m.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
        row.setGravity(mine ? Gravity.END : Gravity.START);
        row.addView(v);
        return row;
    }

    @SuppressWarnings("unchecked")
    private boolean click(View v, int position, boolean longClick) {
        Message m = shown.get(position);
        IContainerItemProvider.MessageProvider p = RongIM.getMessageTemplate(m.getContent().getClass());
        if (p == null) {
            return false;
        }
        if (longClick) {
            p.onItemLongClick(v, position, m.getContent(), new UIMessage(m));
        } else {
            p.onItemClick(v, position, m.getContent(), new UIMessage(m));
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addStoreObserver(refresher);
        RongIMClient.setOpenConversation(type, targetId);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.removeStoreObserver(refresher);
        RongIMClient.setOpenConversation(null, null);
        super.onPause();
    }

    private void refresh() {
        if (targetId == null || adapter == null) {
            return;
        }
        shown.clear();
        shown.addAll(RongIMClient.getMessages(type, targetId));
        adapter.notifyDataSetChanged();
        list.setSelection(shown.size() - 1);
    }
}
