/*
 * Holds the detail of one ranking as a tree of plain mutable objects: the outer object keeps the
 * ranking's own scalar values, TopUserBean groups three separately typed entries, MyBean carries a
 * record with a different shape, and OtherUserBean items sit in a list. Nothing here computes,
 * sorts or validates anything. Every method either stores its argument in a field or returns that
 * field, so the fields are the only state and the calls may come in any order. Whatever fills the
 * object decides which parts are present, and any part never set stays null for references or 0
 * for ints.
 */
package com.brilario.shejiao.bang.bean;

import java.util.List;

/**
 * Getters return the same references the setters stored, so a caller that changes the list from
 * getOther_user, or any nested bean, changes this object's state rather than a copy.
 */
public class RankDetailBean {

    private int id;
    private String name;
    /**
     * begin_time2 and end_time2 are kept as raw strings with no parsing. Any format check or
     * conversion to a time value has to happen in the caller, and an unset value reads back as
     * null.
     */
    private String begin_time2;
    private String end_time2;
    /**
     * sheng_time is an int held apart from the two time strings above. No method here derives it
     * from them or keeps them consistent, so updating one leaves the others as they were.
     */
    private int sheng_time;
    /**
     * top_user is a single object rather than a list, so its three slots are reached by name
     * through getOne, getTwo and getThree. It is null until set, and each slot inside it can be
     * null on its own.
     */
    private TopUserBean top_user;
    private int type;
    /**
     * my uses MyBean, whose fields differ from the entry types: it has nickname instead of name,
     * adds state and bang_user_id, and has no sort or avatar. Code written for OtherUserBean
     * therefore cannot handle it.
     */
    private MyBean my;
    /**
     * other_user keeps its entries in whatever order the list was built. Nothing here sorts it by
     * sort or flower_num, and it may be null or empty.
     */
    private List<OtherUserBean> other_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin_time2() {
        return begin_time2;
    }

    public void setBegin_time2(String begin_time2) {
        this.begin_time2 = begin_time2;
    }

    public String getEnd_time2() {
        return end_time2;
    }

    public void setEnd_time2(String end_time2) {
        this.end_time2 = end_time2;
    }

    public int getSheng_time() {
        return sheng_time;
    }

    public void setSheng_time(int sheng_time) {
        this.sheng_time = sheng_time;
    }

    public TopUserBean getTop_user() {
        return top_user;
    }

    public void setTop_user(TopUserBean top_user) {
        this.top_user = top_user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyBean getMy() {
        return my;
    }

    public void setMy(MyBean my) {
        this.my = my;
    }

    public List<OtherUserBean> getOther_user() {
        return other_user;
    }

    /**
     * Stores the caller's list by reference, so later changes made through the caller's handle or
     * through getOther_user are seen by both.
     */
    public void setOther_user(List<OtherUserBean> other_user) {
        this.other_user = other_user;
    }

    /**
     * Splits its three entries across three distinct nested classes with identical fields. Because
     * they share no supertype, code that treats them alike must handle OneBean, TwoBean and
     * ThreeBean separately, reading the same getters on each.
     */
    public static class TopUserBean {

        /**
         * Fields are declared in the order one, three, two, while the accessors run one, two,
         * three. Each accessor pair touches only its own field, so the declaration order has no
         * effect on what the getters return.
         */
        private OneBean one;
        private ThreeBean three;
        private TwoBean two;

        public OneBean getOne() {
            return one;
        }

        public void setOne(OneBean one) {
            this.one = one;
        }

        public TwoBean getTwo() {
            return two;
        }

        public void setTwo(TwoBean two) {
            this.two = two;
        }

        public ThreeBean getThree() {
            return three;
        }

        public void setThree(ThreeBean three) {
            this.three = three;
        }

        /**
         * ThreeBean has the same ten fields and accessors as OneBean, TwoBean and OtherUserBean. A
         * field added or renamed here must be repeated in the other three classes to keep them
         * alike.
         */
        public static class ThreeBean {

            private int id;
            private String name;
            private String avatar;
            private int bang_id;
            private int sort;
            /**
             * flower_num is an int and flower_num2 is a separate String, and neither setter
             * touches the other field. After setFlower_num(12), flower_num2 still holds whatever
             * was stored before, or null.
             */
            private int flower_num;
            private int user_id;
            private String avatar2;
            private String flower_num2;
            private String bang_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getBang_id() {
                return bang_id;
            }

            public void setBang_id(int bang_id) {
                this.bang_id = bang_id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getFlower_num() {
                return flower_num;
            }

            public void setFlower_num(int flower_num) {
                this.flower_num = flower_num;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAvatar2() {
                return avatar2;
            }

            public void setAvatar2(String avatar2) {
                this.avatar2 = avatar2;
            }

            public String getFlower_num2() {
                return flower_num2;
            }

            public void setFlower_num2(String flower_num2) {
                this.flower_num2 = flower_num2;
            }

            public String getBang_name() {
                return bang_name;
            }

            public void setBang_name(String bang_name) {
                this.bang_name = bang_name;
            }
        }

        /**
         * TwoBean matches ThreeBean field for field. Even so, an instance of it cannot be passed
         * where a ThreeBean or OneBean is expected, although the data has the same shape.
         */
        public static class TwoBean {

            private int id;
            private String name;
            private String avatar;
            private int bang_id;
            private int sort;
            private int flower_num;
            private int user_id;
            private String avatar2;
            private String flower_num2;
            private String bang_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getBang_id() {
                return bang_id;
            }

            public void setBang_id(int bang_id) {
                this.bang_id = bang_id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getFlower_num() {
                return flower_num;
            }

            public void setFlower_num(int flower_num) {
                this.flower_num = flower_num;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAvatar2() {
                return avatar2;
            }

            public void setAvatar2(String avatar2) {
                this.avatar2 = avatar2;
            }

            public String getFlower_num2() {
                return flower_num2;
            }

            public void setFlower_num2(String flower_num2) {
                this.flower_num2 = flower_num2;
            }

            public String getBang_name() {
                return bang_name;
            }

            public void setBang_name(String bang_name) {
                this.bang_name = bang_name;
            }
        }

        /**
         * OneBean repeats the same ten-field shape and is reached through TopUserBean.getOne. Like
         * the other slots, it is null unless setOne was called or the slot was otherwise filled.
         */
        public static class OneBean {

            private int id;
            private String name;
            private String avatar;
            private int bang_id;
            private int sort;
            private int flower_num;
            private int user_id;
            private String avatar2;
            private String flower_num2;
            private String bang_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getBang_id() {
                return bang_id;
            }

            public void setBang_id(int bang_id) {
                this.bang_id = bang_id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getFlower_num() {
                return flower_num;
            }

            public void setFlower_num(int flower_num) {
                this.flower_num = flower_num;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAvatar2() {
                return avatar2;
            }

            public void setAvatar2(String avatar2) {
                this.avatar2 = avatar2;
            }

            public String getFlower_num2() {
                return flower_num2;
            }

            public void setFlower_num2(String flower_num2) {
                this.flower_num2 = flower_num2;
            }

            public String getBang_name() {
                return bang_name;
            }

            public void setBang_name(String bang_name) {
                this.bang_name = bang_name;
            }
        }
    }

    /**
     * MyBean is a flat record of eight fields, and two of them, state and bang_user_id, appear in
     * no other class here. It has no logic, so its ints read 0 and its strings null until set.
     */
    public static class MyBean {

        private int id;
        private String nickname;
        private String avatar2;
        /**
         * This type is a separate field from RankDetailBean.type, and setting one does not change
         * the other.
         */
        private int type;
        private int flower_num;
        private String flower_num2;
        private int bang_user_id;
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public void setAvatar2(String avatar2) {
            this.avatar2 = avatar2;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFlower_num() {
            return flower_num;
        }

        public void setFlower_num(int flower_num) {
            this.flower_num = flower_num;
        }

        public String getFlower_num2() {
            return flower_num2;
        }

        public void setFlower_num2(String flower_num2) {
            this.flower_num2 = flower_num2;
        }

        public int getBang_user_id() {
            return bang_user_id;
        }

        public void setBang_user_id(int bang_user_id) {
            this.bang_user_id = bang_user_id;
        }
    }

    /**
     * OtherUserBean is the element type of other_user and repeats the entry shape of the three
     * TopUserBean slots. A list item and a top slot therefore carry the same data but are
     * different Java types.
     */
    public static class OtherUserBean {

        private int id;
        private String name;
        private String avatar;
        private int bang_id;
        private int sort;
        private int flower_num;
        private int user_id;
        private String avatar2;
        /**
         * As in the top slots, avatar2 and flower_num2 are stored apart from avatar and
         * flower_num, and nothing here keeps each pair in step.
         */
        private String flower_num2;
        private String bang_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getBang_id() {
            return bang_id;
        }

        public void setBang_id(int bang_id) {
            this.bang_id = bang_id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getFlower_num() {
            return flower_num;
        }

        public void setFlower_num(int flower_num) {
            this.flower_num = flower_num;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public void setAvatar2(String avatar2) {
            this.avatar2 = avatar2;
        }

        public String getFlower_num2() {
            return flower_num2;
        }

        public void setFlower_num2(String flower_num2) {
            this.flower_num2 = flower_num2;
        }

        public String getBang_name() {
            return bang_name;
        }

        public void setBang_name(String bang_name) {
            this.bang_name = bang_name;
        }
    }
}
