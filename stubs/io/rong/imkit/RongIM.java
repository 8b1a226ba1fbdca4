// Stand-in for RongCloud IMKit (SDK and service not served): the members this app calls; messages travel through the backend stand-in (see RongIMClient).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** POST {shejiao.api}/im/connect with the token; the callback runs on the main thread, then polling starts. */
    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return INSTANCE;
    }

    /** Part of the stand-in, for tests: one synchronous poll (see RongIMClient.pollNow). */
    public static int pollNow() throws IOException {
        return RongIMClient.pollNow();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Registers a view provider for the content class named by its ProviderTag. */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            templates.put(tag.messageContent(), provider);
        }
    }

    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            RongIMClient.users.put(userInfo.getUserId(), userInfo);
        }
    }

    /** Cached info first, then the provider's answer. */
    public static UserInfo getUserInfo(String userId) {
        UserInfo info = userId == null ? null : RongIMClient.users.get(userId);
        if (info == null && userId != null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                RongIMClient.users.put(userId, info);
            }
        }
        return info;
    }

    /** Opens rong://<package>/conversation/private?targetId=<id>&title=<title> with ACTION_VIEW. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (title != null && !title.isEmpty() && !RongIMClient.users.containsKey(targetId)) {
            RongIMClient.users.put(targetId, new UserInfo(targetId, title, null));
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        attachUser(message.getContent());
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content, String pushContent,
                                 String pushData, RongIMClient.SendImageMessageCallback callback) {
        attachUser(content);
        RongIMClient.getInstance().sendImageMessage(type, targetId, content, pushContent, pushData, callback);
    }

    /**
     * Sets the current user's info on every outgoing content that has none. RongCloud's IMKit
     * attaches sender info only after RongIM.setMessageAttachedUserInfo(true) has been called.
     */
    private static void attachUser(MessageContent content) {
        if (content.getUserInfo() == null) {
            content.setUserInfo(getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
        }
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    private final Map<IUnReadMessageObserver, Runnable> unreadObservers = new HashMap<>();

    /** Tells the observer the unread total of the given conversation types now and on every change. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        final List<Conversation.ConversationType> wanted = Arrays.asList(types);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                int total = 0;
                for (Conversation c : RongIMClient.getConversationList()) {
                    if (wanted.isEmpty() || wanted.contains(c.getConversationType())) {
                        total += c.getUnreadMessageCount();
                    }
                }
                observer.onCountChanged(total);
            }
        };
        unreadObservers.put(observer, r);
        RongIMClient.addStoreObserver(r);
        r.run();
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        Runnable r = unreadObservers.remove(observer);
        if (r != null) {
            RongIMClient.removeStoreObserver(r);
        }
    }
}
