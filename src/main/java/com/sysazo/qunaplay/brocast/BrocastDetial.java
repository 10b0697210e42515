/*
 * Shows one broadcast post with its images, linked products and replies, and lets a signed-in user
 * praise it, reply, delete their own replies, and delete or report the post. Every server call
 * goes through getData (GET) or getDatapsotshow (POST), each tagged with an integer that GsonJson
 * switches on when the Volley response arrives: 1 detail, 2 full reply list, 3 reply posted, 4
 * next reply page, 5 praise, 6 reply deleted, 7 post deleted. The parsed post is kept in
 * itemEntities and the loaded replies in replyBean, and the click handlers read both. The avatar,
 * praise and menu handlers do nothing while itemEntities is still null. Praises are also written
 * to a local SQLite table, so the praise button stays disabled for the same user on later visits.
 * A shared progress dialog is started before requests and hidden by their responses, by a GET
 * error or in onPause.
 */
package com.sysazo.qunaplay.brocast;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.LookUser;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.adapter.BroadReplyAdpter;
import com.sysazo.qunaplay.adapter.NoScrollGridAdapter;
import com.sysazo.qunaplay.bean.BroadcastReply;
import com.sysazo.qunaplay.bean.BroadcastReplyList;
import com.sysazo.qunaplay.bean.BrocastBean;
import com.sysazo.qunaplay.bean.BrocastBeanDetial;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.BrocastReplyListview;
import com.sysazo.qunaplay.view.NoScrollGridView;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;
import com.sysazo.qunaplay.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the header back button, avatar, praise, reply, send
 * and menu views, and as the item and long-click listener of the reply list.
 */
public class BrocastDetial extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener {
	/**
	 * Input method service fetched in onCreate; used to hide the keyboard after a reply is sent
	 * and to show it when a reply row is tapped.
	 */
	InputMethodManager imm;
	private SelectableRoundedImageView detial_iv_avatar;
	private TextView detial_tv_title, detial_brocast_time, detial_tv_content,
			detial_bro_zan_number, detial_bro_comment_number,
			detial_bro_line_number, detial_product_one_img_details,
			detial_product_one_rmb, detial_product_two_rmb,
			detial_product_two_img_details,reight_tag;
	private NoScrollGridView detial_gridview;
	private RelativeLayout detial_bro_img_zan, detial_bro_img_reply,
			detial_bro_img_line, detial_product_one, detial_product_two,
			detial_seek,qing_login;
	private DisplayImageOptions options;
	private ImageView detial_product_one_img, detial_product_two_img,
			detial_brozan, detial_bro_reply, detial_bro_line;
	/**
	 * Id read from the launching intent's Broadcast_id extra; every request URL on this screen is
	 * built from it.
	 */
	private String broadcast_id;
	/**
	 * At most one dialog exists at a time: a non-null value means it is showing.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Does nothing while a dialog is already showing, so overlapping requests share one dialog and
	 * the first response or error that calls stopProgressDialog hides it for all of them.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("加载中");
			progressDialog.show();
		}
	}

	/**
	 * Can be called any number of times; after the first call it does nothing until a new dialog
	 * is started.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Pull-to-refresh wrapper whose inner ScrollView holds the post and the reply list; each
	 * refresh it starts has to be ended by a response or error handler calling onRefreshComplete.
	 */
	private PullToRefreshScrollView brode_scroll;
	private ScrollView scrollView;
	/**
	 * Post parsed from the detail response; null until that response succeeds, and read by the
	 * praise, avatar, menu, product and image handlers.
	 */
	private BrocastBean itemEntities;
	/**
	 * Page size for reply requests, so each reply page asks for 30 rows.
	 */
	private int size = 30;
	private BrocastReplyListview xlistview;
	private BroadReplyAdpter adapter;
	/**
	 * Replies currently loaded; its size is the offset for the next page, and its indices are
	 * matched to the tapped rows in onItemClick and onItemLongClick.
	 */
	private ArrayList<BroadcastReply> replyBean;
	/**
	 * Callbacks for the reply list's refresh and load-more events; refresh does nothing, and
	 * load-more pages the same way as a pull from the bottom.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			Log.e("chenLOG", "LOADMORE");
			// Pages only when at least one reply is loaded; the offset is the loaded count, so
			// with 30 replies it requests offset=30&size=30, and case 4 of GsonJson handles the
			// answer.
			if (replyBean != null && replyBean.size() > 0) {
				int offset = replyBean.size();
				String replyurl = URL
						+ "/broadcast/reply/list?"
						+ "broadcast_id="
						+ broadcast_id
						+ "&offset="
						+ offset
						+ "&size="
						+ size;
				getData(replyurl, 4);
			}
		}
	};
	/**
	 * Both empty means the next sent reply goes to the post itself; onItemClick fills them with
	 * the tapped reply's nickname and account id so the next reply targets that person.
	 */
	private String replyName = "";
	private String replyID = "";
	private EditText detial_consult_edittext;
	private RelativeLayout detial_consult_fasong;
	/**
	 * Handle to dzjv.db in the app's files directory, opened in onCreate and closed in onDestroy;
	 * insert and query reopen it whenever it is null.
	 */
	private SQLiteDatabase db;
	/**
	 * Today's date as yyyy-MM-dd, fixed when the activity is created and compared with the post's
	 * date to pick the today label.
	 */
	private String strtime;
	private SimpleDateFormat formatter;
	private Date curDate;
	/**
	 * Display height in pixels; a height of exactly 1920 (at least 1920 for the image grid)
	 * selects the larger hard-coded sizes.
	 */
	private int height;
	private LinearLayout shuru_kuang,reight_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brocastdetial);
		// openOrCreateDatabase creates the file on first use, so the praise table is read from the
		// same file on every visit.
		db = SQLiteDatabase.openOrCreateDatabase(getFilesDir()
				.getAbsolutePath() + "/dzjv.db", null);
		// Keeps the keyboard hidden when the screen opens, even though the reply box is on screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		curDate = new Date(System.currentTimeMillis());
		strtime = formatter.format(curDate);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		height = mDisplay.getHeight();
		// initView must run before initData, because the responses to the requests queued in
		// initData write into the views bound in initView.
		initView();
		initData();
	}

	/**
	 * Runs on every resume, so after the user comes back from the login screen with a token, the
	 * reply input replaces the login prompt.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(GlobalConstants.TOKEN.equals("")){
			shuru_kuang.setVisibility(View.GONE);
			qing_login.setVisibility(View.VISIBLE);
		}else{
			shuru_kuang.setVisibility(View.VISIBLE);
			qing_login.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds views and listeners; the token check repeats the one in onResume so the first frame
	 * already shows the right footer.
	 */
	private void initView() {
		qing_login=(RelativeLayout)findViewById(R.id.qing_login);
		shuru_kuang=(LinearLayout)findViewById(R.id.shuru_kuang);
		if(GlobalConstants.TOKEN.equals("")){
			shuru_kuang.setVisibility(View.GONE);
			qing_login.setVisibility(View.VISIBLE);
		}else{
			shuru_kuang.setVisibility(View.VISIBLE);
		qing_login.setVisibility(View.GONE);
		}
		qing_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(BrocastDetial.this, LoginAcitivity.class));
			}
		});
		brode_scroll = (PullToRefreshScrollView) findViewById(R.id.brode_scroll);
		scrollView = brode_scroll.getRefreshableView();
		// Pulling from the bottom is the only gesture, and it loads the next page of replies.
		brode_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		brode_scroll
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// With no replies loaded there is nothing to page from, so it shows the
						// no-more toast and ends the refresh at once; otherwise the offset is the
						// loaded count, as in onLoadMore.
						if (replyBean != null && replyBean.size() > 0) {
							int offset = replyBean.size();
							String replyurl = URL
									+ "/broadcast/reply/list?"
									+ "broadcast_id="
									+ broadcast_id
									+ "&offset="
									+ offset
									+ "&size="
									+ size;
							getData(replyurl, 4);
						} else {
							Toast.makeText(BrocastDetial.this, "没有更多了",
									Toast.LENGTH_LONG).show();
							brode_scroll.onRefreshComplete();
						}

					}
				});
		xlistview = (BrocastReplyListview) findViewById(R.id.brocast_reply_listview);
		// Tapping a reply makes it the reply target; long-pressing offers to delete the reply if
		// it is the user's own.
		xlistview.setOnItemClickListener(this);
		xlistview.setOnItemLongClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		((TextView) findViewById(R.id.head_content)).setText("直播详情");
		 reight_tag=(TextView)findViewById(R.id.reight_tag);
		reight_linear=(LinearLayout)findViewById(R.id.reight_linear);
		reight_tag.setBackgroundResource(R.drawable.moreandmore);
		reight_linear.setOnClickListener(this);
		detial_consult_edittext = (EditText) findViewById(R.id.detial_consult_edittext);
		// These three calls make the reply box wrap text onto new lines instead of scrolling
		// sideways; the watcher below makes the box taller to fit.
		detial_consult_edittext.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		detial_consult_edittext.setSingleLine(false);
		detial_consult_edittext.setHorizontallyScrolling(false);
		findViewById(R.id.detial_consult_fasong).setOnClickListener(this);
		detial_iv_avatar = (SelectableRoundedImageView) findViewById(R.id.detial_iv_avatar);
		detial_iv_avatar.setOval(true);
		detial_iv_avatar.setOnClickListener(this);
		detial_tv_title = (TextView) findViewById(R.id.detial_tv_title);
		detial_brocast_time = (TextView) findViewById(R.id.detial_brocast_time);
		detial_tv_content = (TextView) findViewById(R.id.detial_tv_content);
		detial_bro_zan_number = (TextView) findViewById(R.id.detial_bro_zan_number);
		detial_bro_comment_number = (TextView) findViewById(R.id.detial_bro_comment_number);
		detial_bro_line_number = (TextView) findViewById(R.id.detial_bro_line_number);
		detial_gridview = (NoScrollGridView) findViewById(R.id.detial_gridview);
		detial_bro_img_zan = (RelativeLayout) findViewById(R.id.detial_bro_img_zan);
		detial_bro_img_zan.setOnClickListener(this);
		detial_bro_img_reply = (RelativeLayout) findViewById(R.id.detial_bro_img_reply);
		detial_bro_img_reply.setOnClickListener(this);
		detial_bro_img_line = (RelativeLayout) findViewById(R.id.detial_bro_img_line);
		detial_product_one = (RelativeLayout) findViewById(R.id.detial_product_one);
		detial_product_two = (RelativeLayout) findViewById(R.id.detial_product_two);

		detial_brozan = (ImageView) findViewById(R.id.detial_brozan);
		detial_product_one_img = (ImageView) findViewById(R.id.detial_product_one_img);
		detial_product_one_img_details = (TextView) findViewById(R.id.detial_product_one_img_details);
		detial_product_one_rmb = (TextView) findViewById(R.id.detial_product_one_rmb);
		detial_product_two_img = (ImageView) findViewById(R.id.detial_product_two_img);
		detial_product_two_img_details = (TextView) findViewById(R.id.detial_product_two_details);
		detial_product_two_rmb = (TextView) findViewById(R.id.detial_product_two_rmb);
		detial_bro_reply = (ImageView) findViewById(R.id.detial_bro_reply);
		detial_bro_line = (ImageView) findViewById(R.id.detial_bro_line);
		detial_seek = (RelativeLayout) findViewById(R.id.detial_seek);
		// Resizes the footer bar and the reply box in steps by text length, using the taller
		// values when the display height is exactly 1920. The three blocks run in order and the
		// last one that matches wins. On a non-1920 display, 10 chars give 66/60, 25 give 86/80,
		// 45 give 106/100 and 60 give 136/130 (bar/box pixels). A length of exactly 38 or 57
		// matches only the earlier branches, so it keeps 86/80 or 106/100.
		detial_consult_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// First block: above 19 chars the box goes one step up, otherwise back to base
				// height, so deleting text shrinks the box again.
				if (s.length() > 19) {
					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					if (height == 1920) {
						para.height = 126;
					}else{
						para.height = 86;
					}
					detial_seek.setLayoutParams(para);
					android.widget.RelativeLayout.LayoutParams edittext = (RelativeLayout.LayoutParams) detial_consult_edittext
							.getLayoutParams();
					if (height == 1920) {
						edittext.height = 120;
					}else{
						edittext.height = 80;
					}
					detial_consult_edittext.setLayoutParams(edittext);
				} else {
					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					if (height == 1920) {
						para.height = 106;
					}else{
						para.height = 66;
					}
					detial_seek.setLayoutParams(para);
					android.widget.RelativeLayout.LayoutParams edittext = (RelativeLayout.LayoutParams) detial_consult_edittext
							.getLayoutParams();
					if (height == 1920) {
						edittext.height = 100;
					}else{
						edittext.height = 60;
					}
					detial_consult_edittext.setLayoutParams(edittext);
				}

				// Second block overrides the first above 38 chars; its else-if repeats the first
				// block's values for 20 to 37 chars.
				if (s.length() > 38) {
					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					if (height == 1920) {
						para.height = 146;
					}else{
						para.height = 106;
					}
					detial_seek.setLayoutParams(para);
					android.widget.RelativeLayout.LayoutParams edittext = (RelativeLayout.LayoutParams) detial_consult_edittext
							.getLayoutParams();
					if (height == 1920) {
						edittext.height = 140;
					}else{
						edittext.height = 100;
					}
					detial_consult_edittext.setLayoutParams(edittext);
				} else if(s.length() > 19 && s.length() < 38){
					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					if (height == 1920) {
						para.height = 126;
					}else{
						para.height = 86;
					}
					detial_seek.setLayoutParams(para);
					android.widget.RelativeLayout.LayoutParams edittext = (RelativeLayout.LayoutParams) detial_consult_edittext
							.getLayoutParams();
					if (height == 1920) {
						edittext.height = 120;
					}else{
						edittext.height = 80;
					}
					detial_consult_edittext.setLayoutParams(edittext);
				}
				
				
				// Third block overrides both earlier blocks above 57 chars.
				if (s.length() > 57) {
					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					if (height == 1920) {
						para.height = 176;
					}else{
						para.height = 136;
					}
					detial_seek.setLayoutParams(para);
					android.widget.RelativeLayout.LayoutParams edittext = (RelativeLayout.LayoutParams) detial_consult_edittext
							.getLayoutParams();
					if (height == 1920) {
						edittext.height = 170;
					}else{
						edittext.height = 130;
					}
					detial_consult_edittext.setLayoutParams(edittext);
				} else if(s.length() > 38 && s.length() < 57){
					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					if (height == 1920) {
						para.height = 146;
					}else{
						para.height = 106;
					}
					detial_seek.setLayoutParams(para);
					android.widget.RelativeLayout.LayoutParams edittext = (RelativeLayout.LayoutParams) detial_consult_edittext
							.getLayoutParams();
					if (height == 1920) {
						edittext.height = 140;
					}else{
						edittext.height = 100;
					}
					detial_consult_edittext.setLayoutParams(edittext);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Static helper that hides the soft keyboard of the window holding v, and only does so when
	 * the input method reports itself active.
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Expects the launching intent to carry extras with a Broadcast_id string. Queues the detail
	 * request and the first reply page together; they can finish in either order, and whichever
	 * answers first hides the shared progress dialog.
	 */
	private void initData() {
		broadcast_id = getIntent().getExtras().getString("Broadcast_id");
		String url = URL + "/broadcast/detail?" + "broadcast_id="
				+ broadcast_id;
		startProgressDialog();
		getData(url, 1);

		String replyurl = URL + "/broadcast/reply/list?" + "broadcast_id="
				+ broadcast_id + "&size=" + size;
		Log.e("chenLOG", replyurl);
		getData(replyurl, 2);

		// Built after the requests are queued but still ready for getChildenPro, because Volley
		// delivers responses on the main thread only after this method has returned.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei4)
				.showImageOnFail(R.drawable.zhanwei4).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Queues a GET whose JSON body is passed to GsonJson with index as the case key. On any error
	 * it stops the dialog and ends a pending pull-to-refresh so the screen does not stay busy.
	 */
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						GsonJson(index, response.toString());
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						stopProgressDialog();
						brode_scroll.onRefreshComplete();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * POST variant, used here only to publish replies; map supplies the form fields and the
	 * response goes to GsonJson under x. Errors are only logged.
	 */
	private void getDatapsotshow(String url, final int x, Map<String, String> map) {
		Request<JSONObject> request = new NormalPostRequest(url,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "response -> " + response.toString());
						GsonJson(x, response.toString());
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("chenLOG", error.getMessage(), error);
					}
				}, map);
		mainapplication.addToRequestQueue(request);
	}

	/**
	 * Parses response with the shared gson instance, picks the case from Jsonresponse and updates
	 * the screen; in every case a status of "0" marks success.
	 */
	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			BrocastBeanDetial broList = gson.fromJson(response,
					BrocastBeanDetial.class);

			// Only status "0" fills the screen; any other status just stops the dialog.
			String status = broList.getStatus();
			if (status.equals("0")) {
				itemEntities = broList.getData();
				// break leaves the switch at once, so the rest of case 1, including its
				// stopProgressDialog call, is skipped when the data is null.
				if (itemEntities == null) {
					break;
				} else {

					detial_tv_title.setText(itemEntities.getNickname());
					// Picks the time label by comparing the post time with now. Same date, same
					// hour and the current minute 0 to 15 ahead gives the just-now text; any other
					// time that day gives today plus the time; the day before gives yesterday plus
					// the time; older posts show the full date. Example: at 14:20, a post from
					// 14:08 that day is 12 minutes back and shows just now, while one from 13:58
					// falls in another hour and shows today plus its time.
					Date curDateMin= new Date(System.currentTimeMillis());
					SimpleDateFormat formatterMin = new SimpleDateFormat("m");
					String strtimeMin= formatterMin.format(curDateMin);
					SimpleDateFormat formatterH = new SimpleDateFormat("HH");
					String strtimeH= formatterH.format(curDateMin);
					try {
						String timeLoad = Util.getStrTime(itemEntities.getPub_time());
						String timemins = Util.getStrTimeM(itemEntities.getPub_time());
						String timeh = Util.getStrTimeH(itemEntities.getPub_time());
						if (timeLoad.equals(strtime) ) {
							if (strtimeH.equals(timeh)) {
								if ((Integer.parseInt(strtimeMin) - Integer.parseInt(timemins)) <=15 && (Integer.parseInt(strtimeMin) - Integer.parseInt(timemins)) >= 0) {
									detial_brocast_time.setText("刚刚");
								} else {
									detial_brocast_time.setText("今天"+Util.getStrTimeTime(itemEntities.getPub_time()));
								}
							}
							else {
								detial_brocast_time.setText("今天"+Util.getStrTimeTime(itemEntities.getPub_time()));
							}
						} else {
							// Yesterday is found by taking 24 hours off curDate, the activity's
							// creation time, and formatting the result as yyyy-MM-dd.
							if (formatter.format(new Date(curDate.getTime() - 24 * 60 * 60 * 1000L)).equals(timeLoad)) {
								detial_brocast_time.setText("昨天"+Util.getStrTimeTime(itemEntities.getPub_time()));
							} else {
								detial_brocast_time.setText(Util.getStrTime(itemEntities.getPub_time()));
							}
						}
					} catch (Exception e) {
						
					}
					

					detial_tv_content.setText((itemEntities.getContent()));

					// These numeric texts are replaced right after by the zero/non-zero branches
					// below.
					detial_bro_zan_number.setText(itemEntities
							.getPraise_count() + "");
					detial_bro_comment_number.setText(itemEntities
							.getReply_count() + "");
					detial_bro_line_number.setText(itemEntities
							.getProduct_count() + "");
					DisplayImageOptions op = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.zhanweiheand)
							.showImageOnFail(R.drawable.zhanweiheand)
							.cacheInMemory(true).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					// Loads the avatar only when its URL is non-empty; otherwise the view keeps
					// the image it already has.
					if (itemEntities.getAvatar() != null
							&& !itemEntities.getAvatar().equals("")) {
						ImageLoader.getInstance().displayImage(
								itemEntities.getAvatar(), detial_iv_avatar, op);
					}

					// A count of zero shows a word label instead of 0; the icon is made visible in
					// both branches. The reply count is a string compared with "0", while the
					// praise and product counts are numbers.
					if (itemEntities.getPraise_count() == 0) {
						detial_brozan.setVisibility(View.VISIBLE);
						detial_bro_zan_number.setText("点赞");
					} else {
						detial_brozan.setVisibility(View.VISIBLE);
						detial_bro_zan_number.setText(itemEntities
								.getPraise_count() + "");
					}
					if (itemEntities.getReply_count().equals("0")) {
						detial_bro_reply.setVisibility(View.VISIBLE);
						detial_bro_comment_number.setText("回复");
					} else {
						detial_bro_reply.setVisibility(View.VISIBLE);
						detial_bro_comment_number.setText(itemEntities
								.getReply_count() + "");
					}

					if (itemEntities.getProduct_count() == 0) {
						detial_bro_line.setVisibility(View.VISIBLE);
						detial_bro_line_number.setText("无链接");
					} else {
						detial_bro_line.setVisibility(View.VISIBLE);
						detial_bro_line_number.setText(itemEntities
								.getProduct_count() + "");
					}

					String uid = itemEntities.getUid();

					// A local praise record for this post and this user turns the icon blue and
					// disables the praise button, so an account can praise a post only once from
					// this device.
					boolean que = query(itemEntities.getBroadcast_id());
					if (que) {
						detial_brozan.setBackgroundResource(R.drawable.brozan_bule);
						detial_bro_img_zan.setEnabled(false);
					} else {
						detial_brozan.setBackgroundResource(R.drawable.brozan);
						detial_bro_img_zan.setEnabled(true);
					}

					// Product cards are filled only when the post links at least one product.
					if (itemEntities.getProduct_count() > 0) {
						getChildenPro();
					}

					// The grid shows the small image URLs; a tap opens the viewer at the same
					// index in the list of big URLs.
					ArrayList<String> imageUrls = new ArrayList<String>();
					

					if (itemEntities.getImages_all() != null
							&& itemEntities.getImages_all().size() > 0) {
						for (int i = 0; i < itemEntities.getImages_all().size(); i++) {
							imageUrls.add(itemEntities.getImages_all().get(i)
									.getSmall_img());
						}
					}

					if (imageUrls == null || imageUrls.size() == 0) {
						detial_gridview.setVisibility(View.GONE);
					} else {

						// Column count and width follow the image count. One image gets 1 column
						// at 650 or 460 px, 2 to 4 images get 2 columns at 602 or 402 px, and more
						// than 4 get 3 columns at 750 or 450 px. The larger width is used when
						// height is at least 1920.
						if (imageUrls.size() == 1) {
							detial_gridview.setNumColumns(1);
							RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) detial_gridview
									.getLayoutParams();
							if (height >= 1920) {
								linearParams.width = 650;
							} else {
								linearParams.width = 460;
							}
							detial_gridview.setLayoutParams(linearParams);
						} else if (imageUrls.size() >= 2
								&& imageUrls.size() <= 4) {
							detial_gridview.setNumColumns(2);
							RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) detial_gridview
									.getLayoutParams();
							if (height >= 1920) {
								linearParams.width = 602;
							} else {
								linearParams.width = 402;
							}
							detial_gridview.setLayoutParams(linearParams);
						} else if (imageUrls.size() > 4) {
							detial_gridview.setNumColumns(3);
							RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) detial_gridview
									.getLayoutParams();
							if (height >= 1920) {
								linearParams.width = 750;
							} else {
								linearParams.width = 450;
							}
							detial_gridview.setLayoutParams(linearParams);
						}

						detial_gridview.setAdapter(new NoScrollGridAdapter(this, imageUrls));
						// Built from the same images_all list in the same order as imageUrls, so a
						// grid position maps to the same index here.
						final ArrayList<String> bigImageUrls=new ArrayList<String>();
						for(int x=0;x < itemEntities.getImages_all().size();x++){
							bigImageUrls.add(itemEntities.getImages_all().get(x).getBig_img());
						}
						detial_gridview.setOnItemClickListener(new OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int positions,
									long id) {
								imageBrower(positions, bigImageUrls, itemEntities);
							}
						});
					}

				}
			}
			stopProgressDialog();
			break;
			
			
		// Replaces the whole reply list: loaded items are cleared first and a new adapter is set.
		// So the first load and each reload after replying or deleting all start again from page
		// one.
		case 2:
			if (replyBean != null && replyBean.size() > 0) {
				replyBean.clear();
				adapter.clearItems();
			}

			BroadcastReplyList replyList = gson.fromJson(response,
					BroadcastReplyList.class);
			String restaus = replyList.getStatus();
			if (restaus.equals("0")) {

				// replyBean becomes the server's list; case 4 later adds to it, and it supplies
				// the offsets and the tapped-row lookups.
				replyBean = replyList.getData();
				if (replyBean.size() > 0) {
					adapter = new BroadReplyAdpter(this);
					adapter.setData(replyBean);
					xlistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					Util.setListViewHot(xlistview);
				}else{
					adapter = new BroadReplyAdpter(this);
					adapter.setData(replyBean);
					xlistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					Util.setListViewHot(xlistview);
				}

			}

			stopProgressDialog();
			break;
			
		// After a successful reply the input is cleared and the list is reloaded from the start.
		// The size covers every loaded reply plus the new one: with 45 loaded it asks for 46, with
		// 10 loaded it keeps 30, so the pages already shown stay in the reloaded list.
		case 3:// 评论后的数据
			PublicBean bean = gson.fromJson(response, PublicBean.class);
			String repstatus = bean.getStatus();
			if (repstatus.equals("0")) {
				detial_consult_edittext.setText("");
				Toast.makeText(this, "回复成功", Toast.LENGTH_LONG).show();
				String replyurl = URL + "/broadcast/reply/list?"
						+ "broadcast_id=" + broadcast_id + "&size=" + (replyBean == null ? size : Math.max(size, replyBean.size() + 1));
				getData(replyurl, 2);
			}
			stopProgressDialog();
			break;
		// Adds the next page to replyBean so the next offset grows by the page length, passes the
		// new page to the adapter, then calls Util.setListViewHot on the list. An empty page or a
		// non-zero status shows the no-more toast. Every path ends the pull-to-refresh.
		case 4:// 加载更多
			BroadcastReplyList laodreplyList = gson.fromJson(response,
					BroadcastReplyList.class);
			String loadrestaus = laodreplyList.getStatus();
			if (loadrestaus.equals("0")) {

				ArrayList<BroadcastReply> laodreplyBean = laodreplyList
						.getData();
				if (laodreplyBean.size() > 0) {
					replyBean.addAll(laodreplyBean);
					adapter.setData(laodreplyBean);
					adapter.notifyDataSetChanged();
					Util.setListViewHot(xlistview);
				} else {
					Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
				}
			} else {
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
			}
			brode_scroll.onRefreshComplete();
			stopProgressDialog();
			break;
		// On success the label shows the loaded count plus one, and a local row stores that
		// number. With 4 praises loaded, it shows 5 and stores 5. itemEntities keeps the old
		// count.
		case 5:// 点赞
			PublicBean pbean = gson.fromJson(response, PublicBean.class);

			String publicbstatus = pbean.getStatus();
			if (publicbstatus.equals("0")) {
				detial_bro_zan_number.setText(itemEntities.getPraise_count() + 1+"");
				insert(itemEntities.getBroadcast_id(),
						itemEntities.getPraise_count() + 1);
			}
			stopProgressDialog();
			break;

		// After a reply is deleted, the first page of 30 replies is loaded again.
		case 6:// 删除评论
			PublicBean publicbcomm = gson.fromJson(response, PublicBean.class);
			String ommstatus = publicbcomm.getStatus();
			if (ommstatus.equals("0")) {
				String replyurl = URL + "/broadcast/reply/list?"
						+ "broadcast_id=" + broadcast_id + "&size=" + size;
				getData(replyurl, 2);
			}

			stopProgressDialog();
			break;
		// On success it sets the global BROCASTDEL flag, shows a toast and closes this screen; on
		// failure the server's info text is added to the failure toast.
		case 7:// 删除广播
			PublicBean publicDel = gson.fromJson(response, PublicBean.class);
			String delStatus = publicDel.getStatus();
			String delInfo = publicDel.getInfo();
			if (delStatus.equals("0")) {
				GlobalConstants.BROCASTDEL = true;
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				finish();
			}else {
				Toast.makeText(this, "删除失败"+delInfo, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adds one row to BrocastTbl holding the current UID, the post id and the praise count; query
	 * later looks the row up by UID and post id.
	 */
	private void insert(String bid, int znumber) {
		// 打开数据库--如果不存在则创建
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(getFilesDir()
					.getAbsolutePath() + "/dzjv.db", null);
		}
		ContentValues cv = new ContentValues();
		cv.put("uid", GlobalConstants.UID);
		cv.put("bid", bid);
		cv.put("zannumber", znumber);
		db.insert("BrocastTbl", null, cv);

	}

	/**
	 * Hides any dialog when another screen covers this one, including the dialog started just
	 * before a product page is opened.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopProgressDialog();
	}

	/**
	 * Closes the database and sets the field to null, so insert or query would open it again if
	 * called later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
		db = null;
	}

	/**
	 * Fills the product cards only when product_count is 1 or 2 and the content list has exactly
	 * that many entries; other combinations leave both cards unchanged. Each card opens
	 * ProductDetails with the product id under proudect_id, and only when that id is non-empty.
	 */
	private void getChildenPro() {
		if (itemEntities.getProduct_count() == 1
				&& itemEntities.getProduct_content().size() == 1) {
			detial_product_one.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					itemEntities.getProduct_content().get(0).getProduct_image(),
					detial_product_one_img, options);
			detial_product_one_img_details.setText(itemEntities
					.getProduct_content().get(0).getProduct_name());
			detial_product_one_rmb
					.setText("￥"
							+ Util.subZeroAndDot(itemEntities
									.getProduct_content().get(0)
									.getSale_price()));
			detial_product_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!itemEntities.getProduct_content().get(0)
							.getProduct_id().equals("")) {
						Bundle budle = new Bundle();
						budle.putString("proudect_id", itemEntities
								.getProduct_content().get(0).getProduct_id());
						Intent intent = new Intent();
						intent.putExtras(budle);
						intent.setClass(BrocastDetial.this,
								ProductDetails.class);
						startActivity(intent);
					}
				}
			});

		} else if (itemEntities.getProduct_count() == 2
				&& itemEntities.getProduct_content().size() == 2) {
			detial_product_one.setVisibility(View.VISIBLE);
			detial_product_two.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					itemEntities.getProduct_content().get(0).getProduct_image(),
					detial_product_one_img, options);
			detial_product_one_img_details.setText(itemEntities
					.getProduct_content().get(0).getProduct_name());
			detial_product_one_rmb
					.setText("￥"
							+ Util.subZeroAndDot(itemEntities
									.getProduct_content().get(0)
									.getSale_price()));

			ImageLoader.getInstance().displayImage(
					itemEntities.getProduct_content().get(1).getProduct_image(),
					detial_product_two_img, options);
			detial_product_two_img_details.setText(itemEntities
					.getProduct_content().get(1).getProduct_name());
			detial_product_two_rmb
					.setText("￥"
							+ Util.subZeroAndDot(itemEntities
									.getProduct_content().get(1)
									.getSale_price()));

			// In the two-product layout the cards also start the progress dialog before opening
			// the product; onPause hides it once the new screen covers this one.
			detial_product_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!itemEntities.getProduct_content().get(0)
							.getProduct_id().equals("")) {
						startProgressDialog();
						Bundle budle = new Bundle();
						budle.putString("proudect_id", itemEntities
								.getProduct_content().get(0).getProduct_id());
						Log.e("chenLOG",
								"proudect_id-------="
										+ itemEntities.getProduct_content()
												.get(0).getProduct_id());
						Intent intent = new Intent();
						intent.putExtras(budle);
						intent.setClass(BrocastDetial.this,
								ProductDetails.class);
						startActivity(intent);
					}
				}
			});

			detial_product_two.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!itemEntities.getProduct_content().get(1)
							.getProduct_id().equals("")) {

						startProgressDialog();
						Bundle budle = new Bundle();
						budle.putString("proudect_id", itemEntities
								.getProduct_content().get(1).getProduct_id());
						Log.e("chenLOG",
								"proudect_id-------="
										+ itemEntities.getProduct_content()
												.get(1).getProduct_id());
						Intent intent = new Intent();
						intent.putExtras(budle);
						intent.setClass(BrocastDetial.this,
								ProductDetails.class);
						startActivity(intent);

					}
				}
			});
		}

	}

	/**
	 * Scans every row of BrocastTbl, reading columns by position (1 uid, 2 bid, 3 praise count).
	 * Returns true at the first row that matches both the post id and the current UID, and closes
	 * the cursor on both exits. An empty table gives false.
	 */
	private boolean query(String broadcastId) {
		// 打开数据库--如果不存在则创建
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(getFilesDir()
					.getAbsolutePath() + "/dzjv.db", null);
		}
		Cursor c = db.query("BrocastTbl", null, null, null, null,
				null, null);

		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				String uid = c.getString(1);
				String bid = c.getString(2);
				String zannumber = c.getString(3);

				if (bid.equals(broadcastId) && GlobalConstants.UID.equals(uid)) {
					c.close();
					return true;
				}
				// Moves to the next row before logging; the loop runs exactly getCount times, so
				// no read happens after the last row.
				c.moveToNext();
				Log.e("chenLOG", "----uid=" + uid + "-----bid=" + bid
						+ "-----zannumber=" + zannumber);
			}
		}
		c.close();
		return false;
	}

	// 直播图片放大
	protected void imageBrower(int position, ArrayList<String> urls,
			BrocastBean itemEntity) {
		// Opens the image viewer with the URL list, the tapped index and the post; the post goes
		// in as an extra, so BrocastBean must be Serializable or Parcelable for this call to
		// compile.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("itemEntity", itemEntity);
		startActivity(intent);
	}
	
	
	/**
	 * Dispatches on the clicked view's id; ids with no case are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.detial_iv_avatar:// 头像
			// Ignored until the detail response has filled itemEntities.
			if (itemEntities == null) {
				break;
			}
			Intent intent=null;
			Bundle bundle=null;
			String uid = itemEntities.getUid();

			String Account_type = itemEntities.getAccount_type();
			// Account type "1" or "2" opens the merchant page with the uid and type; "0" opens the
			// user page with the account id; any other type does nothing.
			if (Account_type.equals("1") || Account_type.equals("2")) {
				 intent = new Intent(BrocastDetial.this,
						LookMerchants.class);
				
				bundle = new Bundle();
				bundle.putString("sales_uid", uid + "");
				bundle.putString("Account_type", Account_type + "");
				intent.putExtras(bundle);
				startActivity(intent);

			}else if (Account_type.equals("0") || Account_type.equals("1")) {
				intent = new Intent(BrocastDetial.this,
						LookUser.class);
				bundle = new Bundle();
				bundle.putString("account_id",itemEntities.getAccount_id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.detial_bro_img_zan://点赞
			// Praising needs a token; without one the login screen opens.
			if (GlobalConstants.TOKEN.equals("")) {
				startActivity(new Intent(BrocastDetial.this, LoginAcitivity.class));
			} else {
				if (itemEntities != null && itemEntities.getBroadcast_id() != null) {
					boolean que = query(itemEntities.getBroadcast_id());
					Log.e("chenLOG", "que" + que);
					// The button turns blue and is disabled as soon as the request is queued,
					// before the server answers; case 5 then writes the local praise row.
					if (!que) {
						String url = URL + "/broadcast/praise?" + "token="
								+ GlobalConstants.TOKEN + "&broadcast_id="
								+ itemEntities.getBroadcast_id();
						Log.e("chenLOG", "/broadcast/praise broadcast_id=" + itemEntities.getBroadcast_id());
						getData(url, 5);
						detial_brozan.setVisibility(View.VISIBLE);
						detial_brozan.setBackgroundResource(R.drawable.brozan_bule);
						detial_bro_img_zan.setEnabled(false);
					}else {
						detial_brozan.setBackgroundResource(R.drawable.brozan_bule);
						detial_bro_img_zan.setEnabled(false);
					}
				}
			}
			break;
			
		case R.id.reight_linear:// 泡泡
			// The menu needs the post owner's id, so it waits until the detail has loaded.
			if (itemEntities != null) {
				showPopUp(reight_linear);
			}
			break;
		case R.id.detial_bro_img_reply://回复
			// Clears any chosen reply target, so the next send replies to the post itself, and
			// then brings up the keyboard.
			detial_consult_edittext.setHint("回复:");
			replyName = "";
			replyID = "";
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.showSoftInput(detial_consult_edittext, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.detial_consult_fasong://回复内容
			if (GlobalConstants.TOKEN.equals("")) {
				startActivity(new Intent(BrocastDetial.this, LoginAcitivity.class));
			} else {
				final String replyContent = detial_consult_edittext.getText()
						.toString();
				// Empty text only shows a prompt toast; nothing is sent.
				if (replyContent.length() > 0) {

					// With no chosen target the reply_to fields are sent empty. Otherwise the
					// chosen reply's account id fills both reply_to_account_id and reply_id, its
					// nickname fills reply_to_nickname, and the target is cleared after sending.
					if (replyName.equals("") && replyID.equals("")) {
						
						 final String reUrl = URL + "/broadcast/reply/pub";
						 final String reply_to_account_id = "";
						 final String reply_to_nickname = "";
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", GlobalConstants.TOKEN);
						params.put("broadcast_id", broadcast_id);
						params.put("reply_to_account_id", reply_to_account_id);
						params.put("reply_to_nickname", reply_to_nickname);
						params.put("content", replyContent);

						startProgressDialog();
						getDatapsotshow(reUrl, 3, params);
						this.imm.hideSoftInputFromWindow(detial_consult_edittext.getWindowToken(), 0);  
						detial_consult_edittext.setHint("回复:");
					}else{
						final String reUrl = URL + "/broadcast/reply/pub";
						Map<String, String> params = new HashMap<String, String>();
						params.put("token", GlobalConstants.TOKEN);
						params.put("broadcast_id", broadcast_id);
						params.put("reply_to_account_id", replyID);
						params.put("reply_id", replyID);
						params.put("reply_to_nickname", replyName);
						params.put("content", replyContent);
						Log.i("aaa", replyID + "");
						startProgressDialog();
						getDatapsotshow(reUrl, 3, params);
						replyName = "";
						replyID = "";
						this.imm.hideSoftInputFromWindow(detial_consult_edittext.getWindowToken(), 0);  
						detial_consult_edittext.setHint("回复:");
					}
				} else {
					Toast.makeText(this, "请输入回复内容", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Uses the position directly as an index into replyBean, so list rows must line up one to one
	 * with replyBean. Sets the target, shows it in the hint and forces the keyboard up.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int prostion,
			long id) {
		detial_consult_edittext
				.setHint("回复:" + replyBean.get(prostion).getNick_name());
		replyName = replyBean.get(prostion).getNick_name();
		replyID = replyBean.get(prostion).getAccount_id();

		imm.showSoftInput(detial_consult_edittext,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Only the author of a reply (account id equal to UID) gets the confirm dialog; anyone else
	 * gets a toast. Returning true consumes the long press, so the item click does not fire as
	 * well.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if (!replyBean.get(position).getAccount_id().equals(GlobalConstants.UID)) {
			Toast.makeText(this, "删除失败,只能删除自己的评论", Toast.LENGTH_LONG)
			.show();
		}else {
			new AlertDialog.Builder(this)
			.setMessage("你确定要删除这条评论吗?")
			.setCancelable(false)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int id) {
							// Ownership is checked again at confirm time, against replyBean as it
							// stands at that moment.
							if (!replyBean.get(position).getAccount_id().equals(GlobalConstants.UID)) {
								Toast.makeText(BrocastDetial.this, "删除失败,只能删除自己的评论", Toast.LENGTH_LONG)
								.show();
							}else {
								
						
							// Deletion is a GET carrying the token, the reply id and the post id;
							// case 6 then reloads the list.
							String delpUrl = URL
									+ "/broadcast/reply/del"
									+ "?token="
									+ GlobalConstants.TOKEN
									+ "&reply_id="
									+ replyBean.get(position).getReply_id()
											+ "&broadcast_id="
											+ broadcast_id;
							Log.i("chenLOG", "delp reply_id=" + replyBean.get(position).getReply_id());
							getData(delpUrl, 6);
					}
					}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							}).show();
		}
		return true;
	}
	
	/**
	 * Builds a one-item menu shown below v: the post's owner sees a red delete entry and anyone
	 * else sees a report entry. The width is 300 px when the display height is exactly 1920,
	 * otherwise 200.
	 */
	private void showPopUp(View v) {
		PopupWindow popupWindow;
		Display mDisplay = getWindowManager().getDefaultDisplay(); 
		int h= mDisplay.getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.id_item, null);
	    final String delId = itemEntities.getAccount_id();
	    TextView id_text_save = (TextView) view.findViewById(R.id.id_text_save);
	    TextView id_text = (TextView) view.findViewById(R.id.id_text);
	    View id_text_line = view.findViewById(R.id.id_text_line);
	    id_text.setVisibility(View.GONE);
	    id_text_line.setVisibility(View.GONE);
	    if (!delId.equals(GlobalConstants.UID)) {
	    	id_text_save.setText("举报");
		}else {
			id_text_save.setText("删除");
			id_text_save.setTextColor(0xffc84646);
		}
	    id_text_save.setTextSize(17);
	    if (h == 1920) {
	    	 popupWindow= new PopupWindow(view, 300, LayoutParams.WRAP_CONTENT);
		} else {
			 popupWindow= new PopupWindow(view, 200, LayoutParams.WRAP_CONTENT);
		}

	    // Focusable, outside-touchable and a background drawable together let a touch outside the
	    // menu close it.
	    popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());

	    int[] location = new int[2];

	    v.getLocationOnScreen(location);

	    popupWindow.showAsDropDown(v);

	    view.findViewById(R.id.id_text_save).setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	
	        	// Report needs a non-empty broadcast_id and opens BrocastJubao with it; the
	        	// owner's choice goes through the delete confirmation.
	        	if (!delId.equals(GlobalConstants.UID)) {
	        		if (broadcast_id.equals("")) {
	        			Toast.makeText(BrocastDetial.this, "此广播不存在", Toast.LENGTH_LONG)
	        			.show();
	        		}else {
	        			Intent intent = new Intent(BrocastDetial.this,BrocastJubao.class);
	        			Bundle bundle = new Bundle();
	        			bundle.putString("broadcast_id", broadcast_id);
	        			intent.putExtras(bundle);
	        			startActivity(intent);
					}
				}else {
					delBrocast();
				}
	        }
	    });
	}
	
	/**
	 * Asks for confirmation, then queues the delete request, and case 7 of GsonJson handles the
	 * answer. Cancel only closes the dialog.
	 */
	private void delBrocast() {
		new AlertDialog.Builder(this)
		.setMessage("确定删除此条广播?")
		.setCancelable(false)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						String delUrl = URL
								+ "/broadcast/del" + "?token="
								+ GlobalConstants.TOKEN
								+ "&broadcast_id=" +broadcast_id;
						getData(delUrl, 7);
				}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}
}
