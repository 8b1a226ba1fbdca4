/*
 * Holds the CP match setup answer: the code and msg envelope, then data with the user's WeChat
 * number and a list of match types, each an id and a name. Each type also carries a select flag
 * that the screen toggles.
 */
package com.brilario.shejiao.main.dean;

import java.util.List;

/**
 * CP match types and the user's WeChat number.
 */
public class MatchBean {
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
        private String wx_no;
        private List<InfoBean> info;

        public String getWx_no() {
            return wx_no;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private int id;
            private String name;
            /**
             * A selection mark with a setter; false by default, so no type is selected until the
             * screen sets one.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Setting one entry true leaves the others as they are, so a single-choice picker has
             * to reset the rest itself.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
