/*
 * Shows the consultation questions for one product as a paged pull-to-refresh list, lets a
 * logged-in user post a new question, and offers to dial the merchant's number. Every network
 * reply, whether from a GET or a POST, ends in GsonJson with a mode code: 1 replaces the list with
 * the first page, 2 handles the result of posting a question, and 3 handles a further page.
 * consultArr and total are set by mode 1 and decide whether load-more asks for another page and at
 * what offset. initView must run before initData, because the reply handlers use the views it
 * looks up.
 */
package com.sysazo.qunaplay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.ConsultAdpter;
import com.sysazo.qunaplay.bean.ConsultBean;
import com.sysazo.qunaplay.bean.ConsultBeanList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.TimeUtils;
import com.sysazo.qunaplay.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询界面
 */
public class ConsultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView none_more_consult;
	private TextView none_consult;
	private ImageButton load_defeated;
	private XListView xlistview;
	private List<ConsultBean> consultArr;
	private ConsultAdpter adapter;
	private EditText consult_edittext;
	private RelativeLayout detial_seek;
	private String product_id;
	/**
	 * Set from the server reply in mode 1; load-more stops asking once consultArr holds at least
	 * this many items.
	 */
	private int total;// 数据总条数
	/**
	 * An empty value means there is no number, and the phone button then only shows a toast.
	 */
	private String consNum;// 商家电话

	/**
	 * Null whenever no dialog is showing; stopProgressDialog clears it, so the next start builds a
	 * fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh always reloads from the first page with no offset, and goes through mode 1,
			// which replaces the list.
			String url = URL + "cms/product/consult_list" + "?product_id="
					+ product_id + "&size=" + size;
			getData(url, 1);
			Toast.makeText(ConsultActivity.this, "刷新成功", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onLoadMore() {
			// Nothing happens while the list is null or empty, so load-more only works after a
			// first load that returned items.
			if (consultArr != null && consultArr.size() > 0) {
				if (consultArr.size() >= total) {
					Toast.makeText(ConsultActivity.this, "没有更多了",
							Toast.LENGTH_LONG).show();
					// No request is sent here, so no reply would stop the footer spinner; it has
					// to be stopped directly.
					xlistview.stopLoadMore();
				} else {
					// The next page starts after the items already held: with 10 loaded and total
					// 25, the request carries size=10&offset=10.
					int offset = consultArr.size();
					String url = URL + "cms/product/consult_list"
							+ "?product_id=" + product_id + "&size="
							+ size + "&offset=" + offset;
					getData(url, 3);
				}
			}

		}
	};
	/**
	 * The listener reads size when it runs, not when it is created, so declaring it after the
	 * listener still yields 10.
	 */
	private int size = 10;

	// 启动进度条
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	// 结束进度条
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_layout);
		// Views must exist before initData starts a request, since the callbacks touch xlistview
		// and load_defeated.
		initView();
		initData();
		// 进入时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// product_id and consNum come from the launching intent's extras.
		product_id = bundle.getString("product_id");
		consNum = bundle.getString("consNum");
		// An empty product_id skips the request entirely, leaving the list blank and no progress
		// dialog shown.
		if (!product_id.equals("")) {
			startProgressDialog();
			String url = URL + "cms/product/consult_list" + "?product_id="
					+ product_id + "&size=" + size;
			getData(url, 1);
		}
	}

	/**
	 * Sends a GET for url and passes the reply text to GsonJson with index as the mode code.
	 */
	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Log.d("qunaplayLOG", "----" + response.toString());
						// A success hides the retry button that an earlier failure may have left
						// visible.
						load_defeated.setVisibility(View.GONE);
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ConsultActivity.this, "网络连接错误",
								Toast.LENGTH_LONG).show();
						// A failure must end every spinner that might be running, whether the
						// request came from the first load, a refresh or load-more.
						stopProgressDialog();
						xlistview.stopRefresh();
						xlistview.stopLoadMore();
						load_defeated.setVisibility(View.VISIBLE);
						Log.e("qunaplayLOG", error.getMessage() + "数据没取到", error);
					}

				});

		// Volley delivers both callbacks on the main thread, so they can update views directly.
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	// 回复咨询POST
	private void getDatapsotshow(String url, final int index,
			Map<String, String> params) {
		// Posts params to url through NormalPostRequest and routes the JSON reply to GsonJson, the
		// same way getData does.
		NormalPostRequest postRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("qunaplayLOG", "response -> " + response.toString());
						GsonJson(index, response.toString());

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// On failure only the dialog is closed; no toast is shown and the typed
						// question stays in the box.
						stopProgressDialog();
						Log.e("qunaplayLOG", error.getMessage(), error);
					}
				}, params);
		mainapplication.addToRequestQueue(postRequest);
	}

	/**
	 * Jsonresponse selects how the reply is handled: 1 for a first load or refresh, 2 for a posted
	 * question, 3 for a further page.
	 */
	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {

		// 首次或刷新取得数据
		case 1:
			if (consultArr != null && consultArr.size() > 0) {
				consultArr.clear();
			}
			// The refresh time and spinner are reset before parsing, so they stop even when the
			// status is not "0".
			xlistview.setRefreshTime(TimeUtils.getTimeNow());
			xlistview.stopRefresh();
			ConsultBeanList consultBeanList = gson.fromJson(
					response, ConsultBeanList.class);
			// A status of "0" marks success; any other status shows the empty-list label.
			if (consultBeanList.getStatus().equals("0")) {
				total = consultBeanList.getTotal();
				consultArr = consultBeanList.getData();
				if(consultArr.size()>0){
					none_consult.setVisibility(View.GONE);
				// A new adapter is built on every first load or refresh rather than reusing the
				// old one.
				adapter = new ConsultAdpter(this, consultArr);
				xlistview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Fewer than 10 items (the page size) means the first page already holds
				// everything, so the end label shows: 7 items show it, 10 hide it.
				if (consultArr.size() < 10) {
					none_more_consult.setVisibility(View.VISIBLE);
				} else {
					none_more_consult.setVisibility(View.GONE);
				}}else{
					none_consult.setVisibility(View.VISIBLE);
					Toast.makeText(ConsultActivity.this, "暂无咨询",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ConsultActivity.this, "暂无咨询", Toast.LENGTH_LONG)
						.show();
				none_consult.setVisibility(View.VISIBLE);
			}
			stopProgressDialog();
			break;

		// 发送回复咨询
		case 2:
			try {
				JSONObject jsonObject = new JSONObject(response);
				String qusstatus = jsonObject.getString("status");
				// org.json's getString throws when a key is absent, so a reply without info goes
				// to the catch and shows neither toast.
				jsonObject.getString("info");
				if (qusstatus.equals("0")) {
					Toast.makeText(ConsultActivity.this, "发送成功",
							Toast.LENGTH_LONG).show();
						// After a successful post, the input is cleared and the list is reloaded
						// from the first page through mode 1.
						if (!product_id.equals("")) {
							String url = URL + "cms/product/consult_list"
									+ "?product_id=" + product_id +
									"&size=" + size;
							consult_edittext.setText("");
							getData(url, 1);
						}
				} else {
					Toast.makeText(ConsultActivity.this, "发送失败",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog is closed in every outcome of the post, including the catch path.
			stopProgressDialog();
			break;

		// 加载更多取得数据
		case 3:
			ConsultBeanList consultBeanListload = gson.fromJson(
					response, ConsultBeanList.class);
			if (consultBeanListload.getStatus().equals("0")) {
				List<ConsultBean> consultArrload = consultBeanListload.getData();
				if (consultArrload.size() > 0) {
					none_more_consult.setVisibility(View.GONE);
					// The new page is handed to the adapter's setData, and the end label is
					// hidden.
					adapter.setData(consultArrload);
					adapter.notifyDataSetChanged();
				} else {
					none_more_consult.setVisibility(View.VISIBLE);
					Toast.makeText(ConsultActivity.this, "没有更多了", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				none_more_consult.setVisibility(View.VISIBLE);
				Toast.makeText(ConsultActivity.this, "没有更多了", Toast.LENGTH_LONG)
						.show();
			}
			// The footer spinner is stopped for every status.
			xlistview.stopLoadMore();
			break;
		}
	}

	private void initView() {
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		// Retry reruns initData, which rereads the extras and requests the first page again.
		findViewById(R.id.load_defeated).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						initData();
					}
				});
		findViewById(R.id.head_right_img).setVisibility(View.GONE);
		ImageView head_right_img2 = ((ImageView) findViewById(R.id.head_right_img2));
		// 电话咨询
		head_right_img2.setBackgroundResource(R.drawable.phone);
		head_right_img2.setOnClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		((TextView) findViewById(R.id.head_content)).setText("咨询");
		none_more_consult = (TextView) findViewById(R.id.none_more_consult);
		none_consult = (TextView) findViewById(R.id.none_consult);
		consult_edittext = (EditText) findViewById(R.id.consult_edittext);
		// A multi-line, non-scrolling input lets long questions wrap, and the watcher below then
		// grows the box to fit.
		consult_edittext.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		consult_edittext.setSingleLine(false);
		consult_edittext.setHorizontallyScrolling(false);
		detial_seek = (RelativeLayout) findViewById(R.id.detial_seek);

		findViewById(R.id.consult_fasong).setOnClickListener(this);
		xlistview = (XListView) findViewById(R.id.consult_listview);
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(xListViewListener);
		xlistview.setOnItemClickListener(this);
		// 输入框随文字长度增高
		consult_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Heights are raw pixel values in the layout params, stepped by text length. For
				// example, 25 chars set 86/80 here, the next block sets them again, and the third
				// block does nothing. 60 chars pass through 86/80 and 106/100 and end at 136/130.
				if (s.length() > 19) {
					LinearLayout.LayoutParams detialb = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					detialb.height = 86;
					detial_seek.setLayoutParams(detialb);
					RelativeLayout.LayoutParams detialbedittext = (RelativeLayout.LayoutParams) consult_edittext
							.getLayoutParams();
					detialbedittext.height = 80;
					consult_edittext.setLayoutParams(detialbedittext);
				} else {
					LinearLayout.LayoutParams detialb = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					detialb.height = 66;
					detial_seek.setLayoutParams(detialb);
					RelativeLayout.LayoutParams detialbedittext = (RelativeLayout.LayoutParams) consult_edittext
							.getLayoutParams();
					detialbedittext.height = 60;
					consult_edittext.setLayoutParams(detialbedittext);
				}

				// At exactly 38 or 57 characters, the middle branches do not match, so the height
				// set by the earlier block stays: 38 chars keep 86/80, and 57 keep 106/100.
				if (s.length() > 38) {
					LinearLayout.LayoutParams detialb = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					detialb.height = 106;
					detial_seek.setLayoutParams(detialb);
					RelativeLayout.LayoutParams detialbedittext = (RelativeLayout.LayoutParams) consult_edittext
							.getLayoutParams();
					detialbedittext.height = 100;
					consult_edittext.setLayoutParams(detialbedittext);
				} else if (s.length() > 19 && s.length() < 38) {
					LinearLayout.LayoutParams detialb = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					detialb.height = 86;
					detial_seek.setLayoutParams(detialb);
					RelativeLayout.LayoutParams detialbedittext = (RelativeLayout.LayoutParams) consult_edittext
							.getLayoutParams();
					detialbedittext.height = 80;
					consult_edittext.setLayoutParams(detialbedittext);
				}

				if (s.length() > 57) {
					LinearLayout.LayoutParams detialb = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					detialb.height = 136;
					detial_seek.setLayoutParams(detialb);
					RelativeLayout.LayoutParams detialbedittext = (RelativeLayout.LayoutParams) consult_edittext
							.getLayoutParams();
					detialbedittext.height = 130;
					consult_edittext.setLayoutParams(detialbedittext);
				} else if (s.length() > 38 && s.length() < 57) {
					LinearLayout.LayoutParams detialb = (LinearLayout.LayoutParams) detial_seek
							.getLayoutParams();
					detialb.height = 106;
					detial_seek.setLayoutParams(detialb);
					RelativeLayout.LayoutParams detialbedittext = (RelativeLayout.LayoutParams) consult_edittext
							.getLayoutParams();
					detialbedittext.height = 100;
					consult_edittext.setLayoutParams(detialbedittext);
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		// 咨询发送
		case R.id.consult_fasong:
			// An empty TOKEN means no login, so the user is sent to the login screen; the question
			// is not sent afterwards.
			if (GlobalConstants.TOKEN.equals("")) {
				startActivity(new Intent(ConsultActivity.this,
						LoginAcitivity.class));
			} else {
				String question_content = consult_edittext.getText().toString();
				// The length counts UTF-16 chars, so five Chinese characters pass, while four
				// letters show the warning toast.
				if (question_content.length() >= 5) {
					startProgressDialog();
					Map<String, String> params = new HashMap<String, String>();
					params.put("product_id", product_id);
					params.put("token", GlobalConstants.TOKEN);
					params.put("question_content", question_content);
					// Sent through mode 2, whose success path reloads the list.
					String url = URL + "/cms/product/consult_pub";
					getDatapsotshow(url, 2, params);
				} else {
					Toast.makeText(ConsultActivity.this, "请输入不低于5个字的咨询",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		// 商家电话咨询
		case R.id.head_right_img2:
			// The dial prompt only appears when a merchant number was passed in.
			if (!consNum.equals("")) {
				bodaPhone();
			} else {
				Toast.makeText(ConsultActivity.this, "暂无咨询", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	private void bodaPhone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ConsultActivity.this);
		builder.setMessage("拨打该商户电话:" + consNum).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// ACTION_DIAL opens the dialer with the number filled in, but it does not
						// place the call itself.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + consNum));
						startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}
}
