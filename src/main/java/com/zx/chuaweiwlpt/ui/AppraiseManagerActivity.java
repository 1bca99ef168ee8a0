/*
 * Shows the user's evaluations as a paged list fetched with request code 50000, with
 * pull-to-refresh at the top and load-more at the bottom. onResume and the header pull reset
 * pageNo to 1, bump loadGeneration, clear contentItems and call loadData. The footer pull raises
 * pageNo and calls loadData again. loadData posts the request on a NetworkTask. Its onPostExecute
 * adds the returned items to contentItems, updates hasNext, and sets pageState to choose which of
 * the loading, error, empty or list views is visible. ItemAdapter draws each row straight from
 * contentItems, so every change to that list is followed by notifyDataSetChanged.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.AppraiseManagerBean;
import com.zx.chuaweiwlpt.bean.AppraiseManagerContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView.OnFooterRefreshListener;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppraiseManagerActivity extends BaseActivity implements OnClickListener,OnHeaderRefreshListener,OnFooterRefreshListener,OnItemClickListener {
	private ItemAdapter adapter;
	
	private FrameLayout errorLayout;
	private FrameLayout loadingLayout;
	private FrameLayout emptyLayout;
	private ListView listView;
	
	private PullToRefreshView refreshView;
	
	/**
	 * One-based page number sent with each request; the footer raises it before loading, and a
	 * failed load moves it back by one if it is above 1.
	 */
	private int pageNo= 1;
	/**
	 * Taken from the latest successful response; while false the footer pull shows a toast and
	 * sends no request.
	 */
	private boolean hasNext=true;
	private int pageState=0;
	/**
	 * Raised each time the list is reset, so responses from loads started before the reset can be
	 * told apart and dropped.
	 */
	private int loadGeneration=0;
	
	/**
	 * Rows backing ItemAdapter; a LinkedList so loadData can insert at the front with addFirst.
	 */
	private LinkedList<AppraiseManagerContentItemBean> contentItems;
	// pageState: 0/1 loading, 3 error, 4 empty, 5 list
	private void updatePageState(){
		// Exactly one of the four views is visible for states 0, 1, 3, 4 and 5.
		loadingLayout.setVisibility(pageState==0||pageState==1?View.VISIBLE:View.INVISIBLE);
		errorLayout.setVisibility(pageState==3?View.VISIBLE:View.INVISIBLE);
		emptyLayout.setVisibility(pageState==4?View.VISIBLE:View.INVISIBLE);
		listView.setVisibility(pageState==5?View.VISIBLE:View.INVISIBLE);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise_manager);
		setupTitleBar(0, AppraiseManagerActivity.this, "我的评价","", null);
		contentItems = new LinkedList<AppraiseManagerContentItemBean>(); 
		initViews();
	}
	private void loadData(final int type){
		// Captures the generation at request time. Example: a resume starts a load at generation
		// 1, then a header pull raises it to 2 before the first reply arrives; that reply sees 1
		// != 2 and is ignored.
		final int generation = loadGeneration;
		new NetworkTask(AppraiseManagerActivity.this){
			private AppraiseManagerBean result;
			@Override
			public void onPostExecute() {
				if (generation!=loadGeneration) {
					return;
				}
				if (result!=null) {
					if (result.getStatus()==200) {
						if (result.getContent()!=null) {
							// hasNext is refreshed even when this page holds no items.
							hasNext = result.getContent().isHasNext();
							if (result.getContent().getCount()>0) {
								
								List<AppraiseManagerContentItemBean> items = result.getContent().getItems();
								if (items!=null) {
									// Type 0 appends in server order; any other type inserts each
									// item at the head, so [a, b] onto [x] gives [b, a, x].
									if (type==0) {
										contentItems.addAll(items);
									}else {
										for (AppraiseManagerContentItemBean appraiseManagerContentItemBean : items) {
											contentItems.addFirst(appraiseManagerContentItemBean);
										}
									}
								
								}
							
							}
							
							// The state depends on the whole list, not this page, so an empty
							// later page still leaves earlier rows visible.
							if (contentItems.size()==0) {
								pageState=4;
							}else {
								pageState=5;
							}
							updatePageState();
							adapter.notifyDataSetChanged();
						}
					}else {
						// Steps the page back so the next footer pull asks for the same page
						// again; for example a failed page 3 leaves pageNo at 2, and the next pull
						// requests 3.
						if (pageNo>1) {
							pageNo--;
						}
						if (contentItems.size()==0) {
							pageState=3;
						}else {
							pageState=5;
						}
						updatePageState();
						// Status 501 carries a server message to show; any other non-200 status
						// shows a generic server error.
						if (result.getStatus()==501) {
							UIUtils.showToast(result.getMessage());
						}else {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				}else {
					// A null result means postJson threw (the exception is caught below) or
					// returned nothing; this is handled like a server error but with a different
					// toast.
					UIUtils.showToastRes(R.string.server_busy);
					if (pageNo>1) {
						pageNo--;
					}
					if (contentItems.size()==0) {
						pageState=3;
					}else {
						pageState=5;
					}
					updatePageState();
				}
			}
			@Override
			public void doInBackground() {
				// The body sends the stored user id, the current page and a fixed page size of 10;
				// pageNo is read here on the background thread when the task runs.
				Map<String, Object> conentData = new HashMap<String, Object>();
	            conentData.put("userId", ApplicationInfo.getInstance().getUserId());
				conentData.put("page", pageNo);
				conentData.put("count",10);
	            
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "50000");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", conentData);
				try {
					result = HttpManager.postJson(AppraiseManagerActivity.this, params, AppraiseManagerBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}.execute();
	}
	private void initViews(){
		errorLayout = (FrameLayout) findViewById(R.id.pageError);
		loadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
		emptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);
		listView = (ListView) findViewById(R.id.myXlistview);
		// Tapping the error view retries the load through onClick.
		errorLayout.setOnClickListener(this);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header reloads from page 1; the footer appends the next page (type 0).
		// resetHeader runs once the load is started, not when it finishes.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				// The generation is raised before clearing, so any in-flight reply cannot refill
				// the list with rows from before the reset.
				loadGeneration++;
				contentItems.clear();
				adapter.notifyDataSetChanged();
				loadData(0);
				refreshView.resetHeader();
			}
		}, 1000);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Also delayed 1000 ms; resetFooter runs whether or not a page was requested.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasNext) {
					pageNo++;
					loadData(0);
				}else {
					UIUtils.showToast("没有数据了！");
				}
				refreshView.resetFooter();
			}
		}, 1000);
	}
	
	class ViewHolder{
		TextView nameView,altNameView,publishTimeView,orderNumberView;
		RatingBar ratingBar;
		TextView contentView;
		TextView orderLabelView;
		TextView flag1View,flag2View,flag3View,flag4View,flag5View;
		TextView type1View,type2View,type3View,type4View,type5View;
	}
	class ItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return contentItems.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its ViewHolder tag when one is given; otherwise inflates
			// the layout and caches its views in a new holder.
			ViewHolder holder = null;
			View view=null;
			if (convertView!=null) {
				view = convertView;
				holder=(ViewHolder) view.getTag();
			}else {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_appraise_manager_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.appriseListNameTV);
				holder.altNameView = (TextView) view.findViewById(R.id.appriseListNameTV);
				holder.publishTimeView = (TextView) view.findViewById(R.id.appriseListPublishTimeTV);
				holder.orderNumberView = (TextView) view.findViewById(R.id.orderNumber);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.appriseListRatingBar);
				holder.contentView = (TextView) view.findViewById(R.id.appriseTV);
				holder.orderLabelView = (TextView) view.findViewById(R.id.appriseOrder);
				
				holder.flag1View = (TextView) view.findViewById(R.id.flagApprise1TV);
				holder.flag2View = (TextView) view.findViewById(R.id.flagApprise2TV);
				holder.flag3View = (TextView) view.findViewById(R.id.flagApprise3TV);
				holder.flag4View = (TextView) view.findViewById(R.id.flagApprise4TV);
				holder.flag5View = (TextView) view.findViewById(R.id.flagApprise5TV);
				
				holder.type1View = (TextView) view.findViewById(R.id.AppriseType1);
				holder.type2View = (TextView) view.findViewById(R.id.AppriseType2);
				holder.type3View = (TextView) view.findViewById(R.id.AppriseType3);
				holder.type4View = (TextView) view.findViewById(R.id.AppriseType4);
				holder.type5View = (TextView) view.findViewById(R.id.AppriseType5);
				view.setTag(holder);
			}
			AppraiseManagerContentItemBean itemBean = contentItems.get(position);
			// Puts the five label slots and five score slots into lists so the detail items can be
			// placed by index.
			List<TextView> flag = new ArrayList<TextView>();
			flag.add(holder.flag1View);
			flag.add(holder.flag2View);
			flag.add(holder.flag3View);
			flag.add(holder.flag4View);
			flag.add(holder.flag5View);
			List<TextView> type = new ArrayList<TextView>();
			type.add(holder.type1View);
			type.add(holder.type2View);
			type.add(holder.type3View);
			type.add(holder.type4View);
			type.add(holder.type5View);
			// All ten slots are hidden first, because a recycled row can still show slots from its
			// previous item.
			holder.flag1View.setVisibility(View.INVISIBLE);
			holder.flag2View.setVisibility(View.INVISIBLE);
			holder.flag3View.setVisibility(View.INVISIBLE);
			holder.flag4View.setVisibility(View.INVISIBLE);
			holder.flag5View.setVisibility(View.INVISIBLE);
			holder.type1View.setVisibility(View.INVISIBLE);
			holder.type2View.setVisibility(View.INVISIBLE);
			holder.type3View.setVisibility(View.INVISIBLE);
			holder.type4View.setVisibility(View.INVISIBLE);
			holder.type5View.setVisibility(View.INVISIBLE);
			holder.orderLabelView.setText(R.string.apprise_order);
			holder.nameView.setText(itemBean.getCmtOpLinkMan());
			holder.publishTimeView.setText("于" + itemBean.getCmtDate());
			// The grade arrives as a string and is applied only when it is not blank, parsed as a
			// whole number.
			if (!StringCheckUtil.isBlank(itemBean.getCmtGrade())) {
				holder.ratingBar.setRating(Integer.parseInt(itemBean.getCmtGrade()));
			}
			holder.orderNumberView.setText(itemBean.getCmtOrderId());
			// With fewer than 5 detail items, each fills its paired label and score slot, so 3
			// items show slots 1 to 3 and leave 4 and 5 hidden. With exactly 5, only the labels
			// are shown. With more than 5, every slot stays hidden.
			if (itemBean.getCmtDtlItems().size()<5) {
				for (int i = 0; i < itemBean.getCmtDtlItems().size(); i++) {
					flag.get(i).setText(itemBean.getCmtDtlItems().get(i).getCmtItemName());
					flag.get(i).setVisibility(View.VISIBLE);
					
					type.get(i).setText(itemBean.getCmtDtlItems().get(i).getCmtItemScoreName());
					type.get(i).setVisibility(View.VISIBLE);
				}
			}else if (itemBean.getCmtDtlItems().size()==5) {
				for (int i = 0; i < itemBean.getCmtDtlItems().size(); i++) {
					flag.get(i).setVisibility(View.VISIBLE);
					flag.get(i).setText(itemBean.getCmtDtlItems().get(i).getCmtItemName());
				}
			}
			holder.contentView.setText(itemBean.getCmtDesc());
			return view;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;
		case R.id.pageError:
			// The error view is only visible when the list is empty, so this retry reloads from
			// page 1 with the loading view shown and nothing to clear.
			pageNo=1;
			pageState=1;
			updatePageState();
			loadData(0);
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including the first, so this is also the initial load. It reloads
		// from page 1.
		pageNo = 1;
		// Raised before clearing, for the same reason as in onHeaderRefresh.
		loadGeneration++;
		contentItems.clear();
		adapter.notifyDataSetChanged();
		loadData(0);
		super.onResume();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}
}
