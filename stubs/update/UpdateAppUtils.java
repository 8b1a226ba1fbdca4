// Stand-in for UpdateAppUtils (library not served): hands the installer's URL to the system's download manager; it installs nothing.
package update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class UpdateAppUtils {
    private static Context context;
    private String apkUrl;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    /** Starts the download. */
    public void update() {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(apkUrl)));
    }
}
