// Stand-in for RongCloud IMKit (SDK and service not served): a row of the conversation list, built from the stored messages.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final Uri iconUrl;
    private final CharSequence content;

    public UIConversation(Conversation conversation, String title, Uri iconUrl, CharSequence content) {
        this.conversation = conversation;
        this.title = title;
        this.iconUrl = iconUrl;
        this.content = content;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    /** Summary of the latest message. */
    public CharSequence getConversationContent() {
        return content;
    }

    public long getUIConversationTime() {
        return conversation.getLatestMessage().getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
