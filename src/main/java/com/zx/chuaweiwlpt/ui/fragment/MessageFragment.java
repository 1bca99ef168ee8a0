/*
 * Shows a paged list of messages loaded through MessagePresenter and switches between loading,
 * error, empty and list layouts according to viewState. The presenter is given the same messages
 * list that the adapter displays, and it reports back through showMessageList, showErrorPage,
 * setHasMore and onLoadComplete. Pulling down reloads page 1 after clearing the list. Pulling up
 * asks for the next page only while hasMore is true. Tapping a message flags it, records it in
 * selectedMessages, sends the selection to the server and opens the detail screen. The host
 * activity must implement OnMessageActionListener.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.MessageAdapter;
import com.zx.chuaweiwlpt.bean.MessageItemBean;
import com.zx.chuaweiwlpt.ui.DeleteMessageActivity;
import com.zx.chuaweiwlpt.ui.MessageDetailActivity;
import com.zx.chuaweiwlpt.ui.presenter.MessagePresenter;
import com.zx.chuaweiwlpt.ui.callback.MessageListCallback;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements
		View.OnClickListener,  AdapterView.OnItemClickListener,  
		MessageListCallback,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private FrameLayout pageErrorLayout, pageLoadingLayout, pageEmptyLayout;
	private ListView listView;
	private View rootView;
	private PullToRefreshView refreshView;

	/**
	 * The fragment only clears and reads this list. The presenter and the adapter both receive it,
	 * so the presenter's loaded items appear once notifyDataSetChanged runs.
	 */
	private List<MessageItemBean> messages;
	private MessagePresenter messagePresenter;
	private MessageAdapter messageAdapter;

	/**
	 * One-based page index. Every full reload resets it to 1, and only onFooterRefresh increments
	 * it.
	 */
	private int pageNo=1;
	private boolean hasMore=true;
	// 页面状态：0、1 加载中，3 加载失败，4 暂无数据，5 显示列表
	private int viewState = 0;
	/**
	 * Keyed by smsId, so tapping the same message again replaces its entry instead of adding a
	 * second one.
	 */
	private Map<String, MessageItemBean> selectedMessages;

	public MessageFragment() {
		messages = new ArrayList<MessageItemBean>();
		selectedMessages = new HashMap<String, MessageItemBean>();
	}

	private OnMessageActionListener actionListener;

	/**
	 * States 0 and 1 show only the loading layout, 3 only the error layout, 4 only the empty
	 * layout and 5 only the list. Any other value, such as 2, hides all four.
	 */
	private void updateViewVisibility() {
		pageLoadingLayout.setVisibility(viewState
				== 0 
				|| viewState
				== 1 ? View.VISIBLE : View.INVISIBLE);
		pageErrorLayout
				.setVisibility(viewState == 3 ? View.VISIBLE
						: View.INVISIBLE);
		pageEmptyLayout
				.setVisibility(viewState == 4 ? View.VISIBLE
						: View.INVISIBLE);
		listView.setVisibility(viewState == 5 ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * Must run after rootView is inflated and before updateViewVisibility, because that method
	 * reads the layout fields found here.
	 */
	public void initViews() {
		refreshView=(PullToRefreshView)rootView.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
	    refreshView.setOnFooterRefreshListener(this);
		pageErrorLayout = (FrameLayout) rootView.findViewById(R.id.pageError);
		pageLoadingLayout = (FrameLayout) rootView .findViewById(R.id.pageLoading);
		pageEmptyLayout = (FrameLayout) rootView .findViewById(R.id.pageEmpty);
		listView = (ListView) rootView.findViewById(R.id.listview);

		pageErrorLayout.setOnClickListener(this);
		rootView.findViewById(R.id.editMessageTV).setOnClickListener(this);

		messageAdapter = new MessageAdapter(messages);
		listView.setAdapter(messageAdapter);
		listView.setOnItemClickListener(this);
		
	}


	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		LogUtil.debug("MessageFragment","onActiResult");
		// Request code 1 matches the delete screen launched from onClick. The result code is not
		// checked, so any return from that screen reloads page 1.
		if(requestCode == 1){
			onHidden();
		}
		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// hasMore holds whatever the presenter last passed to setHasMore.
				if(hasMore){
						// Advances before the request, so a second pull-up after the first page
						// asks for page 2.
						pageNo++;
						messagePresenter.loadHistoryPushInfos(0,pageNo);
				}else{
					UIUtils.showToast("没有数据了！");
				}
				
				// Runs whether or not a request was made, so the footer always closes after the
				// one-second delay.
				refreshView.resetFooter();
			}
		}, 1000);
		
	}


	@Override
	public void markDeleting(List<MessageItemBean> t) {
		
	}

	@Override
	public void setHasMore(boolean hasNext) {
		hasMore=hasNext;
	}

	/**
	 * 显示消息列表
	 */
	@Override
	public void showMessageList() {
		// An empty list selects state 4, so the empty layout replaces the list.
		if(messages.size()==0){
			viewState = 4;
		}else {
			viewState = 5;
		}
		
		updateViewVisibility();
		messageAdapter.notifyDataSetChanged();
		actionListener.onMessagesChanged();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Clears old rows first so that page 1 results are not appended to the previous
				// pages.
				if(messages!=null&&messages.size()>0){
					messages.clear();
					messageAdapter.notifyDataSetChanged();
				}
					pageNo=1;
					// Header refresh passes 1 as the first argument. Every other load in this
					// class passes 0.
					messagePresenter.loadHistoryPushInfos(1,pageNo);
				refreshView.resetHeader();
			}
		}, 1000);
		
	}
	
	/**
	 * 显示加载失败页面
	 */
	@Override
	public void showErrorPage() {
		viewState = 3;
		updateViewVisibility();
	}

	/**
	 * 加载完成，通知上级Activity
	 */
	@Override
	public void onLoadComplete() {
		actionListener.onMessagesChanged();
	}

	@Override
	public void changeMessageState() {
		super.changeMessageState();

		LogUtil.debug("MessageFragment","mMessageStateMap.size():"+selectedMessages.size());
		// Runs on every item tap, so the whole accumulated selection is sent each time, not only
		// the newly tapped message.
		if (selectedMessages.size() > 0) {
			// The selection is copied into DeleteMessageActivity's static map before the server
			// request is made.
			DeleteMessageActivity.selectedMessages.putAll(selectedMessages);
			messagePresenter.deleteMessagesOnServer(selectedMessages);
			
		
		}
	}

	
	/**
	 * 重新从服务器加载数据
	 */
	@Override
	public void onHidden() {
	    // Called from handleActivityResult. It shows the loading layout (state 1) before the
	    // request, unlike the error-page retry in onClick.
	    pageNo=1;
		viewState = 1;
		updateViewVisibility();
		messagePresenter.loadHistoryPushInfos(0,pageNo);
	}

	public interface OnMessageActionListener {
		/**
		 * 被选中的消息数量变化
		 * 
		 * @param selectedCount
		 *            被选中的消息数
		 */
		public void onSelectedCountChanged(String selectedCount);

		/**
		 * 消息列表更新
		 */
		public void onMessagesChanged();
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement OnMessageActionListener, the cast failure is rethrown
			// as a ClassCastException that includes the activity's string form.
			actionListener = (OnMessageActionListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.pageError:
			 // The retry keeps the error layout visible until a presenter callback changes
			 // viewState.
			 pageNo=1;
			 messagePresenter.loadHistoryPushInfos(0,pageNo);
			break;

		case R.id.editMessageTV:
			// 删除消息页回来 (requestCode 1) 由上级Activity转交 handleActivityResult, 重新加载
			getActivity().startActivityForResult(new Intent(getActivity(), DeleteMessageActivity.class), 1);
			break;

		default:
			break;
		}
		
	}

	
	
	@Override
	public View onCreateView(	LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		rootView = inflater.inflate(R.layout.base_pull_to_refresh_listview, container,false);
		// Created before initViews and before the first load, and given the same list instance the
		// adapter will display.
		messagePresenter = new MessagePresenter(getActivity(), this,messages);

		initViews();
		// 加载历史信息
		viewState = 1;
		updateViewVisibility();
		messagePresenter.loadHistoryPushInfos(0,pageNo);
		
		return rootView;
	}
	

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageItemBean item = messages.get(position);
		String smsId = item.getSmsId();
	
		// Only a message whose sendFlag is not "2" is flagged, stored and counted. A message
		// already at "2" skips these steps but still reaches changeMessageState and the detail
		// screen.
		if (!"2".equals(item.getSendFlag())) {
			item.setSendFlag("2");
			messageAdapter.notifyDataSetChanged();
			item.setObjectType("1");
			selectedMessages.put(smsId, item);
			this.actionListener.onSelectedCountChanged(String
					.valueOf(selectedMessages.size()));
		}
		
		changeMessageState();
		Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
		intent.putExtra("message_title", item.getSmsTypeName());
		intent.putExtra("message_time", item.getSendDate());
		// The content is passed through cleanSpecialBrackets before it goes to the detail screen.
		// The other extras are passed unchanged.
		intent.putExtra("message_content", StringCheckUtil.cleanSpecialBrackets(item.getSmsContent()));
		intent.putExtra("message_sms_id", smsId);
		intent.putExtra("message_order_type", item.getObjType());
		startActivity(intent);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
