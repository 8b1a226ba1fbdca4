/*
 * Holds the WeChat pay parameters as sent, with no code and msg envelope, so every field sits at
 * the top level of the answer.
 */
package com.brilario.shejiao.main.bean;

/**
 * WeChat pay parameters (answered flat, without envelope).
 */
public class WeiXinEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The only numeric field, held as a long; the other parameters stay Strings.
     */
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
