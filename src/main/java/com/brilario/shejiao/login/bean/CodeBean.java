/*
 * Holds the parsed answer carrying the user's invitation code: code and msg form the status
 * envelope, and data holds the share code and its score, both as strings.
 */
package com.brilario.shejiao.login.bean;

/**
 * The user's invitation code.
 */
public class CodeBean {
    private int code;
    private String msg;
    /**
     * Has no setter, so it is null until filled from the parsed answer.
     */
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
        private String share_code;
        private String share_score;

        public String getShare_code() {
            return share_code;
        }

        public String getShare_score() {
            return share_score;
        }
    }
}
