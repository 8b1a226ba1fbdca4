/*
 * Builds coloured text by marking each occurrence of a keyword with a foreground colour span.
 */
package com.brilario.shejiao.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text colouring.
 */
public class StringFormatUtil {

    /**
     * content with every occurrence of keyword shown in color.
     */
    public static SpannableString getHighLightKeyWord(int color, String content, String keyword) {
        SpannableString span = new SpannableString(content == null ? "" : content);
        if (content == null || keyword == null || keyword.isEmpty()) {
            return span;
        }
        int index = content.indexOf(keyword);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap. For keyword aa, the
            // text aaaa gets spans 0-2 and 2-4, while aaa gets only 0-2.
            index = content.indexOf(keyword, index + keyword.length());
        }
        return span;
    }
}
