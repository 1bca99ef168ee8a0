/*
 * Response wrapper whose content carries four balances: account, margin, gold and points.
 */
package com.zx.chuaweiwlpt.bean;

/**
 *
 *  Long accountBalance 账户余额
 *  Long  marginBalance 保证金余额
 *  Long  goldBalance   金币余额
 *  Long  integralBalance   积分余额
 * @Description: 账户余额
 */
public class AccountBalanceBean  extends BaseResponseBean {

    //响应 content内容
    public AccountBalanceContentBean content;


    /**
     * content is public, so it can be read or replaced without these accessors.
     */
    public AccountBalanceContentBean getContent() {
        return content;
    }

    public void setContent(AccountBalanceContentBean content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing AccountBalanceBean, as
     * in outer.new AccountBalanceContentBean().
     */
    public class AccountBalanceContentBean {
       /**
        * Balances are boxed Longs and may be null; unboxing a missing balance into a long throws
        * NullPointerException.
        */
       public Long accountBalance; // 账户余额
       public Long marginBalance; // 保证金余额
       public Long goldBalance; // 金币余额
       public Long integralBalance;// 积分余额

        public Long getAccountBalance() {
            return accountBalance;
        }

        public Long getGoldBalance() {
            return goldBalance;
        }

        public Long getIntegralBalance() {
            return integralBalance;
        }

        public Long getMarginBalance() {
            return marginBalance;
        }

        public void setAccountBalance(Long accountBalance) {
            this.accountBalance = accountBalance;
        }

        public void setGoldBalance(Long goldBalance) {
            this.goldBalance = goldBalance;
        }

        public void setIntegralBalance(Long integralBalance) {
            this.integralBalance = integralBalance;
        }

        public void setMarginBalance(Long marginBalance) {
            this.marginBalance = marginBalance;
        }
    }
}
