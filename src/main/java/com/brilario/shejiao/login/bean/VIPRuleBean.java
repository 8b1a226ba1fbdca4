/*
 * Holds the VIP rules answer: the code and msg envelope, with data as a RichTextBean that gives
 * the title in kw and the text in content.
 */
package com.brilario.shejiao.login.bean;

/**
 * VIP rules text.
 */
public class VIPRuleBean {
    private int code;
    private String msg;
    private RichTextBean data;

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

    public RichTextBean getData() {
        return data;
    }
}
