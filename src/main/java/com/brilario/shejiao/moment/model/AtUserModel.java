/*
 * Holds one user that can be mentioned: an integer id, the fields nickname2 and avatar2, and a
 * selection flag. The flag starts false and changes only through setSelected.
 */
package com.brilario.shejiao.moment.model;

public class AtUserModel {

    private int id;
    private String nickname2;
    private String avatar2;
    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
