// Stand-in for com.tot.badges (not served): the members this app calls.
package com.tot.badges;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sets the app icon's badge count in the way the current launcher understands, and puts the
 * count on the notification (which stock launchers read). Throws when the launcher rejects it.
 */
public class IconBadgeNumManager {
    public Notification setIconBadgeNum(Application context, Notification notification, int count) throws Exception {
        notification.number = count;
        LauncherHelper helper = new LauncherHelper();
        String type = helper.getLauncherTypeByName(helper.getLauncherPackageName(context));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        String className = component == null ? "" : component.getClassName();
        if (LauncherHelper.XIAOMI.equals(type)) {
            // MIUI reads the count from the extra object it adds to every Notification.
            Object extra = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, count);
        } else if (LauncherHelper.HUAWEI.equals(type)) {
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", className);
            extras.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extras);
        } else if (!type.isEmpty()) {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intent);
        }
        return notification;
    }
}
