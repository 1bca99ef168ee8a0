/*
 * Holds a single work-state value as an unparsed string; it is null until set.
 */
package com.zx.chuaweiwlpt.bean;

public class WorkStateContentBean {
    private String workState;

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }
}
