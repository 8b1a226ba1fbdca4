package com.brilario.shejiao.bang.bean;

/** One heat-point tier: how many points for how many coins. */
public class BangPartTwoBean {
    private int num;
    private int money;

    public int getNum() { return num; }
    public int getMoney() { return money; }
}
