package com.brilario.shejiao.bang.bean;

/** One listed report reason; select is a client-side flag. */
public class BangYuBaoResonBean {
    private String name;
    private boolean select;

    public String getName() { return name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
