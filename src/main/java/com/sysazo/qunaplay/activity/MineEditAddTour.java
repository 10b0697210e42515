/*
 * Shows a form for one travel companion (name, mobile, document number and document kind).
 * Depending on the extras it is started with, the form either edits an existing entry or adds a
 * new one. onCreate wires the views, builds the three endpoint URLs and fills the form from the
 * extras. Tapping the done label validates the fields and sends a form POST through getDatapsot,
 * while the delete button sends a GET through getData. Both replies reach GsonJson by an integer
 * key and close the screen when the status is "0", and the shared huzhao field decides which
 * document type is sent.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.Delete_person;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MineEditAddTour extends BaseActivity implements View.OnClickListener {
	private TextView id_number_text;
	private EditText add_tour_name;
	private EditText add_tour_phone;
	private EditText add_id_card;
	private String localurlEdit;
	private String localurldel;
	private String token;
	private String partner_id;
	private String paper_code = "";
	private String partner_name = "";
	private String partner_mobile = "";
	private CustomProgressDialog progressDialog = null;
	private Intent intent;
	private TextView head_content;
	private TextView id_text;
	/**
	 * Holds the document kind offered by the popup, which is the opposite of the one shown in
	 * id_number_text. When it holds the passport label, the shown kind is ID card and the request
	 * type is "1"; otherwise the type is "2".
	 */
	private String huzhao = "";
	/**
	 * Set to "addTag" only when the starting intent carried an addTag extra; it switches onClick
	 * and getDatapsot between add mode and edit mode.
	 */
	private String addTags = "";
	/**
	 * Document type sent to the server, recomputed from huzhao on every tap of the done label.
	 */
	private String type;
	private String localurlAdd;
	/**
	 * Copy of the orderAdd extra, checked by GsonJson after a successful add.
	 */
	private String orderAdd;

	/**
	 * Creates the dialog lazily and reuses it until stopProgressDialog clears it, so each request
	 * start is paired with a dismiss in its reply or error path.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * Nulls the field after dismissing, so a later startProgressDialog builds a new dialog and a
	 * second call does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_tour_pepor);

		// initUI must run first because initView writes to id_number_text and head_content, which
		// initUI looks up; initData only sets strings.
		initUI();
		initData();
		initView();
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

	/**
	 * Builds the delete, edit and add endpoint URLs from the inherited URL base and reads the
	 * session token; onClick uses all three later.
	 */
	private void initData() {
		token = GlobalConstants.TOKEN;
		localurldel = URL + "membership/travel_partner_del";
		localurlEdit = URL + "membership/travel_partner_edit";
		localurlAdd = URL + "/membership/travel_partner_add";
	}

	/**
	 * Sends a GET whose parameters are already in the query string and hands the JSON text to
	 * GsonJson under the given key. On failure it shows a network error toast and dismisses the
	 * dialog. Only the delete action uses it, with key 1.
	 */
	private void getData(String url, final int key) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						GsonJson(key, response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("chenLOG", error.getMessage() + "数据没取到",
								error);
						Toast.makeText(MineEditAddTour.this, "网络连接错误", Toast.LENGTH_LONG)
								.show();
						stopProgressDialog();
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Key 1 is a delete reply, 2 an edit reply and 3 an add reply, and each one is parsed as
	 * Delete_person. Status "0" finishes the activity with a success toast, while any other status
	 * keeps the screen open with a failure toast. The dialog is dismissed in every keyed case.
	 */
	private void GsonJson(int Jsonresponse, String response) {
		Delete_person delete_person;
		switch (Jsonresponse) {
		case 1:
			// 删除出游人
			delete_person = gson.fromJson(response, Delete_person.class);
			if (delete_person.getStatus().equals("0")) {
				finish();
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		case 2:
			// 保存出游人
			delete_person = gson.fromJson(response, Delete_person.class);
			if (delete_person.getStatus().equals("0")) {
				finish();
				Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
			}
			stopProgressDialog();
			break;
		case 3: // 添加出游人
			delete_person = gson.fromJson(response, Delete_person.class);
			if (delete_person.getStatus().equals("0")) {
				if ("orderAdd".equals(orderAdd)) {
					// 添加成功返回到订单详情下单界面
					finish();
				} else {
					// 添加成功返回到出游人界面
					finish();
				}
				Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
				stopProgressDialog();
			} else {
				Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
				stopProgressDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Expects the starting intent to carry extras. For id_card "1" the form shows ID card and
	 * offers passport, and any other non-null value shows passport. A non-null addTag switches to
	 * add mode and resets the kind to ID card, overriding id_card. The delete button is hidden
	 * only when addTag equals "addTag".
	 */
	private void initView() {
		Intent intent_get = getIntent();
		Bundle bundle = intent_get.getExtras();
		partner_name = bundle.getString("partner_name");
		partner_mobile = bundle.getString("partner_mobile");
		paper_code = bundle.getString("paper_code");
		String id_card = bundle.getString("id_card");
		if (id_card != null) {
			if (id_card.equals("1")) {
				id_number_text.setText("身份证");
				huzhao = "护照";
			} else {
				id_number_text.setText("护照");
				huzhao = "身份证";
			}
		}
		String partner_id = bundle.getString("partner_id");
		orderAdd = bundle.getString("orderAdd");
		// partner_id is kept only when non-empty, so the field stays null if the extra is absent
		// or empty.
		if (partner_id != null) {
			if (!partner_id.equals("")) {
				this.partner_id = partner_id;
			}
		}
		String addTag = bundle.getString("addTag");
		if (addTag != null) {
			if (addTag.equals("addTag")) {
				findViewById(R.id.delete_tour).setVisibility(View.GONE);
			}

			head_content.setText("添加出游人");
			id_number_text.setText("身份证");
			huzhao = "护照";
			addTags = "addTag";
		}

		add_tour_name = (EditText) findViewById(R.id.add_tour_name);
		add_tour_phone = (EditText) findViewById(R.id.add_tour_phone);
		add_id_card = (EditText) findViewById(R.id.add_id_card);
		// Only non-null extras are written into the text fields.
		if (partner_name != null)
			add_tour_name.setText(partner_name);
		if (partner_mobile != null)
			add_tour_phone.setText(partner_mobile);
		if (paper_code != null)
			add_id_card.setText(paper_code);
	}

	/**
	 * Registers this activity as the click handler for the delete button, done label, back image
	 * and document kind row, then sets the detail title; initView may later replace it with the
	 * add title.
	 */
	private void initUI() {
		findViewById(R.id.delete_tour).setOnClickListener(this);
		findViewById(R.id.reight_tag).setOnClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.id_number).setOnClickListener(this);

		id_number_text = (TextView) findViewById(R.id.id_number_text);
		TextView reight_tag = (TextView) findViewById(R.id.reight_tag);
		head_content = (TextView) findViewById(R.id.head_content);
		reight_tag.setText("完成");
		head_content.setText("出游人详情");
		reight_tag.setBackgroundResource(0);
	}

	@Override
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		// In both modes an empty mobile passes, but a non-empty one must be exactly 11 characters;
		// a 10-character number gets a toast and nothing is sent.
		case R.id.reight_tag:
			type = "1";
			// Add mode reads all three fields and refuses only when every one is empty, so a form
			// holding just a name is sent.
			if (addTags.equals("addTag")) {
				// 添加出游人
				if (huzhao.equals("护照")) {
					type = "1";
				} else {
					type = "2";
				}
				partner_name = add_tour_name.getText().toString();
				partner_mobile = add_tour_phone.getText().toString();
				paper_code = add_id_card.getText().toString();
				if (partner_name.equals("") && partner_mobile.equals("")
						&& paper_code.equals("")) {
					Toast.makeText(this, "请输入出游人信息", Toast.LENGTH_LONG).show();
				} else {
					if (!partner_mobile.equals("")
							&& partner_mobile.length() != 11) {
						Toast.makeText(this, "手机号格式错误", Toast.LENGTH_LONG)
								.show();
					} else {
						if (type.equals("1")) {
							if (!paper_code.equals("")) {
								// The ID card pattern accepts 15 characters (14 digits plus a
								// digit or letter) or 18 (17 digits plus a digit or letter), so 17
								// digits followed by X matches. A mismatch shows a toast, and
								// break leaves the switch without sending.
								Pattern idNumPattern = Pattern
										.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
								Matcher idNumMatcher = idNumPattern
										.matcher(paper_code);
								if (idNumMatcher.matches()) {
									paper_code = add_id_card.getText()
											.toString();
								} else {
									Toast.makeText(this, "您输入的身份证号不正确",
											Toast.LENGTH_LONG).show();
									break;
								}
							}
							startProgressDialog();
							getDatapsot(localurlAdd, 3);
						} else {
							if (paper_code.equals("")
									|| paper_code.length() > 0) {
								startProgressDialog();
								getDatapsot(localurlAdd, 3);
							} else {
								Toast.makeText(this, "证件号码错误",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			} else {
				// 更改出游人
				if (huzhao.equals("护照")) {
					type = "1";
				} else {
					type = "2";
				}
				if (!add_tour_name.getText().toString().equals("")) {
					partner_name = add_tour_name.getText().toString();
				}
				if (!add_tour_phone.getText().toString().equals("")) {
					partner_mobile = add_tour_phone.getText().toString();
				}
				if (!partner_mobile.equals("")
						&& partner_mobile.length() != 11) {
					Toast.makeText(this, "手机号格式错误", Toast.LENGTH_LONG).show();
				} else {
					if (type.equals("1")) {
						// An empty ID card field skips the pattern check, and paper_code keeps the
						// value taken from the extras.
						if (!add_id_card.getText().toString().equals("")) {
							Pattern idNumPattern = Pattern
									.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
							Matcher idNumMatcher = idNumPattern
									.matcher(add_id_card.getText().toString());
							if (idNumMatcher.matches()) {
								paper_code = add_id_card.getText().toString();
							} else {
								Toast.makeText(this, "您输入的身份证号不正确",
										Toast.LENGTH_LONG).show();
								break;
							}
						}
						startProgressDialog();
						getDatapsot(localurlEdit, 2);
					} else {
						if (add_id_card.getText().toString().equals("")
								|| add_id_card.getText().toString().length() > 0) {
							paper_code = add_id_card.getText().toString();
							startProgressDialog();
							getDatapsot(localurlEdit, 2);
						} else {
							Toast.makeText(this, "证件号码错误", Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			}
			break;
		// Opens the popup below the document kind row so the user can switch between ID card and
		// passport.
		case R.id.id_number:
			LinearLayout id_number = (LinearLayout) findViewById(R.id.id_number);
			showPopUp(id_number);
			break;
		case R.id.delete_tour:
			// Delete puts token and partner_id in the query string of a GET, and the reply arrives
			// in GsonJson under key 1.
			startProgressDialog();
			url = localurldel + "?token=" + token + "&partner_id="
					+ partner_id;
			getData(url, 1);
			break;

		default:
			break;
		}

	}

	// 网络请求插入post请求
	private void getDatapsot(String url, final int x) {
		// Posts the form through NormalPostRequest. Both modes send token, name, mobile, document
		// number and type, and edit mode also sends partner_id. The reply goes to GsonJson with
		// key x (2 for edit, 3 for add); a failure only logs and dismisses the dialog, with no
		// toast.
		Map<String, String> params = new HashMap<String, String>();
		if (addTags.equals("addTag")) {
			params.put("token", token);
			params.put("partner_name", partner_name);
			params.put("partner_mobile", partner_mobile);
			params.put("paper_code", paper_code);
			params.put("type", type);
		} else {
			params.put("token", token);
			params.put("partner_name", partner_name);
			params.put("partner_mobile", partner_mobile);
			params.put("paper_code", paper_code);
			params.put("type", type);
			params.put("partner_id", partner_id);
		}

		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "response -> " + response.toString());
						GsonJson(x, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("chenLOG", error.getMessage(), error);
						stopProgressDialog();
					}
				}, params);
		mainapplication.addToRequestQueue(request);
	}

	/**
	 * Inflates a one-line popup whose label shows the kind held in huzhao. Tapping the label swaps
	 * the kind shown in id_number_text, flips huzhao and closes the popup, which changes the type
	 * sent on the next save.
	 */
	private void showPopUp(View v) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.id_item, null);
		id_text = (TextView) view.findViewById(R.id.id_text);
		view.findViewById(R.id.id_text_save).setVisibility(View.GONE);
		if (huzhao.equals("护照")) {
			id_text.setText("护照");
		} else {
			id_text.setText("身份证");
		}

		// The width is a fixed 250 pixels and the height wraps the content.
		final PopupWindow popupWindow = new PopupWindow(view, 250,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable and outside-touchable with a background drawable lets a tap outside the popup
		// or the back key dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v);
		view.findViewById(R.id.id_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (huzhao.equals("护照")) {
							id_text.setText("身份证");
							id_number_text.setText("护照");
							huzhao = "身份证";
							popupWindow.dismiss();
						} else {
							id_text.setText("护照");
							id_number_text.setText("身份证");
							huzhao = "护照";
							popupWindow.dismiss();
						}
					}
				});
	}
}
