/*
 * Generic reply holder, with the type of data chosen per request through T.
 */
package com.brilario.shejiao.base;

/**
 * Server envelope {code, msg, data}; code 1 is success.
 */
public class BaseJsonBean<T> {

    /**
     * Compared by callers against the success value described above.
     */
    private int code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
