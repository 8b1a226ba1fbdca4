package com.brilario.shejiao.view.bean;

/** Plain answer of the FinalHttp calls; code "1" is success. */
public class Returnstatus {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
