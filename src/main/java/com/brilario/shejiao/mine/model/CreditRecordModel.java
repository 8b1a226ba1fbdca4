/*
 * Carries one credit-score change record as three strings, all given to the constructor; each can
 * still be replaced through its setter.
 */
package com.brilario.shejiao.mine.model;

/**
 * 描述: 信誉积分变动记录model
 */

public class CreditRecordModel {

    private String memo;
    private String createtime2;
    /**
     * The score change is kept as text, so arithmetic on it needs the caller to parse it first.
     */
    private String xin_fen2;

    public CreditRecordModel(String memo, String createtime2, String xin_fen2) {
        this.memo = memo;
        this.createtime2 = createtime2;
        this.xin_fen2 = xin_fen2;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreatetime2() {
        return createtime2;
    }

    public void setCreatetime2(String createtime2) {
        this.createtime2 = createtime2;
    }

    public String getXin_fen2() {
        return xin_fen2;
    }

    public void setXin_fen2(String xin_fen2) {
        this.xin_fen2 = xin_fen2;
    }
}
