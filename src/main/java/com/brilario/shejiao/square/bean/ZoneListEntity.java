/*
 * Nests the feed in three levels (root, data object, post list), so callers reach posts through
 * getData().getData(); either level is null when the source lacks it. Posts and their users are
 * Serializable so a post can be passed whole.
 */
package com.brilario.shejiao.square.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 朋友圈演示数据（assets/CarParam.json）：data.data 为动态列表，type 1 图片 2 视频
 */
public class ZoneListEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private int type;
            /**
             * Display type set in code through setItemType, separate from the source's type; being
             * transient, it comes back as 0 after Java deserialization.
             */
            private transient int itemType;
            private String describe;
            private String name;
            /**
             * filesize and createtime stay raw strings; nothing here parses them.
             */
            private String filesize;
            private String url;
            private String createtime;
            private List<String> images;
            /**
             * May be null; the video row then shows the post name instead.
             */
            private UserBean user;

            public int getType() {
                return type;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getDescribe() {
                return describe;
            }

            public String getName() {
                return name;
            }

            public String getFilesize() {
                return filesize;
            }

            public String getUrl() {
                return url;
            }

            public String getCreatetime() {
                return createtime;
            }

            public List<String> getImages() {
                return images;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
