/*
 * Mutable holder for one entry with text, image fields, a counter and its author, made only of
 * getters and setters with no logic. Unlike MomentModel it does not implement Serializable, so it
 * cannot travel through Java serialization the way that class can.
 */
package com.brilario.shejiao.square.model;

public class FindModel {

    private int id;
    private String img;
    private String path;
    private String title2;
    private String cnt;
    private int zan_num;
    /**
     * img_num is stored as given and is never checked against img or path.
     */
    private int img_num;
    private UserModel user;
    /**
     * Reuses MomentModel's nested ImageInfo, so its width and height have the same shape as
     * MomentModel's img1_info; null until set.
     */
    private MomentModel.ImageInfo img1_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getImg_num() {
        return img_num;
    }

    public void setImg_num(int img_num) {
        this.img_num = img_num;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public MomentModel.ImageInfo getImg1_info() {
        return img1_info;
    }

    public void setImg1_info(MomentModel.ImageInfo img1_info) {
        this.img1_info = img1_info;
    }
}
