/*
 * Holds one coin record row as three strings: memo, time and amount. MyCoinRecordAdapter displays
 * them without formatting. The constructor sets all three, and each setter replaces one.
 */
package com.brilario.shejiao.coin.model;

public class MyCoinRecordModel {

    private String memo;
    private String createtime2;
    /**
     * Stored as text rather than a number, so no arithmetic or rounding happens here.
     */
    private String money2;

    public MyCoinRecordModel(String memo, String createtime2, String money2) {
        this.memo = memo;
        this.createtime2 = createtime2;
        this.money2 = money2;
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

    public String getMoney2() {
        return money2;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }
}
