/*
 * Pairs an image URL with a selection flag held as a string; the flag stays null until setChose is
 * called.
 */
package com.brilario.shejiao.square.bean;

/**
 * 图片及其选中标记（"0" 未选中，"1" 选中）
 */
public class Photo {
    private String url;
    private String chose;

    public Photo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getChose() {
        return chose;
    }

    public void setChose(String chose) {
        this.chose = chose;
    }
}
