/*
 * Pairs a display name with a code value as two independent strings; nothing keeps them consistent
 * or non-null.
 */
package com.zx.chuaweiwlpt.bean;

public class CodeNameValueBean {
    private String codeName;
    private String codeValue;

    public String getCodeName() {
        return codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }
}
