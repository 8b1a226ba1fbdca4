/*
 * Plain mutable holder for one user's profile values, with a matching getter and setter for every
 * field and no logic or validation. Values are read and written one by one, so an unset String
 * field reads as null and an unset int as 0. Several values come in pairs that are stored
 * separately, and nothing keeps the two members of a pair in step.
 */
package com.brilario.shejiao.mine.bean;

public class UserInfoBean {
    /**
     * id : 1
     * nickname : 123
     * money : 0.05
     * xin_fen : 3650
     * vip_id : 1
     */

    private int id;
    private String nickname;
    /**
     * Independent of nickname: setting one never changes the other.
     */
    private String nickname2;
    private String avatar;
    /**
     * avatar2 is stored apart from avatar and has its own accessors.
     */
    private String avatar2;
    /**
     * back_image and back_img are two separate fields with separate accessors; neither is derived
     * from the other.
     */
    private String back_image;
    private String back_img;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic, and an unset value is
     * null rather than zero.
     */
    private String money;
    private int xin_fen;
    /**
     * A String while id is an int, so compare it with equals rather than ==.
     */
    private String vip_id;
    /**
     * An int, while vip_time2 holds a separate String value that is set on its own.
     */
    private int vip_time;
    private int see_num;
    private int look_num;
    private int xin_type;
    private int guan_num;
    private int fs_num;
    private int uid;
    /**
     * age and star are Strings, so they read as null until set.
     */
    private String age;
    private String star;
    private String vip_time2;
    private String join_day;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getXin_fen() {
        return xin_fen;
    }

    public void setXin_fen(int xin_fen) {
        this.xin_fen = xin_fen;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public int getVip_time() {
        return vip_time;
    }

    public void setVip_time(int vip_time) {
        this.vip_time = vip_time;
    }

    public int getSee_num() {
        return see_num;
    }

    public void setSee_num(int see_num) {
        this.see_num = see_num;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public int getXin_type() {
        return xin_type;
    }

    public void setXin_type(int xin_type) {
        this.xin_type = xin_type;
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getVip_time2() {
        return vip_time2;
    }

    public void setVip_time2(String vip_time2) {
        this.vip_time2 = vip_time2;
    }

    public String getJoin_day() {
        return join_day;
    }

    public void setJoin_day(String join_day) {
        this.join_day = join_day;
    }

    public int getLook_num() {
        return look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }
}
