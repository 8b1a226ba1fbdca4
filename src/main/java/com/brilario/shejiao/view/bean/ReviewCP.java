package com.brilario.shejiao.view.bean;

import java.util.List;

/** My past CP pairings. */
public class ReviewCP {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
}
