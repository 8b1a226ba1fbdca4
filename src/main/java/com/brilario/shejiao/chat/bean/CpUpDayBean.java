package com.brilario.shejiao.chat.bean;

import java.util.List;

/**
 * Answer of /api/cp/cpUp: the day counts (3 and/or 7) the CP can still be upgraded to.
 */
public class CpUpDayBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Integer> day_arr;

        public List<Integer> getDay_arr() {
            return day_arr;
        }
    }
}
