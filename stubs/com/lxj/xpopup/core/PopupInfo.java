// Stand-in for XPopup 2.x (not served): the members this app calls.
package com.lxj.xpopup.core;

/** The Builder options a popup is shown with. */
public class PopupInfo {
    public int maxHeight;
    public boolean moveUpToKeyboard = true;
}
