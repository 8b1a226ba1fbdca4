package com.brilario.shejiao.main.bean;

/**
 * Companion state of the user: "1" is a companion.
 */
public class Accompanystate {
    private String state;

    public String getState() {
        return state;
    }
}
