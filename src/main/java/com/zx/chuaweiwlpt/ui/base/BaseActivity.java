/*
 * Serves as the base for the app's screens, keeping process-wide bookkeeping and a chained
 * title-bar helper. Each instance registers in a static list on create and leaves it on destroy;
 * isActivityRunning and finishActivitiesOf read that list by exact class name. onResume and
 * onPause track the resumed instance. onCreate also refreshes static app-data and preference
 * handles and makes a geocoder that onDestroy releases. Subclasses call setContentView before any
 * title-bar helper, since that is where titleBar is found.
 */
package com.zx.chuaweiwlpt.ui.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.cache.AppHelper;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity
{
    /**
     * Holds the resumed instance and is cleared again when it pauses.
     */
    private static BaseActivity foregroundActivity = null;
    public static AppHelper dataHelper;
    protected GeoCoder geoCoder;

    private View titleBar;
    private TextView rightText;
    /**
     * Static and reassigned in every onCreate, like dataHelper, so all screens share the handles
     * from the most recently created one.
     */
    public static SharedPreferences appPreferences;//本地Preferences
    public  static SharedPreferences carPreferences; //货车信息、货物信息本地存储的
    /**
     * Every BaseActivity adds itself in onCreate and removes itself in onDestroy. Readers copy the list while holding its lock and
     * then iterate the copy, so calls such as finish() during the loop do not touch the shared
     * list.
     */
    private static final List<BaseActivity> activityStack = new LinkedList<BaseActivity>();
    private final static String TAG = "BaseActivity";

    public static boolean isActivityRunning(Class<?> clazz) {
		List<BaseActivity> activityCopy;
		synchronized (activityStack) {
			activityCopy = new ArrayList<BaseActivity>(activityStack);
		}

		for (BaseActivity activity : activityCopy) {
			// Names are compared exactly, so an instance of a subclass of clazz does not count as
			// running.
			if (activity.getClass().getName().equals(clazz.getName())) {
				return true;
			}
		}
		return false;
	}

    public static void finishActivitiesOf(Class<?> clazz) {
        List<BaseActivity> activityCopy;
        synchronized (activityStack) {
            activityCopy = new ArrayList<BaseActivity>(activityStack);
        }

        LogUtil.debug(TAG, "finishActivity size:" + activityCopy.size());
        // Finishes every live instance of exactly clazz; finish() only schedules destruction, so
        // each is removed from the list later, in its onDestroy.
        for (BaseActivity activity : activityCopy) {
            if (activity != null
                    && activity.getClass().getName().equals(clazz.getName())) {
                LogUtil.debug(TAG, "clazz.getName():" + clazz.getName());
                LogUtil.debug(TAG, "activity.getClass().getName():" + activity.getClass().getName());
                activity.finish();
            }
        }
    }

    //设置左上角图标icon
    protected BaseActivity setLeftIcon(int iconRes, View.OnClickListener listener)
    {
        ImageView leftIconIV = (ImageView)titleBar.findViewById(R.id.leftIV);
        LinearLayout leftIconLL = (LinearLayout)titleBar.findViewById(R.id.leftLL);
        // The listener is set on the leftLL container, not the icon, which is why a subclass's
        // onClick checks R.id.leftLL.
        leftIconLL.setOnClickListener(listener);
        leftIconIV.setVisibility(View.VISIBLE);
        leftIconIV.setImageResource(iconRes);

        return this;
    }

    //一键设置标题，有无左图标，左图标监听，中间标题文字，右文字，右文字监听
    //iconRes“0”则为公用的返回图标可监听，非0按照相应的监听事件(icon图标点击事件)
    protected BaseActivity setupTitleBar(int iconRes, View.OnClickListener listener, String title, String rightTitle, View.OnClickListener rightListener){
    	// Zero picks the shared back drawable, and any other value is used as the icon resource;
    	// both paths then set the title and right text and show the bar.
    	if(iconRes==0){
    		setLeftIcon(R.drawable.head_icon_back_white, listener).setTitleText(title)
        	.setRightText(rightTitle,rightListener).showTitleBar();
        }else{
        	setLeftIcon(iconRes, listener).setTitleText(title)
        	.setRightText(rightTitle,rightListener).showTitleBar(); 
        }
		
		return this;
    	
    }

    protected BaseActivity setRightText(String rightTitle,View.OnClickListener listener) {
        rightText = (TextView) titleBar.findViewById(R.id.rightTV);
        rightText.setOnClickListener(listener);
        rightText.setText(rightTitle);
        // A blank right title leaves the view's visibility as the layout defines it, though the
        // listener is still attached.
        if (!StringCheckUtil.isBlank(rightTitle)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(listener);
        }

        return this;
    }

    protected BaseActivity setTitleText(String title)   //标题设置
    {
        TextView titleTV = (TextView)titleBar.findViewById(R.id.title);
        // Parsed as HTML, so the title may carry simple markup, and a literal < or & has to be
        // escaped.
        titleTV.setText(Html.fromHtml(title));
        titleTV.setVisibility(View.VISIBLE);

        return this;
    }

    protected BaseActivity showTitleBar()   //显示标题栏
    {
        titleBar.setVisibility(View.VISIBLE);

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataHelper =AppHelper.getInstance(this);
        geoCoder = GeoCoder.newInstance();
        Log.d(TAG, "onCreate getName: " + getClass().getName());
        activityStack.add(this);
        // Both preference files are opened in MODE_MULTI_PROCESS and stored in static fields
        // shared by all screens.
        appPreferences = this.getSharedPreferences("cwlptShareperference", this.MODE_MULTI_PROCESS);
        carPreferences = this.getSharedPreferences("CarOrGoodsInfoPreference", this.MODE_MULTI_PROCESS);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        // The geocoder is destroyed and nulled here, so subclasses must not use it after
        // onDestroy.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    //渲染title
    @Override
    public void setContentView(int layoutResId)
    {
        super.setContentView(layoutResId);
        // Title-bar helpers work only after this has run with a layout that contains title_bar.
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
	protected void onPause() {
		foregroundActivity = null;
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Foreground tracking and the StatService pause and resume calls are kept in step across
		// onResume and onPause.
		this.foregroundActivity = this;
		LogUtil.debug(TAG,"mForegroundActivity:"+this.foregroundActivity);
		StatService.onResume(this);
		super.onResume();
	}

}
