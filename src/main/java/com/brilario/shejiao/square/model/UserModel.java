/*
 * Serializable author record embedded in CommentModel, FindModel and MomentModel, holding ids,
 * avatar and name strings and integer flags behind getters and setters. Being Serializable lets
 * the serializable post and comment models carry it along.
 */
package com.brilario.shejiao.square.model;

import java.io.Serializable;

/**
 * 用户
 */
public class UserModel implements Serializable {
    private int id;

    private String avatar2;
    private String nickname2;
    private int vip_id;
    /**
     * MomentModel.getTheGuanId reads this value in preference to the post's own guan_id whenever
     * this user is attached.
     */
    private int guan_id;

    private int zhu_id;

    private int ren_id;
    private int student_id;
    public int getZhu_id() {
        return zhu_id;
    }

    public void setZhu_id(int zhu_id) {
        this.zhu_id = zhu_id;
    }

    public int getGuan_id() {
        return guan_id;
    }

    public void setGuan_id(int guan_id) {
        this.guan_id = guan_id;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public int getRen_id() {
        return ren_id;
    }

    public void setRen_id(int ren_id) {
        this.ren_id = ren_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    /**
     * Returns true only for student_id 1; the unset default 0 and any other value give false.
     */
    public boolean isStudent()
    {
        return student_id == 1;
    }
}
