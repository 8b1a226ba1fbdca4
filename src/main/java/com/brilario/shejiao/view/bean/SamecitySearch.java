package com.brilario.shejiao.view.bean;

import java.util.List;

/** Activities found in a city. */
public class SamecitySearch {
    private List<SamecityActive> data;

    public List<SamecityActive> getData() { return data; }
}
