/*
 * Serializable record of one entry: ten string fields and a User, each with a plain getter and
 * setter, plus one all-argument constructor. Values are stored exactly as given, with no parsing,
 * validation or defaults.
 */
package com.brilario.shejiao.view.bean;

import java.io.Serializable;

public class DataBean implements Serializable {
    private String id;
    private String u1_id;
    private String u2_id;
    private String day;
    private String type_id;
    private String start_time;
    private String stop_time;
    private String wx_state;
    private String start_time2;
    private String type_name;
    /**
     * Java serialization of a DataBean throws NotSerializableException unless this is null or User
     * is Serializable.
     */
    private User user;

    /**
     * Accessors store and return the values unchanged; day and time fields stay strings, so this
     * class does no date handling or ordering.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getU1_id() {
        return u1_id;
    }

    public void setU1_id(String u1_id) {
        this.u1_id = u1_id;
    }

    public String getU2_id() {
        return u2_id;
    }

    public void setU2_id(String u2_id) {
        this.u2_id = u2_id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getWx_state() {
        return wx_state;
    }

    public void setWx_state(String wx_state) {
        this.wx_state = wx_state;
    }

    public String getStart_time2() {
        return start_time2;
    }

    public void setStart_time2(String start_time2) {
        this.start_time2 = start_time2;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * This is the only constructor, so every field must be supplied. Arguments are assigned in
     * parameter order, and since all but the last are Strings, swapped arguments such as
     * start_time and stop_time still compile.
     */
    public DataBean(String id, String u1_id, String u2_id, String day, String type_id, String start_time, String stop_time, String wx_state, String start_time2, String type_name, User user) {
        this.id = id;
        this.u1_id = u1_id;
        this.u2_id = u2_id;
        this.day = day;
        this.type_id = type_id;
        this.start_time = start_time;
        this.stop_time = stop_time;
        this.wx_state = wx_state;
        this.start_time2 = start_time2;
        this.type_name = type_name;
        this.user = user;
    }
}
