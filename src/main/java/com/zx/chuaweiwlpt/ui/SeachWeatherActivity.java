/*
 * A weather forecast search screen. onCreate runs a query only when SysStaticDataService.city is
 * not blank, and the search controls query the trimmed city name the user typed. queryWeather
 * sends an HTTP GET from a NetworkTask and parses the reply into WeatherBean; onPostExecute closes
 * the progress dialog, sets the title from the first report and swaps in the list that the adapter
 * reads. WeatherAdapter draws one row per forecast day and shows the day or night icon depending
 * on DateUtil.isDaytime.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.WeatherBean;
import com.zx.chuaweiwlpt.bean.WeatherDataBean;
import com.zx.chuaweiwlpt.bean.WeatherReportBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DateUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.CircleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeachWeatherActivity extends BaseActivity implements OnClickListener {
	private EditText cityInput;
	private String cityName;
	private TextView cityTitle;
	private LinearLayout searchLayout;
	private ImageView searchIcon;
	private ListView weatherList;
	/**
	 * A successful query replaces this reference, and each new search clears it in place; getCount
	 * and getView always read the current one.
	 */
	private List<WeatherDataBean> weatherData = new ArrayList<WeatherDataBean>();
	/**
	 * Each query assigns a new dialog, and onPostExecute dismisses it; because it is cancelable
	 * the user can close it early while the request goes on.
	 */
	private ProgressDialog progressDialog;
	private WeatherAdapter adapter;
	// 天气预报接口: 资源 weather_url, 运行时可由系统属性 weather.url 指向别处
	private  String weatherUrl = System.getProperty("weather.url", UIUtils.getStringRes(R.string.weather_url));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seachweather);
		setupTitleBar(0, this, "天气查询", "", null);

		initViews();

		// With a blank stored city nothing is queried, and the list stays empty until the user
		// searches.
		if (!StringCheckUtil.isBlank(SysStaticDataService.city)) {
			progressDialog = ProgressDialog.show(this, null, "正在查询。。。");
			progressDialog.setCancelable(true);
			if (StringCheckUtil.isBlank(SysStaticDataService.city)) {
				SysStaticDataService.city="广州";
			}
			queryWeather(SysStaticDataService.city);
		}

	}

	private void initViews() {
		cityInput = (EditText) findViewById(R.id.et_cityName);
		cityTitle = (TextView) findViewById(R.id.tv_cityName);
		searchLayout = (LinearLayout) findViewById(R.id.ll_img_search);
		searchIcon = (ImageView) findViewById(R.id.img_search);
		searchLayout.setOnClickListener(this);
		searchIcon.setOnClickListener(this);

		weatherList = (ListView) findViewById(R.id.myListView);
		adapter = new WeatherAdapter();
		weatherList.setAdapter(adapter);

	}	

	private void queryWeather(final String location) {

		// It uses the application context, so the task holds no reference to this activity for the
		// request itself.
		new NetworkTask(UIUtils.getAppContext()) {		
			private WeatherBean response;
			@Override
			public void onPostExecute() {
				// The dialog is checked first because the user may already have cancelled it.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				if (response != null) {
					// Only the "success" status counts, and only the first report is used. A
					// missing or empty forecast leaves the cleared list empty, without a toast.
					if (("success").equals(response.getStatus())) {
						List<WeatherReportBean> tempResult=response.getResults();
						if (tempResult != null && tempResult.size() > 0) {

							cityTitle.setText(tempResult.get(0).getCurrentCity()+"天气预报:");
							List<WeatherDataBean> weatherDataVo= tempResult.get(0).getWeather_data();
							if (weatherDataVo != null && weatherDataVo.size() > 0) {
								// Swapping the reference means a later clear() at search time
								// empties the list that came from the response.
								weatherData = weatherDataVo;
								adapter.notifyDataSetChanged();
							}
						}					

					} else{
						// Any status other than "success" is taken to mean the city name was not
						// recognized.
						UIUtils.showToast("查询失败,请填写正确的城市名");
					}

				}else{					
					// A null response means the GET or the JSON parse threw, and doInBackground
					// only printed the exception.
					UIUtils.showToast(getString(R.string.server_busy));
				}			
			}

			@Override
			public void doInBackground() {
				Map<String, Object> params = new HashMap<String, Object>();
				// The query sends the location, asks for JSON output and adds the ak parameter.
				params.put("location", location);
				params.put("output", "json");
				params.put("ak", "YOUR_BAIDU_AK");
				try {
					String result = HttpManager.httpGet(weatherUrl, params);
					response = HttpManager.fromJson(result, WeatherBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}

		}.execute();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;
		case R.id.ll_img_search:
		case R.id.img_search:

			// Surrounding spaces are trimmed before the blank check, so a name of only spaces is
			// rejected with a toast.
			cityName = cityInput.getText().toString().trim();
			if (StringCheckUtil.isBlank(cityName)) {
				UIUtils.showToast("请先填写城市名称");
				return;

			}
			// Old rows are cleared before the request so they are not shown while waiting; if the
			// query fails the list stays empty.
			weatherData.clear();
			adapter.notifyDataSetChanged();
			progressDialog = ProgressDialog.show(this, null, "正在查询。。。");
			progressDialog.setCancelable(true);
			queryWeather(cityName);

			break;
		}
	}


	class WeatherAdapter extends BaseAdapter {
		/**
		 * A new row is inflated on every call and convertView is never used; isDaytime is read
		 * when the row is bound, so the icons follow the time of drawing.
		 */
		public View getView(int position, View convertView, ViewGroup adapter) {
			WeatherDataBean bean = weatherData.get(position);
			View view = UIUtils.inflateLayout(R.layout.weather_list_item);
			TextView tv_weather_date = (TextView) view.findViewById(R.id.tv_weather_date);
			TextView tv_weather_temperatur = (TextView) view.findViewById(R.id.tv_weather_temperatur);
			TextView tv_weather_text = (TextView) view.findViewById(R.id.tv_weather_text);
			TextView tv_weather_wind = (TextView) view.findViewById(R.id.tv_weather_wind);
			ImageView iv_weather_pic = (ImageView) view.findViewById(R.id.iv_weather_pic);
			tv_weather_date.setText(bean.getDate());
			tv_weather_temperatur.setText(bean.getTemperature());
			tv_weather_text.setText(bean.getWeather());
			tv_weather_wind.setText(bean.getWind());

			String sysNightPicUrl=bean.getNightPictureUrl();
			String sysDayPicUrl=bean.getDayPictureUrl();
			LogUtil.debug("SeachWeatherActivity", "DateTool.isDay"+DateUtil.isDaytime());
			if (DateUtil.isDaytime()) {
				Picasso.with(SeachWeatherActivity.this).load(sysDayPicUrl).placeholder(R.drawable.default_img_head).transform(new CircleTransformation()).fit().into(iv_weather_pic);
			} else {
				Picasso.with(SeachWeatherActivity.this).load(sysNightPicUrl).placeholder(R.drawable.default_img_head).transform(new CircleTransformation()).fit().into(iv_weather_pic);
			}
			return view;
		}

		public int getCount() {
			return weatherData.size();
		}

		/**
		 * getItem returns the bean and getItemId uses the position, so both follow weatherData's
		 * current order.
		 */
		public Object getItem(int position) {
			return weatherData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

	}

}
