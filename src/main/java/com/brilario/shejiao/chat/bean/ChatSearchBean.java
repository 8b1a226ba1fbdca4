/*
 * Holds a friend-search answer parsed by Gson: code and msg as strings, plus a list of ChatSearch
 * users. guan_id is the one field with a setter, so it alone can change after parsing.
 */
package com.brilario.shejiao.chat.bean;

import java.util.List;

/**
 * Answer of /api/chat/souFriend: the users whose name matches the keyword.
 */
public class ChatSearchBean {

    /**
     * Unlike the int codes in the other answers, this code is a String, so compare it as text.
     */
    private String code;
    private String msg;
    private List<ChatSearch> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChatSearch> getData() {
        return data;
    }

    public static class ChatSearch {
        private String id;
        private String nickname;
        private String avatar;
        /**
         * "1" followed, "0" not followed.
         */
        private String guan_id;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGuan_id() {
            return guan_id;
        }

        /**
         * Lets a result's follow flag be changed in place, for example to "1", without fetching
         * the list again.
         */
        public void setGuan_id(String guan_id) {
            this.guan_id = guan_id;
        }
    }
}
