package com.brilario.shejiao.view.wheelviewnew.listener;

/**
 * Wheel changed listener interface.
 * <p>
 * The onItemSelected() method is called whenever the wheel stopped on some item.
 */
public interface OnItemSelectedListener {

    /**
     * Callback method to be invoked when current item changed
     *
     * @param index the item index
     */
    void onItemSelected(int index);
}
