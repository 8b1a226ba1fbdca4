/*
 * Abstract BaseAdapter contract for City lists. A subclass keeps the full data list and a separate
 * selected list, and offers add, remove and sync calls for single cities.
 */
package com.brilario.shejiao.login.adapter;

import android.widget.BaseAdapter;

import com.brilario.shejiao.login.bean.City;

import java.util.ArrayList;
import java.util.List;

public abstract class ManagementBaseAdapter extends BaseAdapter {
    public abstract void setData(List<City> list);
    public abstract List<City> getData();
    public abstract void selectedlistAdd(City selectHide);
    public abstract void selectedlistRemove(City city);
    public abstract void onSynchronization(City city);
    public abstract ArrayList<City> getSelectedlist();
}
