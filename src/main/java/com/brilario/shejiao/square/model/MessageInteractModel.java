/*
 * One interaction message: sender, text, time and the related item id in look_id. Only read has a
 * setter, so a message can be marked read locally while its other fields stay unchanged.
 */
package com.brilario.shejiao.square.model;

/**
 * 互动消息，type 1 @我 2 回复 3 评论 4 点赞，read "1" 为已读
 */
public class MessageInteractModel {
    private int id;
    private int look_id;
    private int type;
    /**
     * A string flag, so it must be compared with "1" by equals, not as a number.
     */
    private String read;
    private String cnt;
    private String fa_time;
    private UserModel user;

    public int getId() {
        return id;
    }

    public int getLook_id() {
        return look_id;
    }

    public int getType() {
        return type;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getCnt() {
        return cnt;
    }

    public String getFa_time() {
        return fa_time;
    }

    public UserModel getUser() {
        return user;
    }
}
