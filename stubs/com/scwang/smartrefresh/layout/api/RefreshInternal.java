// Stand-in for SmartRefreshLayout 1.x (not served): the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** What the layout tells its header or footer while the user pulls and while work runs. */
public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);

    /** percent is offset / height: at 1 or more a release starts the work. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The refresh or load-more has started. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The work ended; returns how many ms the result stays shown before the edge hides. */
    int onFinish(RefreshLayout layout, boolean success);
}
