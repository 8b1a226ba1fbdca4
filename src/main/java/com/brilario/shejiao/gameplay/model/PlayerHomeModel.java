/*
 * Holds a player's home profile: an id, a user object, two game entries and a list of photo
 * strings, each exposed through plain getters and setters with no checks. Setters store the given
 * references and getters return them, so a caller changing a returned list changes the model.
 */
package com.brilario.shejiao.gameplay.model;

import java.util.List;

public class PlayerHomeModel {

    private int id;
    private PlayerUserModel user;
    private GameModel game1;
    private GameModel game2;
    private List<String> photo_arr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getPhoto_arr() {
        return photo_arr;
    }

    public void setPhoto_arr(List<String> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public PlayerUserModel getUser() {
        return user;
    }

    public void setUser(PlayerUserModel user) {
        this.user = user;
    }

    public GameModel getGame1() {
        return game1;
    }

    public void setGame1(GameModel game1) {
        this.game1 = game1;
    }

    public GameModel getGame2() {
        return game2;
    }

    public void setGame2(GameModel game2) {
        this.game2 = game2;
    }
}
