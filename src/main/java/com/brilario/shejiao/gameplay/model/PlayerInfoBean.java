package com.brilario.shejiao.gameplay.model;

/** My companion profile for the order-record header. state: 0 in review, 1 passed, 2 rejected. */
public class PlayerInfoBean {
    private String photo1;
    private String nickname;
    private int state;
    private PlayerUserModel user;

    public String getPhoto1() { return photo1; }
    public String getNickname() { return nickname; }
    public int getState() { return state; }
    public PlayerUserModel getUser() { return user; }
}
