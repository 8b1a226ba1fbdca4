/*
 * Callback interface with one method that hands a single View to the implementer and returns
 * nothing.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v );
}
