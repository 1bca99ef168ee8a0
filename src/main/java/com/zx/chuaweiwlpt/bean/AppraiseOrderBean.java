package com.zx.chuaweiwlpt.bean;

/**
 * userKey	String	是	用户key
 * timeLaps	String	是	时间戳
 * userKey	String	是	用户key
 * <p>
 * <p>
 * 返回参数：
 * {"image":"http://bs.baidu.com/baike-tu/37d12f2eb9389b504f4effd38535e5dde6116eff.jpeg","creditLevel":"2","linkMan":"唐僧","plateNumber":"陕A88888","info":"最高等级","orderNum":"3"}，
 * 出错时返回{"code":145,"msgStr":"非法数据"}
 */

public class AppraiseOrderBean extends BaseResponseBean {
    /**
     * Carries the content object. The class comment shows that an error reply holds code and
     * msgStr instead.
     */
    public AppraiseOrderContentBean content;

    public AppraiseOrderContentBean getContent() {
        return content;
    }

    public void setContent(AppraiseOrderContentBean content) {
        this.content = content;
    }
}
