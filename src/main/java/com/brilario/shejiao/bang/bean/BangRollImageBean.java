/*
 * Pairs an image2 string with a bang_id, and toString prints both.
 */
package com.brilario.shejiao.bang.bean;

public class BangRollImageBean {
    private String image2;
    private int bang_id;

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public int getBang_id() {
        return bang_id;
    }

    public void setBang_id(int bang_id) {
        this.bang_id = bang_id;
    }

    @Override
    public String toString() {
        // Output looks like BangRollImagebean{image2='a.png', bang_id=3}, and a null image2 prints
        // as image2='null'.
        return "BangRollImagebean{" +
                "image2='" + image2 + '\'' +
                ", bang_id=" + bang_id +
                '}';
    }
}
