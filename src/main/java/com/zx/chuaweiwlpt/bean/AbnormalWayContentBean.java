/*
 * Holds one abnormal-handling record: the creation time, damaged and poor quantities and notes as
 * text, plus a list of images. toString lists every field for logging.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 异常处理记录List item
 */
public class AbnormalWayContentBean implements Serializable{

    // 时间
    private String CreateDate;
    // 坏货数量
    private String DamageNumber;
    // 图片路径
    private List<ImageBean> imagesArray;
    // 备注
    private String Notes;
    // 差货数量
    private String PoorNumber;



    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public void setDamageNumber(String DamageNumber) {
        this.DamageNumber = DamageNumber;
    }

    /**
     * Stores the given list itself, so later changes to it show through getImagesArray. Java
     * serialization of this record succeeds only if the list and its ImageBean elements are
     * serializable.
     */
    public void setImagesArray(List<ImageBean> imagesArray) {
        this.imagesArray = imagesArray;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public void setPoorNumber(String PoorNumber) {
        this.PoorNumber = PoorNumber;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * Quantities are strings, so callers must parse them before any arithmetic.
     */
    public String getDamageNumber() {
        return DamageNumber;
    }

    public List<ImageBean> getImagesArray() {
        return imagesArray;
    }

    public String getNotes() {
        return Notes;
    }

    public String getPoorNumber() {
        return PoorNumber;
    }

    @Override
    public String toString() {
        // Null fields print inside quotes, for example CreateDate='null'.
        return "AbnormalWayContentBean{" +
                "CreateDate='" + CreateDate + '\'' +
                ", DamageNumber='" + DamageNumber + '\'' +
                ", imagesArray=" + imagesArray +
                ", Notes='" + Notes + '\'' +
                ", PoorNumber='" + PoorNumber + '\'' +
                '}';
    }
}
