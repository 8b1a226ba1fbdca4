/*
 * Holds the answer naming the user's current city: the code and msg envelope, and data with the
 * city's string id and its name.
 */
package com.brilario.shejiao.login.bean;

/**
 * The user's current city.
 */
public class NowCityBean {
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
         * The id arrives as a String, like the name; with no setters, both stay null until filled.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
