package com.brilario.shejiao.chat.bean;

/**
 * Answer of /api/cp/chatState: the user's CP, shown in the conversation list. cp_id -1 no CP,
 * 0 request pending, above 0 running; user_id is the partner.
 */
public class ChartListStatusBean {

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
        private int cp_id;
        private String user_id;

        public int getCp_id() {
            return cp_id;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
