/*
 * Lists goods in a pull-to-refresh RecyclerView and opens PostCommodityActivity to add or edit
 * one. initListeners wires the views and posts a first onRefresh, which empties the list, resets
 * to page 0 and calls requestCommodities. Each successful response parses the JSON content array
 * into ContentBean rows appended to commodities, and a full page of 100 installs the adapter's
 * load-more callback that fetches the next page. The pageNum and loadingMore fields carry paging
 * state between a request and its response, and any return from the editor triggers a full reload.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.bean.CommodityManagementListBean;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.view.adapter.CommodityAdapter;
import com.brasavik.common.http.HttpClientFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private RecyclerView recyclerView;
	private CommodityAdapter adapter;
	/**
	 * Rows handed to the adapter; this class clears it on refresh and on a first page, appends
	 * each parsed item, then notifies the adapter.
	 */
	private List<CommodityManagementListBean.ContentBean> commodities = new ArrayList<>();
	/**
	 * True while the pending response is for a load-more page rather than a first load; set by the
	 * load-more callback and cleared once that response is handled or on refresh.
	 */
	private boolean loadingMore;
	/**
	 * Zero-based page index sent to the server; onRefresh resets it to 0 and each load-more adds
	 * 1.
	 */
	private int pageNum;
	private SwipeRefreshLayout refreshLayout;
	private ImageView rightIcon;
	/**
	 * Last parsed content array, kept as a field so the code after the parsing block can read its
	 * length.
	 */
	private JSONArray contentArray;

	@Override
	public void initListeners () {
		toolbar = (Toolbar) findViewById(R.id.commodity_management_toolbar);
		initBackButton();
		addRightImageButton(R.mipmap.ic_add);
		setToolbarTitle(R.string.commodity_management_name);
		rightIcon = (ImageView) findViewById(R.id.toolbar_iv_right);
		rightIcon.setOnClickListener(this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.common_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.colorBtnSkin);
		refreshLayout.setOnRefreshListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.commodity_management_rc);
		adapter = new CommodityAdapter(this, R.layout.item_commodity_management, commodities);
		adapter.setOnItemClickListener(itemClickListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
		recyclerView.setAdapter(adapter);

		// Posting to the layout's queue runs the first load after the current setup work, with the
		// spinner shown as if the user had pulled down.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				onRefresh();        //刷新数据
			}

		});
	}


	public static void start(Activity activity) {

		if (activity != null) {

			Intent intent = new Intent(activity, CommodityManagementActivity.class);
			activity.startActivity(intent);
		}
	}

	private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter baseAdapter , View view , int position) {

			CommodityManagementListBean.ContentBean data = commodities.get(position);
			Intent intent = new Intent(getApplicationContext() , PostCommodityActivity.class);
			// The editor gets the MODIFICATIONISSUE mode with the item's id as a string, while the
			// toolbar button sends NEWISSUE with no id.
			intent.putExtra("EVENTTYPE", "MODIFICATIONISSUE");
			intent.putExtra("ID",data.getId() + "");
			Log.e("dev", "onItemClick: ----"+data.getId());
			startActivityForResult(intent, REQUEST_CODE );

		}
	};


	@Override
	public void onClick (View view) {
		switch (view.getId()) {
			case R.id.toolbar_iv_right:
				Intent intent = new Intent(getApplicationContext() , PostCommodityActivity.class);
				intent.putExtra("EVENTTYPE" , "NEWISSUE");
				startActivityForResult(intent , REQUEST_CODE);
				break;
		}
	}

	private static int  REQUEST_CODE;
	/**
	 * Fetches one page of 100 goods sorted by createTime descending; each call builds its own
	 * service and observer.
	 */
	private void requestCommodities (final int page) {
		ApiService api = HttpClientFactory.createService(this, "https://biz.example", ApiService.class);
		api.getGoodsList( page , 100, "createTime,desc")
				.compose(SchedulerTransformers.ioToMain())
				.subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
					@Override
					public void onSuccess(String str) {
						Log.e(":dev", "onSuccess: "+str);
						// Example: a refresh requests page 0 and drops old rows; a load-more for
						// page 1 keeps them and appends.
						if (page == 0) {
							commodities.clear();
						}
						// The spinner stops before parsing, so it also stops when parsing fails
						// below.
						refreshLayout.setRefreshing(false);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(str);
							contentArray = jsonObject.getJSONArray("content");
							if (contentArray != null && contentArray.length() > 0) {
								for (int i = 0; i < contentArray.length(); i++) {
									JSONObject tmp = (JSONObject) contentArray.get(i);
									CommodityManagementListBean.ContentBean contentBean = new CommodityManagementListBean.ContentBean();
									// getInt and getString throw JSONException when a key is
									// missing or has the wrong type; the catch then returns
									// without notifying the adapter, leaving any rows added so far
									// in the list.
									contentBean.setId(tmp.getInt("id"));
									contentBean.setGoodsName(tmp.getString("goodsName"));
									contentBean.setPublishTime(tmp.getString("publishTime"));
									contentBean.setGoodsPrice(tmp.getInt("goodsPrice"));
									contentBean.setGoodsStock(tmp.getInt("goodsStock"));
									contentBean.setPromotionDesc(tmp.getString("promotionDesc"));
									contentBean.setGoodsThumbnail(tmp.getString("goodsThumbnail"));
									commodities.add(contentBean);
								}
								// Example: 100 items on page 0 install the listener; when the list
								// nears its end, page 1 is requested after a one-second delay. A
								// shorter page installs no new listener.
								if (contentArray.length() >= 100) { //pageSize
									adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
										@Override
										public void onLoadMoreRequested () {
											recyclerView.postDelayed(new Runnable() {
												@Override
												public void run () {
													// pageNum advances before the request so the next
													// page is asked for; loadingMore is set once the
													// call returns, and the response handler reads it to
													// pick the load-more branch.
													pageNum++;
													requestCommodities(pageNum);
													loadingMore = true;
												}
											}, 1000L);
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						// With loadingMore set, a page under 100 items ends paging through loadMoreEnd(),
						// while a full page calls loadMoreComplete() to allow more loads.
						if (loadingMore) {
							adapter.notifyDataSetChanged();
							if (contentArray.length() < 100) {
								adapter.loadMoreEnd();
							} else {
								adapter.loadMoreComplete();
							}
							loadingMore = false;
						} else {
							// For a first page, the adapter is notified either way, so an empty
							// result clears the rows; an empty result also logs.
							if (contentArray.length() > 0) {
								adapter.notifyDataSetChanged();
							} else {
								adapter.notifyDataSetChanged();
								Log.e("dev", "onSuccess: ---空白");
							}
						}
					}

					@Override
					public void onFailure(Throwable e , String message) {
						Log.e(":dev", "onFailure: "+message);
						// On failure the spinner stops and the adapter's load-more footer is put
						// into its failed state.
						refreshLayout.setRefreshing(false);
						adapter.loadMoreFail();
					}
				});


	}




	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		commodities.clear();
		onRefresh();

	}


	@Override
	public void onRefresh() {
		Log.e("dev", "onRefresh: ---");
		// Resets paging to page 0 and calls loadMoreEnd() on the adapter before the fresh request, so
		// loading starts over. The adapter is told of the emptied list, so no stale row can be tapped.
		commodities.clear();
		adapter.notifyDataSetChanged();
		loadingMore = false;
		pageNum = 0;
		adapter.loadMoreEnd();
		requestCommodities(pageNum);
	}



	@Override
	public void onPresenterReady() {

	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_commodity_management;
	}
}
