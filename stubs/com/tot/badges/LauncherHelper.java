// Stand-in for com.tot.badges (not served): the members this app calls.
package com.tot.badges;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Locale;

/** Finds the home-screen app and names its maker, since each maker sets icon badges its own way. */
public class LauncherHelper {
    public static final String XIAOMI = "xiaomi";
    public static final String HUAWEI = "huawei";
    public static final String SAMSUNG = "samsung";
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";

    /** Package of the default HOME activity, or "" when there is none (or only the chooser). */
    public String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    /** One of the maker names above, or "" for a launcher this class does not know. */
    public String getLauncherTypeByName(String launcherName) {
        String name = launcherName == null ? "" : launcherName.toLowerCase(Locale.ROOT);
        if (name.contains("miui") || name.contains(XIAOMI)) {
            return XIAOMI;
        }
        if (name.contains(HUAWEI) || name.contains("honor")) {
            return HUAWEI;
        }
        if (name.contains("sec.android") || name.contains(SAMSUNG)) {
            return SAMSUNG;
        }
        if (name.contains(OPPO) || name.contains("coloros")) {
            return OPPO;
        }
        if (name.contains(VIVO) || name.contains("bbk")) {
            return VIVO;
        }
        return "";
    }
}
