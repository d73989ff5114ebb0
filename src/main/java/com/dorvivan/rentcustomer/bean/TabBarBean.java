/*
 * Pairs two ConfigBean objects, one for the selected state and one default, with a flag for
 * whether the item is chosen. The no-argument constructor leaves selCB null but creates a fresh
 * ConfigBean for defaultCB. The two-argument constructor stores whatever it is given, null
 * included.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

public class TabBarBean implements Serializable {
    private ConfigBean selCB = null;
    private ConfigBean defaultCB = new ConfigBean();
    private boolean isChoose;//是否选中状态

    public TabBarBean() {
    }

    public TabBarBean(ConfigBean selCB, ConfigBean defaultCB) {
        this.selCB = selCB;
        this.defaultCB = defaultCB;
    }

    public ConfigBean getSelCB() {
        return selCB;
    }

    public void setSelCB(ConfigBean selCB) {
        this.selCB = selCB;
    }

    public ConfigBean getDefaultCB() {
        return defaultCB;
    }

    public void setDefaultCB(ConfigBean defaultCB) {
        this.defaultCB = defaultCB;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
