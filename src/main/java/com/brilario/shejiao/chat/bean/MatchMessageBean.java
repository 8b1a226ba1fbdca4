package com.brilario.shejiao.chat.bean;

/**
 * A server notice carried in an IM message's object name as JSON: type "CP:..." and, for a match,
 * the other user's id, nickname and avatar.
 */
public class MatchMessageBean {

    private String type;
    private String user_id;
    private String nickname;
    private String avatar;

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
