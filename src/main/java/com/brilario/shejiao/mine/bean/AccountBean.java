package com.brilario.shejiao.mine.bean;

/**
 * The user's own account (/api/my/myHao). gender: 0 not set, 1 male, 2 female; xing_mobile is the
 * phone number with its middle digits masked.
 */
public class AccountBean {

    private int id;
    private String nickname;
    private String birthday;
    private String avatar2;
    private int gender;
    private String xing_mobile;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public int getGender() {
        return gender;
    }

    public String getXing_mobile() {
        return xing_mobile;
    }
}
