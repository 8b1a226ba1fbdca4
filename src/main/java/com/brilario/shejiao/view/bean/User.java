package com.brilario.shejiao.view.bean;

import java.io.Serializable;

/** The other user of a past CP pairing. */
public class User implements Serializable {
    private int id;
    private String nickname;
    private String avatar2;

    public int getId() { return id; }
    public String getNickname() { return nickname; }
    public String getAvatar2() { return avatar2; }
}
