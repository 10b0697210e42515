/*
 * Lets the user post a star-rated comment with a title and body for the uid and uname passed in
 * the starting intent. The right header button runs sendData, which validates the input and posts
 * it with the session token through NormalPostRequest on the application request queue. The JSON
 * reply is parsed with Gson; status "0" with a non-null info shows a success toast and closes the
 * screen. The left header button closes without sending.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.ResultBean;
import com.sysazo.qunaplay.util.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendLookMerPingLun extends BaseActivity implements View.OnClickListener{

	private TextView hind_head_left_TextView,show_head_right_TextView;
	private RequestQueue mQueue;
	private String token;
	private String Url;
	/**
	 * Set from MainApplication.getInstance in onCreate and used to queue the post request.
	 */
	MainApplication mainapplication;
	private RatingBar RatingBar1; //星级评分
	private EditText pinglun_title,pinglun_context;
	private String title_str,context_str;
	/**
	 * Star count after the RatingBar value is truncated to int.
	 */
	private int start_number; //获取评分值
	private String uid,uname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sendlookmer);
		mainapplication = MainApplication.getInstance();
		mQueue = mainapplication.getRequestQueue();
		// Token and base URL are copied once here; sendData uses these copies.
		token=GlobalConstants.TOKEN;
		Url = GlobalConstants.CONFIG_URL;
		Intent in = getIntent();
		// Both come from the launching intent and are sent unchanged as the uid and uname
		// parameters.
		uid = in.getStringExtra("uid"); 
		uname = in.getStringExtra("uname"); 
		init();//初始化控件事件
	}
	private void init() {
		hind_head_left_TextView = (TextView) findViewById(R.id.hind_head_left_TextView);
		show_head_right_TextView = (TextView) findViewById(R.id.show_head_right_TextView);
		hind_head_left_TextView.setOnClickListener(this);
		show_head_right_TextView.setOnClickListener(this);
		
		RatingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		pinglun_title = (EditText) findViewById(R.id.pinglun_title);
		pinglun_context = (EditText) findViewById(R.id.pinglun_context);
	}
	// Json解析
	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			Gson gson = MainApplication.getGson();
			// Success needs status "0" and a non-null info; with a null info, the screen stays
			// open and shows nothing.
			if(gson.fromJson(response, ResultBean.class).getStatus().equals("0")){
				String info = gson.fromJson(response, ResultBean.class).getInfo();
				if(info != null){
					Toast.makeText(SendLookMerPingLun.this, "发送成功。", 2000).show();
					finish();
				}
			}else{
				Toast.makeText(SendLookMerPingLun.this, "网络异常", 2000).show();
			}
			
			break;

		default:
			break;
		}
	}
	private void sendData() {
		// The cast truncates: a rating of 2.5 becomes 2, and 0.5 becomes 0, which counts as no
		// rating.
		start_number = (int)RatingBar1.getRating();
		title_str = pinglun_title.getText().toString().trim();
		context_str = pinglun_context.getText().toString().trim();
		Log.i("aaa", start_number+"  "+title_str+" "+context_str);
		// Checks run in the order stars, title, body; only the first failure shows a toast, and
		// nothing is sent.
		if(start_number == 0){
			Toast.makeText(SendLookMerPingLun.this, "请评星", 2000).show();
		}else if(title_str == null || title_str.equals("")){
			Toast.makeText(SendLookMerPingLun.this, "标题不能为空", 2000).show();
		}else if(context_str == null || context_str.equals("")){
			Toast.makeText(SendLookMerPingLun.this, "评论不能为空", 2000).show();
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("uid", uid);
			params.put("uname", uname);
			// The star count is sent as a decimal string, for example "4".
			params.put("star_level", ""+start_number);
			params.put("comment_title", title_str);
			params.put("comment_content", context_str);
			String url = Url +"/cms/captain/comment_pub";
			getDatapsotshow(url, 1, params);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hind_head_left_TextView:
			finish();
			break;
		case R.id.show_head_right_TextView:
			sendData();
			break;
		}
	}

	/**
	 * index is forwarded to GsonJson to choose the parsing case, and only 1 is handled. On a
	 * network error, a toast is shown and the screen stays open, so the typed text is kept.
	 */
	private void getDatapsotshow(String url, final int index,Map<String, String> params) {
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("appLOG", "response -> " + response.toString());
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("appLOG", error.getMessage(), error);
						Toast.makeText(SendLookMerPingLun.this, "网络异常",2000).show();
					}
				}, params);
		mainapplication.addToRequestQueue(request);
	}
}
