package com.brilario.shejiao.coin.model;

/** Details of one payout account; type is "bank" or "alipay". */
public class CardInfoModel {
    private String type;
    private String name;
    private String mobile;
    private String bank;
    private String card;

    public String getType() { return type; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
    public String getBank() { return bank; }
    public String getCard() { return card; }
}
