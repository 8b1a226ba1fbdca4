/*
 * Holds notification extras parsed by Gson in PushMessageReceiver. type selects the screen to
 * open, and look_id, a numeric string, is converted to an int for the detail screen.
 */
package com.brilario.shejiao.jpush.bean;

public class JPushCustomBean {

    private String look_img;
    /**
     * Kept as a String because the extras JSON delivers it that way; the receiver parses it with
     * Integer.valueOf.
     */
    private String look_id;
    private String type;

    public String getLook_img() {
        return look_img;
    }

    public void setLook_img(String look_img) {
        this.look_img = look_img;
    }

    public String getLook_id() {
        return look_id;
    }

    public void setLook_id(String look_id) {
        this.look_id = look_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
