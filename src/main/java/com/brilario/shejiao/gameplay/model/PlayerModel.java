/*
 * Plain data holder for one companion card, with private fields and getters only, so nothing in
 * the shown code writes these values; the card's account details sit in a nested PlayerUserModel.
 */
package com.brilario.shejiao.gameplay.model;

/** One companion card of the companion lists. state: 1 online, 2 playing, else offline. */
public class PlayerModel {
    private int id;
    private String photo1;
    private String nickname;
    private String level;
    private PlayerUserModel user;
    private int work_num;
    private int price;
    private int state;

    public int getId() { return id; }
    public String getPhoto1() { return photo1; }
    public String getNickname() { return nickname; }
    public String getLevel() { return level; }
    public PlayerUserModel getUser() { return user; }
    public int getWork_num() { return work_num; }
    public int getPrice() { return price; }
    public int getState() { return state; }
}
