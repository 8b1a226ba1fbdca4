/*
 * Generic holder for one page of items of any type, read and replaced through data.
 */
package com.brilario.shejiao.square.model;

import java.util.List;

/**
 * 分页数据，data 为本页列表（空表示没有更多）
 */
public class PageBean<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
