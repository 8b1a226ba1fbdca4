/*
 * Plain data holder for three strings (other_id, nickname and avatar2), with a getter and setter
 * for each and a toString that prints all three.
 */
package com.brilario.shejiao.chat.bean;

public class MyBeiData {

    private String other_id;
    private String nickname;
    private String avatar2;

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "MyBeiData{" +
                "other_id='" + other_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar2='" + avatar2 + '\'' +
                '}';
    }
}
