/*
 * Lets the user rate one order's counterpart: reads orderId and areUserId from the intent, then
 * loads the counterpart's profile and the list of rating items (request 50001). Each item's rating
 * bar writes its value into ratingsByItem, keyed by item id. The confirm button checks that every
 * item has a rating and that the comment is short enough, copies the map into ratingItems, and
 * submits everything (request 50013) under a progress dialog. The activity finishes when the
 * reply's info is "Y". readArguments must run before loadOrderInfo because the request reads
 * areUserId, and initViews must run before it because onPostExecute writes into the views.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.AppraiseOrderBean;
import com.zx.chuaweiwlpt.bean.AppraiseOrderContentBean;
import com.zx.chuaweiwlpt.bean.AppraiseOrderContentItemBean;
import com.zx.chuaweiwlpt.bean.CommentRatingItemBean;
import com.zx.chuaweiwlpt.bean.CommonViewBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.CreditStarHelper;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.CircleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AppraiseOrderActivity extends BaseActivity implements OnClickListener{
	private ImageView avatarView;
	private TextView nameView,orderCountView,plateView;
	private ImageView starView1,starView2,starView3,starView4,starView5;
	private RatingBar ratingBar;
	private EditText commentEdit;
	private LinearLayout confirmLayout;
	
	private ListView itemsList;
	private LinkedList<AppraiseOrderContentItemBean> items;
	
	/**
	 * Item id mapped to its integer rating as a string; there is one entry per item the user has
	 * touched, and a later change overwrites it.
	 */
	private Map<String,String> ratingsByItem;
	/**
	 * Rebuilt from ratingsByItem on each confirm and sent as cmtDtlItems.
	 */
	private LinkedList<CommentRatingItemBean> ratingItems;
	
	private ItemAdapter itemAdapter;
	private String orderId;
	private String areUserId;
	private ArrayList<ImageView> starViews;
	private String content;
	/**
	 * The comment with all whitespace removed; this, not the raw text, is what gets submitted.
	 */
	private String trimmedContent;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode shifts the window instead of resizing it when the keyboard opens over the
		// comment box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_appraise_order);
		setupTitleBar(0, AppraiseOrderActivity.this, "订单评价","", null);
		readArguments();
		items = new LinkedList<AppraiseOrderContentItemBean>();
		ratingsByItem = new HashMap<String, String>();
		ratingItems = new LinkedList<CommentRatingItemBean>();
		initViews();
		loadOrderInfo();
	}
	private void readArguments() {
		Bundle args = getIntent().getExtras();
		// With no extras, orderId and areUserId both stay null.
		if(args != null) {
			orderId = args.getString("orderId");
			areUserId = args.getString("areUserId");
		}
	}
	private void loadOrderInfo(){
		new NetworkTask(AppraiseOrderActivity.this){
			public AppraiseOrderBean result;
			@Override
			public void onPostExecute() {
				if (result!=null) {
					if (result.getStatus()==200) {
						if (result.getContent()!=null) {
							AppraiseOrderContentBean content = result.getContent();
							nameView.setText(content.getLinkMan());
							if (!StringCheckUtil.isBlank(content.getUserPicture())) {
								Picasso.with(AppraiseOrderActivity.this)
								.load(content.getUserPicture())
								.placeholder(R.drawable.default_img_head)
								.transform(new CircleTransformation())
								.fit()
								.into(avatarView);
							}
							
							// The stars must be in order 1 to 5. The credit level is the counterpart's,
							// from this response.
							starViews = new ArrayList<ImageView>();
							CommonViewBean bean = new CommonViewBean();
							starViews.add(starView1);
							starViews.add(starView2);
							starViews.add(starView3);
							starViews.add(starView4);
							starViews.add(starView5);
							// The credit level comes as a string and is parsed to an int before it
							// is passed to CreditStarHelper along with ratingBar and the five star
							// views.
							bean.setGoodsCreditLevel(Integer.parseInt(content.getCreditLevel()));
							CreditStarHelper.setCreditLevel(bean, ratingBar, starViews, false);
							orderCountView.setText("成功交易" + content.getOrderNum()+"单");
							plateView.setText(content.getPlateNumber());
							// Rating items are only added when the response includes them;
							// otherwise a toast reports the failure and the list stays empty.
							if (content.getItems()!=null) {
								items.addAll(content.getItems());
								itemAdapter.notifyDataSetChanged();
							}else {
								UIUtils.showToast("加载评论项失败");
							}
						}
					}else {
						if (result.getStatus()==501) {
							UIUtils.showToast(result.getMessage());
						}else {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				}
				
			}
			@Override
			public void doInBackground() {
				Map<String, Object> conentData = new HashMap<String, Object>();
	            // Profile and items are requested for the counterpart (areUserId), with classType
	            // fixed at 1.
	            conentData.put("userId", areUserId);
				conentData.put("classType", 1);
	            
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "50001");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", conentData);
				try {
					result = HttpManager.postJson(AppraiseOrderActivity.this, params, AppraiseOrderBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}.execute();
	}
	private void initViews(){
		avatarView = (ImageView) findViewById(R.id.personPhotoIV);
		nameView = (TextView) findViewById(R.id.personUserNameTV);
		orderCountView = (TextView) findViewById(R.id.tansportNumberTV);
		plateView = (TextView) findViewById(R.id.plateNumberTV);
		ratingBar = (RatingBar) findViewById(R.id.centerRatingBar);
		commentEdit = (EditText) findViewById(R.id.orderCommentContentET);
		starView1 = (ImageView) findViewById(R.id.imageView1);
		starView2 = (ImageView) findViewById(R.id.imageView2);
		starView3 = (ImageView) findViewById(R.id.imageView3);
		starView4 = (ImageView) findViewById(R.id.imageView4);
		starView5 = (ImageView) findViewById(R.id.imageView5);
		itemsList = (ListView) findViewById(R.id.listView);
		itemAdapter = new ItemAdapter();
		itemsList.setAdapter(itemAdapter);
		confirmLayout = (LinearLayout) findViewById(R.id.commentComfirmLL);
		confirmLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commentComfirmLL:
			// Map keys come only from item ids shown in the list, so a smaller map means some item
			// has no rating yet; for example 4 items with 3 rated shows a toast.
			if (ratingsByItem.size()<items.size()) {
				UIUtils.showToast("还有未评分项");
			}else {
				ratingItems.clear();
				// HashMap order is unspecified, so the submitted ratings may not follow list
				// order.
				for (String itemId : ratingsByItem.keySet()) {
					CommentRatingItemBean commentRatingItemBean = new CommentRatingItemBean();
					commentRatingItemBean.setCmtItemId(itemId);
					commentRatingItemBean.setCmtItemValue(ratingsByItem.get(itemId));
					ratingItems.add(commentRatingItemBean);
				}
				content = commentEdit.getText().toString();
				// Removes every whitespace character, so "a b\n" becomes "ab".
				trimmedContent = content.replaceAll("\\s*|\t|\r|\n", "");
				// The limit is checked on the raw text, whitespace included; 98 characters plus 3
				// line breaks is 101 and is rejected.
				if (content.length() > 100) {
					UIUtils.showToast("点评内容过长，请简写");
				}else {
					submitComment();
				} 
				
			}
			break;
		case R.id.leftLL:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void submitComment(){
		new ProgressDialogTask(this){
        	public AppraiseOrderBean result;
			@Override
			public void runTask() {
				Map<String, Object> conentData = new HashMap<String, Object>();
	            // Sends the current user, the order, the counterpart, the stripped comment and the
	            // per-item ratings.
	            conentData.put("userId", ApplicationInfo.getInstance().getUserId());
				conentData.put("orderId",orderId);
	            conentData.put("areUserId",areUserId);
	            conentData.put("cmtDesc",trimmedContent);
	            conentData.put("cmtDtlItems",ratingItems);
	            
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "50013");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", conentData);
				try {
					result = HttpManager.postJson(AppraiseOrderActivity.this, params, AppraiseOrderBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getLoadingMessage() {
				return getString(R.string.appraise_order_info);
			}
			@Override
			public void onTaskFinished() {
				if (result==null) {
					UIUtils.showToast("评价失败,请稍候重试...");
				}
				// Success requires status 200, non-null content and info equal to "Y"; anything
				// else shows a toast and keeps the screen open.
				if (result!=null) {
					if (result.getStatus()==200) {
						if (result.getContent()!=null) {
							if ("Y".equals(result.getContent().getInfo())) {
								UIUtils.showToast("评价成功！");
								finish();
							}else {
								UIUtils.showToast("评价失败,请稍候重试...");
							}
						}else {
							UIUtils.showToast("评价失败,请稍候重试...");
						}
					}else {
						if (result.getStatus()==501) {
							UIUtils.showToast(result.getMessage());
						}else {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				}
				
			}
        	
        }.execute();
	}
	class ViewHolder{
		TextView itemNameView;
		RatingBar itemRatingBar;
	}
	class ItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View view;
			if (convertView!=null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.activity_ordercomment_item, null);
				holder.itemNameView = (TextView) view.findViewById(R.id.itemNameTV);
				holder.itemRatingBar = (RatingBar) view.findViewById(R.id.itemGradeRB);
				view.setTag(holder);
			}
			final AppraiseOrderContentItemBean item = items.get(position);
			
			holder.itemNameView.setText(item.getItemName());
			// The old listener is removed before setRating, so restoring this row's value cannot
			// write into the map under the item this recycled row last showed.
			holder.itemRatingBar.setOnRatingBarChangeListener(null);
			String savedRating = ratingsByItem.get(item.getItemId());
			// Restores the stored rating, or 0 if this item has not been rated.
			holder.itemRatingBar.setRating(savedRating == null ? 0 : Float.parseFloat(savedRating));
			holder.itemRatingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// The cast truncates, so 3.5 is stored as "3"; setting a bar to 0 still adds
					// an entry and counts as rated.
					ratingsByItem.put(item.getItemId(), ""+(int)rating);
				}
			});
			return view;
		}
		
	}
}
