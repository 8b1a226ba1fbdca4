/*
 * Holds a set of profile values as private fields, each behind a getter and setter pair that
 * stores and returns the value unchanged, with no validation. The only derived value is isStudent,
 * which is computed from student_id on every call rather than stored. Until a setter is called,
 * the int fields read 0 and the String and BigDecimal fields read null.
 */
package com.brilario.shejiao.main.model;

import java.math.BigDecimal;

public class MyInfoModel {
    private int id;
    private String nickname;
    private String shen_id;
    /**
     * BigDecimal keeps the exact decimal digits of the amount, unlike a float or double. getMoney
     * returns null until setMoney has been called.
     */
    private BigDecimal money;
    private int xin_fen;
    private int xin_type;
    private String avatar2;
    private int vip_id;
    private String vip_time2;
    private String back_img;
    private int guan_num;
    private int fs_num;
    private int see_num;
    private int ren_id;
    private String ren_msg;
    /**
     * Read by isStudent, which treats only the value 1 as true.
     */
    private int student_id;

    /**
     * Derived on each call from student_id. 1 gives true, and every other value gives false,
     * including the default 0, negatives and anything above 1. For example, after
     * setStudent_id(2), isStudent() returns false.
     */
    public boolean isStudent() {
        return student_id == 1;
    }

    public String getShen_id() {
        return shen_id;
    }

    public void setShen_id(String shen_id) {
        this.shen_id = shen_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public int getXin_fen() {
        return xin_fen;
    }

    public void setXin_fen(int xin_fen) {
        this.xin_fen = xin_fen;
    }

    public int getXin_type() {
        return xin_type;
    }

    public void setXin_type(int xin_type) {
        this.xin_type = xin_type;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public String getVip_time2() {
        return vip_time2;
    }

    public void setVip_time2(String vip_time2) {
        this.vip_time2 = vip_time2;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public int getGuan_num() {
        return guan_num;
    }

    public void setGuan_num(int guan_num) {
        this.guan_num = guan_num;
    }

    public int getFs_num() {
        return fs_num;
    }

    public void setFs_num(int fs_num) {
        this.fs_num = fs_num;
    }

    public int getSee_num() {
        return see_num;
    }

    public void setSee_num(int see_num) {
        this.see_num = see_num;
    }

    public int getRen_id() {
        return ren_id;
    }

    public void setRen_id(int ren_id) {
        this.ren_id = ren_id;
    }

    public String getRen_msg() {
        return ren_msg;
    }

    public void setRen_msg(String ren_msg) {
        this.ren_msg = ren_msg;
    }

    public int getStudent_id() {
        return student_id;
    }

    /**
     * Changing this changes the result of isStudent at once, since that flag has no separate field
     * of its own.
     */
    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }
}
