/*
 * Serializable pair of an image id and an image path, both strings that stay null until set.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private String ImageId;
    private String ImagePath;

    public String getImageId() {
        return ImageId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    /**
     * The fields start with a capital letter, so the setters assign them without this; the
     * parameter names differ from them only in case.
     */
    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

}
