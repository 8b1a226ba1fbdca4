// Stand-in for XXPermissions (not served): the members this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user chose not to be asked again, so only the settings screen can grant it. */
    void onDenied(List<String> permissions, boolean never);
}
