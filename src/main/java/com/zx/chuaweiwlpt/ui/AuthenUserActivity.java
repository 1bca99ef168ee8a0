/*
 * Shows two pages in a ViewPager: a RegistStep2Fragment that gets the intent extras as arguments,
 * and a CarListFragment. Clicking a tab header selects its page, and a cursor image under the tabs
 * slides by half the tab row width per page. Activity results go to the fragment on the current
 * page. Back presses and the leftLL click go to the first fragment, and every page is cast to
 * KeyEventFragment for this. The isCarIdentification extra opens the second page first.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.CarListFragment;
import com.zx.chuaweiwlpt.ui.fragment.KeyEventFragment;
import com.zx.chuaweiwlpt.ui.fragment.RegistStep2Fragment;
import com.zx.chuaweiwlpt.utils.LogUtil;

import java.util.ArrayList;

public class AuthenUserActivity extends BaseActivity implements View.OnClickListener {
  /**
   * instantiateItem writes back whatever fragment the FragmentManager returns, which can be a
   * restored instance, so that later fragments.get calls reach the attached fragment.
   */
  class FragmentListAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fs) {
      super(fm);
      fragments = fs;
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      fragments.set(position, fragment);
      return fragment;
    }
  }

  public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
      // Moves from pageWidth*currentPage/2 to pageWidth*position/2; with pageWidth 1080, going
      // from page 0 to 1 slides the cursor from 0 to 540. fillAfter keeps it at the end point.
      // pageWidth stays 0 until the first window focus, so earlier moves have no distance.
      cursorAnimation = new TranslateAnimation(pageWidth * currentPage / 2, pageWidth * position / 2, 0, 0);
      currentPage = position;
      cursorAnimation.setFillAfter(true);
      cursorAnimation.setDuration(300);
      cursorImage.startAnimation(cursorAnimation);
    }

  }

  public class TabClickListener implements View.OnClickListener {
    private int tabIndex = 0;

    public TabClickListener(int index) {
      this.tabIndex = index;
    }

    @Override
    public void onClick(View v) {
      viewPager.setCurrentItem(tabIndex);
    }
  }

  private ImageView cursorImage;
  private Animation cursorAnimation;
  private int cursorWidth;
  private int pageWidth;
  private ArrayList<Fragment> fragments;
  private RelativeLayout guid1Layout;
  private RelativeLayout guid2Layout;
  private TextView guid1Text;
  private TextView guid2Text;
  private ViewPager viewPager;
  private int currentPage;
  private Bundle bundle;
  private boolean carIdentification = false;
  /**
   * Centers the cursor inside one half of the tab row: pageWidth 1080 and cursorWidth 200 give
   * (540-200)/2 = 170.
   */
  private int cursorOffset;

  public void initTabs() {
    guid1Text = (TextView) findViewById(R.id.tv_guid1);
    guid2Text = (TextView) findViewById(R.id.tv_guid2);
    guid1Text.setText(getString(R.string.authen_user));
    guid2Text.setText(getString(R.string.authen_cars));
    guid1Layout = (RelativeLayout) findViewById(R.id.rl_guid1);
    guid2Layout = (RelativeLayout) findViewById(R.id.rl_guid2);
    cursorImage = (ImageView) findViewById(R.id.cursor);
    guid1Layout.setOnClickListener(new TabClickListener(0));
    guid2Layout.setOnClickListener(new TabClickListener(1));
  }

  public void initViewPager() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    // A limit of 2 keeps both pages alive, so the cast and calls on fragments reach live
    // fragments.
    viewPager.setOffscreenPageLimit(2);
    fragments = new ArrayList<Fragment>();

    Fragment registStep2Fragment = new RegistStep2Fragment();
    registStep2Fragment.setArguments(bundle);
    Fragment carListFragment = new CarListFragment();
    fragments.add(registStep2Fragment);
    fragments.add(carListFragment);
    viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
    if (carIdentification) {
      viewPager.setCurrentItem(1);
    } else {
      viewPager.setCurrentItem(0);
    }

    // The listener is registered after the initial setCurrentItem, so that first selection does
    // not animate; onWindowFocusChanged moves the cursor instead.
    viewPager.setOnPageChangeListener(new PageChangeListener());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.debug("AuthenUserActivity", "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
    // The result goes to the current page's fragment before super, and the page must be a
    // KeyEventFragment or the cast fails.
    KeyEventFragment fragment = (KeyEventFragment) fragments.get(viewPager.getCurrentItem());
    fragment.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.leftLL:
      ((KeyEventFragment) fragments.get(0)).refreshData();
      break;
    default:
      break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apprise_list_manager);
    setupTitleBar(0, this, getString(R.string.authen_data), "", null);
    // The extras, possibly null, also become RegistStep2Fragment's arguments in initViewPager.
    bundle = getIntent().getExtras();
    if (bundle != null) {
      carIdentification = bundle.getBoolean("isCarIdentification", false);
    }
    initTabs();
    initViewPager();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back always goes to the first page's fragment, whose return value decides whether the key
      // is consumed.
      boolean ret = ((KeyEventFragment) fragments.get(0)).onKeyDown(keyCode, event);
      return ret;
    } else {
      return super.onKeyDown(keyCode, event);
    }

  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // This runs on every focus gain, so with carIdentification the slide to the current page
    // replays each time.
    if (hasFocus) {
      // cursorWidth is the pixel width of the decoded underline bitmap, and pageWidth is the width
      // of the cursor's parent row.
      cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.map_tab_underline).getWidth();
      LinearLayout tabLayout = (LinearLayout) cursorImage.getParent();
      pageWidth = tabLayout.getWidth();

      Matrix matrix = new Matrix();
      cursorOffset = ((pageWidth / 2) - cursorWidth) / 2;
      matrix.postTranslate(cursorOffset, 0);
      cursorImage.setImageMatrix(matrix);

      // currentPage starts at 0, so when opened on page 1 the cursor slides from 0 to half the row
      // width. Because this runs on every focus gain, the slide repeats each time.
      if (carIdentification) {
        cursorAnimation = new TranslateAnimation(pageWidth * currentPage / 2, pageWidth * viewPager.getCurrentItem() / 2, 0, 0);
        currentPage = viewPager.getCurrentItem();
        cursorAnimation.setFillAfter(true);
        cursorAnimation.setDuration(300);
        cursorImage.startAnimation(cursorAnimation);
      }
    }
  }
}
