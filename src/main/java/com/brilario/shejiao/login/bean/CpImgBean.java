/*
 * Holds the answer listing the pictures for the matching screen: the code and msg envelope, with
 * data wrapping img_arr, a list of picture strings.
 */
package com.brilario.shejiao.login.bean;

import java.util.List;

/**
 * Pictures of the matching screen.
 */
public class CpImgBean {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no setter, so it stays null until filled from the answer.
         */
        private List<String> img_arr;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<String> getImg_arr() {
            return img_arr;
        }
    }
}
