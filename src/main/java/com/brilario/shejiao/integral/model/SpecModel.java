package com.brilario.shejiao.integral.model;

import java.util.List;

/** One spec group of a goods item (e.g. colour) with its values; selection is client-side. */
public class SpecModel {
    private String spec_name;
    private List<SpecArrBean> spec_arr;
    private int selection;

    public String getSpec_name() { return spec_name; }
    public List<SpecArrBean> getSpec_arr() { return spec_arr; }
    public int getSelection() { return selection; }
    public void setSelection(int selection) { this.selection = selection; }

    public static class SpecArrBean {
        private int id;
        private String spec_value;

        public int getId() { return id; }
        public String getSpec_value() { return spec_value; }
    }
}
