/*
 * Carries one place used before as its area text, readable only through a getter.
 */
package com.brilario.shejiao.moment.model;

/**
 * 发布动态时用过的地点
 */
public class HistoryPlaceModel {
    private String area;

    public String getArea() {
        return area;
    }
}
