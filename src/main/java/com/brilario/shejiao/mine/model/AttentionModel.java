/*
 * Holds one follow-list entry as plain mutable fields with paired getters and setters. The only
 * logic is isAttention, which reads the follow state in guan_id against the two ATTENTION_STATE
 * constants; every other field is stored and returned unchanged.
 */
package com.brilario.shejiao.mine.model;

/**
 * 描述: 关注model
 */

public class AttentionModel {

    /**
     * 未关注
     */
    public static final int ATTENTION_STATE_NOT = 0;
    /**
     * 已关注
     */
    public static final int ATTENTION_STATE_YET = 1;

    private int id;
    private String nickname2;
    private String avatar2;
    private String recentTime;
    /**
     * 注册多少天
     */
    private int join_day;
    private int look_num;
    /**
     * state:0未关注，state:1已关注
     */
    private int guan_id;

    /**
     * Only guan_id equal to ATTENTION_STATE_YET (1) returns true; 0, a never-set field (int
     * defaults to 0) or any other number such as 2 all return false.
     */
    public boolean isAttention(){
        return guan_id==ATTENTION_STATE_YET;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getRecentTime() {
        return recentTime;
    }

    public void setRecentTime(String recentTime) {
        this.recentTime = recentTime;
    }

    public int getJoin_day() {
        return join_day;
    }

    public void setJoin_day(int join_day) {
        this.join_day = join_day;
    }

    public int getLook_num() {
        return look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }

    public int getGuan_id() {
        return guan_id;
    }

    public void setGuan_id(int guan_id) {
        this.guan_id = guan_id;
    }
}
