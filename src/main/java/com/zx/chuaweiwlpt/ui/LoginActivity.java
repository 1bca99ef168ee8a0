/*
 * Login screen with two pages, password login and code login, shown in a ViewPager. Either page
 * can be reached by swiping or by tapping one of two tab headers, and an underline cursor slides
 * between the two halves of the tab bar. onCreate reads the launching intent's extras, wires the
 * views, then builds the pager and hands the same extras Bundle to both page fragments. The tab
 * bar width used by the cursor animations is only measured once the window gains focus. Activity
 * results go to the page currently shown, and the back key finishes the screen.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.KeyEventFragment;
import com.zx.chuaweiwlpt.ui.fragment.LoginCodeFragment;
import com.zx.chuaweiwlpt.ui.fragment.PasswordLoginFragment;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private ViewPager viewPager; // viewpage 对象
	private ImageView backButton; // 返回按钮
	private ImageView cursor; // 图片切换标识光标移动
	private TextView passwordTabText; // 密码登录
	private TextView codeTabText; // 验证码登录
	private TextView helpText;// 帮助
	private RelativeLayout passwordTab; // 密码登录导航栏
	private RelativeLayout codeTab; // 验证码登录导航栏
	private Bundle intentExtras;
	private ArrayList<Fragment> fragments;// 各页面的Fragment
	private int currentIndex; // 设置当前所在页码
	private int frameWidth; // 下划线图片宽度
	private int tabBarWidth; // 导航栏宽度
	private Animation animation;
	/**
	 * When true, the pager opens on the code page and the cursor is slid under the second tab once
	 * the window gains focus.
	 */
	private boolean openCodeTab=false;

	// fragment适配器
	class FragmentsAdapter extends FragmentPagerAdapter { // 将数据动态的添加到ViewPager上，必须实现PagerAdapter
															// 它的一个简单的实现类是
															// FragmentPagerAdapter
		ArrayList<Fragment> fragments;

		/**
		 * Keeps the caller's list, whose order is the page index: 0 is password login, 1 is code
		 * login.
		 */
		public FragmentsAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	public class PageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Each tab takes half the bar, so page n starts at tabBarWidth * n / 2. For example, with
		 * a 720px bar, going from page 0 to 1 moves the cursor from 0 to 360. Before focus has set
		 * tabBarWidth it is 0, and the cursor does not move.
		 */
		@Override
		public void onPageSelected(int position) {
			// 光标从当前页移动到选中页
			animation = new TranslateAnimation(tabBarWidth * currentIndex / 2,
					tabBarWidth * position / 2, 0, 0);

			// Updated only after the animation is built, so the start position uses the old page.
			currentIndex = position;
			// Keeps the cursor at its end position once the animation finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	public class TabClickListener implements OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int i) {
			this.tabIndex = i;
		}

		@Override
		public void onClick(View view) {
			// Moving the pager reaches onPageSelected, which slides the cursor.
			viewPager.setCurrentItem(tabIndex);
		}
	}

	public void initViews() {
		backButton = (ImageView) this.findViewById(R.id.leftIV); // 左侧返回按钮
		passwordTabText = (TextView) this.findViewById(R.id.tv_guid1); // 密码登录
		codeTabText = (TextView) this.findViewById(R.id.tv_guid2);// 验证码登陆
		passwordTabText.setText("密码登录");
		codeTabText.setText("验证码登录");
		passwordTab = (RelativeLayout) this.findViewById(R.id.rl_guid1);
		codeTab = (RelativeLayout) this.findViewById(R.id.rl_guid2);
		helpText = (TextView) this.findViewById(R.id.rightTV);// 帮助
		cursor = (ImageView) this.findViewById(R.id.cursor);
		// The tab indexes must match the order of pages in initViewPager.
		passwordTab.setOnClickListener(new TabClickListener(0));
		codeTab.setOnClickListener(new TabClickListener(1));
		helpText.setOnClickListener(this);
		helpText.setVisibility(View.VISIBLE);
		helpText.setText("帮助");
		backButton.setVisibility(View.GONE);
	}


	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 2 covers every other page, so both pages stay alive.
		viewPager.setOffscreenPageLimit(2);
		fragments = new ArrayList<Fragment>();

		Fragment passwordLoginFragment = new PasswordLoginFragment();
		// getExtras() returns null when the intent has no extras, and the fragments then get no
		// arguments.
		passwordLoginFragment.setArguments(intentExtras);
		Fragment loginCodeFragment = new LoginCodeFragment();
		loginCodeFragment.setArguments(intentExtras);

		fragments.add(passwordLoginFragment);
		fragments.add(loginCodeFragment);
		viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(),
				fragments));
		if (openCodeTab) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
		// Registered after the first setCurrentItem, so the first selection is not animated here.
		// The code tab case is animated in onWindowFocusChanged instead.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("LoginActivity", "onActivityResult requestCode:"
				+ requestCode + ",resultCode:" + resultCode);
		// Only the page currently shown receives the result.
		Fragment fragment = fragments.get(viewPager
				.getCurrentItem());
		fragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightTV:
			// The phone number comes from the stored config key APP_CUSTOM_SERVICE_PHONE.
			DialogUtil.showServiceCallDialog(
					LoginActivity.this,
					"",
					SystemConfigDao.getInstance(LoginActivity.this)
							.getConfigValue("APP_CUSTOM_SERVICE_PHONE"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apprise_list_manager);
		setupTitleBar(
				0,
				LoginActivity.this, "登录", "", null);
		// Must run before initViewPager, which passes these extras on. initViews must also come
		// first, because the page listener uses cursor.
		intentExtras = this.getIntent().getExtras();
		initViews();
		initViewPager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// UIUtils.exitApp is only called when isActivityRunning reports IndexActivity. The
			// screen finishes either way, and the back event is consumed.
			if (isActivityRunning(IndexActivity.class)) {
				UIUtils.exitApp(LoginActivity.this);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs on every focus gain and measures the underline image and the real tab bar
			// width. For example, a 720px bar with a 100px underline gives an offset of (360 -
			// 100) / 2 = 130.
			frameWidth = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_tab_underline).getWidth();

			LinearLayout tabBar = ((LinearLayout) cursor.getParent());
			tabBarWidth = tabBar.getWidth();
			int tabCount = 2;
			Matrix matrix = new Matrix();
			// 光标在所在标签内居中
			offsectWidth = (tabBarWidth / tabCount - frameWidth) / 2;
			matrix.postTranslate(offsectWidth, 0);
			cursor.setImageMatrix(matrix);
			// After the first pass currentIndex is 1, so later focus gains animate from 360 to 360
			// and the cursor stays in place.
			if (openCodeTab) {
				animation = new TranslateAnimation(tabBarWidth*currentIndex / tabCount,
						tabBarWidth*1 / tabCount, 0, 0);
				currentIndex=1;
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}
	}

	/**
	 * Pixel shift set in the cursor's image matrix to centre the underline in the first tab. The
	 * translate animations are added on top of this shift.
	 */
	private int offsectWidth;
}
