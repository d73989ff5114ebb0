/*
 * Callback for a file choice: onSelected gets the chosen path, and onCancel does nothing by
 * default.
 */
package com.dorvivan.rentcustomer.action;

public interface OnFileChooseListener {

    default void onCancel() {
    }

    void onSelected(String filePath);
}
