/*
 * Plain data holder with four fields and their getters and setters. tong_id is kept as a String
 * while the other three are ints, so an unset field reads as null for the string and 0 for the
 * ints.
 */
package com.brilario.shejiao.main.bean;

public class HomeOtherBean {

    private String tong_id;
    private int make_cp_id;
    private int  cp_num;
    private int my_vip_id;
    public String getTong_id() {
        return tong_id;
    }

    public void setTong_id(String tong_id) {
        this.tong_id = tong_id;
    }

    public int getMake_cp_id() {
        return make_cp_id;
    }

    public void setMake_cp_id(int make_cp_id) {
        this.make_cp_id = make_cp_id;
    }

    public int getCp_num() {
        return cp_num;
    }

    public void setCp_num(int cp_num) {
        this.cp_num = cp_num;
    }

    public int getMy_vip_id() {
        return my_vip_id;
    }

    public void setMy_vip_id(int my_vip_id) {
        this.my_vip_id = my_vip_id;
    }
}
