package com.brilario.shejiao.bang.bean;

/** One ranking board type (tab of the ranking list). */
public class BangTypeBean {
    private int id;
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
