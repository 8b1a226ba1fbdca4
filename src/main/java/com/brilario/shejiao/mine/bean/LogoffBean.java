package com.brilario.shejiao.mine.bean;

/**
 * Both fields are private and have no accessors, so only reflection can fill them.
 */
public class LogoffBean {

    private int id;
    private String name;
}
