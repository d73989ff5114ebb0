/*
 * Holds the tag data list, builds one view per item on request, and tells its attached layout to
 * rebuild through a single change callback.
 */
package com.dorvivan.rentcustomer.ui.views.label;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list of data.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one, so getCount returns zero instead of failing.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public void setData(List<T> datas) {
        // Replacing the list rebuilds nothing until notifyDataChanged is called.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
