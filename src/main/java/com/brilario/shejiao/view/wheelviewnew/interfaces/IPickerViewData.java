package com.brilario.shejiao.view.wheelviewnew.interfaces;

/**
 * If the adapter's data is ArrayList<IPickerViewData>,
 * return the data by {@link #getPickerViewText()} method
 */
public interface IPickerViewData {
    /**
     * Implement this on data beans so the picker can label them.
     */
    String getPickerViewText();
}
