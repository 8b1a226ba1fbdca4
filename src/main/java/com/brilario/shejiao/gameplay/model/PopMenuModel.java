package com.brilario.shejiao.gameplay.model;

/** One entry of a drop-down filter menu: its text and the value it filters by. */
public class PopMenuModel {
    private String menu;
    private int id;

    public PopMenuModel(String menu, int id) {
        this.menu = menu;
        this.id = id;
    }

    public String getMenu() { return menu; }
    public int getId() { return id; }
}
