/*
 * Holds one post's gift ranking: the giving users with each one's total, the number of givers, the
 * overall total and the viewer's own entry. Amounts and rank are strings shown as given, while
 * only the counts and user ids are ints.
 */
package com.brilario.shejiao.square.model;

import java.util.List;

/**
 * 动态的礼物榜：送礼用户、送礼人数、总推荐力及我的排名
 */
public class GiftBangListModel {
    private List<UserArrBean> user_arr;
    /**
     * A separate count, not derived from user_arr's size, so the two can differ.
     */
    private int user_num;
    private String all_money;
    private MyBean my;

    public List<UserArrBean> getUser_arr() {
        return user_arr;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getAll_money() {
        return all_money;
    }

    public MyBean getMy() {
        return my;
    }

    public static class UserArrBean {
        private int id;
        private String nickname;
        private String avatar2;
        private String user_all_money;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public String getUser_all_money() {
            return user_all_money;
        }
    }

    /**
     * The viewer's entry, with its own display strings instead of a UserArrBean.
     */
    public static class MyBean {
        private String avatar2;
        private String nickname;
        /**
         * money_str and ming_str are shown as given; nothing here formats or computes them.
         */
        private String money_str;
        private String ming_str;

        public String getAvatar2() {
            return avatar2;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMoney_str() {
            return money_str;
        }

        public String getMing_str() {
            return ming_str;
        }
    }
}
