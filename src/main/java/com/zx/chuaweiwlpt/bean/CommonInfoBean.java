/*
 * Wraps a flag and info pair, held in an inner content class, on top of BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class CommonInfoBean extends BaseResponseBean {

    private CommonInfoContentBean content;

    public CommonInfoContentBean getContent() {
        return content;
    }

    public void setContent(CommonInfoContentBean content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing CommonInfoBean,
     * and plain code can create one only through an outer instance, e.g. outer.new
     * CommonInfoContentBean().
     */
    public class CommonInfoContentBean {

        private String flag;

        private String info;

        public String getFlag() {
            return flag;
        }

        public String getInfo() {
            return info;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
