package com.brilario.shejiao.view.bean;

/** The "become a companion" page: HTML and my application state ("-1","0","1","2"). */
public class IntroduceData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String content;
        private String state;

        public String getContent() { return content; }
        public String getState() { return state; }
    }
}
