// Stand-in for RongCloud IMKit (SDK and service not served): the conversation list's adapter; subclasses may override newView/bindView.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        items.clear();
    }

    public void add(UIConversation conversation) {
        items.add(conversation);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        TextView t = new TextView(context);
        t.setPadding(32, 24, 32, 24);
        return t;
    }

    /** Default row: title, unread count in brackets, and the latest message below. */
    protected void bindView(View v, int position, UIConversation data) {
        int n = data.getUnReadMessageCount();
        ((TextView) v).setText(data.getUIConversationTitle() + (n > 0 ? " (" + n + ")" : "") + "\n" + data.getConversationContent());
    }
}
