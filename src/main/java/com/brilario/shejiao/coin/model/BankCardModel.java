package com.brilario.shejiao.coin.model;

/** One payout account (bank card or Alipay); ids -88888/-99999 mark the adapter's menu rows. */
public class BankCardModel {
    private int id;
    private String type_name;
    private String card;

    public BankCardModel(int id, String type_name, String card) {
        this.id = id;
        this.type_name = type_name;
        this.card = card;
    }

    public int getId() { return id; }
    public String getType_name() { return type_name; }
    public String getCard() { return card; }
}
