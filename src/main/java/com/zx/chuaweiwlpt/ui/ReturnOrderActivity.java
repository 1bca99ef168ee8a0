/*
 * Shows the receipt details of one order. onCreate reads the orderId extra and calls
 * loadOrderDetail, whose NetworkTask posts the request; its onPostExecute appends to the shared
 * items list and sets pageState. updatePageVisibility turns pageState into one visible layer:
 * loading, error, empty or list. ReceiptAdapter draws each item with up to three receipt pictures
 * that Picasso loads from the item's comma-separated receipt field. A tap on a picture goes
 * through ReceiptClickListener and showReceiptImage to openImageDetail, which starts
 * SpaceImageDetailActivity; tapping the error page clears items and sends the request again.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ReturnOrderBean;
import com.zx.chuaweiwlpt.bean.ReturnOrderContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 回单 页面
 */
public class ReturnOrderActivity extends BaseActivity implements  OnClickListener{

	/**
	 * Rows that ReceiptAdapter shows, in the server's order; a successful load appends to it and
	 * only a retry clears it.
	 */
	private LinkedList<ReturnOrderContentItemBean> items;
	private ListView orderList;
	/**
	 * getView appends all three picture views of a row on every call, recycled rows included, so
	 * getView can treat the last three entries as the row it is binding.
	 */
	private ArrayList<SquareCenterImageView> receiptViews; 
	private FrameLayout errorPage;
	private FrameLayout loadingPage;
	private FrameLayout emptyPage;
	private String orderId;
	private ReceiptAdapter adapter;
	/**
	 * A value outside 0, 1, 3, 4 and 5 hides all four layers.
	 */
	private int pageState = 0; // page state  0/1:loading, 3:error, 4:empty, 5:data

	/**
	 * Both are keyed by an int serial number; showReceiptImage checks savedUrls first and then
	 * savedPaths, and a non-empty entry replaces the picture url and marks it as a local file.
	 */
	private SparseArray<String> savedPaths = new SparseArray<String>();
	private SparseArray<String> savedUrls = new SparseArray<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_order);

		setupTitleBar(0, this, "回单明细","",null);
		items = new LinkedList<ReturnOrderContentItemBean>();
		receiptViews = new ArrayList<SquareCenterImageView>();

		// Without extras orderId stays null and the request is still sent with that null value.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			orderId = bundle.getString("orderId");
		}

		// initViews has to run first, because onPostExecute uses adapter and the page layouts.
		initViews();
		loadOrderDetail();
	}

	private void initViews() {
		errorPage= (FrameLayout) findViewById(R.id.pageError);
		loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
		emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);
		orderList = (ListView) findViewById(R.id.listView);

		errorPage.setOnClickListener(this);
		adapter = new ReceiptAdapter();
		orderList.setAdapter(adapter);
	}

	private void updatePageVisibility() {
		// INVISIBLE keeps the hidden layers in the layout instead of collapsing them as GONE
		// would.
		loadingPage.setVisibility((pageState == 0 || pageState == 1) ? View.VISIBLE : View.INVISIBLE);
		errorPage.setVisibility((pageState == 3) ? View.VISIBLE : View.INVISIBLE);
		emptyPage.setVisibility((pageState == 4) ? View.VISIBLE : View.INVISIBLE);
		orderList.setVisibility((pageState == 5) ? View.VISIBLE : View.INVISIBLE);
	}

	private void loadOrderDetail() {		
		new NetworkTask(ReturnOrderActivity.this) {
			public ReturnOrderBean response;

			@Override
			public void onPostExecute() {
				if (response != null) {
					// Success needs content and status 200; a null item list gives the empty page,
					// but an empty non-null list still sets state 5 and shows a list with zero
					// rows.
					if (response.getContent() != null && response.getStatus() == 200) {
						List<ReturnOrderContentItemBean> tmp = response.getContent().getItems();
						if (tmp != null) {
							items.addAll(tmp);
							pageState = 5;
						} else {
							pageState = 4;
						}

						updatePageVisibility();
					} else {
						// Status 501 shows the server's own message and any other failure shows
						// the generic busy text; both end on the error page, which the user can
						// tap to retry.
						if(response.getStatus()==501){
							UIUtils.showToast(response.getMessage());
						}else{
							UIUtils.showToast(getString(R.string.server_busy));
						}
						pageState = 3;
						updatePageVisibility();
					}
				} else {
					pageState = 3;
					updatePageVisibility();
				}
				// This runs for every outcome, including a null response, which shows the error
				// page.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void doInBackground() {
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("orderId", orderId);

				Map<String, Object> params = new HashMap<String, Object>();
				// The request carries inCode 20021, the session token from ApplicationInfo and the
				// orderId nested under content.
				params.put("inCode", "20021");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);

				// Exceptions are swallowed, so response stays null and onPostExecute shows the
				// error page.
				try {
					response = HttpManager.postJson(ReturnOrderActivity.this, params,
							ReturnOrderBean.class,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Does nothing unless the view already holds a drawable. Example: with no savedUrls entry for
	 * serialNumber and a file path in savedPaths for serialNumber2, that path opens as a local
	 * image; with neither entry, the given path opens as a remote url; an empty or null result
	 * opens nothing.
	 */
	public void showReceiptImage(SquareCenterImageView square, int serialNumber, int serialNumber2, String path) {
		if(square.getDrawable() != null) {
			// a locally saved picture takes precedence over the given url
			String savedPath = savedUrls.get(serialNumber);
			boolean isNativeImage;
			if("".equals(savedPath) || savedPath == null) {
				savedPath = savedPaths.get(serialNumber2);
				if("".equals(savedPath) || savedPath == null) {
					isNativeImage = false;
				} else {
					path = savedPath;
					isNativeImage = true;
				}
			} else {
				path = savedPath;
				isNativeImage = true;
			}

			if(!"".equals(path) && path != null) {
				openImageDetail(path, square, isNativeImage);
			}
		}
	}

	public void openImageDetail(String picUrl, SquareCenterImageView view, Boolean isNativeImage) {
		// A remote url gets _big inserted before its extension by StringCheckUtil, and a local
		// path must exist as a file or a toast ends the call.
		if(!isNativeImage) {
			picUrl=StringCheckUtil.insertSuffixBeforeExtension("_big", picUrl);
		} else {
			File tmpFile = new File(picUrl);
			if(!tmpFile.exists()) {
				UIUtils.showToastRes(R.string.image_not_exist);
				return;
			}
		}

		Intent intent = new Intent(ReturnOrderActivity.this, SpaceImageDetailActivity.class);
		intent.putExtra("isNative", isNativeImage);
		intent.putExtra("pictureUrl", picUrl);

		// The thumbnail's screen position and size go to the detail screen, and
		// overridePendingTransition(0, 0) turns off the system transition animation.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);

		intent.putExtra("width", view.getWidth());
		intent.putExtra("height", view.getHeight());

		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * getItem returns null and getItemId returns 0, so callers must read rows from items by
	 * position.
	 */
	class ReceiptAdapter extends BaseAdapter {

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
			// A recycled row reuses the holder stored in its tag, and a new row inflates the
			// layout and stores a holder for later reuse.
			ReceiptViewHolder  holder=null;
			if (convertView!= null) {
				holder=(ReceiptViewHolder) convertView.getTag();

			}else{
				holder=new ReceiptViewHolder ();

				convertView=getLayoutInflater().inflate(R.layout.activity_return_order_item, null);
				holder.goodsName = (TextView)convertView.findViewById(R.id.goodsNameTV);
				holder.goodsAddress = (TextView)convertView.findViewById(R.id.goodsAddressTV);
				holder.pic1 = (SquareCenterImageView)convertView.findViewById(R.id.returnPicIV1);
				holder.pic2 = (SquareCenterImageView)convertView.findViewById(R.id.returnPicIV2);
				holder.pic3 = (SquareCenterImageView)convertView.findViewById(R.id.returnPicIV3);
				convertView.setTag(holder);
			}

			ReturnOrderContentItemBean item = items.get(position);
			//初始化三张图片不可见
			holder.pic1.setVisibility(View.GONE);
			// A recycled row may still show the pictures of an earlier item, so all three are
			// hidden before binding.
			holder.pic2.setVisibility(View.GONE);
			holder.pic3.setVisibility(View.GONE);	  
			receiptViews.add(holder.pic1);
			receiptViews.add(holder.pic2);
			receiptViews.add(holder.pic3);
			holder.goodsName.setText(item.getGoodsDesc());
			// The consignee name is appended after the address only when it is not blank.
			if(StringCheckUtil.isBlank(item.getContactName())){
				holder.goodsAddress.setText(item.getAddrDtl());				
			}else{
				holder.goodsAddress.setText(item.getAddrDtl()+"(收货人："+item.getContactName()+")");
			}
			if (!StringCheckUtil.isBlank(item.getReceiptsUrl())) {					  
				// Example: "a,b" shows pic1 and pic2 loading a and b; four or more urls show no
				// picture and set no listeners.
				String[] tempStrings = item.getReceiptsUrl().split(",");				  
				if(tempStrings.length <4){
					// the three pictures of this row are the last ones added
					int firstView = receiptViews.size() - 3;
					for (int i=0;i<tempStrings.length;i++) {
						receiptViews.get(firstView + i).setVisibility(View.VISIBLE);
						Picasso.with(ReturnOrderActivity.this).load(tempStrings[i]).fit().into(receiptViews.get(firstView + i));
					}		

					//为三张图片设置每一个点击事件
					holder.pic1.setOnClickListener(new ReceiptClickListener(position,holder,1));
					// pic3 gets a listener even when there are fewer urls, but it stays hidden
					// then.
					holder.pic2.setOnClickListener(new ReceiptClickListener(position,holder,2));
					holder.pic3.setOnClickListener(new ReceiptClickListener(position,holder,3));
				}
			}else{
				// A blank receipt field cancels any pending load into pic1, clears its image and
				// listener and shows it empty, while pic2 and pic3 stay hidden.
				Picasso.with(ReturnOrderActivity.this).cancelRequest(holder.pic1);
				holder.pic1.setImageDrawable(null);
				holder.pic1.setOnClickListener(null);
				holder.pic1.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}


	class ReceiptViewHolder{
		TextView goodsName ;
		TextView goodsAddress;
		SquareCenterImageView pic1;
		SquareCenterImageView pic2;
		SquareCenterImageView pic3;
	}


	/**
	 * Keeps the row position, its holder and the picture index 1 to 3, and reads the item again
	 * when clicked, so it uses the receipt field as it is at that moment.
	 */
	class ReceiptClickListener implements OnClickListener{
		private int index;
		private ReceiptViewHolder holder;
		private int position;

		public ReceiptClickListener(int position,ReceiptViewHolder holder,int index){
			this.position=position;
			this.holder=holder;
			this.index=index;
		}

		@Override
		public void onClick(View v) {	

			ReturnOrderContentItemBean item = items.get(position);
			if (!StringCheckUtil.isBlank(item.getReceiptsUrl())) {					  
				String[] tempStrings = item.getReceiptsUrl().split(",");
				// The url count chooses the branch; an index past the count does nothing. The keys
				// 302 and 301 are passed the same way for every picture.
				if(tempStrings.length == 3){
					if (index == 1 ) {
						showReceiptImage(holder.pic1, 302, 301, tempStrings[0]);
					} else if (index==2){
						showReceiptImage(holder.pic2, 302, 301, tempStrings[1]);
					} else if(index == 3){
						showReceiptImage(holder.pic3, 302, 301, tempStrings[2]);
					}
				} else if(tempStrings.length == 2){
					if (index == 1 ) {
						showReceiptImage(holder.pic1, 302, 301, tempStrings[0]);
					} else if (index==2){
						showReceiptImage(holder.pic2, 302, 301, tempStrings[1]);
					}
				} else if(tempStrings.length == 1){
					showReceiptImage(holder.pic1, 302, 301, tempStrings[0]);
				}

			}
		}

	}

	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.leftLL:
			finish();	

			break;
		case R.id.pageError:
			// Items are cleared before the reload because a successful load appends with addAll;
			// state 1 shows the loading layer while the request runs.
			items.clear();
			pageState = 1;
			updatePageVisibility();

			loadOrderDetail();	
			break;
		default:
			break;
		}
	}
}
