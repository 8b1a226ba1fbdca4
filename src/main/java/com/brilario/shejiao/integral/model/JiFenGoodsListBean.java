/*
 * Plain data holder for one entry of a list response, filled by Gson, which matches JSON keys to
 * field names, so the snake_case fields here must equal the server's keys exactly. The outer class
 * carries the entry's own values plus two nested objects. FristInfoBean and UserBean use
 * @SerializedName to bind JSON keys to Java fields whose names differ from those keys. Every
 * member is a plain getter/setter pair with no validation or conversion.
 */
package com.brilario.shejiao.integral.model;

import com.google.gson.annotations.SerializedName;

public class JiFenGoodsListBean {
    private int id;
    private int all_flower_num;
    private int all_flower_num2;
    private String name;
    private String image2;
    /**
     * Filled from the JSON key spelled "frist_info"; stays null when the response lacks that key.
     */
    private FristInfoBean frist_info;

    private String nickname;
    /**
     * The class has an implicit no-arg constructor, which Gson uses, so this initializer runs and
     * type stays 0 when the key is absent from the JSON.
     */
    private int type = 0;
    private String send_money;
    private String send_money2;
    /**
     * Declared as Object, so Gson gives whatever shape the JSON holds: a String, a List, a Map, a
     * Double or null. Callers must check the runtime type before casting.
     */
    private Object img;
    private String avatar2;
    private String get_all_money;
    private String get_all_money2;
    /**
     * Also untyped: a JSON number arrives as a Double (5 becomes 5.0) and a JSON string as a
     * String, so treating it as an int needs an explicit conversion.
     */
    private Object cnt;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Bound to the JSON key "user" by field name, although it is declared among the accessors.
     */
    private UserBean user;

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

    public Object getImg() {
        return img;
    }

    public void setImg(Object img) {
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

    public int getAll_flower_num2() {
        return all_flower_num2;
    }

    public void setAll_flower_num2(int all_flower_num2) {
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

    /**
     * The JSON key "avatar2" is bound to avatar2X through the annotation. The Java field can be
     * renamed freely, but changing the annotation value stops that key from being read.
     */
    public static class FristInfoBean {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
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
    /**
     * The JSON "id" lands in idX, so the nested user's id is read with getIdX() rather than
     * getId().
     */
    public static class UserBean {
        @SerializedName("id")
        private int idX;
        @SerializedName("nickname")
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
