package com.brilario.shejiao.view.bean;

/** One order in my companion order list; state "0" waiting (end_time = seconds left), "1" playing. */
public class PlayOrderData {
    private String id;
    private String game_name;
    private String num;
    private String game_img;
    private String state;
    private String end_time;
    private User user;

    public String getId() { return id; }
    public String getGame_name() { return game_name; }
    public String getNum() { return num; }
    public String getGame_img() { return game_img; }
    public String getState() { return state; }
    public String getEnd_time() { return end_time; }
    public User getUser() { return user; }
}
