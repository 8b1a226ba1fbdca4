/*
 * Wraps one versiondata object holding an enforce value and the installer download URL. Callers
 * reach both through getVersiondata, which returns null until it is set.
 */
package com.brilario.shejiao.main.bean;

public class VersionBean {

    private VersiondataBean versiondata;

    public VersiondataBean getVersiondata() {
        return versiondata;
    }

    public void setVersiondata(VersiondataBean versiondata) {
        this.versiondata = versiondata;
    }

    public static class VersiondataBean {

        /**
         * Kept as an int exactly as received; this class attaches no meaning to its values.
         */
        private int enforce;
        /**
         * Where the new version's installer is downloaded from.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getEnforce() {
            return enforce;
        }

        public void setEnforce(int enforce) {
            this.enforce = enforce;
        }
    }
}
