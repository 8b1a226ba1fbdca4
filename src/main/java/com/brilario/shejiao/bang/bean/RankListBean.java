/*
 * Holds one row of a ranking list in plain mutable fields laid out for Gson. Gson matches each
 * JSON key to the field of the same name unless a @SerializedName annotation names the key. The
 * row can carry a nested FristInfoBean and a UserBean, each filled from its own JSON object. The
 * accessors only store and return values, so any field absent from the input stays 0 or null.
 */
package com.brilario.shejiao.bang.bean;

import com.google.gson.annotations.SerializedName;

public class RankListBean {

    private int id;
    private int all_flower_num;
    private String all_flower_num2;
    private String name;
    private String image2;
    private FristInfoBean frist_info;
    private String avatar2;
    private String img;
    private String get_all_money;
    private String get_all_money2;
    /**
     * cnt is declared as Object, so Gson fills it with whatever JSON type arrives: a number
     * becomes a Double (3 reads back as 3.0), a string becomes a String, an object a map and an
     * array a list. Callers must check the type before casting.
     */
    private Object cnt;
    private UserBean user;
    private String send_money;
    private String send_money2;
    /**
     * type starts at 0, the same as an unset int. Gson builds the object through the no-argument
     * constructor, which keeps this initializer, so a response without the key leaves it at 0.
     */
    private int type = 0;
    private String nickname;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSend_money() {
        return send_money;
    }

    public void setSend_money(String send_money) {
        this.send_money = send_money;
    }

    public String getSend_money2() {
        return send_money2;
    }

    public void setSend_money2(String send_money2) {
        this.send_money2 = send_money2;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGet_all_money() {
        return get_all_money;
    }

    public void setGet_all_money(String get_all_money) {
        this.get_all_money = get_all_money;
    }

    public String getGet_all_money2() {
        return get_all_money2;
    }

    public void setGet_all_money2(String get_all_money2) {
        this.get_all_money2 = get_all_money2;
    }

    public Object getCnt() {
        return cnt;
    }

    public void setCnt(Object cnt) {
        this.cnt = cnt;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAll_flower_num() {
        return all_flower_num;
    }

    public void setAll_flower_num(int all_flower_num) {
        this.all_flower_num = all_flower_num;
    }

    public String getAll_flower_num2() {
        return all_flower_num2;
    }

    public void setAll_flower_num2(String all_flower_num2) {
        this.all_flower_num2 = all_flower_num2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public FristInfoBean getFrist_info() {
        return frist_info;
    }

    public void setFrist_info(FristInfoBean frist_info) {
        this.frist_info = frist_info;
    }

    public static class FristInfoBean {

        private int id;
        private String name;
        /**
         * The annotation binds the JSON key avatar2 to the field avatar2X, so the Java name can
         * change freely. Without it, Gson would look for a key named avatar2X and leave the field
         * null.
         */
        @SerializedName("avatar2")
        private String avatar2X;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar2X() {
            return avatar2X;
        }

        public void setAvatar2X(String avatar2X) {
            this.avatar2X = avatar2X;
        }
    }

    public static class UserBean {

        /**
         * idX is filled from the key id, and avatar2X below from avatar2, while nickname keeps its
         * own name. The X suffix exists only on the Java side.
         */
        @SerializedName("id")
        private int idX;
        private String nickname;
        @SerializedName("avatar2")
        private String avatar2X;

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar2X() {
            return avatar2X;
        }

        public void setAvatar2X(String avatar2X) {
            this.avatar2X = avatar2X;
        }
    }
}
