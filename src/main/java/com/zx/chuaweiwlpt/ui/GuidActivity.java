/*
 * Shows a two-page swipeable guide and then hands off to the login or main screen. onCreate clears
 * the "isFirstIn" preference at once, so the flag is false even if the user leaves partway. It
 * then inflates both pages once and gives them to the pager. The image button on the second page
 * is the only click target: it opens LoginActivity when no user is logged in, otherwise
 * IndexActivity, and then finishes this screen.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity implements OnClickListener {
	private ViewPager viewPager;
	private List<View> pageViews;
	private View firstPage;
	private View secondPage;
	private LayoutInflater layoutInflater;
	private ImageView enterButton;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		// commit writes the preference synchronously before the pages are built.
		Editor edit = appPreferences.edit();
		edit.putBoolean("isFirstIn", false);
		edit.commit();
		initViews();
		layoutInflater = getLayoutInflater();
		layoutInflater = LayoutInflater.from(this);
		firstPage = layoutInflater.inflate(R.layout.guide_car_one, null);
		secondPage = layoutInflater.inflate(R.layout.guide_car_two, null);
		enterButton = (ImageView) secondPage.findViewById(R.id.guideFourButtonIV);
		pageViews = new ArrayList<View>();
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		viewPager.setAdapter(new GuidPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());

		enterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!ApplicationInfo.getInstance().getIsLogin()) {
			this.startActivity(new Intent(GuidActivity.this, LoginActivity.class));
		} else {
			this.startActivity(new Intent(GuidActivity.this, IndexActivity.class));
		}
		finish();
	}

	/**
	 * Reuses the two pre-inflated views. instantiateItem adds the view for the position and
	 * returns that view as its key, which is why isViewFromObject compares identity; destroyItem
	 * removes the same view.
	 */
	class GuidPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			viewPager.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			viewPager.addView(pageViews.get(position));

			return pageViews.get(position);
		}

	}

	/**
	 * Every page-change callback is empty, so swiping triggers no extra action.
	 */
	class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

		}

	}
}
