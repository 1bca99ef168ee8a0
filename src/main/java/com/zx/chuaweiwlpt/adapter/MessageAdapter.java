/*
 * Feeds a list of message beans to a list view, showing an icon, type name, send date and content
 * in each row. In select mode each row shows a checkbox and gets a click listener. A click toggles
 * the box and adds or removes the bean in a map keyed by smsId, which callers read through
 * getSelectedItems. The optional RetryCallback is told of each click and of each row bound in
 * select mode. Binding also reads the static selectedMessages map of DeleteMessageActivity and
 * marks the matching beans.
 */
package com.zx.chuaweiwlpt.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.MessageItemBean;
import com.zx.chuaweiwlpt.ui.DeleteMessageActivity;
import com.zx.chuaweiwlpt.ui.callback.RetryCallback;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息适配器
 */
public class MessageAdapter extends BaseAdapter {

	private final String flagZero = "0";
	private final String flagOne = "1";
	private final String flagThree = "3";

	private final List<MessageItemBean> items;

	/** 已选中的消息（以smsId为键） */
	private Map<String, MessageItemBean> selectedItems;

	private boolean selectMode = false;

	/** 回调接口（用于通知外部已选数量的改变） */
	private RetryCallback selectionListener;

	public MessageAdapter(List<MessageItemBean> items) {
		selectedItems = new HashMap<String, MessageItemBean>();
		this.items = items;
	}

	public MessageAdapter(List<MessageItemBean> items, boolean selectMode,
			RetryCallback selectionListener) {
		selectedItems = new HashMap<String, MessageItemBean>();
		this.items = items;
		this.selectMode = selectMode;
		this.selectionListener = selectionListener;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes alter which rows show as checked on
	 * the next bind.
	 */
	public Map<String, MessageItemBean> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(UIUtils.getAppContext()).inflate(
					R.layout.fragment_pushinfo_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.itemLL);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.messageIconIV);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.messageTitleTV);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.messageTimeTV);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.messageContentTV);
			
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.selectedCB);
			
			convertView.setTag(holder);
		}

		MessageItemBean item = items.get(position);

		String sid = item.getSmsId();

		// Any non-blank key equal to this row's smsId sets the bean's sendFlag to "2". The change
		// stays on the bean, so it also picks the icon below and lasts through later binds. A null
		// smsId matches nothing, since equals(null) is false.
		for (Map.Entry<String, MessageItemBean> entry : DeleteMessageActivity.selectedMessages
				.entrySet()) {
			String key = entry.getKey();
			if (StringCheckUtil.isBlank(key)) {
				continue;
			}
			if (key.equals(sid)) {
				item.setSendFlag("2");
			}
		}
		if (selectMode) {
			// A new listener is attached on each bind, so a recycled row always acts on its
			// current position and holder.
			holder.itemLayout.setOnClickListener(new ItemClickListener(holder,
					position));
			MessageItemBean selectedItem = selectedItems.get(sid);
			// Checked state comes from selectedItems by smsId, not from the recycled view, so a
			// reused checkbox never keeps the previous row's state.
			holder.checkBox.setChecked(selectedItem != null);

			if (selectionListener != null) {
				selectionListener.onSelectionChanged();
			}

			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}


		// Beans with sendFlag "2", including those marked by the loop above, get news_icon1. Every
		// other value, null included, gets news_icon2.
		if ("2".equals(item.getSendFlag())) {
			holder.iconView.setImageResource(R.drawable.news_icon1);
		} else {
			holder.iconView.setImageResource(R.drawable.news_icon2);
		}
		holder.titleView.setText(item.getSmsTypeName());

		String msg = item.getSmsContent();
		String smsContent  = null;
		// For objType "1", the two marker strings from resources are swapped for the colour start
		// and end tags in one pass, and text without markers is left unchanged. Other types pass
		// through as they are. In either case the result is parsed as HTML.
		if("1".equals(item.getObjType())){  // 将内容中的标记替换为蓝色HTML标签
			smsContent = StringUtils.replaceEach(msg, new String[]{UIUtils.getStringRes(R.string.extra_start),
					UIUtils.getStringRes(R.string.extra_end)}, new String[]{UIUtils.getStringRes(R.string.html_blue_color_start_tag),
					UIUtils.getStringRes(R.string.html_color_end_tag)});
		}else{
			smsContent = msg;
		}
		holder.contentView.setText(Html.fromHtml(smsContent));

		holder.timeView.setText(item.getSendDate());
		return convertView;
	}

	class ViewHolder {
		public LinearLayout itemLayout;
		public ImageView iconView;
		public TextView titleView;
		public TextView timeView;
		public TextView contentView;
		public CheckBox checkBox;
	}

	/**
	 * Keeps the holder and position captured at bind time. onClick acts only when the clicked
	 * view's id is itemLL.
	 */
	class ItemClickListener implements View.OnClickListener {

		private ViewHolder holder;
		private int position;

		public ItemClickListener(ViewHolder holder, int posotion) {
			this.holder = holder;
			this.position = posotion;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.itemLL:
				// Toggling first makes isChecked below report the new state, which decides whether
				// the bean is put into or removed from selectedItems. For example, a row that was
				// unchecked is checked after the click, and its bean is stored under its smsId.
				holder.checkBox.toggle(); // 会导致 OnCheckedChangeListener
											// 被触发
				MessageItemBean item = items.get(position);

				String smsId = item.getSmsId();
				// The object type is set to "2" on every click, whether the row ends up checked or
				// not.
				item.setObjectType("2");
				if (holder.checkBox.isChecked()) {
					selectedItems.put(smsId, item);
				} else {
					selectedItems.remove(smsId);
				}

				if (selectionListener != null) {
					selectionListener.onSelectionChanged();
				}
			default:
				break;
			}
		}
	}

}
