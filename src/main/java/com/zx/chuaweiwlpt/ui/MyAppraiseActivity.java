/*
 * Shows the signed-in user's credit rating: a star row, a total score, and counts and sub-scores
 * for completed orders and good and bad reviews. onCreate reads the user singleton and a
 * configured description URL, binds the views, and then starts one NetworkTask. That task's
 * doInBackground posts a request carrying the user id and token and keeps the parsed bean in a
 * field. Its onPostExecute copies that bean into the views only when the status is 200 and content
 * is present. The button opens ProtocolActivity with the configured URL.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.AppriseListItemBean;
import com.zx.chuaweiwlpt.bean.AppriseListItemContentBean;
import com.zx.chuaweiwlpt.bean.CommonViewBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.CreditStarHelper;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的信用
 */
public class MyAppraiseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only in onCreate, to read carCreditUrl.
     */
    private SystemConfigDao settings;
    /**
     * Value of the APP_CAR_CREDIT_DESC_URL config key, passed as the "url" extra when the appeal
     * button is tapped.
     */
    private String carCreditUrl;
    private ApplicationInfo appInfo;//用户
    private RatingBar ratingBar;
    private Button appealButton;
    /**
     * The five star images, handed to CreditStarHelper in order 1 to 5 along with ratingBar.
     */
    private ImageView starIcon1, starIcon2, starIcon3, starIcon4, starIcon5;

    /**
     * Filled only by onPostExecute: scores are wrapped as "(N分)", counts get a "笔" or "次" suffix.
     */
    private TextView totalScore, dealOrderScore, orderDealNumber, orderDealNumberScore, evaluateScore;
    private TextView goodAppriseNumber, goodAppriseNumberScore, goodType1Text, goodType2Text, goodType3Text;
    private TextView badAppriseNumber, badAppriseNumberScore, badType1Text, badType2Text, badType3Text;


    /**
     * Request and display are split across two callbacks that share the anonymous task's fields;
     * nothing is retried, so a failed load leaves the layout's default texts.
     */
    private void loadAppraise() {
        new NetworkTask(MyAppraiseActivity.this) {
            // Written by doInBackground and read by onPostExecute; this field is the only link
            // between the two.
            public AppriseListItemBean appraiseBean;
            private ArrayList<ImageView> starViews;

            @Override
            public void onPostExecute() {
                // doInBackground swallows exceptions, so a network or parse failure arrives here as a
                // null appraiseBean and is passed over silently.
                if (null != appraiseBean && appraiseBean.getStatus() == 200&&null!=appraiseBean.getContent()) {
                    AppriseListItemContentBean bean=appraiseBean.getContent();
                    starViews =  new ArrayList<ImageView>();
                    CommonViewBean tempBean = new CommonViewBean();
                    // level must be decimal integer text, e.g. "4" gives credit level 4; any other
                    // text makes parseInt throw, and nothing here catches it.
                    tempBean.setGoodsCreditLevel(Integer.parseInt(bean.getLevel()));
                    // Insertion order matters: list index 0 is the first star, index 4 the fifth.
                    starViews.add(starIcon1);
                    starViews.add(starIcon2);
                    starViews.add(starIcon3);
                    starViews.add(starIcon4);
                    starViews.add(starIcon5);
                    CreditStarHelper.setCreditLevel(tempBean, ratingBar,starViews,false);
                    // Concatenating with "" turns the score into a String before it reaches
                    // setText.
                    totalScore.setText(""+bean.getScore());
                    // For an order-deal score of 12 this shows "(12分)".
                    dealOrderScore.setText("("+bean.getOrderDealScore()+"分)");
                    orderDealNumber.setText(bean.getOrderNumber() + "笔");
                    orderDealNumberScore.setText("("+bean.getOrderNumberScore()+"分)");
                    evaluateScore.setText("("+bean.getEvaluateScore()+"分)");

                    goodAppriseNumber.setText(bean.getGoodEvaluateNumber() + "次");
                    goodAppriseNumberScore.setText("("+bean.getGoodEvaluateNumberScore()+"分)");
                    // Views are set out of order, but each pairing is fixed: type1 shows the
                    // service count, type2 the load count and type3 the unload count; the
                    // bad-review block below follows the same pattern.
                    goodType1Text.setText("(" + bean.getGoodServiceNumber() + "次)");
                    goodType3Text.setText("(" + bean.getCarUnloadNumber() + "次)");
                    goodType2Text.setText("(" + bean.getCarLoadNumber() + "次)");

                    badAppriseNumber.setText(bean.getBadEvaluateNumber() + "次");
                    badAppriseNumberScore.setText("("+bean.getBadEvaluateNumberScore()+"分)");
                    badType1Text.setText("(" + bean.getBadServiceNumber() + "次)");
                    badType3Text.setText("(" + bean.getCarUnloadNotNumber() + "次)");
                    badType2Text.setText("(" + bean.getCarLoadNotNumber() + "次)");
                }
            }

            @Override
            public void doInBackground() {

                Map<String, Object> content = new HashMap<String, Object>();
                // Request envelope: the user id goes inside a nested content map, and inCode and
                // tokenId sit beside it at the top level.
                content.put("userId", appInfo.getUserId());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "50012");
                params.put("tokenId", appInfo.getTokenId());
                params.put("content", content);

                // The exception is only printed, so appraiseBean stays null and onPostExecute shows
                // nothing.
                try {
                    appraiseBean = HttpManager.postJson(MyAppraiseActivity.this, params, AppriseListItemBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Must run before loadAppraise, because onPostExecute writes to every field found here.
     */
    private void initViews() {

        ratingBar = (RatingBar) findViewById(R.id.appriseRatingBar);
        appealButton = (Button) findViewById(R.id.appriseBT);
        appealButton.setOnClickListener(this);

        totalScore= (TextView) findViewById(R.id.totalMarkTV);

        dealOrderScore= (TextView) findViewById(R.id.dealOrderTV);
        orderDealNumber= (TextView) findViewById(R.id.orderDealNumberTV);
        orderDealNumberScore= (TextView) findViewById(R.id.orderDealNumberMarkTV);

        badAppriseNumber= (TextView) findViewById(R.id.dealBadAppriseNumberTV);
        badAppriseNumberScore= (TextView) findViewById(R.id.dealBadAppriseNumberMarkTV);

        evaluateScore= (TextView) findViewById(R.id.evaluationInformationNumberTV);
        goodAppriseNumber= (TextView) findViewById(R.id.dealGoodAppriseNumberTV);
        goodAppriseNumberScore= (TextView) findViewById(R.id.dealGoodAppriseNumberMarkTV);

        badType1Text= (TextView) findViewById(R.id.AppriseBadType1);
        badType2Text= (TextView) findViewById(R.id.AppriseBadType2);
        badType3Text= (TextView) findViewById(R.id.AppriseBadType3);
        goodType1Text= (TextView) findViewById(R.id.AppriseGoodType1);
        goodType2Text= (TextView) findViewById(R.id.AppriseGoodType2);
        goodType3Text= (TextView) findViewById(R.id.AppriseGoodType3);


        starIcon1 = (ImageView) findViewById(R.id.imageView1);
        starIcon2 = (ImageView) findViewById(R.id.imageView2);
        starIcon3 = (ImageView) findViewById(R.id.imageView3);
        starIcon4 = (ImageView) findViewById(R.id.imageView4);
        starIcon5 = (ImageView) findViewById(R.id.imageView5);
    }

    @Override
    public void onClick(View v) {

        // leftLL is not bound in initViews; this activity is passed to setupTitleBar as the
        // listener.
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.appriseBT:
                // The target screen receives the localized title and carCreditUrl as it was read
                // in onCreate.
                Intent intent = new Intent(this,ProtocolActivity.class);
                intent.putExtra("title",UIUtils.getStringRes(R.string.appraise_protrol));
                intent.putExtra("url",carCreditUrl);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * setContentView must come before initViews so findViewById finds the views. appInfo must be
     * set before loadAppraise, because doInBackground reads the user id and token from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apprise);
        setupTitleBar(0, this, "我的信用", "", null);
        appInfo = ApplicationInfo.getInstance();
        settings = SystemConfigDao.getInstance(this);
        // Read once per creation; the button keeps using this value even if the stored config
        // later changes.
        carCreditUrl = settings.getConfigValue("APP_CAR_CREDIT_DESC_URL");
        initViews();
        loadAppraise();
    }
}
