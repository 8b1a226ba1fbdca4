/*
 * Describes one blocked user from the blacklist answer: an int id, a nickname and an avatar, all
 * read-only.
 */
package com.brilario.shejiao.mine.model;

/**
 * A blocked user (/api/other/blackList).
 */
public class BlacklistModel {

    private int id;
    private String nickname;
    private String avatar2;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar2() {
        return avatar2;
    }
}
