/*
 * Holds the log-in and sign-up answer. After the code and msg envelope, data wraps userinfo, which
 * carries two int ids, the session token, a second token named rong_token, the nickname and the
 * avatar.
 */
package com.brilario.shejiao.login.bean;

/**
 * Answer of the log-in and sign-up calls: data.userinfo holds the session.
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        /**
         * Read-only nested record: no field has a setter, so its values come from the parsed
         * answer.
         */
        public static class UserinfoBean {
            private int id;
            /**
             * Kept as a separate int next to id; neither one has a setter.
             */
            private int user_id;
            /**
             * The session token; it stays null until the answer fills it.
             */
            private String token;
            private String rong_token;
            private String nickname;
            private String avatar;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getToken() {
                return token;
            }

            public String getRong_token() {
                return rong_token;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
