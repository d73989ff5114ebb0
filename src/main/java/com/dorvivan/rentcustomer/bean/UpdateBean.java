/*
 * Carries four text values describing an update: a version number, a description, a file address
 * and a force-update value. All four are Strings, so forceUpdate is not a boolean, and no setter
 * parses or checks the version, leaving callers to interpret the text themselves.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    private String versionNum, updateDescription,fileAddress,forceUpdate;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
