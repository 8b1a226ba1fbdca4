package com.brilario.shejiao.bang.bean;

/** One supporter of a ranked person with the heat points given. */
public class BangPartThreeBean {
    private String nickname;
    private String avatar2;
    private String all_flower;

    public String getNickname() { return nickname; }
    public String getAvatar2() { return avatar2; }
    public String getAll_flower() { return all_flower; }
}
