package com.brilario.shejiao.main.dean;

/**
 * Texts of the six VIP rights.
 */
public class VipCntBean {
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
        private String vip1;
        private String vip2;
        private String vip3;
        private String vip4;
        private String vip5;
        private String vip6;

        public String getVip1() {
            return vip1;
        }

        public String getVip2() {
            return vip2;
        }

        public String getVip3() {
            return vip3;
        }

        public String getVip4() {
            return vip4;
        }

        public String getVip5() {
            return vip5;
        }

        public String getVip6() {
            return vip6;
        }
    }
}
