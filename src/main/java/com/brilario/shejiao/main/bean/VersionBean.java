package com.brilario.shejiao.main.bean;

public class VersionBean {

    /**
     * Null until set, so check it before reading enforce.
     */
    private VersiondataBean versiondata;

    public VersiondataBean getVersiondata() {
        return versiondata;
    }

    public void setVersiondata(VersiondataBean versiondata) {
        this.versiondata = versiondata;
    }

    public static class VersiondataBean {

        private int enforce;

        public int getEnforce() {
            return enforce;
        }

        public void setEnforce(int enforce) {
            this.enforce = enforce;
        }
    }
}
