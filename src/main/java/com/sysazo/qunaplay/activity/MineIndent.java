/*
 * Lists orders fetched with the session token in an XListView, in pages of 10 from the order list
 * endpoint. initData sends the first request and is also the retry action of the reload button.
 * Pull-to-refresh replaces the list, and load more asks for the next page at an offset equal to
 * the count already held. Each GET reply reaches GsonJson by key, which parses it as
 * MineIndentBeanList and updates indentArr, total and the adapter. Tapping an order opens
 * CheckOrderActivity with its details.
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
import com.sysazo.qunaplay.adapter.MineIndentAdpter;
import com.sysazo.qunaplay.bean.MineIndentBean;
import com.sysazo.qunaplay.bean.MineIndentBeanList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的订单
 * 
 */
public class MineIndent extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private String localurl;
	private String token;
	private MineIndentAdpter adapter;
	/**
	 * Orders from the first page; stays null until a successful first load, and while null both
	 * refresh and load more only show a toast.
	 */
	ArrayList<MineIndentBean> indentArr;
	private TextView load_defeat;
	private ImageButton load_defeated;
	private XListView xlistview;
	/**
	 * Total order count reported by the server; load more stops once indentArr holds this many.
	 */
	private int total = 0;
	private CustomProgressDialog progressDialog = null;
	// xListView刷新事件
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		private int size = 10;

		@Override
		public void onRefresh() {
			if (indentArr != null) {
				String url = localurl + "?token=" + token + "&size=" + size;
				getData(url, 2);
			} else {
				Toast.makeText(MineIndent.this, "暂无数据", Toast.LENGTH_LONG)
						.show();
			}

		}

		@Override
		public void onLoadMore() {
			if (indentArr != null) {
				// Example: with a total of 35 and 20 orders held, offset is 20 and the next 10 are
				// requested. With 35 held, the footer is stopped and nothing is sent.
				if (indentArr.size() >= total) {
					Toast.makeText(MineIndent.this, "没有更多了", Toast.LENGTH_LONG)
							.show();
					xlistview.stopLoadMore();
				} else {
					int offset = indentArr.size();
					String url = localurl + "?token=" + token + "&size=" + size
							+ "&offset=" + offset;
 
					getData(url, 3);
				}
			} else {
				Toast.makeText(MineIndent.this, "暂无数据！", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_indent);
		// initUI and initView must run before initData, because the first reply writes to
		// load_defeated, load_defeat and xlistview.
		initUI();
		initView();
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		load_defeat = (TextView) findViewById(R.id.load_defeat);
		load_defeated = (ImageButton)findViewById(R.id.load_defeated);
		// Reruns initData, which rebuilds the URL and shows the progress dialog again.
		findViewById(R.id.load_defeated).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//重新加载
				initData();
			}
		});
		
		TextView head_content = (TextView)findViewById(R.id.head_content);
		head_content.setText("我的订单");
		findViewById(R.id.reight_tag).setVisibility(View.GONE);
		findViewById(R.id.head_left_img).setOnClickListener(this);
	}

	private void initData() {
		localurl = URL + "membership/orderlist";
		token = GlobalConstants.TOKEN;
		String size = "10";
		String url = localurl + "?token=" + token + "&size=" + size;
		startProgressDialog();
		getData(url, 1);
	}

	private void initView() {
		xlistview = (XListView) findViewById(R.id.indent_listview);

		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		xlistview.setOnItemClickListener(this);
	}

	/*
	 * 网络请求
	 */
	private void getData(String url, final int index) {

		// Any reply hides the reload button before GsonJson handles it by key (1 first load, 2
		// refresh, 3 load more). A failure stops both list animations, shows the reload button and
		// dismisses the dialog.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MineIndent.this, "网络连接错误,请检查网络连接", Toast.LENGTH_LONG).show();
						xlistview.stopRefresh();
						xlistview.stopLoadMore();
						load_defeated.setVisibility(View.VISIBLE);
						stopProgressDialog();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		MineIndentBeanList indentBeanList;
		switch (Jsonresponse) {
		// First load stores total and indentArr and creates the adapter on indentArr. An empty or
		// missing list, or a non-zero status, shows the empty message instead.
		case 1:
			indentBeanList = gson.fromJson(response, MineIndentBeanList.class);
			if (indentBeanList.getStatus().equals("0")) {
				total = indentBeanList.getTotal();
				indentArr = indentBeanList.getData();
				if(indentArr!=null){
					if (indentArr.size() > 0) {
						load_defeat.setVisibility(View.GONE);
						adapter = new MineIndentAdpter(this, indentArr);
						xlistview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						load_defeat.setVisibility(View.VISIBLE);
					}
				}else{
					load_defeat.setVisibility(View.VISIBLE);
				}
				
			} else {
				load_defeat.setVisibility(View.VISIBLE);
				Toast.makeText(this, "暂无数据！", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		case 2:
			xlistview.setRefreshTime(TimeUtils.getTimeNow());
			xlistview.stopRefresh();
			// A refresh that arrives before any adapter exists is handled as a first load.
			if (adapter == null) {
				GsonJson(1, response);
				break;
			}

			indentBeanList = gson.fromJson(response, MineIndentBeanList.class);
			if (indentBeanList.getStatus().equals("0")) {
				// The local list and the adapter items are both cleared before the new first page
				// is passed to the adapter with setData.
				indentArr.clear();
				adapter.clearItems();
				ArrayList<MineIndentBean> keyArr = indentBeanList.getData();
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
			// Load more passes the new page to the adapter with setData; an empty or missing page
			// leaves the existing items and only shows a toast.
			xlistview.stopLoadMore();
			indentBeanList = gson.fromJson(response, MineIndentBeanList.class);
			if (indentBeanList.getStatus().equals("0")) {
				ArrayList<MineIndentBean> keyArr = indentBeanList.getData();
				if (keyArr != null && keyArr.size() > 0) {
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

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Entries are read at position - 1, so list position 1 maps to the first order in
		// indentArr.
		String imageUrl = indentArr.get(position - 1).getProduct_image();
		String product_id = indentArr.get(position - 1).getOrder_id();
		String product_name = indentArr.get(position - 1).getProduct_name();
		String order_id = indentArr.get(position - 1).getOrder_id();
		Intent intent = new Intent(this, CheckOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("product_id", product_id);
		bundle.putString("product_name", product_name);
		bundle.putString("order_id", order_id);
		bundle.putBoolean("mineIndent", true); //我的订单
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;

		default:
			break;
		}

	}

}
