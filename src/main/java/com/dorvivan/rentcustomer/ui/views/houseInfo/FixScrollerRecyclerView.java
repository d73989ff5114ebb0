package com.dorvivan.rentcustomer.ui.views.houseInfo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The house detail's list, whose scroll position drives the tab row above it.
 */
public class FixScrollerRecyclerView extends RecyclerView {

    public FixScrollerRecyclerView(Context context) {
        super(context);
    }

    public FixScrollerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
