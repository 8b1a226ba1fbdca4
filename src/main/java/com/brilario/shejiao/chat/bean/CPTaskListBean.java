/*
 * Holds the parsed CP task answer for Gson: a code and message wrap a DataBean with counters, two
 * avatar URLs and a TaskBean list. Each task in turn carries an AvatarArrBean list of per-partner
 * avatars and done flags. All classes are getter-only, so values come only from parsing, and an
 * absent key leaves 0 or null.
 */
package com.brilario.shejiao.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of /api/cp/task: the CP's day count, progress, both avatars and its daily tasks.
 */
public class CPTaskListBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int day;
        private int num;
        private int all_num;
        private String avatar1;
        private String avatar2;
        /**
         * Stays null when the answer has no task key, so check it before iterating.
         */
        private List<TaskBean> task;

        public int getDay() {
            return day;
        }

        public int getNum() {
            return num;
        }

        public int getAll_num() {
            return all_num;
        }

        public String getAvatar1() {
            return avatar1;
        }

        public String getAvatar2() {
            return avatar2;
        }

        public List<TaskBean> getTask() {
            return task;
        }

        public static class TaskBean {
            private int id;
            private String name;
            private String content;
            private int state;
            private int click_wx_id;
            /**
             * Start and stop in seconds since the epoch; start_time2 is the start as text.
             */
            private long start_time;
            private long stop_time;
            private String start_time2;
            /**
             * The task's length in minutes (sent as "long" or "longX").
             */
            @SerializedName(value = "longX", alternate = "long")
            private int longX;
            /**
             * Holds one entry per partner, each with its own done flag; null when the key is
             * absent.
             */
            private List<AvatarArrBean> avatar_arr;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public int getState() {
                return state;
            }

            public int getClick_wx_id() {
                return click_wx_id;
            }

            public long getStart_time() {
                return start_time;
            }

            public long getStop_time() {
                return stop_time;
            }

            public String getStart_time2() {
                return start_time2;
            }

            /**
             * "long" is a Java keyword, so the field is named longX, and the annotation maps
             * either key onto it; if neither key is present the value is 0.
             */
            public int getLongX() {
                return longX;
            }

            public List<AvatarArrBean> getAvatar_arr() {
                return avatar_arr;
            }

            /**
             * Gives a partner's avatar and that partner's own done flag for the enclosing task.
             */
            public static class AvatarArrBean {
                private String avatar;
                /**
                 * 1 when this partner has marked the task done.
                 */
                private int wc_id;

                public String getAvatar() {
                    return avatar;
                }

                public int getWc_id() {
                    return wc_id;
                }
            }
        }
    }
}
