/*
 * Holds the user's personal tags in two lists of id and name pairs: like for character tags and
 * love for hobbies.
 */
package com.brilario.shejiao.mine.model;

import java.util.List;

/**
 * The user's personal tags (/api/my/myBiao): like = character tags, love = hobbies.
 */
public class TagListModel {

    private List<TagModel> like;
    private List<TagModel> love;

    public List<TagModel> getLike() {
        return like;
    }

    public List<TagModel> getLove() {
        return love;
    }

    public static class TagModel {
        private int id;
        private String name;

        /**
         * Unlike the lists above, a tag can also be built in code through this constructor.
         */
        public TagModel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
