/*
 * Copies text to the system clipboard as plain text labelled "text" and shows a short toast; if
 * the clipboard service is unavailable, nothing is copied and no toast appears.
 */
package com.brilario.shejiao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * System services.
 */
public class SystemUtil {

    public static void copyTextToSystem(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
