package com.brilario.shejiao.bang.bean;

/** One "X gave N heat points" record of a ranking. */
public class GiveRecordBean {
    private String nickname;
    private String flower_num;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFlower_num() { return flower_num; }
}
