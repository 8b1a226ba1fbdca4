package com.brilario.shejiao.chat.bean;

/**
 * A CP match that both sides accepted (IM notice "CP:makeOk"): the partner to chat with.
 */
public class MatchCPSuccessBean {

    private Other other;

    public Other getOther() {
        return other;
    }

    public static class Other {
        private int id;
        private String nickname;
        private String avatar2;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar2() {
            return avatar2;
        }
    }
}
