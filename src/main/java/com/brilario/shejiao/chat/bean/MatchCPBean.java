package com.brilario.shejiao.chat.bean;

import java.util.List;

/**
 * A CP request from a matched user (IM notice "CP:newMake"): who asks, and the link id to agree with.
 */
public class MatchCPBean {

    private String link_ing_id;
    private String avatar;
    private String nickname;
    private int age;
    private String star;
    private int vip_id;
    private int gender;
    private List<String> love_arr;

    public String getLink_ing_id() {
        return link_ing_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getStar() {
        return star;
    }

    public int getVip_id() {
        return vip_id;
    }

    public int getGender() {
        return gender;
    }

    public List<String> getLove_arr() {
        return love_arr;
    }
}
