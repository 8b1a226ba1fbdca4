// Stand-in for BigImageViewPager (not served): the members this app calls.
package cc.shinichi.library.bean;

/** One image of the preview. */
public class ImageInfo {
    private final String originUrl;

    public ImageInfo(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }
}
