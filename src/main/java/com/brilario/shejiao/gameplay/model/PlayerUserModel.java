/*
 * Data holder for the account behind a companion, with getters for every field; guan_id is the one
 * value that also has a setter, so it can change after the object is built.
 */
package com.brilario.shejiao.gameplay.model;

/** The user account behind a game companion. */
public class PlayerUserModel {
    private int id;
    private String uid;
    private String avatar;
    private String nickname;
    private String age;
    private int gender;
    private int guan_num;
    private int guan_id;

    public int getId() { return id; }
    public String getUid() { return uid; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getAge() { return age; }
    public int getGender() { return gender; }
    public int getGuan_num() { return guan_num; }
    public int getGuan_id() { return guan_id; }
    /**
     * The only setter here; it changes this object's field only.
     */
    public void setGuan_id(int guan_id) { this.guan_id = guan_id; }
}
