/*
 * Carries a single flower count, which is 0 until set.
 */
package com.brilario.shejiao.bang.bean;

public class BangFlowerNumBean {
    private int flower_num;

    public int getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }
}
