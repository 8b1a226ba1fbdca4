/*
 * Data holder for a single integer, make_cp_id, with its getter and setter.
 */
package com.brilario.shejiao.login.bean;

public class CanCpBean {

    private int make_cp_id;

    public int getMake_cp_id() {
        return make_cp_id;
    }

    public void setMake_cp_id(int make_cp_id) {
        this.make_cp_id = make_cp_id;
    }
}
