/*
 * One immutable cell of the VIP benefits grid, holding an icon, a title and a description, all set
 * once in the constructor.
 */
package com.brilario.shejiao.mine.model;

/**
 * One VIP benefit cell: icon, title and description.
 */
public class VipIntroModel {

    /**
     * The icon as an int, passed in and never changed.
     */
    private final int img;
    private final String title;
    private final String intro;

    public VipIntroModel(int img, String title, String intro) {
        this.img = img;
        this.title = title;
        this.intro = intro;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
