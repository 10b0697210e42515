/*
 * Shows the signed-in user's profile page. The nickname, region, signature, sex, age and avatar
 * are loaded from the server's membership/get_info endpoint, displayed, and partly saved to the
 * userInfo shared preferences, and rows on the page open other sections of the app. getData queues
 * a Volley request and passes the JSON text to GsonJson. There, mode 1 fills in the profile and
 * mode 2 replaces GlobalConstants.TOKEN with the one from account/get_token. onResume repeats both
 * requests only while GlobalConstants.HOME_PAGE_TAG is set, then clears the flag. Pressing back
 * twice within two seconds ends the process.
 */
package com.sysazo.qunaplay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.NewTokenBean;
import com.sysazo.qunaplay.bean.UserInfoDetails;
import com.sysazo.qunaplay.bean.UserInfoList;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Mine_Page extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	/**
	 * mine_text and mine_text2 are bound to the same view id. After a server load, user_sex_text
	 * shows the computed age.
	 */
	private TextView mine_text, user_name, user_adress, mine_text2, user_sex,
			user_sex_text;
	private SelectableRoundedImageView mine_heard;
	/**
	 * Built in initData before the request is queued, because the avatar is displayed with it when
	 * the reply arrives.
	 */
	private DisplayImageOptions optionsround;

	private ImageButton load_defeated;
	/**
	 * Time of the last back press; it is 0 until the first press.
	 */
	private long mExitTime;
	private String userName = "", location = "", gender = "",
			person_into = "";
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_page);
		initUI();
		// Runs after initUI, because its callbacks use load_defeated and the profile views bound
		// there.
		initData();
		initView();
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
		load_defeated = (ImageButton) findViewById(R.id.load_defeated);
		// The retry button repeats only the profile load, not the token request. It is shown only
		// after a network error.
		findViewById(R.id.load_defeated).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						initData();
					}
				});
		findViewById(R.id.user_edit).setOnClickListener(this);
		findViewById(R.id.mine_indent_item).setOnClickListener(this);
		findViewById(R.id.mine_likes).setOnClickListener(this);
		findViewById(R.id.mine_tour).setOnClickListener(this);
		findViewById(R.id.mine_setting).setOnClickListener(this);
		findViewById(R.id.mine_heard).setOnClickListener(this);
		findViewById(R.id.mine_ticket).setOnClickListener(this);
		findViewById(R.id.mine_notice).setOnClickListener(this);
		findViewById(R.id.mine_tuijian).setOnClickListener(this);
		user_name = (TextView) findViewById(R.id.user_name);
		user_adress = (TextView) findViewById(R.id.user_adress);
		mine_text2 = (TextView) findViewById(R.id.mine_text);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_sex_text = (TextView) findViewById(R.id.user_sex_text);
		mine_heard = (SelectableRoundedImageView) findViewById(R.id.mine_heard);
		mine_heard.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mine_heard.setOval(true);
	}

	private void initHomeData(SharedPreferences sp) {
		userName = sp.getString("userName", "");
		String headimgurl = sp.getString("headimgurl", "");
		location = sp.getString("location", "");
		gender = sp.getString("gender", "");
		person_into = sp.getString("person_into", "");
		user_name.setText(userName);
		user_adress.setText(location);
		if (!person_into.equals("")) {
			mine_text2.setText(person_into);
		}
		if (gender.equals("1")) {
			user_sex.setText("♂");
			user_sex_text.setText("男");
			user_sex_text.setTextColor(0xFF00AACF);
		} else if (gender.equals("0")) {
			user_sex.setText("♀");
			user_sex_text.setText("女");
		} else {
			user_sex.setVisibility(View.GONE);
			user_sex_text.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(headimgurl, mine_heard,
				optionsround);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag asks for one reload. When it is set, the profile and a fresh token are
		// requested, and the flag is cleared so later resumes skip both.
		if (GlobalConstants.HOME_PAGE_TAG) {
			initData();
			String tokUrl = URL + "/account/get_token?" + "token="
					+ GlobalConstants.TOKEN;
			getData(tokUrl, 2);
			GlobalConstants.HOME_PAGE_TAG = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initData() {
		// An empty UID stops the load with a login-error toast, and no request is sent.
		if (GlobalConstants.UID.equals("")) {
			Toast.makeText(this, "登陆错误", Toast.LENGTH_LONG).show();
		} else {
			// RGB_565 halves bitmap memory compared with ARGB_8888. The same placeholder is shown
			// while loading and on failure.
			optionsround = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zhanweiheand)
					.showImageOnFail(R.drawable.zhanweiheand).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			String url = URL + "/membership/get_info?" + "account_id="
					+ GlobalConstants.UID;
			startProgressDialog();
			getData(url, 1);
		}
	}

	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// the token response is not written to the log
						if (index != 2) {
							Log.d("appLOG", "----" + response.toString());
						}

						// GsonJson runs before the retry button is hidden. The button is hidden
						// for any reply, whatever its status.
						GsonJson(index, response.toString());
						load_defeated.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An error in either mode closes the dialog, shows a toast and reveals the
						// retry button.
						stopProgressDialog();
						Toast.makeText(Mine_Page.this, "网络连接错误",
								Toast.LENGTH_LONG).show();
						load_defeated.setVisibility(View.VISIBLE);
						Log.e("appLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		String headimgurl;
		switch (Jsonresponse) {
		case 1:
			UserInfoList user = gson.fromJson(response, UserInfoList.class);
			// A status of "0" counts as success. Every branch of this mode, including a null data
			// object, closes the progress dialog.
			if (user.getStatus().equals("0")) {
				UserInfoDetails userinfo = user.getData();
				if (userinfo != null) {
					user_name.setText(userinfo.getNick_name());
					// The region is the province, city and district joined with single spaces.
					String location = userinfo.getProvince() + " "
							+ userinfo.getCity() + " "
							+ userinfo.getDistrict();
					user_adress.setText(location);

					// The age is the current year, formatted with pattern y, minus b_year, with 岁
					// appended. A b_year 30 below the current year reads 30岁, and a b_year of 0
					// leaves the age text empty.
					SimpleDateFormat formatter = new SimpleDateFormat("y");
					Date curDate = new Date(System.currentTimeMillis());
					String str = formatter.format(curDate);
					String newYear = "";
					if (userinfo.getB_year() != 0) {
						int year = userinfo.getB_year();
						newYear = Integer.parseInt(str) - year + "岁";
					}

					mine_text2.setText(userinfo.getSignature());
					String gender = userinfo.getSex();

					// Sex code "1" gets a blue ♂ and "2" a pink ♀, each shown beside the age. Any
					// other code hides both views.
					if (gender.equals("1")) {
						user_sex.setText("♂");
						user_sex.setTextColor(0xFF00AACF);
						user_sex_text.setText(newYear);
					} else if (gender.equals("2")) {
						user_sex.setText("♀");
						user_sex.setTextColor(0xFFE686DA);
						user_sex_text.setText(newYear);
					} else {
						user_sex.setVisibility(View.GONE);
						user_sex_text.setVisibility(View.GONE);
					}

					headimgurl = userinfo.getAvatar();
					ImageLoader.getInstance().displayImage(headimgurl,
							mine_heard, optionsround);
					// The avatar URL is also stored in GlobalConstants.headimgurl.
					GlobalConstants.headimgurl = headimgurl;

					// Only gender, signature, location and avatar are saved. commit writes
					// synchronously on the calling thread.
					SharedPreferences sp = this.getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("gender", gender);
					editor.putString("person_into", userinfo.getSignature());
					editor.putString("location", location);
					editor.putString("headimgurl", headimgurl);
					editor.commit();
					stopProgressDialog();
				} else {
					stopProgressDialog();
				}
			} else {
				stopProgressDialog();
			}
			break;
		case 2:
			NewTokenBean token = gson.fromJson(response, NewTokenBean.class);
			// The token is replaced only when the reply parses and its status is "0"; otherwise
			// the old token stays in use.
			if (token != null)
				if (token.getStatus() != null)
					if (token.getStatus().equals("0"))
						GlobalConstants.TOKEN = token.getToken();
			break;
		}
	}

	private void initView() {
		mine_text = (TextView) findViewById(R.id.mine_text);
		// withAlpha(100) keeps the color but sets its alpha to 100 out of 255. This view is also
		// mine_text2, so the signature set later appears dimmed.
		mine_text.setTextColor(mine_text.getTextColors().withAlpha(100));// 改变颜色
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_edit:
			intent = new Intent(this, UserEdit.class);
			startActivity(intent);
			break;
		case R.id.mine_indent_item:
			intent = new Intent();
			intent.setClass(this, MineIndent.class);
			startActivity(intent);
			break;
		case R.id.mine_likes:
			intent = new Intent();
			intent.setClass(this, MineLikes.class);
			startActivity(intent);
			break;
		case R.id.mine_tour:
			intent = new Intent();
			intent.setClass(this, MineTour.class);
			startActivity(intent);
			break;
		// The ticket row is the only one that adds an extra: tag set to mine.
		case R.id.mine_ticket:
			intent = new Intent();
			intent.setClass(this, MineTicket.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "mine");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.mine_notice:
			intent = new Intent();
			intent.setClass(this, MineNotice.class);
			startActivity(intent);
			break;
		case R.id.mine_tuijian:
			startActivity(new Intent(this, TuiJianActivity.class));
			break;
		case R.id.mine_setting:
			intent = new Intent();
			intent.setClass(this, MineSettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 双击返回键退出程序
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// mExitTime starts at 0, so the first press always just warns and records the time. A
		// second press within 2000 ms finishes the activity and calls System.exit(0), which ends
		// the whole process. Other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
