/*
 * Holds one game's list of levels, each an id and a name, exposed only through getters.
 */
package com.brilario.shejiao.view.bean;

import java.util.List;

/** The levels of one game. */
public class GameLevelData {
    private List<LevelItem> data;

    public List<LevelItem> getData() { return data; }

    public static class LevelItem {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}
