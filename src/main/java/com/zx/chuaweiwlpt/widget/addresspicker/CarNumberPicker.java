/*
 * Lets the user pick a licence-plate prefix from two ScrollerNumberPicker columns: 36 province
 * abbreviations and 26 letters, both from fixed arrays. Construction only posts message 2. The
 * handler then runs initLists, which copies the arrays into lists, fills both columns with
 * defaults and installs the listeners. Each column that settles on a non-empty value posts message
 * 1, which calls OnSelectingListener.onSelecting(true). getSelectedText joins the two shown
 * values.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.chuaweiwlpt.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 功能：选择车牌的省份简称和字母
 */
public class CarNumberPicker extends LinearLayout{

	/** 省份简称滚动选择器 */
	private ScrollerNumberPicker shortNumberPicker;
	/** 车牌字母滚动选择器 */
	private ScrollerNumberPicker numberPicker;
	/** 上下文 */
	private Context context;
	/**
	 * Notified via handler message 1; it may be null, in which case settles notify nobody.
	 */
	private OnSelectingListener selectingListener;
	/** 日志标签 */
	private String tag="CarNumberPicker";
	/** 存选中的车牌前缀 */
	private String platePrefix;
	private String cityCodeString;
	/**
	 * Last settled index per column, -1 until the first settle. The clamp check runs only when a
	 * new index differs from it.
	 */
	private int shortNumberIndex = -1;
	private int numberIndex = -1;

	/**
	 * Row order fixes the defaults: index 3 here and index 1 in plateLetters make the first prefix
	 * "渝B".
	 */
	private String plateProvinces[] = new String[] {"京", "津", "沪", "渝", "冀", "晋", "辽", "吉", "黑",
			"苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤",
			"琼", "川", "黔", "滇", "贵", "云", "陕", "秦", "甘", "陇",
			"青", "藏", "桂", "蒙", "宁", "新", "蜀"};
	private String plateLetters[] = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z"};

	/**
	 * Both stay null until initLists runs from handler message 2, so they are only filled after
	 * that posted message is handled.
	 */
	private ArrayList<String> provinceList = null;
	private ArrayList<String> letterList = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if(selectingListener!=null){
						selectingListener.onSelecting(true);
					}
					break;
				case 2:
					initLists();
					break;
			}
		};

		// Copying gives the columns resizable lists that do not write through to plateProvinces or
		// plateLetters.
		private void initLists() {
			provinceList = new ArrayList<>(Arrays.asList(plateProvinces));
			letterList = new ArrayList<>(Arrays.asList(plateLetters));
			shortNumberPicker.setData(provinceList);
			shortNumberPicker.setDefault(3);

			numberPicker.setData(letterList);
			numberPicker.setDefault(1);


			shortNumberPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
				@Override
				public void endSelect(int id, String text) {
					if (text != null && !text.equals("")) {
						// A repeated settle on the same row skips the clamp. An index at or past
						// the list size, such as 36 with 36 abbreviations, snaps back to row 35.
						if (shortNumberIndex != id) {
							int lastItem = Integer.valueOf(shortNumberPicker.getListSize());
							if (id >= lastItem) {
								shortNumberPicker.setDefault(lastItem-1);
							}
						}
						shortNumberIndex = id;
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void selecting(int id, String text) {
				}
			});

			numberPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
				@Override
				public void endSelect(int id, String text) {
					if (text != null && !text.equals("")) {
						if (numberIndex != id) {
							int lastItem = Integer.valueOf(numberPicker.getListSize());
							if (id >= lastItem) {
								numberPicker.setDefault(lastItem-1);
							}
						}
						numberIndex = id;
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void selecting(int id, String text) {
				}
			});
		}
	};
	/**
	 * A view built in code gets no XML inflation to trigger onFinishInflate, so it runs here
	 * before initLists is posted.
	 */
	public CarNumberPicker(Context context) {
		super(context);
		this.context=context;
		onFinishInflate();
		getaddressinfo();
	}
	public CarNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getaddressinfo();
	}

	/** 通知 handler 初始化选择器数据 */
	private void getaddressinfo(){
		// Deferring initLists lets an XML-inflated instance finish onFinishInflate, which binds
		// the columns, before they are filled.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}


	public String getCity_code_string() {
		return cityCodeString;
	}

	/**
	 * 返回选中的车牌前缀（省份简称+字母）
	 */
	public String getSelectedText() {
		// If either column's getSelectedText returns null, string concatenation puts the text
		// "null" into the result.
		platePrefix = shortNumberPicker.getSelectedText() + numberPicker.getSelectedText();
		return platePrefix;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflates net_car_number_picker into this layout and binds both columns by id.
		inflater.inflate(R.layout.net_car_number_picker, this);
		shortNumberPicker = (ScrollerNumberPicker) findViewById(R.id.carShortNumber);
		numberPicker = (ScrollerNumberPicker) findViewById(R.id.carNumber);
		shortNumberPicker.setOnTouchListener(new NoDataTouchListener());
		numberPicker.setOnTouchListener(new NoDataTouchListener());
	}



	/**
	 * Consumes touches while provinceList is empty, so the columns cannot scroll with no data.
	 */
	class NoDataTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return provinceList.size() == 0;
		}
	}


	public void setOnSelectingListener(OnSelectingListener selectingListener) {
		this.selectingListener = selectingListener;
	}


	public interface OnSelectingListener{
		public void onSelecting(boolean selecting);
	}

}
