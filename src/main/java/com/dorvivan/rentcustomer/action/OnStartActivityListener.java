/*
 * Callback that hands back a result as an Object through onSelected; onCancel does nothing by
 * default.
 */
package com.dorvivan.rentcustomer.action;

public interface OnStartActivityListener {

    default void onCancel() {
    }

    void onSelected(Object value);
}
