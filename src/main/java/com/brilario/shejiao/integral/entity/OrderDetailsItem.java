/*
 * Read-only holder of one companion order where every value, including price, count, total and
 * state, is a String; the state codes must be compared as text, e.g. "1".equals(getState()).
 */
package com.brilario.shejiao.integral.entity;

/** One companion (play) order; state "0" waiting, "1" playing, "3" finished. */
public class OrderDetailsItem {
    private String id;
    private String user_id;
    private String game_name;
    private String game_img;
    private String avatar;
    private String price;
    /**
     * num and price are kept apart from all_pay; the holder does not compute the total.
     */
    private String num;
    private String all_pay;
    private String order_no;
    private String createtime;
    private String state;
    private String end_time;

    public String getId() { return id; }
    public String getUser_id() { return user_id; }
    public String getGame_name() { return game_name; }
    public String getGame_img() { return game_img; }
    public String getAvatar() { return avatar; }
    public String getPrice() { return price; }
    public String getNum() { return num; }
    public String getAll_pay() { return all_pay; }
    public String getOrder_no() { return order_no; }
    public String getCreatetime() { return createtime; }
    public String getState() { return state; }
    public String getEnd_time() { return end_time; }
}
