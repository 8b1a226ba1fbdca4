package com.brilario.shejiao.integral.model;

/** The goods spec matching the chosen values: its id, price, image and text. */
public class SpecInfoModel {
    private int goods_spec_id;
    private String goods_price;
    private String img;
    private String spec_value_str;

    public int getGoods_spec_id() { return goods_spec_id; }
    public String getGoods_price() { return goods_price; }
    public String getImg() { return img; }
    public String getSpec_value_str() { return spec_value_str; }
}
