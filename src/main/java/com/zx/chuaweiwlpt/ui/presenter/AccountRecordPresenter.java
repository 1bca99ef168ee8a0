/*
 * Loads one page of expense-calendar records from the server for a date, page, cost type and adb
 * type, and appends them to a list that the caller owns. loadRecords starts a NetworkTask. Its
 * doInBackground builds the request map, posts it and keeps the parsed reply in the task's
 * response field. onPostExecute then reads that field, fills the list and reports the outcome to
 * the LoadStateCallback view. The list only grows here and is never cleared.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.AccountRecordInfo;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ExpenseCalenderBean;
import com.zx.chuaweiwlpt.bean.ExpenseCalenderItem;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.callback.LoadStateCallback;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountRecordPresenter {
    private final  Activity activity;
    private LoadStateCallback view;
    public AccountRecordPresenter(Activity activity,LoadStateCallback view) {
        this.activity=activity;
        this.view=view;
    }

    /**
     * records is appended to and never replaced. Which page is fetched comes only from
     * recordInfo's page value.
     */
    public void loadRecords(final AccountRecordInfo recordInfo,final  List<ExpenseCalenderItem> records){
        new NetworkTask(activity){

            private ExpenseCalenderBean response;

            @Override
            public void onPostExecute() {
                // This runs on every outcome, including a null response. setHasMore,
                // onLoadSuccess and onLoadFailed below depend on the response.
                view.setCanLoad(true);
                if(response!=null){
                    if(response.getStatus()==200){
                        if(response.getContent()!=null){
                            boolean hasNext=response.getContent().isHasNext();
                            view.setHasMore(hasNext);
                            // A totalNum of zero or less, with content present, means the query
                            // found nothing. hasMore has already been set from hasNext by this
                            // point.
                            if(response.getContent().getTotalNum()>0){
                                ArrayList<ExpenseCalenderItem> items=response.getContent().getItems();
                                if(items!=null){
                                    records.addAll(items);
                                }
                            }
                            else{
                                String info = response.getContent().getInfo();
                                LogUtil.debug("AccountRecordActivityPresenter","info:"+info);
                                // 说明从服务端没有查到数据，那么给用户定义一个假象，这样以后没有数据，就显示这个。
                                if(!StringCheckUtil.isBlank(info)) {
                                    ExpenseCalenderItem calenderItem = new ExpenseCalenderItem();
                                    // The title is info with its first four and last three
                                    // characters removed. For a 20-character info that keeps
                                    // characters 4 to 16. An info shorter than seven characters
                                    // makes substring throw.
                                    calenderItem.setTitleDateString(info.substring(4, info.length() - 3));
                                    UIUtils.showToast(info);
                                    records.add(calenderItem);
                                }
                            }
                            // onLoadSuccess is reached only for status 200 with content. No content,
                            // a non-200 status or a null response goes to onLoadFailed instead.
                            view.onLoadSuccess();
                        }
                        else{
                            view.onLoadFailed();
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }
                    else{
                        view.onLoadFailed();
                        // A 501 status carries a server message that is shown as it stands. Any
                        // other non-200 status shows the generic server_error text.
                        if(response.getStatus()==501){
                            UIUtils.showToast(response.getMessage());
                        }
                        else{
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }
                }
                else{
                    view.onLoadFailed();
                    UIUtils.showToastRes(R.string.server_busy);
                }
                // The loading footer is hidden on every branch, after the success or failure
                // callback above.
                view.hideLoadingFooter();
            }

            @Override
            public void doInBackground() {
                Map<String,Object> content=new HashMap<String, Object>();
                content.put("userId",ApplicationInfo.getInstance().getUserId());
                content.put("date",recordInfo.getDate());
                content.put("page",recordInfo.getPage());
                // The page size is fixed at 10 items per request.
                content.put("count",10);
                content.put("costType",recordInfo.getCostType());
                content.put("adbType",recordInfo.getAdbType());
                Map<String,Object> request=new HashMap<String, Object>();
                request.put("inCode","30006");
                request.put("tokenId",ApplicationInfo.getInstance().getTokenId());
                request.put("content",content);
                try {
                    // If postJson throws, response stays null, so onPostExecute takes the
                    // server_busy branch.
                    response=HttpManager.postJson(activity,request, ExpenseCalenderBean.class,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
