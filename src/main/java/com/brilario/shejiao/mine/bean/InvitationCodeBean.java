/*
 * Holds a share code and a score, both Strings, each with a getter and setter; the id and name
 * fields have no accessors here.
 */
package com.brilario.shejiao.mine.bean;

public class InvitationCodeBean {

    private String share_code;
    private String score;
    private int id;
    private String name;

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
