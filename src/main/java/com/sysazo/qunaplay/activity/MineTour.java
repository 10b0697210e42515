/*
 * Shows the signed-in user's list of travel companions, fetched from the server's
 * membership/travel_partner endpoint, and opens MineEditAddTour to edit a tapped companion or add
 * a new one. Every request goes through getData, which queues a Volley request and passes the JSON
 * text to GsonJson with a mode. Mode 1 builds the list from scratch, mode 2 replaces it on
 * pull-to-refresh, and mode 3 appends the next page on load-more. The fields localurl, token,
 * total and indentArr are shared by these paths, so initData must run before any resume, refresh
 * or paging request builds its URL.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.TourAdpter;
import com.sysazo.qunaplay.bean.MineTourBean;
import com.sysazo.qunaplay.bean.MineTourBeanList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MineTour extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private TourAdpter adapter;
	private XListView xlistview;
	/**
	 * Items from the most recent full load. Its size is used as the paging offset, and it is
	 * compared with total to decide whether more pages exist.
	 */
	ArrayList<MineTourBean> indentArr;
	/**
	 * Item count the server reports for the whole list. It is set on each successful mode 1 load.
	 */
	private int total = 0;
	private String token;
	private String localurl;
	/**
	 * Page size sent as a query parameter on every request.
	 */
	private String size = "10";
	/**
	 * Created lazily by startProgressDialog and set back to null on dismiss, so each load gets a
	 * fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	private TextView load_defeat;
	private ImageButton load_defeated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_tourper);
		initUI();
		initView();
		// Runs after both view setups, because the response and error callbacks touch
		// load_defeated, load_defeat and xlistview.
		initData();
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initUI() {
		load_defeat = (TextView) findViewById(R.id.load_defeat);
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		// The retry button reruns the first-page load with a progress dialog. It is shown only
		// after a network error.
		findViewById(R.id.load_defeated).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						initData();
					}
				});
		((TextView) findViewById(R.id.head_content)).setText("我的出游人");
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.reight_tag).setOnClickListener(this);
	}

	private void initData() {
		// Stores the base URL and token in fields that onResume and the list listeners reuse to
		// build their own URLs.
		localurl = URL + "membership/travel_partner";
		token = GlobalConstants.TOKEN;
		String url = localurl + "?token=" + token + "&size=" + size;
		startProgressDialog();
		getData(url, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);

		// Relies on localurl and token already set by initData in onCreate. It reloads the first
		// page in mode 1 on every resume, without a progress dialog.
		String url = localurl + "?token=" + token + "&size=" + size;
		getData(url, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	private void initView() {
		xlistview = (XListView) findViewById(R.id.tour_pre_listview);
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		xlistview.setOnItemClickListener(this);
	}

	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("appLOG", "----" + response.toString());
						// Any reply hides the retry button; the status check happens later, in
						// GsonJson.
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure, both pull indicators are stopped and the dialog is closed so
						// nothing is left spinning, and the retry button appears.
						Toast.makeText(MineTour.this, "网络连接错误", Toast.LENGTH_LONG)
						.show();
						load_defeated.setVisibility(View.VISIBLE);
						xlistview.stopRefresh();
						xlistview.stopLoadMore();
						stopProgressDialog();
						Log.e("appLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			MineTourBeanList indentBeanList = gson.fromJson(response,
					MineTourBeanList.class);
			// A status of "0" counts as success; any other value shows the empty-state text.
			if (indentBeanList.getStatus().equals("0")) {
				total = indentBeanList.getTotal();
				indentArr = indentBeanList.getData();
				if (indentArr.size() > 0) {
					load_defeat.setVisibility(View.GONE);
					// A new adapter is built from indentArr on every non-empty full load.
					adapter = new TourAdpter(this, indentArr, this);
					xlistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page clears any rows still shown from before and shows the
					// empty-state text.
					if (adapter != null) {
						adapter.clearItems();
						adapter.notifyDataSetChanged();
					}
					load_defeat.setVisibility(View.VISIBLE);
				}
			} else {
				load_defeat.setVisibility(View.VISIBLE);
			}
			stopProgressDialog();
			break;

		case 2:
			// The refresh header is stamped and closed before parsing, so it stops even when the
			// reply has no data.
			xlistview.setRefreshTime(TimeUtils.getTimeNow());
			xlistview.stopRefresh();
			// With no adapter yet, meaning no earlier non-empty full load, the refresh is handled
			// as a full load in mode 1.
			if (adapter == null) {
				GsonJson(1, response);
				break;
			}

			MineTourBeanList tourBeanList2 = gson.fromJson(response,
					MineTourBeanList.class);
			if (tourBeanList2.getStatus().equals("0")) {
				// Old rows are dropped from both the field and the adapter before the new page is
				// set.
				indentArr.clear();
				adapter.clearItems();
				ArrayList<MineTourBean> keyArr = tourBeanList2.getData();
				if (keyArr != null) {
					adapter.setData(keyArr);
					adapter.notifyDataSetChanged();
					Toast.makeText(this, "刷新成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		case 3:
			// Mode 3 appends the page fetched at the offset chosen in onLoadMore.
			xlistview.stopLoadMore();

			MineTourBeanList tourBeanList3 = gson.fromJson(response,
					MineTourBeanList.class);
			if (tourBeanList3.getStatus().equals("0")) {
				ArrayList<MineTourBean> keyArr = tourBeanList3.getData();
				if (keyArr != null) {
					// An empty page reports that there is no data and returns at once.
					if (keyArr.size() == 0) {
						Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
						return;
					}
					adapter.setData(keyArr);
					adapter.notifyDataSetChanged();
					Toast.makeText(this, "加载完毕", Toast.LENGTH_LONG).show();
					xlistview.stopLoadMore();
				} else {
					Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		}
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			String url = localurl + "?token=" + token + "&size=" + size;
			getData(url, 2);
		}

		@Override
		public void onLoadMore() {
			// Paging starts only after a non-empty full load. For example, with total 25 and 10
			// items held, the offset is 10. Once 25 or more items are held, the user is told there
			// is nothing more and the footer is stopped.
			if (indentArr != null && indentArr.size() > 0) {
				if (indentArr != null && indentArr.size() >= total) {
					Toast.makeText(MineTour.this, "没有更多了", Toast.LENGTH_LONG)
							.show();
					xlistview.stopLoadMore();
				} else {
					int offset = indentArr.size();
					String url = localurl + "?token=" + token
					+ "&size=" + size + "&offset=" + offset;
					getData(url, 3);
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positions,
			long id) {
		// The reported position counts one row above the data, so it is shifted down by one to
		// index indentArr: a tap reported as 1 reads item 0.
		int position = positions - 1;
		Intent intent = new Intent(this, MineEditAddTour.class);
		Bundle bundle = new Bundle();
		bundle.putString("partner_name",
				indentArr.get(position).getPartner_name());
		bundle.putString("partner_mobile",
				indentArr.get(position).getPartner_mobile());
		bundle.putString("paper_code", indentArr.get(position).getPaper_code());
		bundle.putString("partner_id", indentArr.get(position).getPartner_id());
		// The extra named id_card carries the item's type value.
		bundle.putString("id_card", indentArr.get(position).getType());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reight_tag:
			Intent intent = new Intent(this, MineEditAddTour.class);
			Bundle bundle = new Bundle();
			// Sends an addTag extra and an empty orderAdd, whereas the edit path passes the tapped
			// companion's fields.
			bundle.putString("addTag", "addTag");
			bundle.putString("orderAdd", "");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.head_left_img:
			finish();
			break;
		}
	}
}
