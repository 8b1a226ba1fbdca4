package com.brilario.shejiao.integral.entity;

import java.util.List;

/** The user's points log. */
public class IntegralData {
    private List<IntegralItem> data;

    public List<IntegralItem> getData() { return data; }

    /** One points change: what for, when, and the signed amount. */
    public static class IntegralItem {
        private String memo;
        private String createtime2;
        private String score;

        public String getMemo() { return memo; }
        public String getCreatetime2() { return createtime2; }
        public String getScore() { return score; }
    }
}
