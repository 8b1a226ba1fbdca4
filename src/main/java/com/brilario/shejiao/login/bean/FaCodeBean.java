package com.brilario.shejiao.login.bean;

/**
 * Answer of sending or checking an SMS code.
 */
public class FaCodeBean {
    private int code;
    private String msg;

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
}
