package com.brilario.shejiao.mine.bean;

/**
 * One option (id and name): a log-off reason or a report reason; LogoffModel is this shape.
 */
public class LogoffBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
