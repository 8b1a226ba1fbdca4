/*
 * Holds the users for the home star wall: the code and msg envelope, and data as a list of users.
 * Each user has an int id, an avatar (avatar2) and a nickname, all read-only.
 */
package com.brilario.shejiao.main.bean;

import java.util.List;

/**
 * Users shown on the home star wall.
 */
public class HomePersonBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by a caller change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String avatar2;
        private String nickname;

        public int getId() {
            return id;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
