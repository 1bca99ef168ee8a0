/*
 * Fetches the system configuration from the server on a background thread. When the reply holds
 * items, it replaces the local config store with them. The request wraps a content map, holding a
 * tenant and an empty name list, in an envelope with a request code and the current token. Callers
 * get no result or callback. Failures are only printed.
 */
package com.zx.chuaweiwlpt.utils.image;

import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.SystemConfigBean;
import com.zx.chuaweiwlpt.bean.SystemConfigItemBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemConfigUtil {
    public static void insertSystemConfig() {
        new Thread(new Runnable() {
            private SystemConfigBean response;

            @Override
            public void run() {
                LogUtil.debug("InsertSystemConfigUtil", "InsertSystemConfigUtil");
                Map<String, Object> json = new HashMap<String, Object>();
                json.put("tenantId", "50");
                List<String> cfgName = new ArrayList<String>();
                json.put("cfgName", cfgName);

                Map<String, Object> reqContent = new HashMap<String, Object>();
                reqContent.put("inCode", "300008");
                reqContent.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                reqContent.put("content", json);

                try {
                    response = HttpManager.postJson(UIUtils.getAppContext(), reqContent,
                            SystemConfigBean.class, false);
                    // The store is touched only when the status is 200 and the total is positive.
                    // An empty or failed reply therefore keeps the existing rows.
                    if (null != response && response.getStatus() == 200
                            && response.getContent().getTotalNum() > 0) {
                        List<SystemConfigItemBean> items = response.getContent().getItems();
                        SystemConfigDao dao = SystemConfigDao.getInstance(UIUtils.getAppContext());
                        dao.clearAll();
                        dao.insertConfigs(items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
