package com.brilario.shejiao.integral.entity;

/** A redemption about to be placed: the goods spec and the default address (may be null). */
public class OrderData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private AddressModel address;
        private Good good;

        public AddressModel getAddress() { return address; }
        public Good getGood() { return good; }
    }

    public static class Good {
        private String goods_name;
        private String goods_price;
        private String img;

        public String getGoods_name() { return goods_name; }
        public String getGoods_price() { return goods_price; }
        public String getImg() { return img; }
    }
}
