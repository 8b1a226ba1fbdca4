/*
 * Two-field holder for a notification's text and its time string, reached only through getters and
 * setters.
 */
package com.brilario.shejiao.square.model;

public class MessageNotifyModel {

    private String cnt;
    private String fa_time;

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getFa_time() {
        return fa_time;
    }

    public void setFa_time(String fa_time) {
        this.fa_time = fa_time;
    }
}
