package com.brilario.shejiao.bang.bean;

/** One ranking a user takes part in, shown on the user page. */
public class UserPageBangBean {
    private int id;
    private int bang_id;
    private String str;

    public int getId() { return id; }
    public int getBang_id() { return bang_id; }
    public String getStr() { return str; }
}
