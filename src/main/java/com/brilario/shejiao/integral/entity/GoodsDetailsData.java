/*
 * Wraps one goods item's details under data; id, price and spec text are Strings, and the images
 * come as a list of String references in img_arr.
 */
package com.brilario.shejiao.integral.entity;

import java.util.List;

/** Details of one mall goods item. */
public class GoodsDetailsData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String id;
        private String name;
        private String price;
        private String spec_value_str;
        private String content;
        /**
         * Stays null if never set; nothing here defaults it to an empty list.
         */
        private List<String> img_arr;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getSpec_value_str() { return spec_value_str; }
        public String getContent() { return content; }
        public List<String> getImg_arr() { return img_arr; }
    }
}
