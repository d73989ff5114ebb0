package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * A stored file (photo, ID card, deed...). fileId and fileUuid both hold the id the file is served
 * by under StaticValues.image_url; add marks the client-side "add picture" placeholder.
 */
public class ImageBean implements Serializable {
    private String id;
    private String fileId;
    private String fileUuid;
    /**
     * "2" = floor plan
     */
    private String fileType;
    private String fileTypeName;
    private String description;
    /**
     * "1" = cover
     */
    private String titlePage;
    private boolean add;

    public ImageBean() {
    }

    /**
     * An image known only by its file id.
     */
    public ImageBean(String fileUuid) {
        this.fileUuid = fileUuid;
        this.fileId = fileUuid;
    }

    public ImageBean(boolean add) {
        this.add = add;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitlePage() {
        return titlePage;
    }

    public void setTitlePage(String titlePage) {
        this.titlePage = titlePage;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
