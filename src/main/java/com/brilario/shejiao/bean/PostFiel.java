/*
 * Reply to a file upload: the top level holds the code and message with getters only, and the
 * nested DataBean holds the two paths. DataBean alone can be built or changed by the app through
 * its setters or its two-argument constructor.
 */
package com.brilario.shejiao.bean;

/**
 * Answer of the file upload: data.url (full address) and data.save_path (server path).
 */
public class PostFiel {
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

    /**
     * Both fields are plain strings; their format is not checked here.
     */
    public static class DataBean {
        private String url;
        private String save_path;

        /**
         * The no-argument constructor leaves both fields null until they are set.
         */
        public DataBean() {
        }

        public DataBean(String url, String save_path) {
            this.url = url;
            this.save_path = save_path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSave_path() {
            return save_path;
        }

        public void setSave_path(String save_path) {
            this.save_path = save_path;
        }
    }
}
