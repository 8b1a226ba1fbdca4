// Stand-in for Luban (not served): the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread, once per input. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
