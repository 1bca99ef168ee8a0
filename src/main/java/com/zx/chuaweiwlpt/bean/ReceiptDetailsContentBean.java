/*
 * Holds three picture slots, each an id string and a path string. Nothing ties an id to its path
 * or requires the slots to be filled in order.
 */
package com.zx.chuaweiwlpt.bean;

public class ReceiptDetailsContentBean {

    /**
     * imageId : 29454
     * imagePath : /group1/M00/00/00/CgIVRFqj7daAQOkwAAs2n_oW4mk03.jpg
     * imageIdTwo :
     * imagePathTwo :
     * imageIdThree :
     * imagePathThree :
     */

    private String ImageId;
    private String ImagePath;
    private String ImageIdTwo;
    private String ImagePathTwo;
    private String ImageIdThree;
    private String ImagePathThree;

    /**
     * The fields start with a capital letter while the accessors use imageId-style names. Tools
     * that bind by field name see ImageId, and tools that bind by JavaBean property see imageId,
     * so keep both in step when renaming.
     */
    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    /**
     * A slot may come through blank, as in the sample above, so check for null and for empty alike
     * before using it.
     */
    public String getImageIdTwo() {
        return ImageIdTwo;
    }

    public void setImageIdTwo(String ImageIdTwo) {
        this.ImageIdTwo = ImageIdTwo;
    }

    public String getImagePathTwo() {
        return ImagePathTwo;
    }

    public void setImagePathTwo(String ImagePathTwo) {
        this.ImagePathTwo = ImagePathTwo;
    }

    public String getImageIdThree() {
        return ImageIdThree;
    }

    public void setImageIdThree(String ImageIdThree) {
        this.ImageIdThree = ImageIdThree;
    }

    public String getImagePathThree() {
        return ImagePathThree;
    }

    public void setImagePathThree(String ImagePathThree) {
        this.ImagePathThree = ImagePathThree;
    }
}
