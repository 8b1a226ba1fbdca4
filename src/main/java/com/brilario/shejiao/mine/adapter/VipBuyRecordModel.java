/*
 * Holds one purchase record for VipBuyHistoryAdapter: a name, a time string, an amount as
 * BigDecimal and a payment-method string. All four are set by the constructor and can be changed
 * through setters. The strings are displayed as stored, so any formatting must already be in them.
 */
package com.brilario.shejiao.mine.adapter;

import java.math.BigDecimal;

/**
 * 购买记录
 */
public class VipBuyRecordModel {

    /**
     * 标题
     */
    private String name;
    /**
     * 时间
     */
    private String createtime2;
    /**
     * 价格
     */
    private BigDecimal shi_pay;
    /**
     * 支付方式
     */
    private String pay_way2;

    /**
     * No argument is checked. A null time or amount would appear as the text "null" after the
     * prefix the adapter adds.
     */
    public VipBuyRecordModel(String name, String createtime2, BigDecimal shi_pay, String pay_way2) {
        this.name = name;
        this.createtime2 = createtime2;
        this.shi_pay = shi_pay;
        this.pay_way2 = pay_way2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatetime2() {
        return createtime2;
    }

    public void setCreatetime2(String createtime2) {
        this.createtime2 = createtime2;
    }

    public BigDecimal getShi_pay() {
        return shi_pay;
    }

    public void setShi_pay(BigDecimal shi_pay) {
        this.shi_pay = shi_pay;
    }

    public String getPay_way2() {
        return pay_way2;
    }

    public void setPay_way2(String pay_way2) {
        this.pay_way2 = pay_way2;
    }
}
