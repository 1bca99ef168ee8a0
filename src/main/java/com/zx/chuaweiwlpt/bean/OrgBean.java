/*
 * Nests the reply as content, then a list of items, then orgId and orgName pairs. The nested
 * classes are static, so each level can be created on its own without an enclosing instance. Both
 * item fields are plain text with getters and setters and no checks.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 运单的责任方 (320081): content.items 为 {orgId, orgName}.
 */
public class OrgBean extends BaseResponseBean {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * Null until set; an empty list and null both leave nothing to read.
         */
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public static class Item {
            private String orgId;
            private String orgName;

            public String getOrgId() {
                return orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }
        }
    }
}
