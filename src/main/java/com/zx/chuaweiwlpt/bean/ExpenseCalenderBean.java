/*
 * Wraps a page of expense entries, an ExpenseCalenderContentBean in public content, on top of
 * BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class ExpenseCalenderBean extends BaseResponseBean {

public ExpenseCalenderContentBean content;

    public ExpenseCalenderContentBean getContent() {
        return content;
    }

    public void setContent(ExpenseCalenderContentBean content) {
        this.content = content;
    }
}
