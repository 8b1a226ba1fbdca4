// Stand-in for XBanner (not served): the members this app calls.
package com.stx.xhb.xbanner.entity;

/** Base type of the items handed to XBanner.setBannerData. */
public abstract class SimpleBannerInfo {

    /** The image this item shows (a URL string, Uri or drawable id). */
    public abstract Object getXBannerUrl();
}
