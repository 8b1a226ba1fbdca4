/*
 * Holds the Alipay order answer: besides code and msg, data carries the whole order as one String.
 */
package com.brilario.shejiao.main.dean;

/**
 * Alipay order: data is the order string.
 */
public class ZhiFuEntity {
    private int code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }
}
