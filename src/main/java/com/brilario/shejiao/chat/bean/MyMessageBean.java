package com.brilario.shejiao.chat.bean;

/**
 * Reading of an encoded message content (CustomizeMessage JSON, or a text message's): the text,
 * the custom type and extra, the sender and the sender's user info.
 */
public class MyMessageBean {

    private String content;
    private String extra;
    private String customType;
    private String sendUserId;
    private User user;

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getCustomType() {
        return customType;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String id;
        private String name;
        private String portrait;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
