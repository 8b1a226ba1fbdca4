/*
 * Holds the VIP plan list: the code and msg envelope and a list of plans, each with a month count,
 * a monthly price, a total and a select flag.
 */
package com.brilario.shejiao.main.dean;

import java.util.List;

/**
 * VIP plans: months, monthly price, total.
 */
public class VipPriceBean {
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
        private int num;
        /**
         * money and pay are Strings, not numbers, so they can be shown as given but need parsing
         * before any arithmetic.
         */
        private String money;
        private String pay;
        /**
         * False by default; it is the only field with a setter.
         */
        private boolean select;

        public int getNum() {
            return num;
        }

        public String getMoney() {
            return money;
        }

        public String getPay() {
            return pay;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
