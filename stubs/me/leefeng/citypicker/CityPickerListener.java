// Stand-in for me.leefeng CityPicker (not served): the members this app calls.
package me.leefeng.citypicker;

public interface CityPickerListener {
    /** The picked region as "province city area". */
    void getCity(String name);
}
