/*
 * Wraps a category's goods under data together with the user's points score; good holds the items
 * that GoodsGrivViewAdapter shows in its grid.
 */
package com.brilario.shejiao.integral.entity;

import java.util.List;

/** Goods of one mall category plus the user's current points (also posted on EventBus). */
public class GoodsListData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * Kept as a String, so any arithmetic on points needs parsing first.
         */
        private String score;
        private List<GoodsListItem> good;

        public String getScore() { return score; }
        public List<GoodsListItem> getGood() { return good; }
    }

    public static class GoodsListItem {
        private String id;
        private String name;
        private String price;
        private String img;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getImg() { return img; }
    }
}
