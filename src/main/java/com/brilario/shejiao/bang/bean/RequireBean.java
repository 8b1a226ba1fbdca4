/*
 * Holds six independent int values as a plain mutable record, each with its own getter and setter
 * and no logic. Each of the three counts is paired by name with an _id field, but nothing here
 * links a count to its id, and all six read 0 until set.
 */
package com.brilario.shejiao.bang.bean;

public class RequireBean {
    private int look_num, zan_num, ping_num, look_num_id, zan_num_id, ping_num_id;

    public int getLook_num() {
        return look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getPing_num() {
        return ping_num;
    }

    public void setPing_num(int ping_num) {
        this.ping_num = ping_num;
    }

    public int getLook_num_id() {
        return look_num_id;
    }

    public void setLook_num_id(int look_num_id) {
        this.look_num_id = look_num_id;
    }

    public int getZan_num_id() {
        return zan_num_id;
    }

    public void setZan_num_id(int zan_num_id) {
        this.zan_num_id = zan_num_id;
    }

    public int getPing_num_id() {
        return ping_num_id;
    }

    public void setPing_num_id(int ping_num_id) {
        this.ping_num_id = ping_num_id;
    }
}
