/*
 * Loads and deletes pushed messages for a list screen, working on a message list owned by the
 * caller and given to the constructor. loadHistoryPushInfos fetches one page of ten and fills that
 * list, clearing it first for page 1. The two delete methods post the selected entries with inCode
 * "300022" and clear the caller's selection map when the reply's info equals yesValue.
 * deleteMessagesOnServer runs as a NetworkTask with sendFlag "2". deleteMessagesWithDialog shows a
 * progress dialog, sets sendFlag "3" and calls markDeleting before posting. Results go to the
 * MessageListCallback view.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CommonInfoBean;
import com.zx.chuaweiwlpt.bean.HistoryPushInfosBean;
import com.zx.chuaweiwlpt.bean.MessageItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.callback.MessageListCallback;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePresenter {
    private MessageListCallback view;
    private Activity activity;
    /**
     * Shared with the caller; this class clears it and appends to it but never replaces the
     * reference.
     */
    private List<MessageItemBean> messages;

    public MessagePresenter(Activity activity, MessageListCallback view, List<MessageItemBean> messages) {
        this.view = view;
        this.activity = activity;
        this.messages = messages;
    }

    /**
     * Page 1 replaces the list and any other page appends to it. For example, page 2 of 25
     * messages adds up to ten more items after the first ten.
     */
    public void loadHistoryPushInfos(final int refreshMode, final int page) {
        new NetworkTask(activity) {
            private HistoryPushInfosBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            // The list is cleared only after a successful reply, so a failed
                            // refresh leaves the old messages in place.
                            if (page == 1) {
                                messages.clear();
                            }
                            view.setHasMore(response.getContent().isHasNext());

                            if (response.getContent().getTotalNum() > 0) {
                                List<MessageItemBean> items = response.getContent().getItems();
                                // Nothing is added when totalNum is 0 or less, but showMessageList
                                // still runs so the view redraws.
                                messages.addAll(items);
                            }
                            view.showMessageList();
                        }
                    } else {
                        if (response.getStatus() == 501) {
                            UIUtils.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        // Any non-200 status ends in showErrorPage, after a toast only for 501 or 500.
                        view.showErrorPage();
                    }
                } else {
                    // The error page is shown before the busy toast when the reply is null.
                    view.showErrorPage();
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("billId", ApplicationInfo.getInstance().getUserPhone());
                contentMap.put("page", page);
                // The page size is sent as the string "10".
                contentMap.put("count", "10");

                Map<String, Object> methodMap = new HashMap<String, Object>();
                methodMap.put("inCode", "300020");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);
                try {
                    response = HttpManager.postJson(activity, methodMap, HistoryPushInfosBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public void deleteMessagesOnServer(final Map<String, MessageItemBean> toDelete) {
        new NetworkTask(activity) {
            private CommonInfoBean response;

            @Override
            public void onPostExecute() {
                // Only a null reply gives feedback. Non-200 statuses, missing content or info
                // other than yesValue leave the selection map and view unchanged.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            if (CommonFlags.yesValue.equals(response.getContent().getInfo())) {
                                toDelete.clear();
                                view.onLoadComplete();
                            }
                        }
                    }
                } else {
                    view.showErrorPage();
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doInBackground() {
                Map<String, Object> methodMap;
                List<MessageItemBean> list = new ArrayList<MessageItemBean>();
                // Only the map's values are sent, in the map's iteration order; the keys are not
                // used.
                for (Map.Entry<String, MessageItemBean> entry : toDelete.entrySet()) {
                    MessageItemBean messageItem = entry.getValue();

                    list.add(messageItem);
                }
                for (int i = 0; i < list.size(); i++) {
                    // setSendFlag changes the bean objects themselves, so the new flag stays on
                    // them wherever they are held, even if the request then fails.
                    list.get(i).setSendFlag("2");
                }
                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("userId", ApplicationInfo.getInstance().getUserId());
                contentMap.put("listData", list);

                methodMap = new HashMap<String, Object>();
                methodMap.put("inCode", "300022");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);

                try {
                    response = HttpManager.postJson(activity, methodMap, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public void deleteMessagesWithDialog(final Map<String, MessageItemBean> toDelete) {
        new ProgressDialogTask(activity) {
            private CommonInfoBean response;

            @SuppressWarnings("unchecked")
            @Override
            public void runTask() {
                Map<String, Object> methodMap;
                List<MessageItemBean> list = new ArrayList<MessageItemBean>();
                for (Map.Entry<String, MessageItemBean> entry : toDelete.entrySet()) {
                    String msgSeq = entry.getKey();
                    MessageItemBean messageItem = entry.getValue();

                    list.add(messageItem);
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSendFlag("3");
                }
                // The view learns which items are being deleted before the request is sent.
                view.markDeleting(list);

                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("userId", ApplicationInfo.getInstance().getUserId());
                contentMap.put("listData", list);

                methodMap = new HashMap<String, Object>();
                methodMap.put("inCode", "300022");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);

                try {
                    response = HttpManager.postJson(activity, methodMap, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                // A fixed loading text rather than a string resource.
                return "正在删除中，请稍后。。。";
            }

            @Override
            public void onTaskFinished() {
                // As in deleteMessagesOnServer, a non-200 status or an answer other than yesValue
                // gives no feedback and keeps the selection.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            if (CommonFlags.yesValue.equals(response.getContent().getInfo())) {
                                // Success here calls showMessageList, whereas deleteMessagesOnServer
                                // calls onLoadComplete.
                                toDelete.clear();
                                view.showMessageList();
                            }
                        }
                    }
                } else {
                    view.showErrorPage();
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }
}
