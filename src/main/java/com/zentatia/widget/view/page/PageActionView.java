/*
 * FrameLayout holding one full-size RecyclerView built by ViewStatic.pageRV. The list is added at
 * index 0, so later children draw above it. Every constructor chains to the three-argument one,
 * which creates the list.
 */
package com.zentatia.widget.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.widget.view.titleBar.ViewStatic;

public final class PageActionView extends FrameLayout implements Runnable {
    private RecyclerView recyclerView;

    public PageActionView(@NonNull Context context) {
        this(context, null);
    }

    public PageActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        recyclerView = ViewStatic.pageRV(context);
        addView(recyclerView,0);
    }

    /**
     * Runnable hook with an empty body.
     */
    @Override
    public void run() {

    }
}
