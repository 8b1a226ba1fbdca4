/*
 * Holds the hobby list answer: the code and msg envelope and a list of hobbies, each with a string
 * id, a name and a picture. Unlike most nested beans here, each hobby has a setter for every
 * field.
 */
package com.brilario.shejiao.login.bean;

import java.util.List;

/**
 * Hobbies (name and picture).
 */
public class HobbyBean {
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

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is a String, not an int, so comparing it with int ids needs a conversion.
         */
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
