/*
 * Describes one selectable code entry with a description, name, alias, value and an int sort key.
 * Every accessor stores or returns its field unchanged.
 */
package com.zx.chuaweiwlpt.bean;

public class CarTypePickerItemBean {
    /**
     * 车辆类型
     */
    private String codeDesc;
    /**
     * 车长
     */
    private String codeName;
    /**
     * The alias is free text; nothing here checks it against the other code fields.
     */
    private String codeTypeAlias;
    /**
     * 车辆类型code
     */
    private String codeValue;
    /**
     * A primitive int that defaults to 0 when unset, so unset entries tie with entries that really
     * have 0. This class does no sorting, so callers must order entries by this key themselves.
     */
    private int sortId;

    public String getCodeDesc() {
        return codeDesc;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCodeTypeAlias() {
        return codeTypeAlias;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public int getSortId() {
        return sortId;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setCodeTypeAlias(String codeTypeAlias) {
        this.codeTypeAlias = codeTypeAlias;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

}
