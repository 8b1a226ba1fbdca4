package com.brilario.shejiao.view.wheelviewnew.adapter;

/**
 * Wheel adapter interface
 *
 * @param <T> the element type
 */
public interface WheelAdapter<T> {

    /**
     * @return the items count
     */
    int getItemsCount();

    /**
     * @param index the item index
     * @return the wheel item on given index
     */
    T getItem(int index);

    /**
     * Get wheel item index
     */
    int indexOf(T o);
}
