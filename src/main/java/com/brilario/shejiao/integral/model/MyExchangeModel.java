/*
 * List entry of one redemption with an int state and a nested Good whose fields are all Strings;
 * Good is also used by MyExchangeDetailModel.
 */
package com.brilario.shejiao.integral.model;

/** One of my redemptions; state 0 to ship, 1 to receive, else done. */
public class MyExchangeModel {
    private int state;
    private String order_no;
    private Good good;

    public int getState() { return state; }
    public String getOrder_no() { return order_no; }
    public Good getGood() { return good; }

    public static class Good {
        private String id;
        private String img;
        private String name;
        private String price;

        public String getId() { return id; }
        public String getImg() { return img; }
        public String getName() { return name; }
        public String getPrice() { return price; }
    }
}
