package com.dorvivan.rentcustomer.common;

import android.content.Context;

import com.zentatia.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base for the app. setData keeps the given list itself (no copy), so later changes
 * to that list show after notifyDataSetChanged.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    /** 列表数据 */
    private List<T> mDataSet;

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据
     */
    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 追加一些数据
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDataSet == null || mDataSet.isEmpty()) {
            setData(data);
        } else {
            int start = mDataSet.size();
            mDataSet.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        addItem(mDataSet.size(), item);
    }

    public void addItem(int position, T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        if (position < mDataSet.size()) {
            mDataSet.add(position, item);
            notifyItemInserted(position);
            // The rows after it moved, so they are bound again with their new positions.
            notifyItemRangeChanged(position, mDataSet.size() - position);
        } else {
            mDataSet.add(item);
            notifyItemInserted(mDataSet.size() - 1);
        }
    }

    /**
     * 删除单条数据
     */
    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataSet.size() - position);
    }
}
