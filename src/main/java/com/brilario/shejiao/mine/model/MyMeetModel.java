/*
 * Holds a meet-list result: an outer object with vip_id and a list of MyMeetListModel entries,
 * each holding ids, two update-time forms and a UserModel. The TYPE_* constants name the values 1
 * and 2, and the INVISIBLE_* constants the values 0 and 1; no method here compares a field with
 * them. All state is set and read through plain accessors.
 */
package com.brilario.shejiao.mine.model;

import com.brilario.shejiao.square.model.UserModel;

import java.util.List;

/**
 * 描述: 我的相遇model
 */

public class MyMeetModel {

    /**
     * 谁！（谁的相遇列表和相遇我的相遇列表）
     */
    public static final int TYPE_LOOK_ME = 1;
    public static final int TYPE_MY_LOOK = 2;
    /**
     * 隐身状态
     */
    public static final int INVISIBLE_NOT = 0;
    public static final int INVISIBLE_YET = 1;

    private int vip_id;
    /**
     * No list is created by default, so getList returns null until setList is called; the list
     * stored is the caller's own instance.
     */
    private List<MyMeetListModel> list;

    public List<MyMeetListModel> getList() {
        return list;
    }

    public void setList(List<MyMeetListModel> list) {
        this.list = list;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    /**
     * Static, so entries can be built without an outer MyMeetModel instance.
     */
    public  static class MyMeetListModel{

        private int id;
        private int user_id;
        /**
         * 更新时间
         */
        private long updatetime;
        /**
         * updatetime (long) and updatetime2 (String) are set separately; changing one never
         * updates the other, so they can disagree if only one is set.
         */
        private String updatetime2;
        private UserModel user;
        /**
         * 相见我的相遇。我的相遇
         */
        private int type;
        private int not_see_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public UserModel getUser() {
            return user;
        }

        public void setUser(UserModel user) {
            this.user = user;
        }

        public String getUpdatetime2() {
            return updatetime2;
        }

        public void setUpdatetime2(String updatetime2) {
            this.updatetime2 = updatetime2;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNot_see_id() {
            return not_see_id;
        }

        public void setNot_see_id(int not_see_id) {
            this.not_see_id = not_see_id;
        }
    }
}
