// Stand-in for SmartRefreshLayout 1.x (not served): the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Switches the footer to (or from) its "no more data" look. */
    boolean setNoMoreData(boolean noMoreData);
}
