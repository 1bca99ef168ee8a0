/*
 * Lists pushed messages so the user can select and delete them. MessagePresenter fills the shared
 * messages list page by page and reports back through setHasMore, markDeleting, showMessageList
 * and showErrorPage. The selection is the adapter's getSelectedItems map, keyed by smsId; row
 * taps, the select-all title button and both back paths edit that map, and updateButtonState turns
 * it into the delete button's enabled state and the title text. Pulling down reloads from page 1,
 * and pulling up asks for the next page while hasMoreData is true.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.MessageAdapter;
import com.zx.chuaweiwlpt.bean.MessageItemBean;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.MessageListCallback;
import com.zx.chuaweiwlpt.ui.callback.RetryCallback;
import com.zx.chuaweiwlpt.ui.presenter.MessagePresenter;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除消息界面
 */
public class DeleteMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RetryCallback, MessageListCallback, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	public static Map<String, MessageItemBean> selectedMessages = new HashMap<>();
	private FrameLayout pageErrorView;
	private FrameLayout pageLoadingView;
	private FrameLayout pageEmptyView;
	private ListView listView;
	private PullToRefreshView refreshView;
	private MessagePresenter messagePresenter;
	private MessageAdapter messageAdapter;
	private TextView deleteButton;
	private TextView selectAllText;
	/**
	 * One-based page number passed to the presenter; header refresh and error retry reset it to 1.
	 */
	private int pageIndex = 1;
	private boolean hasMoreData = true;
	/**
	 * Uses the numeric codes read by updatePageState: 0 or 1 shows the loading frame, 3 the error
	 * frame, 4 the empty frame and 5 the list.
	 */
	private int pageState;
	/**
	 * The same list object is given to MessagePresenter and MessageAdapter, so it is changed in
	 * place and never reassigned.
	 */
	private List<MessageItemBean> messages = new ArrayList<>();
	private List<MessageItemBean> checkedMessages = new ArrayList<>();

	/**
	 * 更新页面布局状态
	 */
	private void updatePageState() {
		pageLoadingView.setVisibility(pageState == 0
				|| pageState == 1 ? View.VISIBLE : View.INVISIBLE);
		pageErrorView.setVisibility(pageState == 3 ? View.VISIBLE : View.INVISIBLE);
		pageEmptyView.setVisibility(pageState == 4 ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(pageState == 5 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Delete is enabled while at least one message is selected. The title offers cancel-select-all
	 * only when every listed message is selected: 3 of 3 gives cancel, 2 of 3 gives select all,
	 * and an empty list always gives select all.
	 */
	private void updateButtonState() {
		Map<String, MessageItemBean> selectedItems = messageAdapter.getSelectedItems();
		if (selectedItems.size() > 0) {
			deleteButton.setEnabled(true);
		} else if (selectedItems.size() == 0) {
			deleteButton.setEnabled(false);
		}

		selectAllText.setText(messages.size() != 0
				&& selectedItems.size() == messages.size() ? getString(R.string.cancel_select_all) : getString(R.string.select_all));
	}

	public void initViews() {
		deleteButton = (TextView) findViewById(R.id.deleteMessageTV);
		selectAllText = (TextView) findViewById(R.id.rightTV);
		deleteButton.setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		pageErrorView = (FrameLayout) findViewById(R.id.pageError);
		pageLoadingView = (FrameLayout) findViewById(R.id.pageLoading);
		pageEmptyView = (FrameLayout) findViewById(R.id.pageEmpty);
		listView = (ListView) findViewById(R.id.listview);
		pageErrorView.setOnClickListener(this);
		messageAdapter = new MessageAdapter(messages, true, this);
		listView.setAdapter(messageAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * pageIndex advances only while hasMoreData, which the presenter sets through setHasMore.
	 * The footer resets after one second either way.
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		this.refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasMoreData) {
					pageIndex++;
					messagePresenter.loadHistoryPushInfos(0, pageIndex);
				}else {
					UIUtils.showToast("没有数据了！");
				}
				refreshView.resetFooter();
			}
		}, 1000);
	}

	/**
	 * Messages passed here are queued in checkedMessages. showMessageList removes them from the list.
	 */
	@Override
	public void markDeleting(List<MessageItemBean> messages) {
		checkedMessages.addAll(messages);
	}

	@Override
	public void setHasMore(boolean hasMore) {
		hasMoreData = hasMore;
	}

	@Override
	public void showMessageList() {
		// removeAll matches entries with MessageItemBean.equals; the page state is chosen after
		// removal, so deleting the last message shows the empty page.
		messages.removeAll(checkedMessages);
		if (messages.size() == 0) {
			pageState = 4;
		}else {
			pageState = 5;
		}
		// The queue is cleared after use so the next deletion does not remove these messages
		// again.
		checkedMessages.clear();
		updatePageState();
		updateButtonState();
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After one second the current rows are cleared and page 1 is requested with first
		// argument 1, while the other load calls pass 0.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (messages != null && messages.size() > 0) {
					messages.clear();
					messageAdapter.notifyDataSetChanged();
				}
				pageIndex = 1;
				messagePresenter.loadHistoryPushInfos(1, pageIndex);
				refreshView.resetHeader();
			}
		}, 1000);
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void showErrorPage() {
		pageState = 3;
		updatePageState();
	}

	@Override
	public void onSelectionChanged() {
		updateButtonState();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.pageError:
			// Retry restarts from page 1 with the same arguments onCreate uses.
			pageIndex = 1;
			messagePresenter.loadHistoryPushInfos(0, pageIndex);
			break;
			
		case R.id.leftLL :
			// Clearing here matches onKeyDown, so the title back button and the hardware back key
			// both leave the selection map empty.
			messageAdapter.getSelectedItems().clear();
			finish();
			break;
			
		case R.id.deleteMessageTV:
			messagePresenter.deleteMessagesWithDialog(messageAdapter.getSelectedItems());
			break;
			
		// If the selection count differs from the list size, every unselected message is added, so
		// 2 of 5 selected becomes 5 of 5; if the counts match, the map is cleared. Only the sizes
		// are compared.
		case R.id.rightTV:
			Map<String, MessageItemBean> selectedItems = messageAdapter.getSelectedItems();
			if (selectedItems.size() != messages.size()) {
				for (int i = 0; i < messages.size(); i++) {
					MessageItemBean item = messages.get(i);
					String smsId = item.getSmsId();
					// Each message added to the selection, here and in onItemClick, gets
					// objectType "2" first.
					item.setObjectType("2");
					if (selectedItems.get(smsId) == null) {
						selectedItems.put(smsId, item);
					}
				}
			} else {
				selectedItems.clear();
			}
			messageAdapter.notifyDataSetChanged();
			updateButtonState();

			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_message);
		setupTitleBar(0, this, getString(R.string.message_delete), getString(R.string.select_all), this);
		messagePresenter = new MessagePresenter(this, this, messages);
		initViews();
		// State 1 keeps the loading frame visible until the presenter calls back.
		pageState = 1;
		updatePageState();
		messagePresenter.loadHistoryPushInfos(0, pageIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's checkbox is toggled here, and its new state decides whether the message is put
		// into or removed from the selection map.
		CheckBox select = (CheckBox) view.findViewById(R.id.selectedCB);
		select.toggle();
		MessageItemBean item = messages.get(position);
		String smsId = item.getSmsId();
		Map<String, MessageItemBean> selectedItems = messageAdapter.getSelectedItems();

		if (select.isChecked()) {
			item.setObjectType("2");
			selectedItems.put(smsId, item);
		}else {
			selectedItems.remove(smsId);
		}
		updateButtonState();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			messageAdapter.getSelectedItems().clear();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
