/*
 * Banner entry for the XBanner library: getXBannerUrl returns the url field, so the picture shown
 * is whatever url was set.
 */
package com.brilario.shejiao.login.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One banner picture.
 */
public class BannerBean extends SimpleBannerInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Object getXBannerUrl() {
        return url;
    }
}
