/*
 * Lists people the current user has invited, one page of ten records at a time, filtered by the
 * category passed in the titleTag extra. loadData sends the request in the background and, back on
 * the UI thread, either replaces the list (type 1) or appends to it (type 0), then picks which of
 * the loading, error, empty or list views is visible through pageState. Pulling down resets
 * pageIndex to 1 and reloads; pulling up increments pageIndex and appends if the last reply
 * reported more. A failed append rolls pageIndex back so the same page is asked for next time.
 */
package com.zx.chuaweiwlpt.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.InviteFriendHadBean;
import com.zx.chuaweiwlpt.bean.InviteFriendHadItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteFriendRecodeActivity extends BaseActivity implements View.OnClickListener , PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener  
{

	private final String logTag = InviteFriendRecodeActivity.class.getSimpleName();

	/** 界面组件变量 */
	private FrameLayout loadingLayout;
	private FrameLayout errorLayout;
	private FrameLayout emptyLayout;
	private ListView listView;
	
	/** 控件变量 */
	private InviteRecordAdapter adapter;
	private LayoutInflater inflater;

	/** 数据变量 */
	private List<InviteFriendHadItemBean> inviteList;
	private PullToRefreshView refreshView;
	/**
	 * Read from the titleTag extra; 1, 2 and 3 choose both the title and the inviteResult filter
	 * sent to the server, and any other value sets neither.
	 */
	private int titleType = 0;// 1已邀请 2认证 3注册
	/**
	 * updatePageState reads only these values; 0 and 1 both show the loading view.
	 */
	private int pageState = 0;// 0/1:正在加载 3:加载失败 4:为空 5:内容
	private boolean hasMore = false;
	/**
	 * One-based page number; callers change it before loadData, which only reads it, apart from
	 * the rollback after a failed append.
	 */
	private int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 设置视图
		setContentView(R.layout.activity_invitefriend_recode);

		// 初始化控件
		initViews();

		// 加载数据
		loadData(1);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		//获取类型
		titleType = getIntent().getIntExtra("titleTag", 0);
		// 初始化界面组件
		this.listView = (ListView) findViewById(R.id.myXlistview);
		this.errorLayout = (FrameLayout) findViewById(R.id.pageError);
		this.loadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
		this.emptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);
		this.adapter = new InviteRecordAdapter();

		if (this.titleType == 1)
		{
			// 设置菜单项
			setupTitleBar(0, this, "已邀请", "", null);
		}
		if (this.titleType == 2)
		{
			// 设置菜单项
			setupTitleBar(0, this, "认证", "", null);
		}
		if (this.titleType == 3)
		{
			// 设置菜单项
			setupTitleBar(0, this, "注册", "", null);
		}
		inflater = LayoutInflater.from(InviteFriendRecodeActivity.this);
		inviteList = new ArrayList<InviteFriendHadItemBean>();
		this.listView.setDividerHeight(1);
		this.listView.setDivider(new ColorDrawable(Color.BLUE));
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		errorLayout.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData(final int type)
	{
		// type 1 replaces inviteList with the reply items and type 0 appends them; any other value
		// leaves the list unchanged.
		new NetworkTask(InviteFriendRecodeActivity.this)
		{
			private InviteFriendHadBean response;

			@Override
			public void doInBackground()
			{
				Map<String, Object> requestId = new HashMap<String, Object>();
				requestId.put("page", pageIndex);
				// Ten records per page; inviteBillId is the user's phone, and the whole map is
				// sent under content next to inCode and tokenId.
				requestId.put("count", "10");
				if (titleType == 2)
				{
					requestId.put("inviteResult", "2");
				}
				if (titleType == 1)
				{
					requestId.put("inviteResult", "1");
				}
				if (titleType == 3)
				{
					requestId.put("inviteResult", "3");
				}
				requestId.put("inviteBillId", ApplicationInfo.getInstance().getUserPhone());
				// 获得已邀请好友和相关信息列表
				Map<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("inCode", "50009");
				requestParams.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				requestParams.put("content", requestId);
				try
				{
					// An exception leaves response null, which onPostExecute treats the same as no
					// reply.
					response = HttpManager.postJson(InviteFriendRecodeActivity.this, requestParams, InviteFriendHadBean.class, true);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}

			@Override
			public void onPostExecute()
			{
				if (response != null)
				{
					if (response.getStatus() == 200)
					{
						if (response.getContent() != null)
						{
							hasMore = response.getContent().isHasNext();
							// When the total is zero the items are not touched, so the list keeps
							// whatever it held and the state below follows from that.
							if (response.getContent().getTotalNum() > 0)
							{
								List<InviteFriendHadItemBean> invitebeans = response.getContent().getItems();
								if (type == 0)
								{
									inviteList.addAll(invitebeans);// 添加数据

								}
								else if (type == 1)
								{
									inviteList.clear();// 清除数据
									inviteList.addAll(invitebeans);// 添加数据
								}
							}

							// An empty list after a successful reply shows the empty view, not the
							// error view.
							if (inviteList.size() > 0)
							{
								pageState = 5;
							}
							else
							{
								pageState = 4;
							}
							updatePageState();

							// 数据适配
							adapter.notifyDataSetChanged();
							// The adapter has no data of its own and reads inviteList directly, so
							// the notify and setAdapter calls are all it needs to show new rows.
							listView.setAdapter(adapter);
						}
					}
					else
					{
						// Status 501 shows the server's own message and 500 a generic error; other
						// non-200 statuses show nothing but still update the view state.
						if (response.getStatus() == 501)
						{
							UIUtils.showToast(response.getMessage());
						}
						else if (response.getStatus() == 500)
						{
							UIUtils.showToastRes(R.string.server_error);
						}

						// Undoes the increment made by onFooterRefresh so the failed page is asked
						// for again on the next pull-up; the guard keeps pageIndex at 1 or more.
						if (type == 0 && pageIndex > 1)
						{
							pageIndex--;
						}
						// An error with items already loaded keeps the list visible instead of the
						// error view.
						if ((inviteList.size()) == 0)
						{
							pageState = 3;
						}
						else
						{
							pageState = 5;
						}
						updatePageState();
					}
				}
				else
				{
					if ((inviteList.size()) == 0)
					{
						pageState = 3;
					}
					else
					{
						pageState = 5;
					}
					updatePageState();

					UIUtils.showToastRes(R.string.server_busy);
					if (type == 0 && pageIndex > 1)
					{
						pageIndex--;
					}
				}

			}
		}.execute();

	}

	/**
	 * 更新界面显示，根据pageState显示对应的布局控件
	 */
	private void updatePageState()
	{
		// Exactly one view is visible for each state the class sets; for any other value, such as
		// 2, all four are hidden.
		loadingLayout.setVisibility((pageState == 0 || pageState == 1) ? View.VISIBLE : View.INVISIBLE);
		errorLayout.setVisibility((pageState == 3) ? View.VISIBLE : View.INVISIBLE);
		emptyLayout.setVisibility((pageState == 4) ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility((pageState == 5) ? View.VISIBLE : View.INVISIBLE);
	}

	
	class InviteRecordAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return inviteList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return inviteList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses the recycled row and its ViewHolder when given one, so each field has to be set
		 * on every call; rows whose inviteResult or inviteMode is not one of the listed codes keep
		 * whatever text the recycled row held.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// 当没绑定信息无数据时，显示空页面
			if(inviteList.size() == 0)
			{
				LinearLayout emptyView = (LinearLayout) inflater.inflate(R.layout.xlistview_empty, null);
				convertView = emptyView;
			}
			else
			{
				ViewHolder holder;
				
				if (convertView == null)
				{
					holder = new ViewHolder();
					
					// 获得组件，实例化组件
					convertView = inflater.inflate(R.layout.activity_invitefriend_recode_item, null);
					holder.nameView = (TextView) convertView.findViewById(R.id.invitefriend_recode_item_name);
					holder.phoneView = (TextView) convertView.findViewById(R.id.invitefriend_recode_item_phone);
					holder.modeView = (TextView) convertView.findViewById(R.id.invitefriend_recode_item_mode);
					holder.registerView = (TextView) convertView.findViewById(R.id.invitefriend_recode_item_isregister);
					holder.timeView = (TextView) convertView.findViewById(R.id.invitefriend_recode_item_invitetime);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.nameView.setText(inviteList.get(position).getToInviteName());
				String phoneString = "(" + inviteList.get(position).getToInviteBillId() + ")";
				holder.phoneView.setText(phoneString);
				if (inviteList.get(position).getInviteTime() != null)
				{
					// Keeps only the first ten characters; a time string shorter than ten
					// characters makes substring throw.
					String timeString = inviteList.get(position).getInviteTime().substring(0, 10); 
					holder.timeView.setText(timeString);
				}
				else
				{
					holder.timeView.setText("");
				}
				
				// inviteResult codes 0, 1 and 2 map to unregistered, registered and certified
				// labels with matching colours; the mode label (link, share, SMS) is only set when
				// inviteResult is present.
				if (inviteList.get(position) != null && inviteList.get(position).getInviteResult() != null)
				{
					if (inviteList.get(position).getInviteResult().equals("0"))
					{
						holder.registerView.setText("未注册");
						holder.registerView.setTextColor(getResources().getColor(R.color.invite_friendrecode_unregister));
					}
					else if (inviteList.get(position).getInviteResult().equals("1"))
					{
						holder.registerView.setText("已注册");
						holder.registerView.setTextColor(getResources().getColor(R.color.invite_friendrecode_register));
					}
					else if (inviteList.get(position).getInviteResult().equals("2"))
					{
						holder.registerView.setText("已认证");
						holder.registerView.setTextColor(getResources().getColor(R.color.invite_friendrecode_approve));
					}
					
					if (inviteList.get(position) != null && inviteList.get(position).getInviteMode() != null)
					{
						if (inviteList.get(position).getInviteMode().equals("0"))
						{
							holder.modeView.setText("链接");
						}
						else if (inviteList.get(position).getInviteMode().equals("1"))
						{
							holder.modeView.setText("分享");
						}
						else if (inviteList.get(position).getInviteMode().equals("2"))
						{
							holder.modeView.setText("发短信");
						}
					}
					
				}
			}
			
			return convertView;
		}

		/**
		 * Holds the row's text views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder
		{
			public TextView nameView;
			public TextView phoneView;
			public TextView modeView;
			public TextView registerView;
			public TextView timeView;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Runs after a one-second delay; with no more pages it only shows a toast, and resetFooter
		// is called right after loadData starts, not when the reply arrives.
		refreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (hasMore)
				{
					pageIndex++;
					loadData(0);
				}
				else
				{
					UIUtils.showToast("没有了");
				}
				refreshView.resetFooter();
			}
		}, 1000);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Resets to page 1 and replaces the list, so a refresh discards pages loaded by earlier
		// pull-ups.
		refreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				pageIndex = 1;
				loadData(1);
				refreshView.resetHeader();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.pageError:
				// 显示加载布局
				pageState = 1;
				updatePageState();
				// 加载数据
				loadData(0);
				break;
				
			case R.id.leftLL:
				// 结束Activity
				finish();
				break;
			default:
				break;
		}
	}
	
}
