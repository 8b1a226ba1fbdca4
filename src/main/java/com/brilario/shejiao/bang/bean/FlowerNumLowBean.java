/*
 * Holds three integers, need_num, flower_num and money, each 0 until set. Their setters store any
 * value as given without checks, negatives included.
 */
package com.brilario.shejiao.bang.bean;

public class FlowerNumLowBean {
    private int need_num;
    private int flower_num;
    private int money;

    public int getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }

    public int getNeed_num() {
        return need_num;
    }

    public void setNeed_num(int need_num) {
        this.need_num = need_num;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
