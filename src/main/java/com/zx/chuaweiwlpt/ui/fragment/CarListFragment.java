/*
 * Shows the signed-in user's cars in a pull-to-refresh list, fetched ten at a time from the
 * server, and switches among loading, error, empty and list panels through one integer state. Each
 * path that reloads first sets pageNumber, and often viewState with a call to updateViewState,
 * then calls loadCars. In loadCars, a network task posts the request in the background and merges
 * the reply into carList on the UI thread. pageNumber, hasNextPage and carList are shared by the
 * header pull, the footer pull, the adapter's bound callback, the error-panel tap and returns from
 * the add and detail screens.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.AuthenCarsAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.MyCarTeamBean;
import com.zx.chuaweiwlpt.bean.MyCarTeamContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.CarDetailActivity;
import com.zx.chuaweiwlpt.ui.NewAddCarActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述:车辆信息
 */
public class CarListFragment extends KeyEventFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView refreshView;
	private TextView addCarButton;
	private ListView carListView;
	private FrameLayout errorPageLayout;
	private FrameLayout loadingPageLayout;
	private FrameLayout emptyPageLayout;
	/**
	 * These request codes are matched in onActivityResult, where either one triggers a full reload
	 * when the started screen returns.
	 */
	private static int REQUEST_ADD_CAR = 6;
	public  static int REQUEST_CAR_DETAIL = 7;

	private AuthenCarsAdapter carListAdapter;

	// 0、1: 加载中, 3: 请求失败, 4: 无数据, 5: 显示列表
	private int viewState = 0; // 默认是正在加载数据

	/**
	 * Created once in the constructor and handed to the adapter, so it is changed in place and
	 * never replaced; changes need notifyDataSetChanged to appear.
	 */
	private LinkedList<MyCarTeamContentBean> carList;
	private int pageNumber = 1;
	/**
	 * Taken from the last successful reply; onFooterRefresh checks it before asking for another
	 * page.
	 */
	private boolean hasNextPage = true;
	private int totalCarCount = 0;
	private View rootView;

	public CarListFragment() {
		carList = new LinkedList<>();
	}

	/**
	 * The request always sends the pageNumber field. The page argument picks the merge: 0
	 * appends the returned cars, any other value replaces the list with them. A failed append
	 * steps pageNumber back, so the next footer pull asks for the same page again.
	 */
	private void loadCars(final int page) {
		// doInBackground leaves its reply in carTeamBean, and onPostExecute reads it; a null bean
		// means the post threw or returned nothing.
		new NetworkTask(getActivity()) {

			MyCarTeamBean carTeamBean;

			@Override
			public void onPostExecute() {
				if (carTeamBean != null) {

					if (carTeamBean.getStatus() == 200) {

						// A 200 reply without content leaves the list, the flags and the panels
						// unchanged.
						if (carTeamBean.getContent() != null) {
							hasNextPage = carTeamBean.getContent().isHasNext();
							totalCarCount = carTeamBean.getContent().getTotalNum();
							// For example, a footer pull for page 2 with 10 rows already shown and
							// 10 returned gives 20 rows, while a header pull gives just the 10
							// returned.
							if (carTeamBean.getContent().getTotalNum() > 0) {
								List<MyCarTeamContentBean> newCars = carTeamBean.getContent().getList();
								if (page==0) {
									carList.addAll(newCars);
								}else {
									carList.clear();
									carList.addAll(newCars);
								}
							}else if (carTeamBean.getContent().getTotalNum() == 0) {
								carList.clear();
								viewState = 4;
							}

							// The panel follows the list size rather than the reported total, so
							// an empty list shows the empty panel (4) and any rows show the list
							// (5).
							if (carList.size() == 0) {
								viewState = 4;
							} else {
								viewState = 5;
							}
							updateViewState();
							carListAdapter.notifyDataSetChanged();
						}

					} else {
						// 501 shows the server's own message and 500 a generic error; other codes
						// show no toast but still go through the page rollback and panel choice
						// below.
						if (carTeamBean.getStatus() == 501) {
							UIUtils.showToast(carTeamBean.getMessage());
						} else if (carTeamBean.getStatus() == 500) {
							UIUtils.showToastRes(R.string.server_error);
						}
						if (page == 0 && pageNumber > 1) {
							pageNumber -= 1;
						}
						// Rows already loaded stay visible after a failure; only an empty list
						// switches to the error panel, whose tap retries.
						if (carList.size() == 0) {
							viewState = 3;
						} else {
							viewState = 5;
						}
						updateViewState();
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
					if (page == 0 && pageNumber > 1) {
						pageNumber -= 1;
					}
					if (carList.size() == 0) {
						viewState = 3;
					} else {
						viewState = 5;
					}
					updateViewState();
				}
			}

			@Override
			public void doInBackground() {
				Map<String, Object> bodyMap = new HashMap();
				bodyMap.put("userId", ApplicationInfo.getInstance().getUserId());
				// pageNumber is read when the background work runs, so callers set it before
				// calling loadCars.
				bodyMap.put("page", pageNumber);
				// The page size is fixed at 10 rows.
				bodyMap.put("count", 10);
				Map<String, Object> requestBody = new HashMap();
				requestBody.put("inCode", "40004");
				requestBody.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				requestBody.put("content", bodyMap);
				try {
					// Exceptions are printed and swallowed, which leaves carTeamBean null so
					// onPostExecute takes the server-busy branch.
					carTeamBean = HttpManager.postJson(getActivity(), requestBody, MyCarTeamBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private void initViews() {
		addCarButton = (TextView) rootView.findViewById(R.id.addCarBtn);
		errorPageLayout = (FrameLayout) rootView.findViewById(R.id.pageError);
		loadingPageLayout = (FrameLayout) rootView.findViewById(R.id.pageLoading);
		emptyPageLayout = (FrameLayout) rootView.findViewById(R.id.pageEmpty);
		carListView = (ListView) rootView.findViewById(R.id.myXlistview);
		carListView.setOnItemClickListener(this);
		errorPageLayout.setOnClickListener(this);
		addCarButton.setOnClickListener(this);

		carListAdapter = new AuthenCarsAdapter(carList, getActivity());
		// When the adapter reports a bound car, the list is emptied and page 1 is loaded; page 0
		// means append, which onto an empty list gives the same result as a replace.
		carListAdapter.setBoundListener(new AuthenCarsAdapter.OnBoundListener() {

			public void onBound() {
				pageNumber = 1;
				carList.clear();
				viewState = 1;
				updateViewState();
				loadCars(0);
			}
		});

		carListView.setAdapter(carListAdapter);

		refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Each of states 0, 1, 3, 4 and 5 shows exactly one panel, and any other value hides them all.
	 * Hidden panels are INVISIBLE, so they keep their layout space.
	 */
	private void updateViewState() {

		loadingPageLayout.setVisibility((viewState == 0 || viewState == 1) ? View.VISIBLE : View.INVISIBLE);

		// 网络错误
		errorPageLayout.setVisibility((viewState == 3) ? View.VISIBLE : View.INVISIBLE);

		// 还没有添加车辆
		(emptyPageLayout).setVisibility((viewState == 4) ? View.VISIBLE : View.INVISIBLE);

		// 有车辆可以正常加载
		carListView.setVisibility(viewState == 5 ? View.VISIBLE : View.INVISIBLE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.authen_cars_list_view, container, false);
		initViews();

		// Shows the loading panel before the first request goes out, so an empty list is never
		// displayed while waiting.
		viewState = 1;
		updateViewState();
		loadCars(0);

		return rootView;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs 1000 ms later on the UI thread. Reloads page 1 in place of the list.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNumber = 1;
				loadCars(1);

				// The header resets at once, while the request may still be in flight.
				refreshView.resetHeader();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Appends the next page if the server reported more.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasNextPage) {
					// This is incremented before the request, so loadCars sends the next page
					// number.
					pageNumber += 1;
					loadCars(0);
				} else {
					UIUtils.showToast("没有数据了");
				}
				refreshView.resetFooter();
			}
		}, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("AuthenCarsFragment", "requestCode:" + requestCode + ",resultCode:" + resultCode);
		// Any result code, cancel included, triggers the reload.
		if (requestCode == REQUEST_CAR_DETAIL || requestCode == REQUEST_ADD_CAR) {
			LogUtil.debug("AuthenCarsFragment", "onActivityResult");
			pageNumber = 1;
			// The rows are cleared and the adapter is told before loading, so old rows don't show
			// under the loading panel.
			carList.clear();
			carListAdapter.notifyDataSetChanged();
			viewState = 1;
			updateViewState();
			loadCars(0);
		}
	}

	/**
	 * 组件单击
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pageError: // 网络错误
			// The error panel shows only when the list is empty, so appending page 1 here refills
			// it from scratch.
			pageNumber = 1;
			viewState = 1;
			updateViewState();
			loadCars(0);
			break;

		case R.id.addCarBtn: // 新增车辆
			// Records an analytics event before opening the add screen.
			StatService.onEvent(getActivity(), "NewAddCar", "新增车辆", 1);

			Intent addCar = new Intent(getActivity(), NewAddCarActivity.class);
			startActivityForResult(addCar, REQUEST_ADD_CAR);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// position is used directly as an index into carList, the adapter's backing list.
		MyCarTeamContentBean car = carList.get(position);
		// Rows with an empty or null plate number don't open the detail screen.
		if (!StringUtils.isEmpty(car.getPlateNumber())) {

			Intent goCarDetail = new Intent(getActivity(), CarDetailActivity.class);
			goCarDetail.putExtra("vehicleCode", car.getVehicleCode());
			startActivityForResult(goCarDetail, REQUEST_CAR_DETAIL);
		}
	}
}
