/*
 * Lists recommended apps fetched from the server. onCreate builds the header and list view, and
 * initData fires one Volley GET through the application queue. The response is parsed with Gson
 * into TuiJianList. Only a status of "0" with a non-null data list installs the adapter and a
 * click listener that opens each item's Android link in whatever app handles it. Network failures
 * become a toast.
 */
package com.sysazo.qunaplay.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.TuiJianAdpter;
import com.sysazo.qunaplay.bean.TuiJianBean;
import com.sysazo.qunaplay.bean.TuiJianList;
import com.sysazo.qunaplay.util.CustomProgressDialogHome;

import java.util.ArrayList;

import org.json.JSONObject;

public class TuiJianActivity extends BaseActivity implements View.OnClickListener {

	private TuiJianAdpter dataAdapter;
	private ListView showData;
	/**
	 * Set from the parsed response and read again inside the item click listener, so a click
	 * indexes the list currently shown.
	 */
	private ArrayList<TuiJianBean> data;
	private RequestQueue mQueue;
	MainApplication mainapplication;
	private CustomProgressDialogHome progressDialog = null;

	private String Url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Url = GlobalConstants.CONFIG_URL;
		setContentView(R.layout.layout_show_tuijian);
		mainapplication = MainApplication.getInstance();

		mQueue = mainapplication.getRequestQueue();
		initView();
		initData();
	}

	private void initView() {
		showData = (ListView) findViewById(R.id.show_tuijian_data);
		findViewById(R.id.reight_tag).setVisibility(View.GONE);
		TextView tv=(TextView) findViewById(R.id.head_content);
		tv.setText("推荐应用");
		findViewById(R.id.head_left_img).setOnClickListener(this);
	}

	private void initData() {
		// Tag 1 routes the response to the only case GsonJson handles; any other tag would be
		// parsed by nothing.
		getData(GlobalConstants.CONFIG_URL + "friendsapp/list", 1);
	}

	public void getData(String url, final int tag) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						GsonJson(tag, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(TuiJianActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
					}
				});
		// Queued on the shared application queue; Volley delivers the response callback later on
		// the main thread, so the UI can be touched there.
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 将受到的json转化为bean
	 */
	private void GsonJson(int index, String response) {
		Gson gson = MainApplication.getGson();
		switch (index) {
		case 1:
			data = gson.fromJson(response, TuiJianList.class).getData();
			// The body is parsed a second time to read the status; if the status is not "0" or
			// data is null, the list stays empty and no message is shown.
			if(gson.fromJson(response, TuiJianList.class).getStatus().equals("0")){
				if(data!=null){
					dataAdapter = new TuiJianAdpter(TuiJianActivity.this, data);
					showData.setAdapter(dataAdapter);
					showData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Null or empty links are skipped silently; the link is trimmed before
							// Uri.parse so surrounding whitespace is not part of the URI.
							if (data.get(position).getAndroid_link_url() != null
									&& !data.get(position).getAndroid_link_url().equals("")) {
								String str_url = data.get(position)
										.getAndroid_link_url().trim();
								Uri uri = Uri.parse(str_url);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								// If no installed app can handle the URI, startActivity throws
								// ActivityNotFoundException, and a toast is shown instead of
								// crashing.
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(TuiJianActivity.this, "无法打开该链接", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			}
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		}
	}
}
