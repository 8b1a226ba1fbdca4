/*
 * Holds one tab's title and selected flag, both given to the constructor and changeable later.
 * setSelected changes only this instance, so keeping a single tab selected is up to the caller.
 */
package com.brilario.shejiao.mine.model;

/**
 * 描述: 多tab model
 */

public class TabModel {

    private String tabTitle;
    private boolean isSelected;

    public TabModel(String tabTitle, boolean isSelected) {
        this.tabTitle = tabTitle;
        this.isSelected = isSelected;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
