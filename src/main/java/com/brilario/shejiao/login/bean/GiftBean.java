/*
 * Describes one gift inside a chat message: its id, its name, a still picture (image2), an
 * animated one (gif_image2) and its price in money, all read-only.
 */
package com.brilario.shejiao.login.bean;

/**
 * Gift carried in a chat message.
 */
public class GiftBean {
    private int id;
    private String name;
    private String image2;
    private String gif_image2;
    private int money;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage2() {
        return image2;
    }

    public String getGif_image2() {
        return gif_image2;
    }

    public int getMoney() {
        return money;
    }
}
