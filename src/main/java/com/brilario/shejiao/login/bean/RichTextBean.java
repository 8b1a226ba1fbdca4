package com.brilario.shejiao.login.bean;

/**
 * Titled rich text (agreement, policy, rules).
 */
public class RichTextBean {
    private String kw;
    private String content;

    public String getKw() {
        return kw;
    }

    public String getContent() {
        return content;
    }
}
