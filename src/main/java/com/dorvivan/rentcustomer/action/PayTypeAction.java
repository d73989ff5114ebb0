/*
 * Callback that receives the selected payment type as an int.
 */
package com.dorvivan.rentcustomer.action;

public interface PayTypeAction {

    void onSelected(int type);
}
