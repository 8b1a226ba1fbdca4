package com.brilario.shejiao.gameplay.model;

/**
 * A game (tab of the companion list), one of its levels, or a companion's offer for one game
 * (game_id, level, price, service count and HTML intro).
 */
public class GameModel {
    private int id;
    private String name;
    private int game_id;
    private String game_img;
    private int price;
    private String level;
    private int work_num;
    private String fw_content;

    public int getId() { return id; }
    public String getName() { return name; }
    public int getGame_id() { return game_id; }
    public String getGame_img() { return game_img; }
    public int getPrice() { return price; }
    public String getLevel() { return level; }
    public int getWork_num() { return work_num; }
    public String getFw_content() { return fw_content; }
}
