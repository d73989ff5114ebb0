package com.zentatia.base.action;

/**
 * Lets an activity decide whether it can be closed by a swipe from the edge.
 */
public interface SwipeAction {

    /**
     * 是否开启侧滑返回
     */
    default boolean isSwipeEnable() {
        return true;
    }
}
