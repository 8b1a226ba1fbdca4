/*
 * Holds the gift catalogue answer: the code and msg envelope, with data as a list of gifts. Each
 * gift has an id, a name, a still and an animated picture and a price, plus a check flag that the
 * screen can set.
 */
package com.brilario.shejiao.login.bean;

import java.util.List;

/**
 * The gift catalogue.
 */
public class GiftListBean {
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
        private int id;
        private String name;
        private String image2;
        private String gif_image2;
        private int money;
        /**
         * A selection mark and the only field with a setter; it is false by default.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage2() {
            return image2;
        }

        public String getGif_image2() {
            return gif_image2;
        }

        public int getMoney() {
            return money;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Lets a picker mark the chosen gift in place without rebuilding the list.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
