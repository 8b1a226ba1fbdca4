package com.brilario.shejiao.integral.model;

/** Answer of a placed redemption: its order number. */
public class ExchangeModel {
    private String order_no;

    public String getOrder_no() { return order_no; }
}
