/*
 * Shows a province column and a city column of ScrollerNumberPicker views, with a third county
 * column inflated but kept hidden. Each constructor loads name-to-id maps, id-to-name maps and
 * grouped city and district lists from AddressDataManager. It then posts message 2 so the handler
 * runs setupPickers once onFinishInflate has bound the columns. setupPickers fills the columns and
 * installs the listeners: settling the province column refills the city column for that province,
 * and settling either column posts message 1, which calls OnSelectingListener.onSelecting(true).
 * Callers read the result through getProvince, getRegison and their id variants.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.cache.AddressDataManager;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：选择所在的省市
 * 1.初始化已保存的省市地区信息
 * 2.省值改变，则市滚动条发生相应的改变
 */
public class BanksOfCityPicker extends LinearLayout{

	/** 省滚动选择器 */
	private ScrollerNumberPicker provincePicker;
	/** 市滚动选择器 */
	private ScrollerNumberPicker cityPicker;
	/**区县  滚动选择器（隐藏） */
	private ScrollerNumberPicker countyPicker;
	/** 上下文 */
	private Context context;
	/**
	 * Receives onSelecting(true) through handler message 1 after either column settles on a
	 * non-empty value. It may stay null, in which case settles notify nobody.
	 */
	private OnSelectingListener selectingListener;
	/** 日志标签 */
	private String tag="CityPicker";
	/** 保存查询到的省名列表 */
	private ArrayList<String> provinceNames = new ArrayList<String>();
	/** 保存查询到的城市列表，用于提供市滚动选择器内容 */
	private HashMap<String, List<CityInfo>> cityListMap = new HashMap<String, List<CityInfo>>();
	/** 保存查询到的区县列表，用于提供县滚动选择器内容 */
	private HashMap<String, List<CityInfo>> countyListMap = new HashMap<String, List<CityInfo>>();
	/** 保存市名，市id的表  */
	private HashMap<String, String> cityIdMap = new HashMap<String, String>();
	/** 保存省名，省id的表 */
	private HashMap<String, String> provinceIdMap = new HashMap<String, String>();
	/** 保存区县名，id的表 */
	private HashMap<String, String> countyIdMap = new HashMap<String, String>();
	/**
	 * Maps a district id to its name. setupPickers uses it to turn countryDefaultCode into a name.
	 */
	private HashMap<String, String> countyNameMap = new HashMap<String, String>();
	/**
	 * Maps a city id to its name, so setupPickers can turn cityDefaultCode into the city to
	 * preselect.
	 */
	private HashMap<String, String> cityNameMap = new HashMap<String, String>();
	/**保存省选择器的默认选项 */
	private int provinceDefaultCode=3;
	/**保存市选择器的默认选项 */
	private int cityDefaultCode=0;
	/**保存区县选择器的默认选项*/
	private int countryDefaultCode=0;
	/** 存省市区联的string */
	private String cityString;
	/** 存省市区联json */
	private String cityCodeString;
	/**
	 * Assigned only in setupPickers, so getRegisonId depends on setupPickers having run first.
	 */
	private AddressPicker dataHelper;
	private AddressDataManager cityDataDb;
	private SharedPreferences prefs;
	private String selectedCode;
	/**
	 * Message 1 notifies selectingListener and message 2 runs setupPickers; other codes are
	 * ignored. Because it is created without an explicit Looper, it handles messages on the thread
	 * that constructed the view.
	 */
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
					setupPickers();
					break;
			}
		};
	};
	/**
	 * A view built in code gets no XML inflation to trigger onFinishInflate, so it is called here
	 * to bind the columns before the data load.
	 */
	public BanksOfCityPicker(Context context) {
		super(context);
		this.context=context;
		onFinishInflate();
		getaddressinfo();
	}
	public BanksOfCityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getaddressinfo();
	}

	/** 返回 str 在 list 中的下标，找不到时返回 list 的大小 */
	private int findIndex(String str,ArrayList<String> list){
		int a=0;
		while(a<list.size()){
			if(list.get(a).equals(str)){
				break;
			}else{
				a++;
			}
		}
		return a;
	}
	private void getaddressinfo(){
		// isDataPrepared is read only for the debug log below; loading goes ahead whether or not
		// it is set.
		prefs = UIUtils.getAppContext().getSharedPreferences("cwlptShareperference", 4);
		boolean isDataPrepared = prefs.getBoolean("isDataPrepared", false);
		cityDataDb = AddressDataManager.getInstance(getContext());
		LogUtil.debug(tag,"isDataPrepared:"+isDataPrepared);
		LogUtil.debug(tag, "cityDataDbUtil isCityDataEmpty:"+cityDataDb.isCityDataEmpty());
		// Every lookup is keyed by table name. The grouped lists are keyed by parent id, as the
		// province-id lookups in setupPickers show, and they feed the city column. The name-to-id
		// maps serve the listeners, and the id-to-name maps serve the saved defaults.
		provinceIdMap = cityDataDb.getNameIdMap("SYS_PROVINCE");
		cityIdMap = cityDataDb.getNameIdMap("SYS_CITY");
		countyIdMap = cityDataDb.getNameIdMap("SYS_DISTRICT");
		cityListMap = cityDataDb.getGroupedList("SYS_CITY");
		countyListMap = cityDataDb.getGroupedList("SYS_DISTRICT");
		provinceNames = cityDataDb.getProvinceNames(false);
		cityNameMap = cityDataDb.getIdNameMap("SYS_CITY");
		countyNameMap = cityDataDb.getIdNameMap("SYS_DISTRICT");
		// Posting instead of calling setupPickers directly lets an XML-inflated instance finish
		// onFinishInflate, which binds the columns, before they are filled.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}


	/** 设置省、市滚动选择器的数据和监听 */
	public void setupPickers(){

		dataHelper=AddressPicker.getInstance();

		provincePicker.setData(provinceNames);
		LogUtil.debug(tag, "provinceDefaultCode:"+provinceDefaultCode);
		LogUtil.debug(tag, "cityDefaultCode:"+cityDefaultCode);
		LogUtil.debug(tag, "countryDefaultCode:"+countryDefaultCode);
		// With no saved selection, the province column shows index 3 and the cities of province id
		// "4". Index and id differ by one, the same offset the other branch applies through
		// provinceDefaultCode-1. For example, provinceDefaultCode 3 gives province index 2 and the
		// city list stored under "3".
		if(selectedCode==null){
			provincePicker.setDefault(3);
			cityPicker.setData(dataHelper.getCityNames(cityListMap, "4"));
			cityPicker.setDefault(0);
		}else{
			provincePicker.setDefault(provinceDefaultCode-1);
			String cityName=cityNameMap.get(String.valueOf(cityDefaultCode));
			LogUtil.debug(tag, "cityName:"+cityName);
			ArrayList<String>cityList=dataHelper.getCityNames(cityListMap, String.valueOf(provinceDefaultCode));
			LogUtil.debug(tag, "cityList:"+cityList.toString());
			cityPicker.setData(cityList);
			// findIndex returns cityList.size() when cityName is null or absent, so the default
			// then points one past the last city.
			cityPicker.setDefault(findIndex(cityName, cityList));
			String countryName=countyNameMap.get(String.valueOf(countryDefaultCode));
			LogUtil.debug(tag, "countryName:"+countryName);
			ArrayList<String>countyList=dataHelper.getCountyNames(countyListMap, String.valueOf(cityDefaultCode));
			LogUtil.debug(tag, "countyList:"+countyList.toString());
		}

		// Acts only after the province column settles on a non-empty name while the city column
		// already shows a non-empty name; otherwise it returns without refilling.
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				System.out.println("provincePicker id-->"+id+"text----->"+text);
				if(text!=null&&!text.equals("")){
					System.out.println("endselect");
					String countryId = cityPicker.getSelectedText();
					if(countryId==null||countryId.equals("")){
						return;
					}else{
						// The province name becomes its id, which is the key for the city list.
						// The city column then restarts at its first entry.
						String pId = provinceIdMap.get(text);
						cityPicker.setData(dataHelper.getCityNames(cityListMap,pId));
						cityPicker.setDefault(0);
						ArrayList<String> counties = new ArrayList<String>();
						int initId = Integer.parseInt(cityListMap.get(pId).get(0).getId());
						int lastItem = Integer.valueOf(provincePicker.getListSize());
						// Clamps a settle index that reaches the list size back onto the last row;
						// for example, id 34 with 34 provinces becomes row 33.
						if (id >= lastItem) {
							provincePicker.setDefault(lastItem-1);
						}
						Message msg = new Message();
						msg.what =1;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		// Refills nothing, since the county column stays hidden. It only checks that a province is
		// shown, clamps an out-of-range index and notifies through message 1.
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				System.out.println("cityPicker id-->"+id+"text----->"+text);
				if(text!=null&&!text.equals("")){
					String province = provincePicker.getSelectedText();
					if(province==null||province.equals("")){
						return;
					}
					String pId = cityIdMap.get(text);
					System.out.println("pId:"+pId+",text:"+text);
					int lastItem = Integer.valueOf(cityPicker.getListSize());
					if(id >= lastItem){
						cityPicker.setDefault(lastItem-1);
					}
					Message msg = new Message();
					msg.what =1;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}



	public String getCity_code_string() {
		return cityCodeString;
	}

	public String getSelectedText() {
		return cityString;
	}
	/**
	 * 返回选择的省
	 */
	public String getProvince(){
		// Overwrites cityString, so getSelectedText returns whichever of getProvince or getRegison
		// ran last.
		cityString = provincePicker.getSelectedText();
		return cityString;
	}
	/**
	 * Reads the province column again through getProvince, which also overwrites cityString.
	 * Integer.valueOf throws NumberFormatException when the name has no entry in provinceIdMap.
	 */
	public int getProvinceId(){
		return Integer.valueOf(provinceIdMap.get(getProvince()));
	}

	public String getRegison(){
		cityString = cityPicker.getSelectedText();
		return cityString;
	}
	/**
	 * Resolves the city name through dataHelper's region code map rather than cityIdMap, and
	 * throws the same way when the name is missing. It also overwrites cityString via getRegison.
	 */
	public int getRegisonId(){
		return Integer.valueOf(dataHelper.getRegionCodeMap().get(getRegison()));
	}

	/**
	 * Inflates net_city_picker into this layout and binds the three columns by id. The county
	 * column is hidden here, leaving province and city visible.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater =LayoutInflater.from(getContext());
		inflater.inflate(R.layout.net_city_picker,this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		countyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		countyPicker.setVisibility(View.GONE);
		provincePicker.setOnTouchListener(new NoDataTouchListener());
		cityPicker.setOnTouchListener(new NoDataTouchListener());
	}



	/**
	 * Returning true consumes the touch, so both columns ignore gestures until province names have
	 * loaded.
	 */
	class NoDataTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return provinceNames.size()==0;
		}
	}


	public void setOnSelectingListener(OnSelectingListener selectingListener) {
		this.selectingListener = selectingListener;
	}


	/**
	 * Implemented by the host to hear when a column settles; this class only ever passes true.
	 */
	public interface OnSelectingListener{
		public void onSelecting(boolean selecting);
	}

}
