/*
 * One place search result: a name fixed at construction and read back through getName.
 */
package com.brilario.shejiao.moment.model;

/**
 * 地点搜索结果的一行
 */
public class PlaceModel {
    private String name;

    public PlaceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
