/*
 * Callback that receives a chosen MapBean through onSelected.
 */
package com.dorvivan.rentcustomer.action;

import com.dorvivan.rentcustomer.bean.MapBean;

public interface MapMarkClickListener {
    void onSelected(MapBean mapBean);
}
