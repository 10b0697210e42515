/*
 * Broadcast feed tab: loads a paged list for the current site into a pull-to-refresh XListView and
 * shows an unread-notice badge. Every request goes through getData, whose index tells GsonJson how
 * to read the reply: 1 replaces the list, 2 appends a page, 3 updates the badge. The add and mine
 * buttons need a login and otherwise open the login screen.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.BrocastBean;
import com.sysazo.qunaplay.bean.BrocastBeanList;
import com.sysazo.qunaplay.bean.MessageNoticeBeanList;
import com.sysazo.qunaplay.brocast.BrocastMine;
import com.sysazo.qunaplay.brocast.ListItemAdapter;
import com.sysazo.qunaplay.brocast.NewBrocast;
import com.sysazo.qunaplay.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广播页
 */
public class Broadcast_Page extends BaseActivity implements View.OnClickListener {
	private XListView broadcast_listview;
	private ImageButton load_defeated;
	private TextView message_notice, nomore;
	private ListItemAdapter adapter;
	private ArrayList<BrocastBean> brocastArr;
	private MessageNoticeBeanList notice;
	/**
	 * Page size sent with every list request.
	 */
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadcast_page);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets this flag. It is cleared before reloading so that the reload happens
		// only once per setting.
		if (GlobalConstants.BROCASTDEL) {
			GlobalConstants.BROCASTDEL = false;
			initData();
		}
		// The notice count belongs to a user, so it is only requested while a token is held. It is
		// fetched on every resume so the badge stays current.
		if (!GlobalConstants.TOKEN.equals("")) {
			getData(URL + "/broadcast/notice?token=" + GlobalConstants.TOKEN, 3);
		}
	}

	private void initView() {
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		load_defeated.setOnClickListener(this);
		findViewById(R.id.broadcast_add).setOnClickListener(this);
		findViewById(R.id.broadcast_send).setOnClickListener(this);
		message_notice = (TextView) findViewById(R.id.message_notice);
		nomore = (TextView) findViewById(R.id.nomore);
		broadcast_listview = (XListView) findViewById(R.id.broadcast_listview);
		broadcast_listview.setPullRefreshEnable(true);
		broadcast_listview.setPullLoadEnable(true);
		broadcast_listview.setXListViewListener(xListViewListener);
	}

	private void initData() {
		// First page, with no offset; used on create, on pull-to-refresh and on retry.
		String url = URL + "/broadcast/list?site_id=" + GlobalConstants.GLOBAL_SITE_ID + "&size=" + size;
		getData(url, 1);
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			initData();
		}

		@Override
		public void onLoadMore() {
			// The offset is the number of items already held. For example, after a first page of
			// 10 the request asks for size=10&offset=10. With nothing loaded there is nothing to
			// page from, so the footer spinner is simply stopped.
			if (brocastArr != null && brocastArr.size() > 0) {
				String url = URL + "/broadcast/list?site_id=" + GlobalConstants.GLOBAL_SITE_ID
						+ "&size=" + size + "&offset=" + brocastArr.size();
				getData(url, 2);
			} else {
				broadcast_listview.stopLoadMore();
			}
		}
	};

	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						// Any successful reply hides the retry button; the error path shows it
						// again.
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Broadcast_Page.this, "网络连接错误", Toast.LENGTH_LONG).show();
						// Both spinners are stopped because the failed call may have been either a
						// refresh or a load-more.
						broadcast_listview.stopRefresh();
						broadcast_listview.stopLoadMore();
						load_defeated.setVisibility(View.VISIBLE);
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			// Builds a fresh adapter over the new list and hides the "no more" footer, so a
			// refresh resets the paging state.
			broadcast_listview.stopRefresh();
			BrocastBeanList brocastList = gson.fromJson(response, BrocastBeanList.class);
			if (brocastList.getStatus().equals("0")) {
				brocastArr = brocastList.getData();
				adapter = new ListItemAdapter(this, brocastArr);
				broadcast_listview.setAdapter(adapter);
				nomore.setVisibility(View.GONE);
			}
			break;
		case 2:
			broadcast_listview.stopLoadMore();
			BrocastBeanList loadList = gson.fromJson(response, BrocastBeanList.class);
			// A non-zero status or an empty page is taken as the end of the feed and shows the "no
			// more" footer.
			if (loadList.getStatus().equals("0") && loadList.getData().size() > 0) {
				adapter.setData(loadList.getData());
				adapter.notifyDataSetChanged();
			} else {
				nomore.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			notice = gson.fromJson(response, MessageNoticeBeanList.class);
			// An empty or "0" total hides the badge; any other value is shown as it stands.
			if (notice.getTotal_notice().equals("") || notice.getTotal_notice().equals("0")) {
				message_notice.setVisibility(View.GONE);
			} else {
				message_notice.setVisibility(View.VISIBLE);
				message_notice.setText(notice.getTotal_notice());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Retry works without a login. The other two buttons reach the token check first and open
		// the login screen when there is no token.
		if (v.getId() == R.id.load_defeated) {
			initData();
		} else if (GlobalConstants.TOKEN.equals("")) {
			startActivity(new Intent(this, LoginAcitivity.class));
		} else if (v.getId() == R.id.broadcast_add) {
			startActivity(new Intent(this, NewBrocast.class));
		} else {
			Intent intent = new Intent(this, BrocastMine.class);
			// The reply and status notice counts are only forwarded once the notice request has
			// returned.
			if (notice != null) {
				Bundle bundle = new Bundle();
				bundle.putString("broadcast_reply_notice", notice.getBroadcast_reply_notice());
				bundle.putString("broadcast_status_notice", notice.getBroadcast_status_notice());
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
	}
}
