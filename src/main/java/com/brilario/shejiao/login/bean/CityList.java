/*
 * Answer of the city list: code and msg, then data as named groups, each holding its City list.
 * MemberManagementAdapter takes a flat City list, so these groups are not passed to it directly.
 */
package com.brilario.shejiao.login.bean;

import java.util.List;

/**
 * Cities grouped by index letter.
 */
public class CityList {
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<City> city;

        public String getName() {
            return name;
        }

        public List<City> getCity() {
            return city;
        }
    }
}
