/*
 * Holds the CP duration options: the code and msg envelope and a list of entries, each a number of
 * days with a select flag.
 */
package com.brilario.shejiao.main.dean;

import java.util.List;

/**
 * CP durations in days.
 */
public class MatchDayBean {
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
        private int day;
        /**
         * False by default; setSelect on one entry leaves the others untouched, so keeping a
         * single choice is the caller's job.
         */
        private boolean select;

        public int getDay() {
            return day;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
