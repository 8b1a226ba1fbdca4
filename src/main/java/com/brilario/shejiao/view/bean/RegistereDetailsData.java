package com.brilario.shejiao.view.bean;

/** One activity in full, with my sign-up state (0 in review, 1 signed up, 2 rejected, 11 open, 12 over). */
public class RegistereDetailsData {
    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data extends SamecityActive {
        private String content;
        private String state2;

        public String getContent() { return content; }
        public String getState2() { return state2; }
    }
}
