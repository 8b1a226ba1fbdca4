/*
 * Holds the home card answer. After the code and msg envelope, data describes the candidate shown
 * on the card: id, avatar, nickname, gender, age, star and a loveTong list of picture and name
 * pairs. It also carries string log_id and tong_id values and the int fields make_cp_id and
 * my_vip_id, which describe the user's own CP and VIP state.
 */
package com.brilario.shejiao.main.dean;

import java.util.List;

/**
 * The home card candidate and the user's CP and VIP state.
 */
public class GetMatchingBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String avatar2;
        private String nickname;
        private int gender;
        /**
         * The candidate's VIP id is a String and the only field here with a setter, so the screen
         * can change it after the answer is read; my_vip_id is a separate int.
         */
        private String vip_id;
        private int age;
        private String star;
        private String log_id;
        private String tong_id;
        private int make_cp_id;
        private int my_vip_id;
        /**
         * Each entry pairs a picture with a name; it is null when the answer has none, and the
         * getter returns it without copying.
         */
        private List<LoveTongBean> loveTong;

        public int getId() {
            return id;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getVip_id() {
            return vip_id;
        }

        public void setVip_id(String vip_id) {
            this.vip_id = vip_id;
        }

        public int getAge() {
            return age;
        }

        public String getStar() {
            return star;
        }

        public String getLog_id() {
            return log_id;
        }

        public String getTong_id() {
            return tong_id;
        }

        public int getMake_cp_id() {
            return make_cp_id;
        }

        public int getMy_vip_id() {
            return my_vip_id;
        }

        public List<LoveTongBean> getLoveTong() {
            return loveTong;
        }

        /**
         * Read-only pair of picture and name; neither field has a setter.
         */
        public static class LoveTongBean {
            private String img;
            private String name;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }
    }
}
