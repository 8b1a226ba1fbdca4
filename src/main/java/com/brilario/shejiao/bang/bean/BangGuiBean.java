package com.brilario.shejiao.bang.bean;

/** Rules of one ranking, as HTML. */
public class BangGuiBean {
    private String content;

    public String getContent() { return content; }
}
