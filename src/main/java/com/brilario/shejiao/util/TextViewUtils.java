package com.brilario.shejiao.util;

/**
 * Rich-text helpers.
 */
public class TextViewUtils {

    /**
     * Wraps server HTML so that its pictures fit the width of the web view.
     */
    public static String setWebVIewImage(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100% !important;height:auto !important;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }
}
