package com.brilario.shejiao.login.bean;

/**
 * Server answer {code, msg}; code 1 is success (userPan also answers 11-14).
 */
public class BaseBean {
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
