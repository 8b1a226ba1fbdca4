/*
 * Holds the answer giving how long a CP match waits, in seconds, under the envelope's code and
 * msg.
 */
package com.brilario.shejiao.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * How long a CP match waits, in seconds (data.long).
 */
public class WaitLongBean {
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
         * long is a Java keyword, so the field is named longX and this Gson annotation maps the
         * JSON key to it; the value stays a String, and callers must parse it.
         */
        @SerializedName("long")
        private String longX;

        public String getLongX() {
            return longX;
        }
    }
}
