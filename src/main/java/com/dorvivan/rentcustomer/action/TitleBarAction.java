/*
 * Lets a screen act as its title bar's click listener and locate its TitleBar and
 * SmartRefreshLayout by walking the view tree. Both find methods use the same depth-first search.
 * A view that is itself the wanted type is returned at once. Otherwise the children of a ViewGroup
 * are searched in index order, and the first match ends the walk.
 */
package com.dorvivan.rentcustomer.action;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentatia.widget.view.titleBar.OnTitleBarListener;
import com.zentatia.widget.view.titleBar.TitleBar;

/**
 * Title bar and refresh layout lookup for screens. The click callbacks do nothing unless
 * overridden.
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * The empty defaults let an implementing screen override only the clicks it handles.
     */
    @Override
    default void onLeftClick(View v) {
    }

    @Override
    default void onTitleClick(View v) {
    }

    @Override
    default void onRightClick(View v) {
    }

    /**
     * 获取标题栏对象
     */
    TitleBar getTitleBar();

    /**
     * 获取下拉刷新控件
     */
    SmartRefreshLayout getMySmartRefreshLayout();

    /**
     * 递归获取 View 树中的第一个 TitleBar（深度优先），没有则返回 null
     */
    default TitleBar findTitleBar(View view) {
        // A match on the root wins at once, so a TitleBar nested inside another TitleBar is not
        // reached.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        // Reached for a null view, a leaf of another type, or a ViewGroup with no match anywhere
        // below it.
        return null;
    }

    /**
     * 递归获取 View 树中的第一个 SmartRefreshLayout（深度优先），没有则返回 null
     */
    default SmartRefreshLayout findSmartRefreshLayout(View view) {
        if (view instanceof SmartRefreshLayout) {
            return (SmartRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SmartRefreshLayout layout = findSmartRefreshLayout(group.getChildAt(i));
                if (layout != null) {
                    return layout;
                }
            }
        }
        return null;
    }
}
