/*
 * Holds two integers, my_flower and qian_id, each 0 until set and accessed only through plain
 * getters and setters.
 */
package com.brilario.shejiao.bang.bean;

public class MyFlowerBean {

    private int my_flower;
    private int qian_id;

    public int getMy_flower() {
        return my_flower;
    }

    public void setMy_flower(int my_flower) {
        this.my_flower = my_flower;
    }

    public int getQian_id() {
        return qian_id;
    }

    public void setQian_id(int qian_id) {
        this.qian_id = qian_id;
    }
}
