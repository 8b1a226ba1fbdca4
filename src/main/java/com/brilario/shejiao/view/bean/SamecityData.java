package com.brilario.shejiao.view.bean;

/** One of my activity sign-ups: the activity and the sign-up state ("0","1","2","12"). */
public class SamecityData {
    private String active_id;
    private String state2;
    private SamecityActive active;

    public String getActive_id() { return active_id; }
    public String getState2() { return state2; }
    public SamecityActive getActive() { return active; }
}
