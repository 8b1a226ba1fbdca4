/*
 * Plain data holder of nine fields, with snake_case names read and written through matching
 * get/set pairs and no logic of its own. Integer fields start at 0 and strings at null until set,
 * so an unset number cannot be told apart from a real zero.
 */
package com.brilario.shejiao.bang.bean;

public class BangPartOneBean {
    /**
     * bang_id and id are separate fields; setId never touches bang_id.
     */
    private int bang_id;
    private String bang_name;
    private int id;
    private String avatar2;
    private String name;
    private int ming_num;
    /**
     * flower_num and my_flower_num are independent counts, and neither is derived from the other.
     */
    private int flower_num;
    private int my_flower_num;
    private int qian_id;

    public int getBang_id() {
        return bang_id;
    }

    public void setBang_id(int bang_id) {
        this.bang_id = bang_id;
    }

    public String getBang_name() {
        return bang_name;
    }

    public void setBang_name(String bang_name) {
        this.bang_name = bang_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMing_num() {
        return ming_num;
    }

    public void setMing_num(int ming_num) {
        this.ming_num = ming_num;
    }

    public int getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }

    public int getMy_flower_num() {
        return my_flower_num;
    }

    public void setMy_flower_num(int my_flower_num) {
        this.my_flower_num = my_flower_num;
    }

    public int getQian_id() {
        return qian_id;
    }

    public void setQian_id(int qian_id) {
        this.qian_id = qian_id;
    }
}
