/*
 * Carries a player's photo and service text data: an id, a photo string with a saved counterpart,
 * two content strings, a photo string list and a list of upload results. All members are plain
 * fields behind getters and setters that store and return references without checks, so nothing
 * here keeps the photo list and the saved list in step.
 */
package com.brilario.shejiao.gameplay.model;

import com.brilario.shejiao.bean.PostFiel;

import java.util.List;

public class PlayerInfo2Bean {

    private int id;
    private String photo1;
    private String fw_content1;
    private String fw_content2;
    private String save_photo1;
    private List<String> photo_arr;
    /**
     * Unlike photo_arr, elements are PostFiel.DataBean upload results rather than plain strings.
     */
    private List<PostFiel.DataBean> save_photo_arr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public List<String> getPhoto_arr() {
        return photo_arr;
    }

    public void setPhoto_arr(List<String> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public String getFw_content1() {
        return fw_content1;
    }

    public void setFw_content1(String fw_content1) {
        this.fw_content1 = fw_content1;
    }

    public String getFw_content2() {
        return fw_content2;
    }

    public void setFw_content2(String fw_content2) {
        this.fw_content2 = fw_content2;
    }

    public String getSave_photo1() {
        return save_photo1;
    }

    public void setSave_photo1(String save_photo1) {
        this.save_photo1 = save_photo1;
    }

    public List<PostFiel.DataBean> getSave_photo_arr() {
        return save_photo_arr;
    }

    public void setSave_photo_arr(List<PostFiel.DataBean> save_photo_arr) {
        this.save_photo_arr = save_photo_arr;
    }
}
