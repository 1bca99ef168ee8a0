/*
 * Lets the user pick a province, city and county through four tabbed fragments (common, province,
 * city, county) and returns the pick to the calling activity. onCreate reads the intent extras,
 * loads the city and district maps, binds the views and opens the first tab; after that each
 * fragment callback reads addressBean, may move to another tab and may end the screen. In
 * single-address mode finishWithAddress checks the required levels and returns the text plus a
 * CityAddressCommonBean copy. In secondary-destination mode up to six picks are kept in parallel
 * slot views and an id key list, and saveSecondaryAddresses joins them, stores the keys in
 * preferences and returns the joined text. Bank mode hides the common and county tabs and finishes
 * as soon as a level is reported.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.CityAddressBean;
import com.zx.chuaweiwlpt.bean.CityAddressCommonBean;
import com.zx.chuaweiwlpt.bean.CityInfo;
import com.zx.chuaweiwlpt.cache.AddressDataManager;
import com.zx.chuaweiwlpt.cache.CityAddressDataDb;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.CityPickerFragment;
import com.zx.chuaweiwlpt.ui.fragment.CommonAddressPageFragment;
import com.zx.chuaweiwlpt.ui.fragment.CountyAddressPageFragment;
import com.zx.chuaweiwlpt.ui.fragment.ProvinceAddressFragment;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.AddressPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the click handler and one listener interface per picker fragment, so each picker
 * fragment reports its progress through the callbacks at the end of this class.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener,
		CityPickerFragment.CityPickerListener, CommonAddressPageFragment.StepListener,
		CountyAddressPageFragment.CountySelectListener,
		ProvinceAddressFragment.OnProvinceSelectedListener {
	
	/**
	 * Initial address from the "addressText" extra, with one space between province, city and
	 * county; parseInitialAddress turns it into ids on addressBean.
	 */
	private String addressText;
	
	private RelativeLayout moreLayout;
	private LinearLayout deleteLayout1;
	private LinearLayout deleteLayout2;
	private LinearLayout deleteLayout3;
	private LinearLayout deleteLayout4;
	private LinearLayout deleteLayout5;
	private LinearLayout deleteLayout6;
	/**
	 * When true, finishWithAddress refuses a pick without a real city, meaning a city that is
	 * blank or equal to R.string.whole.
	 */
	private boolean cityNecessary;
	/**
	 * Gates the finish button in secondary mode: saveSecondaryAddresses runs only after an add or
	 * a selection callback has set this.
	 */
	private boolean hasAddress = false;
	private TextView moreConfirmView;
	// top title
	private TextView rightTextView;
	// current address
	private TextView currentSelectTextView;
	// secondary destination: isSecondaryDestination
	private TextView addressTextView1;
	private TextView addressTextView2;
	private TextView addressTextView3;
	private TextView addressTextView4;
	private TextView addressTextView5;
	private TextView addressTextView6;
	/**
	 * Slot k of addressTextViews and deleteLayouts, with k from 0 to 5, belong together;
	 * clearAddressesFrom treats the last delete layout that is not INVISIBLE as the end of the
	 * used slots.
	 */
	private ArrayList<TextView> addressTextViews;
	private ArrayList<LinearLayout> deleteLayouts;
	/**
	 * False only while the sixth slot holds text; addSecondaryAddress shows a limit toast when it
	 * is false but still scans for a free slot.
	 */
	private boolean canAddMore = true;
	private LinearLayout carSourceLayout;
	private boolean isSecondaryDestination;
	private boolean addressExists;
	/**
	 * Semicolon-joined copy of addressKeyList built by saveSecondaryAddresses.
	 */
	private String addressIdsText = "";
	private String secondaryAddressText;
	/**
	 * Static, so the last saved key string stays readable from other classes after this activity
	 * finishes; it is written at the same time as the "lastAddressIdStr" preference.
	 */
	public static String savedAddressIds = "";
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * Scratch list used by clearAddressesFrom to hold the texts that move up after a deletion.
	 */
	private List<String> tempAddressList;
	/**
	 * One key per added address, "provinceId-cityId" or "provinceId-cityId-countyId", in the order
	 * they were added; delete clicks remove keys by slot index. Created only in secondary mode.
	 */
	private List<String> addressKeyList;
	private AddressIdResolver addressIdResolver;
	
	// 区县
	private HashMap<String, List<CityInfo>> districtMap = null;
	// 市级
	private HashMap<String, List<CityInfo>> cityMap = null;
	
	/**
	 * Supplies the city and district maps and, in secondary mode, the province id map.
	 */
	private AddressDataManager addressDataManager;
	/**
	 * Receives each single-mode pick unless netCommonAddress is set.
	 */
	private CityAddressDataDb commonAddressManager;
	
	// 地区选择Fragment
	private CommonAddressPageFragment addressColumnFragment;
	private ProvinceAddressFragment provinceAddressFragment;
	private CityPickerFragment cityPickerFragment;
	private CountyAddressPageFragment countyAddressFragment;
	
	private FragmentManager fragmentManager;
	/**
	 * One argument bundle for the province, city and county fragments, holding the bank and
	 * secondary flags.
	 */
	private Bundle fragmentArgs;
	
	private RelativeLayout guide1LayoutRl;
	private RelativeLayout guide2LayoutRl;
	private RelativeLayout guide3LayoutRl;
	private RelativeLayout guide4LayoutRl;
	private TextView tabText1;
	private TextView tabText2;
	private TextView tabText3;
	private TextView tabText4;
	
	/**
	 * Tab opened by onCreate: 0 (common) by default, 1 (province) when initViews finds the bean
	 * already filled in single-address mode.
	 */
	private int initialTab = 0;
	
	/**
	 * Pixel width measured in initData; used for the cursor animation and the cursor's starting
	 * offset.
	 */
	private int screenWidth;
	private ImageView cursorImage;
	// 上一次tab的位置
	private int lastTabPosition = 0;
	
	/**
	 * When true, picks are not written to commonAddressManager, and the common tab receives the
	 * flag through its arguments.
	 */
	private boolean netCommonAddress;
	private boolean isBankAddress;
	/**
	 * Sent to the common fragment as "isCommonEmptyToProvince"; set to false for good once the
	 * user taps the common tab.
	 */
	private boolean commonEmptyToProvince = true;
	/**
	 * Set when the initial address text yields no province id; back and the left title item then
	 * return an empty text with the cleared bean.
	 */
	private boolean addressInvalid = false;
	// 记录当前地址
	private CityAddressBean addressBean;
	
	// 是否选择区县
	private boolean countyNecessary;
	
	private AddressPicker cityLookup;
	/**
	 * Province name to id, loaded only in secondary mode for building address keys.
	 */
	private HashMap<String, String> provinceIdMap;
	
	/**
	 * Hides every fragment this activity has created so far; a field is null until its tab first
	 * opens, hence the checks.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (addressColumnFragment != null)
			transaction.hide(addressColumnFragment);
		if (provinceAddressFragment != null)
			transaction.hide(provinceAddressFragment);
		if (cityPickerFragment != null)
			transaction.hide(cityPickerFragment);
		if (countyAddressFragment != null)
			transaction.hide(countyAddressFragment);
	}
	
	/**
	 * Appends the keys from a saved ";"-joined string, the reverse of the join in
	 * saveSecondaryAddresses; "a-b;c-d-e" adds "a-b" and "c-d-e". The list is not cleared first,
	 * so the keys extend whatever is already present.
	 */
	private void parseMoreAddressIds(String moreAddressIdStr) {
		String[] moreAddressStrList = moreAddressIdStr.split(";");
		for (int i = 0; i < moreAddressStrList.length; i++) {
			addressKeyList.add(moreAddressStrList[i]);
		}
		
		LogUtil.debug(
				"AddressActivity",
				"initAddressIDs moreAddressStrList:"
						+ addressKeyList.toString());
	}
	
	/**
	 * needCheck chooses between showing a toast for a missing level (true, from the finish button
	 * and the county and level callbacks) and staying silent (false, from onStepChanged); in both
	 * cases the screen stays open. On success the bean is copied into a CityAddressCommonBean,
	 * saved to the common list unless netCommonAddress is set, and returned with the text.
	 */
	private void finishWithAddress(boolean needCheck) {
		String provinceStr = addressBean.getProvinceText();
		// A whole-nation pick passes only when neither city nor county is required, and it then
		// returns an empty text together with the bean.
		if (provinceStr.equals(getString(R.string.whole_nation))) {
			// 市级未选择
			if (cityNecessary) {
				if (needCheck)
					UIUtils.showToast(getString(R.string.select_province_and_city));
			} else if (countyNecessary) {
				// 区县未选择
				if (needCheck)
					UIUtils.showToast(getString(R.string.select_province_city_and_county));
			} else {
				Intent data = new Intent();
				data.putExtra("resultAddressText", "");
				CityAddressCommonBean selectedCityBean = new CityAddressCommonBean();
				selectedCityBean.copyCityAddressBean(addressBean);
				if (netCommonAddress == false)
					commonAddressManager.insertCityAddress(selectedCityBean);
				data.putExtra("resultAddressBean", selectedCityBean);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} else {
			String cityStr = addressBean.getCityText();
			String countyStr = addressBean.getCountyText();
			// Bank mode uses isBeanEmptyExceptCounty instead of isBeanEmpty for this check.
			boolean emptyAddress = isBankAddress ? addressBean
					.isBeanEmptyExceptCounty() : addressBean.isBeanEmpty();
			if (emptyAddress) {
				if (needCheck)
					UIUtils.showToast(getString(R.string.select_address));
			} else {
				// A level equal to R.string.whole counts as not chosen, both for the
				// required-level checks and for the returned text.
				if (cityStr.equals(getString(R.string.whole)))
					cityStr = "";
				if (countyStr.equals(getString(R.string.whole)))
					countyStr = "";
				if (cityNecessary && StringCheckUtil.isBlank(cityStr)) {
					// 市级未选择
					if (needCheck)
						UIUtils.showToast(getString(R.string.select_province_and_city));
				} else if (countyNecessary
						&& (StringCheckUtil.isBlank(cityStr) || StringCheckUtil
								.isBlank(countyStr))) {
					// 区县未选择
					if (needCheck)
						UIUtils.showToast(getString(R.string.select_province_city_and_county));
				} else {
					LogUtil.debug(
							"AddressActivity",
							"---provinceId:" + addressBean.getProvinceId()
									+ ",cityId:" + addressBean.getCityId()
									+ ",countyId:" + addressBean.getCountyId());
					
					// trim only removes spaces at the ends: province P, city whole, county whole
					// gives "P", while province P, city whole, county X gives "P  X" with two
					// inner spaces.
					String resultAddress = (provinceStr + " " + cityStr + " " + countyStr)
							.trim();
					
					Intent data = new Intent();
					data.putExtra("resultAddressText", resultAddress);
					CityAddressCommonBean selectedCityBean = new CityAddressCommonBean();
					selectedCityBean.copyCityAddressBean(addressBean);
					if (netCommonAddress == false)
						commonAddressManager.insertCityAddress(selectedCityBean);
					data.putExtra("resultAddressBean", selectedCityBean);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		}
	}
	
	/**
	 * Must run before initViews, because it sets screenWidth, the mode flags and
	 * secondaryAddressText that initViews reads, and it fills addressBean.
	 */
	private void initData() {
		// Keeps a bean already held by this instance and otherwise takes one from
		// CityAddressBean.getInstance(); its fields are then cleared or overwritten below.
		if (addressBean == null)
			addressBean = CityAddressBean.getInstance();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		fragmentManager = getFragmentManager();
		addressIdResolver = new AddressIdResolver(this);
		cityLookup = AddressPicker.getInstance();
		
		addressDataManager = AddressDataManager.getInstance(this);
		// districtMap is keyed by city id and cityMap by province id, both as decimal strings;
		// they must be loaded before parseInitialAddress reads them.
		districtMap = addressDataManager.loadMap("SYS_DISTRICT");
		cityMap = addressDataManager.loadMap("SYS_CITY");
		commonAddressManager = CityAddressDataDb.getInstance(this);
		
		// 从Intent中取出呼叫Activity所传入的参数
		Intent beforeIntent = getIntent();
		Bundle dataBundle = beforeIntent.getExtras();
		// Without extras every flag keeps its default of false and addressText stays null.
		if (dataBundle != null) {
			addressText = dataBundle.getString("addressText", "");
			countyNecessary = dataBundle.getBoolean("countyNecessary", false);
			cityNecessary = dataBundle.getBoolean("cityNecessary", false);
			netCommonAddress = dataBundle.getBoolean("netCommonAddress", false);
			isBankAddress = dataBundle.getBoolean("isBankAddress", false);
			isSecondaryDestination = dataBundle.getBoolean(
					"isSecondaryDestination", false);
			if (isSecondaryDestination)
				secondaryAddressText = dataBundle
						.getString("secondaryAddressText", "");
		}
		// No initial text means a fresh pick that starts from an empty bean.
		if (StringCheckUtil.isBlank(addressText)) {
			addressBean.clearBean();
		} else {
			parseInitialAddress();
		}
		
		fragmentArgs = new Bundle();
		fragmentArgs.putBoolean("isBankAddress", isBankAddress);
		fragmentArgs.putBoolean("isSecondaryDestination",
				isSecondaryDestination);
		
		// The slot lists, the preferences editor and the province id map are created only here, so
		// these fields stay null in the other modes.
		if (isSecondaryDestination) {
			tempAddressList = new ArrayList<String>();
			addressKeyList = new ArrayList<String>();
			
			// carPreferences is inherited from BaseActivity; the editor is used by
			// saveSecondaryAddresses.
			prefsEditor = carPreferences.edit();
			
			provinceIdMap = addressDataManager
					.loadIdMap("SYS_PROVINCE");
		}
	}
	
	/**
	 * 当一个空的textView后面还有若干的的addressTextView时，将其空的textView信息变成不为空的
	 * 
	 * @param from
	 */
	private void clearAddressesFrom(int from) {
		// move up for the address views after from(index) position
		tempAddressList.clear();
		// Collects the non-blank texts of the slots after from, in order, so they can shift up one
		// place.
		for (int m = from + 1; m <= 5; m++) {
			String tempText = addressTextViews.get(m).getText().toString()
					.trim();
			LogUtil.debug("AddressActivity", "x:" + m + tempText);
			if (!StringCheckUtil.isBlank(tempText))
				tempAddressList.add(tempText);
		}
		
		// Walks from the last slot down to the last used one (delete layout not INVISIBLE), hides
		// and blanks it, then rewrites the collected texts starting at from; with slots A, B, C
		// and from 1, slot 2 is cleared and C is written into slot 1, leaving A, C.
		for (int x = 5; x >= from; x--) {
			LogUtil.debug("AddressActivity", "setTextInvisible" + x);
			LinearLayout tempView2 = deleteLayouts.get(x);
			if (tempView2.getVisibility() != View.INVISIBLE) {
				tempView2.setVisibility(View.INVISIBLE);
				addressTextViews.get(x).setText("");
				carSourceLayout.postInvalidate();
				LogUtil.debug("AddressActivity",
						"tempTextList.size:" + tempAddressList.size());
				// from is reused as the write index and advances with each text written.
				for (int z = 0; z < tempAddressList.size(); z++) {
					if (addressTextViews.get(from) != null) {
						LogUtil.debug("AddressActivity", "m:" + z
								+ tempAddressList.get(z));
						addressTextViews.get(from).setText(
								tempAddressList.get(z));
					}
					from++;
				}
				// Only one slot is freed per deletion.
				break;
			}
		}
		// No used slots are left, so the whole list area is hidden.
		if (deleteLayout1.getVisibility() == View.INVISIBLE) {
			carSourceLayout.setVisibility(View.GONE);
		}
		if (deleteLayout6.getVisibility() == View.INVISIBLE)
			canAddMore = true;
	}
	
	/**
	 * visible can only show moreLayout; false leaves it as it was. The text is the current bean
	 * with any level containing "全境" dropped, so province P, a city containing "全境" and a blank
	 * county show "P".
	 */
	private void updateAddressText(boolean visible) {
		if (isSecondaryDestination) {
			if (visible)
				moreLayout.setVisibility(View.VISIBLE);
			String addressText = "";
			String provinceStr = addressBean.getProvinceText();
			String cityStr = addressBean.getCityText();
			String countyStr = addressBean.getCountyText();
			if (cityStr.contains("全境"))
				cityStr = "";
			if (countyStr.contains("全境"))
				countyStr = "";
			addressText = provinceStr + " " + cityStr + " " + countyStr;
			currentSelectTextView.setText(addressText.trim());
		}
	}
	
	/**
	 * Splits on single spaces and resolves names to ids through addressIdResolver, looking each
	 * level up under the id of the level above. Missing levels are filled with the entry named
	 * R.string.whole from cityMap or districtMap when one exists, else -1. The text is rejected
	 * only when the province id ends as -1, which includes any part count other than 1 to 3.
	 */
	private void parseInitialAddress() {
		String[] addressArray = addressText.split(" ");
		int province = -1;
		int city = -1;
		int county = -1;
		String provinceStr = "";
		String cityStr = "";
		String countyStr = "";
		if (addressArray.length == 3) {
			province = addressIdResolver.getProvinceId(addressArray[0]);
			city = addressIdResolver.getCityId(addressArray[1],
					String.valueOf(province));
			county = addressIdResolver.getDistrictId(addressArray[2],
					String.valueOf(city));
			provinceStr = addressArray[0];
			cityStr = addressArray[1];
			countyStr = addressArray[2];
		} else if (addressArray.length == 2) {
			province = addressIdResolver.getProvinceId(addressArray[0]);
			provinceStr = addressArray[0];
			cityStr = addressArray[1];
			city = addressIdResolver.getCityId(addressArray[1],
					String.valueOf(province));
			countyStr = "";
			// The maps are keyed by decimal strings, so "" + city turns city id 12 into "12".
			List<CityInfo> countyList = districtMap.get("" + city);
			LogUtil.debug("AddressActivity", "provinceId:" + province
					+ ",provinceStr:" + provinceStr);
			LogUtil.debug("AddressActivity", "cityId:" + city + ",cityStr:"
					+ cityStr);
			boolean found = false;
			if (!(countyList == null || countyList.size() <= 0)) {
				Iterator<CityInfo> it = countyList.iterator();
				while (it.hasNext()) {
					CityInfo info = it.next();
					if (info.getName().equals(getString(R.string.whole))) {
						found = true;
						county = Integer.parseInt(info.getId());
						countyStr = getString(R.string.whole);
						break;
					}
				}
				if (!found)
					county = -1;
			} else
				county = -1;
		} else if (addressArray.length == 1) {
			province = addressIdResolver.getProvinceId(addressArray[0]);
			provinceStr = addressArray[0];
			// With only a province given, the city becomes that province's R.string.whole entry;
			// when there is none, city stays -1 and the county lookup below uses the key "-1".
			List<CityInfo> cityList = cityMap.get(String.valueOf(province));
			city = -1;
			county = -1;
			if (!(cityList == null || cityList.size() <= 0)) {
				Iterator<CityInfo> it = cityList.iterator();
				while (it.hasNext()) {
					CityInfo info = it.next();
					if (info.getName().equals(getString(R.string.whole))) {
						city = Integer.parseInt(info.getId());
						cityStr = getString(R.string.whole);
						break;
					}
				}
				
			}
			List<CityInfo> countyList = districtMap.get("" + city);
			if (!(countyList == null || countyList.size() <= 0)) {
				Iterator<CityInfo> it = countyList.iterator();
				while (it.hasNext()) {
					CityInfo info = it.next();
					if (info.getName().equals(getString(R.string.whole))) {
						countyStr = getString(R.string.whole);
						county = Integer.parseInt(info.getId());
						break;
					}
				}
			}
		}
		
		addressBean.setProvinceId(province);
		addressBean.setProvinceText(provinceStr);
		addressBean.setCityId(city);
		addressBean.setCityText(cityStr);
		addressBean.setCountyId(county);
		addressBean.setCountyText(countyStr);
		
		// Shows the no_address toast and sets addressInvalid, so that back and the left title item
		// return an empty result.
		if (province == -1) {
			addressBean.clearBean();
			UIUtils.showToastRes(R.string.no_address);
			addressInvalid = true;
		}
	}
	
	/**
	 * 滚动tab
	 */
	private void switchTab(int position) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		
		// The cursor slides between tabs in quarter-screen steps: on a 1080-pixel screen, going
		// from tab 0 to tab 2 moves it from x 0 to x 540. lastTabPosition keeps the requested
		// position, before the bank remapping below.
		TranslateAnimation animation = new TranslateAnimation(lastTabPosition
				* screenWidth / 4, screenWidth * position / 4, 0, 0);
		
		lastTabPosition = position;
		LogUtil.debug("AddressActivity", "lastPostion----" + lastTabPosition);
		// 30 ms keeps the move nearly instant, and fillAfter keeps the cursor at its end point
		// instead of snapping back.
		animation.setDuration(30);
		animation.setFillAfter(true);
		cursorImage.startAnimation(animation);
		tabText1.setTextColor(UIUtils.getColorRes(R.color.black));
		tabText2.setTextColor(UIUtils.getColorRes(R.color.black));
		tabText3.setTextColor(UIUtils.getColorRes(R.color.black));
		tabText4.setTextColor(UIUtils.getColorRes(R.color.black));
		
		// Bank mode has no common tab, so position 0 opens the province fragment instead.
		if ((position == 0) && isBankAddress)
			position = 1;
		
		// Each switch builds a new fragment and replaces the container content; the field keeps
		// only the latest instance, which hideFragments hides on the next switch.
		switch (position) {
		case 0:
			addressColumnFragment = new CommonAddressPageFragment();
			Bundle bundle0 = new Bundle();
			bundle0.putBoolean("netCommonAddress", netCommonAddress);
			bundle0.putBoolean("isCommonEmptyToProvince", commonEmptyToProvince);
			bundle0.putBoolean("isSecondaryDestination",
					isSecondaryDestination);
			addressColumnFragment.setArguments(bundle0);
			transaction.replace(R.id.fragmentContent, addressColumnFragment);
			break;
		case 1:
			provinceAddressFragment = new ProvinceAddressFragment();
			provinceAddressFragment.setArguments(fragmentArgs);
			transaction.replace(R.id.fragmentContent, provinceAddressFragment);
			break;
		case 2:
			cityPickerFragment = new CityPickerFragment();
			cityPickerFragment.setArguments(fragmentArgs);
			transaction.replace(R.id.fragmentContent, cityPickerFragment);
			break;
		case 3:
			countyAddressFragment = new CountyAddressPageFragment();
			countyAddressFragment.setArguments(fragmentArgs);
			transaction.replace(R.id.fragmentContent, countyAddressFragment);
			break;
		}
		// commit schedules the change, so the new fragment is not yet attached when this method
		// returns.
		transaction.commit();
	}
	
	/**
	 * Binds the views and, in secondary mode, the slot lists. It needs screenWidth and the flags
	 * set by initData, and it sets initialTab, which onCreate reads.
	 */
	private void initViews() {
		carSourceLayout = (LinearLayout) findViewById(R.id.carSouceLL);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLL);
		carSourceLayout.setVisibility(View.GONE);
		
		moreConfirmView = (TextView) findViewById(R.id.moreConfirm);
		rightTextView = (TextView) findViewById(R.id.rightTV);
		
		if (isSecondaryDestination) {
			currentSelectTextView = (TextView) findViewById(R.id.currentSelectTV);
			addressTextView1 = (TextView) findViewById(R.id.text1TV);
			addressTextView2 = (TextView) findViewById(R.id.text2TV);
			addressTextView3 = (TextView) findViewById(R.id.text3TV);
			addressTextView4 = (TextView) findViewById(R.id.text4TV);
			addressTextView5 = (TextView) findViewById(R.id.text5TV);
			addressTextView6 = (TextView) findViewById(R.id.text6TV);
			deleteLayout1 = (LinearLayout) findViewById(R.id.deleteIV1);
			deleteLayout2 = (LinearLayout) findViewById(R.id.deleteIV2);
			deleteLayout3 = (LinearLayout) findViewById(R.id.deleteIV3);
			deleteLayout4 = (LinearLayout) findViewById(R.id.deleteIV4);
			deleteLayout5 = (LinearLayout) findViewById(R.id.deleteIV5);
			deleteLayout6 = (LinearLayout) findViewById(R.id.deleteIV6);
			addressTextViews = new ArrayList<TextView>();
			addressTextViews.add(addressTextView1);
			addressTextViews.add(addressTextView2);
			addressTextViews.add(addressTextView3);
			addressTextViews.add(addressTextView4);
			addressTextViews.add(addressTextView5);
			addressTextViews.add(addressTextView6);
			deleteLayouts = new ArrayList<LinearLayout>();
			deleteLayouts.add(deleteLayout1);
			deleteLayouts.add(deleteLayout2);
			deleteLayouts.add(deleteLayout3);
			deleteLayouts.add(deleteLayout4);
			deleteLayouts.add(deleteLayout5);
			deleteLayouts.add(deleteLayout6);
			
			// Prefills the slots from the "secondaryAddressText" extra, split on the full-width
			// "；" that saveSecondaryAddresses joins with; each piece goes to the slot of the same
			// index. Any space after the separator stays in the text, and slot texts are trimmed
			// when read.
			if (!StringCheckUtil.isBlank(secondaryAddressText)) {
				String[] address = secondaryAddressText
						.split("；");
				LogUtil.debug("AddressActivity",
						"address.length:" + address.length);
				for (int x = 0; x < address.length; x++) {
					addressTextViews.get(x).setText(address[x]);
					deleteLayouts.get(x).setVisibility(View.VISIBLE);
				}
				if (!StringCheckUtil.isBlank(address[0])) {
					carSourceLayout.setVisibility(View.VISIBLE);
					hasAddress = true;
				}
				// Saved keys are restored only when prefilled texts exist, so a start without
				// texts begins with an empty key list.
				String lastAddressIdStr = carPreferences.getString(
						"lastAddressIdStr", "");
				if (!StringCheckUtil.isBlank(lastAddressIdStr)) {
					parseMoreAddressIds(lastAddressIdStr);
				}
			}
			
			deleteLayout1.setOnClickListener(this);
			deleteLayout2.setOnClickListener(this);
			deleteLayout3.setOnClickListener(this);
			deleteLayout4.setOnClickListener(this);
			deleteLayout5.setOnClickListener(this);
			deleteLayout6.setOnClickListener(this);
		} else {
			moreLayout.setVisibility(View.GONE);
		}
		// In single-address mode an already parsed address opens the province tab and counts as
		// chosen.
		if (!isSecondaryDestination) {
			if (addressBean.isBeanEmpty())
				hasAddress = false;
			else {
				hasAddress = true;
				initialTab = 1;
			}
		}
		
		cursorImage = (ImageView) findViewById(R.id.cursor);
		
		guide1LayoutRl = (RelativeLayout) findViewById(R.id.rl_guid1);
		guide2LayoutRl = (RelativeLayout) findViewById(R.id.rl_guid2);
		guide3LayoutRl = (RelativeLayout) findViewById(R.id.rl_guid3);
		guide4LayoutRl = (RelativeLayout) findViewById(R.id.rl_guid4);
		
		tabText1 = (TextView) findViewById(R.id.tv_guid1);
		tabText2 = (TextView) findViewById(R.id.tv_guid2);
		tabText3 = (TextView) findViewById(R.id.tv_guid3);
		tabText4 = (TextView) findViewById(R.id.tv_guid4);
		
		tabText1.setText("常用");
		tabText2.setText("省");
		tabText3.setText("市");
		tabText4.setText("地区");
		
		int tabCursorCount = 4;
		
		// Bank mode shows only the province and city tabs, so the cursor offset is computed over
		// two columns.
		if (isBankAddress) {
			guide1LayoutRl.setVisibility(View.GONE);
			guide4LayoutRl.setVisibility(View.GONE);
			tabCursorCount = 2;
		}
		
		if (isSecondaryDestination) {
			rightTextView.setText("完成");
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setOnClickListener(this);
		}
		
		moreConfirmView.setOnClickListener(this);
		
		guide1LayoutRl.setOnClickListener(this);
		guide2LayoutRl.setOnClickListener(this);
		guide3LayoutRl.setOnClickListener(this);
		guide4LayoutRl.setOnClickListener(this);
		
		// load and map tab cursor
		Bitmap bmpCursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_tab_underline);
		// Centers the underline bitmap in the first column: a 1080-pixel screen, four tabs and a
		// 100-pixel bitmap give (270 - 100) / 2 = 85, and two tabs give (540 - 100) / 2 = 220.
		int offSet = (screenWidth / tabCursorCount - bmpCursor.getWidth()) / 2;
		Matrix matrix = new Matrix();
		matrix.setTranslate(offSet, 0);
		cursorImage.setImageMatrix(matrix);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each delete button frees its slot, shifting later slots up, when the slot holds text; it
		// then drops the key at the same index if the list is long enough.
		case R.id.deleteIV1:
			if (!TextUtils.isEmpty(addressTextView1.getText().toString()
					.trim())) {
				clearAddressesFrom(0);
			}
			if (addressKeyList.size() > 0) {
				addressKeyList.remove(0);
				LogUtil.debug("AddressActivity", "---remove:" + 0);
			}
			break;
		case R.id.deleteIV2:
			if (!TextUtils.isEmpty(addressTextView2.getText().toString()
					.trim())) {
				clearAddressesFrom(1);
			}
			if (addressKeyList.size() > 1) {
				addressKeyList.remove(1);
				LogUtil.debug("AddressActivity", "---remove:" + 1);
			}
			break;
		case R.id.deleteIV3:
			if (!TextUtils.isEmpty(addressTextView3.getText().toString()
					.trim())) {
				clearAddressesFrom(2);
			}
			if (addressKeyList.size() > 2) {
				addressKeyList.remove(2);
				LogUtil.debug("AddressActivity", "---remove:" + 2);
			}
			break;
		case R.id.deleteIV4:
			if (!TextUtils.isEmpty(addressTextView4.getText().toString()
					.trim())) {
				clearAddressesFrom(3);
			}
			if (addressKeyList.size() > 3) {
				addressKeyList.remove(3);
				LogUtil.debug("AddressActivity", "---remove:" + 3);
			}
			break;
		case R.id.deleteIV5:
			if (!TextUtils.isEmpty(addressTextView5.getText().toString()
					.trim())) {
				clearAddressesFrom(4);
			}
			if (addressKeyList.size() > 4) {
				addressKeyList.remove(4);
				LogUtil.debug("AddressActivity", "---remove:" + 4);
			}
			break;
		// The last slot has nothing after it, so it is cleared directly and room for one more
		// address is restored.
		case R.id.deleteIV6:
			if (!TextUtils.isEmpty(addressTextView6.getText().toString()
					.trim())) {
				addressTextView6.setText("");
				canAddMore = true;
				deleteLayout6.setVisibility(View.INVISIBLE);
			}
			if (addressKeyList.size() > 5) {
				addressKeyList.remove(5);
				LogUtil.debug("AddressActivity", "---remove:" + 5);
			}
			break;
		// After the user opens the common tab by hand, later common fragments receive
		// isCommonEmptyToProvince as false.
		case R.id.rl_guid1:
			commonEmptyToProvince = false;
			switchTab(0);
			break;
		case R.id.rl_guid2:
			// In bank mode the province tab requests position 0, which switchTab remaps to the
			// province fragment.
			switchTab(isBankAddress ? 0 : 1);
			break;
		case R.id.rl_guid3:
			switchTab(2);
			break;
		case R.id.rl_guid4:
			switchTab(3);
			break;
		case R.id.moreConfirm:
			// save the new address text to the address views
			addSecondaryAddress();
			break;
		// Left title item: an unrecognised initial address is answered with an empty text and the
		// cleared bean; otherwise the activity closes with no result set here.
		case R.id.leftLL:
			if (addressInvalid) {
				Intent data2 = new Intent();
				data2.putExtra("resultAddressText", "");
				CityAddressCommonBean selectedCityBean2 = new CityAddressCommonBean();
				selectedCityBean2.copyCityAddressBean(addressBean);
				data2.putExtra("resultAddressBean", selectedCityBean2);
				setResult(Activity.RESULT_OK, data2);
			}
			finish();
			break;
		// Finish button: secondary mode saves the slots once something was added or picked, and
		// single mode runs the full checks with toasts.
		case R.id.rightTV:
			if (isSecondaryDestination) {
				if (hasAddress) {
					saveSecondaryAddresses();
				} else
					UIUtils.showToast("未执行选择或取消地址的操作");
			} else
				finishWithAddress(true);
			break;
		}
	}

	/**
	 * Joins the leading non-empty slots with "； " and stops at the first empty one: slots A, B,
	 * empty give "A； B", and an empty first slot gives "". It then stores the ";"-joined keys in
	 * the "lastAddressIdStr" preference and savedAddressIds, and returns the text as
	 * "resultSecondaryAddressText".
	 */
	private void saveSecondaryAddresses() {
		addressIdsText = "";
		String addressText1 = addressTextView1.getText().toString().trim();
		String addressText2 = addressTextView2.getText().toString().trim();
		String addressText3 = addressTextView3.getText().toString().trim();
		String addressText4 = addressTextView4.getText().toString().trim();
		String addressText5 = addressTextView5.getText().toString().trim();
		String addressText6 = addressTextView6.getText().toString().trim();
		String totalTexts = addressText1 + addressText2 + addressText3
				+ addressText4 + addressText5 + addressText6;
		if (TextUtils.isEmpty(totalTexts)
				|| TextUtils.isEmpty(addressText1)) {
			addressText1 = "";
		} else if (!TextUtils.isEmpty(addressText1)
				&& TextUtils.isEmpty(addressText2)) {
			addressText1 = addressText1;
		} else if (!TextUtils.isEmpty(addressText1)
				&& !TextUtils.isEmpty(addressText2)
				&& TextUtils.isEmpty(addressText3)) {
			addressText1 = addressText1
					+ "； " + addressText2;
		} else if (!TextUtils.isEmpty(addressText1)
				&& !TextUtils.isEmpty(addressText2)
				&& !TextUtils.isEmpty(addressText3)
				&& TextUtils.isEmpty(addressText4)) {
			addressText1 = addressText1
					+ "； " + addressText2
					+ "； " + addressText3;
		} else if (!TextUtils.isEmpty(addressText1)
				&& !TextUtils.isEmpty(addressText2)
				&& !TextUtils.isEmpty(addressText3)
				&& !TextUtils.isEmpty(addressText4)
				&& TextUtils.isEmpty(addressText5)) {
			addressText1 = addressText1
					+ "； " + addressText2
					+ "； " + addressText3
					+ "； " + addressText4;
		} else if (!TextUtils.isEmpty(addressText1)
				&& !TextUtils.isEmpty(addressText2)
				&& !TextUtils.isEmpty(addressText3)
				&& !TextUtils.isEmpty(addressText4)
				&& !TextUtils.isEmpty(addressText5)
				&& TextUtils.isEmpty(addressText6)) {
			addressText1 = addressText1
					+ "； " + addressText2
					+ "； " + addressText3
					+ "； " + addressText4
					+ "； " + addressText5;
		} else if (!TextUtils.isEmpty(addressText1)
				&& !TextUtils.isEmpty(addressText2)
				&& !TextUtils.isEmpty(addressText3)
				&& !TextUtils.isEmpty(addressText4)
				&& !TextUtils.isEmpty(addressText5)
				&& !TextUtils.isEmpty(addressText6)) {
			addressText1 = addressText1
					+ "； " + addressText2
					+ "； " + addressText3
					+ "； " + addressText4
					+ "； " + addressText5
					+ "； " + addressText6;
		}
		
		StringBuffer sb = new StringBuffer();
		// Keys [k1, k2] become "k1;k2", the format that parseMoreAddressIds splits again.
		if (addressKeyList.size() > 0) {
			for (int x = 0; x < addressKeyList.size(); x++) {
				if (x < addressKeyList.size() - 1) {
					sb.append(addressKeyList.get(x) + ";");
				} else if (x == addressKeyList.size() - 1) {
					sb.append(addressKeyList.get(x));
				}
			}
			addressIdsText = sb.toString();
		} else if (addressKeyList.size() == 0) {
			addressIdsText = "";
		}
		savedAddressIds = addressIdsText;
		prefsEditor.putString("lastAddressIdStr", addressIdsText);
		// commit writes synchronously, so the keys are stored before the activity finishes.
		prefsEditor.commit();
		LogUtil.error("AddressActivity", "lastAddressIdStr:" + addressIdsText);
		
		Intent data = new Intent();
		data.putExtra("resultSecondaryAddressText", addressText1);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	/**
	 * Puts the current bean into the first empty slot and ends the scan at that slot, whether or
	 * not it was filled. The province must be set and the city must be neither blank nor contain
	 * "全境". A specific county gives a three-part key and the slot shows the county name; otherwise
	 * the key has two parts and the slot shows the city name.
	 */
	private void addSecondaryAddress() {
		// The limit toast does not return; when all six slots hold text, the loop below finds
		// nothing to fill.
		if (!canAddMore)
			Toast.makeText(getApplicationContext(), "最多可加6个",
					Toast.LENGTH_SHORT).show();
		for (int x = 0; x < addressTextViews.size(); x++) {
			TextView addressTextView = addressTextViews.get(x);
			if (!TextUtils.isEmpty(addressTextView.getText().toString().trim())) {
				continue;
			}
			
			String province = addressBean.getProvinceText();
			String city = addressBean.getCityText();
			String county = addressBean.getCountyText();
			if (StringCheckUtil.isBlank(province)) {
				UIUtils.showToast("请输入省级");
				return;
			}
			if (StringCheckUtil.isBlank(city) || city.contains("全境")) {
				UIUtils.showToast("请输入市级");
				return;
			}
			if (!county.contains("全境")
					&& !StringCheckUtil.isBlank(county)) {
				// Names become ids step by step: provinceIdMap gives the province id, then
				// cityLookup loads that province's cities and that city's counties to map the
				// names.
				String provinceId = provinceIdMap.get(province);
				cityLookup.loadCities(cityMap, provinceId);
				String cityId = cityLookup.getCityIdMap().get(city);
				cityLookup.loadCounties(districtMap, cityId);
				String countyId = cityLookup.countyIdMap.get(county);
				LogUtil.debug("AddressActivity", x + "---provinceId:"
						+ provinceId + ",cityId:" + cityId + ",countyId:"
						+ countyId);
				// Key for a county pick, for example "p-c-d" for province p, city c and county d.
				String key = provinceId + "-" + cityId + "-" + countyId;
				if (!addressKeyList.contains(key)) {
					addressKeyList.add(key);
					addressExists = false;
				} else
					addressExists = true;
				// a selected county is shown instead of its city
				city = county;
			} else {
				String provinceId = provinceIdMap.get(province);
				cityLookup.loadCities(cityMap, provinceId);
				String cityId = cityLookup.getCityIdMap().get(city);
				LogUtil.debug("AddressActivity", x + "---provinceId:"
						+ provinceId + ",cityId:" + cityId);
				String key = provinceId + "-" + cityId;
				if (!addressKeyList.contains(key)) {
					addressKeyList.add(key);
					addressExists = false;
				} else
					addressExists = true;
			}
			
			// A new key fills the slot and shows its delete layout; a duplicate key shows a toast
			// and leaves the slot empty.
			if (!addressExists) {
				deleteLayouts.get(x).setVisibility(View.VISIBLE);
				addressTextView.setText(city);
			} else {
				UIUtils.showToast("该地址已存在");
			}
			break;
		}
		
		// Runs even when no slot was filled, so any press shows the list area and sets hasAddress.
		if (!StringCheckUtil.isBlank(addressTextView6.getText().toString()
				.trim())) {
			canAddMore = false;
		} else
			canAddMore = true;
		carSourceLayout.setVisibility(View.VISIBLE);
		hasAddress = true;
	}
	
	@Override
	public void onCountySelected() {
		if (!isSecondaryDestination) {
			hasAddress = true;
			finishWithAddress(true);
		}
		updateAddressText(true);
	}
	
	@Override
	public void onLevelChanged(int level) {
		LogUtil.debug("AddressActivity", "step:" + level);
		LogUtil.debug("AddressActivity", "isBankAddress:" + isBankAddress);
		if (isBankAddress) {
			hasAddress = true;
			finishWithAddress(true);
		} else {
			switchTab(level);
			if (!isSecondaryDestination) {
				hasAddress = true;
			}
		}
		updateAddressText(true);
	}
	
	@Override
	public void onStepChanged(int position, boolean visible) {
		if (visible) {
			hasAddress = true;
		}
		updateAddressText(visible);
		switchTab(position);
		if (isSecondaryDestination && visible) {
			addSecondaryAddress();
		} else if (!isSecondaryDestination) {
			finishWithAddress(false);
		}
	}
	
	@Override
	public void onProvinceChosen(int position, boolean visible) {
		if (visible) {
			switchTab(position);
			if (!isSecondaryDestination) {
				hasAddress = true;
			}
			updateAddressText(true);
		} else {
			hasAddress = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (addressInvalid) {
			Intent data = new Intent();
			data.putExtra("resultAddressText", "");
			CityAddressCommonBean selectedCityBean = new CityAddressCommonBean();
			selectedCityBean.copyCityAddressBean(addressBean);
			data.putExtra("resultAddressBean", selectedCityBean);
			setResult(Activity.RESULT_OK, data);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		setupTitleBar(0, this, "选择地市", "", null);
		initData();
		initViews();
		switchTab(initialTab);
	}
}
