/*
 * Holds one shared int flag behind a singleton that is built eagerly. Every caller of getInstance
 * gets the same object, so a value set anywhere is what all later readers see; it reads 0 until
 * first set.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 订单状态是否改变，如果更改 则在个人中心刷新 保存表示
 */
public class OrderStateBean {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final OrderStateBean single = new OrderStateBean();
    private OrderStateBean(){}

    public static OrderStateBean getInstance(){
        return single;
    }

    /**
     * 订单状态标志
     */
    private int orderStateFlag;

    public int getOrderStateFlag() {
        return orderStateFlag;
    }

    public void setOrderStateFlag(int orderStateFlag) {
        this.orderStateFlag = orderStateFlag;
    }
}
