/*
 * One category as an int id and a name, read-only.
 */
package com.brilario.shejiao.integral.model;

/** One points-mall category. */
public class GoodsTypeBean {
    private int id;
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
