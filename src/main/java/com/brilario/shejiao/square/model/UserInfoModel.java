/*
 * Profile data for one user: ids, names, avatar, background image, a string list, flags and a
 * nested NumData of counters, with getters and setters plus two boolean helpers that read integer
 * flags. Neither this class nor NumData implements Serializable, so unlike UserModel it cannot
 * pass through Java serialization.
 */
package com.brilario.shejiao.square.model;

import java.util.List;

public class UserInfoModel {

    private int id;
    private String avatar2;
    private String nickname2;
    /**
     * Both nickname and nickname2 are stored; nothing here chooses one over the other.
     */
    private String nickname;
    private int vip_id;

    /**
     * Null until set; there is no empty-list default like MomentModel's hua_arr.
     */
    private List<String> love_arr;

    private String back_img;

    private int my_id;

    private int guan_id;

    private NumData num_data;

    /**
     * ren_id and ren_msg are separate fields; no helper ties them together.
     */
    private int ren_id;
    private String ren_msg;
    private int see_id;
    private int student_id;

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

    public List<String> getLove_arr() {
        return love_arr;
    }

    public void setLove_arr(List<String> love_arr) {
        this.love_arr = love_arr;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public int getMy_id() {
        return my_id;
    }

    public void setMy_id(int my_id) {
        this.my_id = my_id;
    }

    public int getGuan_id() {
        return guan_id;
    }

    public void setGuan_id(int guan_id) {
        this.guan_id = guan_id;
    }

    public NumData getNum_data() {
        return num_data;
    }

    public void setNum_data(NumData num_data) {
        this.num_data = num_data;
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

    public int getSee_id() {
        return see_id;
    }

    public void setSee_id(int see_id) {
        this.see_id = see_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    /**
     * True only when see_id is exactly 1; the default 0 and any other value, such as 2 or -1, give
     * false.
     */
    public boolean isInvisibleToUser()
    {
        return see_id == 1;
    }

    /**
     * Same rule as UserModel.isStudent: student_id 1 gives true, and everything else, including
     * the unset default 0, gives false.
     */
    public boolean isStudent()
    {
        return student_id == 1;
    }
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Counters held as Strings rather than numbers, so they are kept exactly as given and need
     * parsing before any arithmetic; each is null until set.
     */
    public static class NumData{
        private String look_num;
        private String hua_num;


        private String bang_num;

        public String getLook_num() {
            return look_num;
        }
        public void setLook_num(String look_num) {
            this.look_num = look_num;
        }

        public String getHua_num() {
            return hua_num;
        }

        public void setHua_num(String hua_num) {
            this.hua_num = hua_num;
        }

        public String getBang_num() {
            return bang_num;
        }

        public void setBang_num(String bang_num) {
            this.bang_num = bang_num;
        }
    }
}
