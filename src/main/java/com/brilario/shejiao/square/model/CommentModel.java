/*
 * Plain serializable holder for one comment: ids, text, two time values and the two UserModel
 * records involved, with one getter and setter per field and no logic or validation. Because
 * UserModel is itself Serializable, a whole CommentModel can be written out, and MomentModel keeps
 * a list of these as part of its own serialized form.
 */
package com.brilario.shejiao.square.model;

import java.io.Serializable;

//评论
public class CommentModel implements Serializable {
    /**
     * Second user on the comment, kept apart from user; both stay null until set.
     */
    private UserModel other;
    private int id;
    private int user_id;
    private int look_id;
    //回复我的人
    private int other_id;
    /**
     * Stored count only; nothing here derives it from zan_id or keeps the two in step.
     */
    private int zan_num;

    private String cnt;
    /**
     * The numeric createtime and the fa_time string are stored independently; neither setter
     * updates the other.
     */
    private long createtime;
    private UserModel user;
    private int zan_id;
    private String fa_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getLook_id() {
        return look_id;
    }

    public void setLook_id(int look_id) {
        this.look_id = look_id;
    }

    public int getOther_id() {
        return other_id;
    }

    public void setOther_id(int other_id) {
        this.other_id = other_id;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getOther() {
        return other;
    }

    public void setOther(UserModel other) {
        this.other = other;
    }

    public int getZan_id() {
        return zan_id;
    }

    public void setZan_id(int zan_id) {
        this.zan_id = zan_id;
    }

    public String getFa_time() {
        return fa_time;
    }

    public void setFa_time(String fa_time) {
        this.fa_time = fa_time;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

}
