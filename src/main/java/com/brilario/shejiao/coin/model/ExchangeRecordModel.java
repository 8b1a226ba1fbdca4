/*
 * Holds one withdrawal record as ExchangeRecordAdapter shows it: a preformatted time string, an
 * exact decimal amount and a state name that also picks its colour.
 */
package com.brilario.shejiao.coin.model;

import java.math.BigDecimal;

public class ExchangeRecordModel {

    private String createtime2;
    private BigDecimal rmb;
    private String state_name;

    public String getCreatetime2() {
        return createtime2;
    }

    public void setCreatetime2(String createtime2) {
        this.createtime2 = createtime2;
    }

    public BigDecimal getRmb() {
        return rmb;
    }

    public void setRmb(BigDecimal rmb) {
        this.rmb = rmb;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
