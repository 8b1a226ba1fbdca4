// Stand-in for UpdateAppUtils (library not served): records its setup; it downloads and installs nothing.
package update;

import android.content.Context;

public class UpdateAppUtils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
