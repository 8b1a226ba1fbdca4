/*
 * Holds the pair-state answer parsed by Gson. DataBean carries numeric state ids, the coin
 * balance, an optional UpInfo and PlayInfo, an old CP id and order id, and both users' profiles as
 * UserBean. The nested classes are static and getter-only. An absent int reads 0, which for cp_id
 * is the same value as a pending request.
 */
package com.brilario.shejiao.chat.bean;

/**
 * Answer of /api/chat/cpPan: the CP, gift, call and companion-order state between the user and
 * the chat partner.
 */
public class CpStatusBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * -1 no CP, 0 request pending, above 0 the running CP's id.
         */
        private int cp_id;
        /**
         * The user's coin balance.
         */
        private int money;
        private int call_id;
        private int play_qv_id;
        private int play_end_id;
        private int shen_id;
        private int shen_day;
        private int end_id;
        private int wx_id;
        private int up_state;
        /**
         * Null when the answer leaves it out; check it before reading id or day.
         */
        private UpInfo up_info;
        private int play_state;
        /**
         * Null when the answer leaves it out, so check it before reading its fields.
         */
        private PlayInfo play_info;
        private int old_cp_id;
        /**
         * Unlike the other ids this one is a String, so compare it as text.
         */
        private String old_play_order_id;
        /**
         * other_info and my_info share the UserBean shape; either may be null if its key is
         * missing.
         */
        private UserBean other_info;
        private UserBean my_info;

        public int getCp_id() {
            return cp_id;
        }

        public int getMoney() {
            return money;
        }

        public int getCall_id() {
            return call_id;
        }

        public int getPlay_qv_id() {
            return play_qv_id;
        }

        public int getPlay_end_id() {
            return play_end_id;
        }

        public int getShen_id() {
            return shen_id;
        }

        public int getShen_day() {
            return shen_day;
        }

        public int getEnd_id() {
            return end_id;
        }

        public int getWx_id() {
            return wx_id;
        }

        public int getUp_state() {
            return up_state;
        }

        public UpInfo getUp_info() {
            return up_info;
        }

        public int getPlay_state() {
            return play_state;
        }

        public PlayInfo getPlay_info() {
            return play_info;
        }

        public int getOld_cp_id() {
            return old_cp_id;
        }

        public String getOld_play_order_id() {
            return old_play_order_id;
        }

        public UserBean getOther_info() {
            return other_info;
        }

        public UserBean getMy_info() {
            return my_info;
        }
    }

    /**
     * Holds an id and a day count; only present when the answer includes up_info.
     */
    public static class UpInfo {
        private int id;
        private int day;

        public int getId() {
            return id;
        }

        public int getDay() {
            return day;
        }
    }

    /**
     * state and end_time arrive as strings: compare state to "0" as text, and parse end_time
     * before counting down.
     */
    public static class PlayInfo {
        private int id;
        private String game_img;
        private String game_name;
        private int num;
        /**
         * "0" waiting to be accepted, anything else running.
         */
        private String state;
        /**
         * Seconds left before a waiting order lapses.
         */
        private String end_time;

        public int getId() {
            return id;
        }

        public String getGame_img() {
            return game_img;
        }

        public String getGame_name() {
            return game_name;
        }

        public int getNum() {
            return num;
        }

        public String getState() {
            return state;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * Same shape for both sides of the chat: avatar URL, nickname and wx_no.
     */
    public static class UserBean {
        private String avatar;
        private String nickname;
        private String wx_no;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWx_no() {
            return wx_no;
        }
    }
}
