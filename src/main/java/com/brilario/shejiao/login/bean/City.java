/*
 * Mutable city entry with a setter for each field; sortLetters, not the name, decides its header
 * in MemberManagementAdapter, and equals is not overridden, so selection there matches by
 * instance.
 */
package com.brilario.shejiao.login.bean;

/**
 * A city of the city list; sortLetters is its index letter.
 */
public class City {
    private String id;
    private String name;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
