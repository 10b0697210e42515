/*
 * Shows a form for editing the signed-in member's profile, loads it from the server, and posts the
 * edited values back. On create it sends a GET for the member's info; GsonJson then fills the form
 * and builds the province, city and district spinners from a local SQLite database, each spinner's
 * selection listener reloading the lists below it. A new avatar is taken with the camera or picked
 * from the gallery, cropped, and held in memory. Pressing save copies the form into fields, caches
 * some values in SharedPreferences, uploads the avatar first on a background thread if there is
 * one, and only then posts the profile. A shared progress dialog is opened before each network
 * round trip and closed on its response or error.
 */
package com.sysazo.qunaplay.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.EditMembership;
import com.sysazo.qunaplay.bean.UserInfoDetails;
import com.sysazo.qunaplay.bean.UserInfoList;
import com.sysazo.qunaplay.spinner.CommonAdapter;
import com.sysazo.qunaplay.spinner.CommonItem;
import com.sysazo.qunaplay.spinner.DBManager;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.DataUtil;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.sysazo.qunaplay.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Activity that holds the form state in fields; onClick and the spinner and date callbacks write
 * those fields, and getDatapsot reads them, so they must be filled before a submit is posted.
 */
public class UserEdit extends BaseActivity implements View.OnClickListener {
	private ImageView sex_man_img, jianpan, sex_girl_img, edit_heardimg;// 性别 男 女的图片按钮,隐藏键盘按钮,头像按钮
	private Spinner provinceSpinner, citySpinner = null, districtSpinner = null;
	private EditText person_into, email_into, id_number_into, nickname_into, name_into;// 签名输入框，邮箱输入框，证件号输入框，昵称输入框，姓名输入框
	private Intent intent;
	private String nick_name;// 昵称
	private String signature;// 签名
	/**
	 * Full names as the spinner items carry them, set by the three selection listeners; empty
	 * until a row is selected.
	 */
	private String provinces = "", citys = "", districts = "";// 省、市、区县
	/**
	 * Names sent to the server, made in onClick by dropping the last character of the full name,
	 * e.g. "河北省" becomes "河北"; each keeps its old value when the matching full name is empty.
	 */
	private String province = "", city = "", district = "";// 提交的省、市、区县（去掉末字）
	private TextView phone_number, choose_birthday, id_number_text, set_man_text, set_girl_text;// 手机号字符串，生日,证件号类型
	private String real_name;// 真实姓名
	private String paper_type;// 证件类型 1为身份证 2为护照
	private String url;// 提交修改个人信息的接口
	private Bitmap photo; // 新图
	private String picturePath;
	/**
	 * Holds the certificate type the popup offers to switch to, which is always the opposite of
	 * the one shown in id_number_text, so "身份证" here means "护照" is shown and onClick sends
	 * paper_type "2".
	 */
	private String huzhao = "护照";// 单击了什么证件
	private Dialog mdialog;// 系统自带的DatePicker
	private Calendar calendar = null;
	private TextView id_text_save;// 选中了什么证件
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	private static final int CAMERA_WITH_DATA = 0;
	public static final int IMAGE_REQUEST_CODE = 1;//相册
	private String paper_id; // 证件号
	private String email; // 邮箱
	private String b_year; // 生日年
	private String b_month;// 生日月
	private String b_day; // 生日日
	private String sex;// 性别
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * True while male is selected; onClick maps true to sex "1" and false to "2". GsonJson only
	 * ever clears it, for a loaded sex other than "1".
	 */
	private boolean setTAG = true;
	private CustomProgressDialog progressDialog = null;
	private DBManager dbm;
	private SQLiteDatabase db;
	/**
	 * Birthday parts as strings, "" until GsonJson loads them or the date dialog changes them;
	 * onClick copies them into b_year, b_month and b_day, with month counted from 1.
	 */
	private String year = "";
	private String month = "";
	private String day = "";

	/**
	 * Used as the whole file name, so the avatar temp file is named ".png" inside the app
	 * directory.
	 */
	public static final String IMAGE_FILE_NAME = ".png";
	// 请求码
	public static final int CAMERA_REQUEST_CODE = 4;
	/**
	 * Request code for the crop activity; its result is the 150x150 bitmap read by
	 * uploadUserPhoto(Intent).
	 */
	public static final int CAIJIAN_BITMAP = 3;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
		// Picks up any change to GlobalConstants.phone_number made while the activity was paused;
		// an empty value leaves the text as it was.
		if (!GlobalConstants.phone_number.equals("")) {// 手机号加载
			phone_number.setText(GlobalConstants.phone_number);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_user_edit);
		initUI();
		initData();
	}

	/**
	 * Creates the dialog only when none is open, so the message is chosen once per dialog: if the
	 * loading dialog is still open when save is pressed, it keeps saying "加载中". Pass true for the
	 * saving message.
	 */
	private void startProgressDialog(boolean tag) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			if (tag) {
				progressDialog.setMessage("正在保存");
			} else {
				progressDialog.setMessage("加载中");
			}
		}
		progressDialog.show();
	}

	/**
	 * Nulls the reference after dismissing so the next startProgressDialog builds a fresh dialog
	 * with the right message; calling it with no dialog does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Wires the header buttons and form rows to onClick, shows the jianpan button whenever a text
	 * field changes, and attaches the cascading listeners to the three address spinners. The
	 * listeners only take effect once provinceSpinner sets an adapter after loading.
	 */
	private void initUI() {
		((TextView) findViewById(R.id.head_content)).setText("编辑个人信息");// 内容
		((ImageView) findViewById(R.id.head_right_img2))
				.setBackgroundResource(R.drawable.save);
		findViewById(R.id.head_right_img).setVisibility(View.GONE);
		findViewById(R.id.edit_password).setOnClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.head_right_img2).setOnClickListener(this);
		findViewById(R.id.birthday).setOnClickListener(this);
		findViewById(R.id.id_number).setOnClickListener(this);
		findViewById(R.id.click_man).setOnClickListener(this);
		findViewById(R.id.click_girl).setOnClickListener(this);
		findViewById(R.id.edit_phone).setOnClickListener(this);
		findViewById(R.id.edit_password).setOnClickListener(this);
		findViewById(R.id.edit_heardimg).setOnClickListener(this);

		sex_man_img = (ImageView) findViewById(R.id.sex_man_img);
		sex_girl_img = (ImageView) findViewById(R.id.sex_girl_img);
		edit_heardimg = (ImageView) findViewById(R.id.edit_heardimg);
		choose_birthday = (TextView) findViewById(R.id.choose_birthday);
		phone_number = (TextView) findViewById(R.id.phone_number);
		id_number_text = (TextView) findViewById(R.id.id_number_text);
		set_man_text = (TextView) findViewById(R.id.set_man_text);
		set_girl_text = (TextView) findViewById(R.id.set_girl_text);
		name_into = (EditText) findViewById(R.id.name_into);
		// 姓名
		name_into.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit shows the jianpan button; at 50 or more characters a toast warns, but
				// input is not blocked. The same watcher body is repeated for each text field
				// below.
				jianpan.setVisibility(View.VISIBLE);
				if (s.length() >= 50) {
					Toast.makeText(UserEdit.this, "最多只能输入50字",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				jianpan.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				jianpan.setVisibility(View.VISIBLE);
			}
		});
		// 邮箱
		email_into = (EditText) findViewById(R.id.email_into);
		email_into.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				jianpan.setVisibility(View.VISIBLE);
				if (s.length() >= 50) {
					Toast.makeText(UserEdit.this, "最多只能输入50字",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				jianpan.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				jianpan.setVisibility(View.VISIBLE);
			}
		});
		// 证件号
		id_number_into = (EditText) findViewById(R.id.id_number_into);
		id_number_into.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				jianpan.setVisibility(View.VISIBLE);
				if (s.length() >= 50) {
					Toast.makeText(UserEdit.this, "最多只能输入50字",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				jianpan.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				jianpan.setVisibility(View.VISIBLE);
			}
		});
		// 昵称
		nickname_into = (EditText) findViewById(R.id.nickname_into);
		nickname_into.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				jianpan.setVisibility(View.VISIBLE);
				if (s.length() >= 50) {
					Toast.makeText(UserEdit.this, "最多只能输入50字",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				jianpan.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				jianpan.setVisibility(View.VISIBLE);
			}
		});
		person_into = (EditText) findViewById(R.id.person_into);
		// 三个地址的下拉选
		provinceSpinner = (Spinner) findViewById(R.id.spinner1);
		citySpinner = (Spinner) findViewById(R.id.spinner2);
		districtSpinner = (Spinner) findViewById(R.id.spinner3);

		provinceSpinner.setPrompt("省/直辖市");
		citySpinner.setPrompt("城市");
		districtSpinner.setPrompt("地区");
		provinceSpinner
				.setOnItemSelectedListener(new ProvinceOnSelectedListener());
		districtSpinner
				.setOnItemSelectedListener(new DistrictOnSelectedListener());
		citySpinner.setOnItemSelectedListener(new CityOnSelectedListener());
		// 返回输入法
		jianpan = (ImageView) findViewById(R.id.jianpan);
		// Touching the button hides the keyboard and then the button itself, and consumes the
		// touch so no click follows.
		jianpan.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// person_into is used only for its window token, which all fields share, so this
				// hides the keyboard whichever field has focus.
				HideKeyboard(person_into);
				jianpan.setVisibility(View.GONE);
				return true;
			}
		});
		person_into.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				jianpan.setVisibility(View.VISIBLE);
				if (s.length() >= 50) {
					Toast.makeText(UserEdit.this, "最多只能输入50字",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				jianpan.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				jianpan.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 隐藏软键盘
	 * */
	public void HideKeyboard(View v) {
		// Hides only when the input method reports it is active; otherwise the call is a no-op.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	private void initData() {
		// The phone is shown from the global value at once, before the server response, which may
		// later replace it.
		if (!GlobalConstants.phone_number.equals("")) {// 手机号加载
			phone_number.setText(GlobalConstants.phone_number);
		}
		// Without an account id no request is sent and the form stays empty.
		if (GlobalConstants.UID.equals("")) {
			Toast.makeText(this, "获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			// Load request; index 2 routes the response to the form-filling branch of GsonJson,
			// which closes the loading dialog.
			String url = URL + "/membership/get_info?" + "account_id="
					+ GlobalConstants.UID;
			boolean tag = false;
			startProgressDialog(tag);// 先加载数据,成功后关闭转动动画
			getData(url, 2);
		}
	}

	/**
	 * 显示Dialog
	 * */
	public void showDialog() {
		// Offers two sources for a new avatar; both end in startPhotoZoom through
		// onActivityResult, and cancel leaves photo unchanged.
		new AlertDialog.Builder(this)
				.setTitle("选择相片")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(new String[] { "拍照选", "相册选" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 摄像头得到图像
									// Returns through CAMERA_REQUEST_CODE with a thumbnail bitmap
									// in extras under "data", and sometimes a content URI.
									Intent cameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(cameraIntent,
											CAMERA_REQUEST_CODE); // 启动系统相机
									break;
								case 1:// 从相册选择
									// Returns through IMAGE_REQUEST_CODE with a content URI; the
									// file path is resolved in onActivityResult.
									Intent albumIntent = new Intent();
									albumIntent.setType("image/*");
									albumIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(albumIntent, IMAGE_REQUEST_CODE);
									break;

								default:
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first so only a gallery result in this call can start the crop below.
		picturePath = "";
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// Resolves the picked content URI to a file path via the MediaStore DATA column; the
			// crop starts only after the switch, once the path is known to be a file.
			if(data!=null){  
		        Uri selectedImage = data.getData();   
		        String[] filePathColumn = {MediaStore.Images.Media.DATA};  
		        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);  
		        cursor.moveToFirst();  
		        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
		        picturePath  = cursor.getString(columnIndex);  
		        cursor.close(); 
		    }
			break;
		// The crop result only stores and shows the new avatar; it is uploaded later, when the
		// user saves.
		case CAIJIAN_BITMAP:
			if (data != null) {
				uploadUserPhoto(data);
			}
			break;
		case CAMERA_REQUEST_CODE:// 拍照的图集
			if (data != null) {
				// Prefers the URI the camera returned; with none, the thumbnail is inserted into
				// the MediaStore to get a URI the crop activity can open.
				Bundle extras = data.getExtras();
				Bitmap bitmap = null;
				if (null != extras) {
					bitmap = (Bitmap) extras.get("data");
				}
				Uri uriImageData = null;
				if (null != data.getData()) {
					uriImageData = data.getData();
				} else {
					if (null != extras) {
						uriImageData = Uri.parse(MediaStore.Images.Media
								.insertImage(getContentResolver(), bitmap, null,
										null));
					}
				}
				if (uriImageData != null) {
					startPhotoZoom(uriImageData);
				}
			}
			break;
		}
		// Runs for the gallery case only, because picturePath was reset at the top; a path that is
		// not a regular file starts no crop.
		if (!TextUtils.isEmpty(picturePath)) {
			File file = new File(picturePath);
			Uri uri = Uri.fromFile(file);
			if (file.isFile()) {
				startPhotoZoom(uri);
			}
		}
		picturePath = "";
	}

	/**
	 * 取得裁剪后的头像并显示
	 * */
	public void uploadUserPhoto(Intent intent) {
		// Reads the bitmap the crop activity returned because startPhotoZoom asked for
		// return-data; the unrounded bitmap is kept in photo for upload and a rounded copy is
		// shown.
		Bundle extras = intent.getExtras();
		if (extras == null) {
			Toast.makeText(this, "头像数据错误,请重试", Toast.LENGTH_LONG).show();
		} else {
			photo = extras.getParcelable("data");
			Bitmap bt = Util.GetRoundCorner(photo, 20);// 加圆角处理
			edit_heardimg.setImageBitmap(bt);
		}
	}

	File mCurrentPhotoFile;

	/**
	 * 上传图片到服务器
	 * */
	private void uploadUserPhoto() {

		// photo is only set by a crop result, so the save path calls this only when a new avatar
		// exists.
		if (photo == null) {
			Toast.makeText(this, "头像上传错误,请重试", Toast.LENGTH_LONG).show();
		} else {
			FileOutputStream out = null; // 创建文件输出流
			try {
				// Writes the PNG to a fixed file, deleting any earlier one so createNewFile can
				// succeed.
				File imageDir = new File("/data/data/com.sysazo.qunaplay");
				imageDir.mkdirs();
				final File tempFile = new File(imageDir + "/" + IMAGE_FILE_NAME);
				if (tempFile.exists()) {
					tempFile.delete();  
				}
				if (tempFile.createNewFile() && tempFile.canWrite()) {
					out = new FileOutputStream(tempFile);
					byte[] buffer = BitmaptoBytes(photo);
					out.write(buffer);
				}
				out.close(); // 关闭输出流
				// Built here on the UI thread so the worker thread only needs the file and URL;
				// the token is passed as a query parameter.
				final URL api = new URL(URL + "image/membership/avatar?"
						+ "token=" + GlobalConstants.TOKEN);
				// The upload blocks on network I/O, so it runs off the UI thread; its result
				// returns through uploadPhotoResponseHandler, which is the only way the profile
				// post is started after an avatar upload.
				new Thread() {
					@Override
					public void run() {
						boolean result = updownurl(tempFile, api);
						Message msg = new Message();
						if (result) {
							msg.what = 1;
							msg.obj = photo;
						} else {
							msg.what = 0;
						}
						// what 1 carries the uploaded bitmap in obj; what 0 means failure, with no
						// reason attached.
						uploadPhotoResponseHandler.sendMessage(msg);
					}
				}.start();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 头像提交到服务器的响应
	 */
	Handler uploadPhotoResponseHandler = new Handler() {
		// Runs on the UI thread; on success it shows the rounded avatar and posts the profile
		// using url, which onClick set before starting the upload. On failure the profile is not
		// posted.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// 上传成功
				Bitmap bt = Util.GetRoundCorner((Bitmap) msg.obj, 20);
				edit_heardimg.setImageBitmap(bt);
				getDatapsot(url, 1);// 提交个人信息
			} else {
				stopProgressDialog();
				Toast.makeText(UserEdit.this, "上传头像失败请重试!", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 以multipart/form-data方式上传图片
	 * */
	private boolean updownurl(File file, URL urls) {
		// Builds one multipart/form-data request by hand; the random boundary must not occur in
		// the file bytes, and a UUID makes that unlikely.
		int TIME_OUT = 10 * 1000; // 超时时间
		String CHARSET = "utf-8"; // 设置编码
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		try {
			HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);

			// With a null file nothing is sent and the method returns false.
			if (file != null) {
				/**
				 * 当文件不为空时执行上传
				 */
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				// Part header: boundary line, Content-Disposition with field name "uimg" and the
				// file name, a Content-Type line, then an empty line before the body.
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				/**
				 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
				 * filename是文件的名字，包含后缀名的比如:abc.png
				 */

				sb.append("Content-Disposition: form-data;name= \"uimg\";filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: image/gif; charset=" + CHARSET
						+ LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies the file in 1024-byte chunks; the last read may be shorter, so only len
				// bytes are written.
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				dos.write(LINE_END.getBytes());
				// The closing boundary ends with "--" after it, which marks the end of the
				// multipart body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				is.close();
				/**
				 * 获取响应码 200=成功 当响应成功，获取响应的流
				 */
				int res = conn.getResponseCode();
				// Success needs both HTTP 200 and a JSON body whose "status" is "0"; any other
				// code, a different status, or any exception returns false.
				if (res == 200) {
					InputStream input = conn.getInputStream();
					StringBuffer responseBuffer = new StringBuffer();
					int ch;
					while ((ch = input.read()) != -1) {
						responseBuffer.append((char) ch);
					}
					JSONObject jsonObject = new JSONObject(
							responseBuffer.toString());
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						return true;// 头像上传成功
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * bitmap转byte[]
	 * */
	private byte[] BitmaptoBytes(Bitmap photo) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not shrink the output.
		photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 开始裁剪
	 * */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 150x150 result; "return-data" makes it send the bitmap
		// back in the intent, which uploadUserPhoto(Intent) reads under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150); // outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAIJIAN_BITMAP);
	}

	/**
	 * 点击选中哪一个
	 * */
	@Override
	public void onClick(View v) {
		// Dispatches all clicks registered in initUI; the save branch gathers the form into fields
		// and starts the upload chain.
		switch (v.getId()) {
		case R.id.head_left_img:// 左键返回
			finish();
			break;
		case R.id.id_number:// 选择证件号 这里显示出popwindown
			LinearLayout id_number = (LinearLayout) findViewById(R.id.id_number);
			showPopUp(id_number);
			break;
		case R.id.head_right_img2:// 提交个人信息
			if (!GlobalConstants.phone_number.equals("")) {// 手机号加载
				phone_number.setText(GlobalConstants.phone_number);
			}
			// 判断 邮箱
			email = "";
			if (!email_into.getText().toString().equals("")) {
				email = email_into.getText().toString();
			}
			// 判断 姓名
			real_name = "";
			if (!name_into.getText().toString().equals("")) {
				real_name = name_into.getText().toString();
			}
			// 判断 证件类型
			paper_type = "";
			// paper_type is "2" when huzhao holds "身份证", i.e. when "护照" is shown; any other value
			// of huzhao gives "1".
			if (huzhao.equals("身份证")) {
				paper_type = "2";
			} else {
				paper_type = "1";
			}
			// 判断 证件号
			paper_id = "";
			if (!id_number_into.getText().toString().equals("")) {
				// Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or letter.
				// For example "123456789012345" matches, while any 16-character input fails.
				Pattern pattern = Pattern
						.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
				Matcher matcher = pattern.matcher(id_number_into.getText()
						.toString());
				// Type "2" skips the pattern check, so any non-empty number is accepted for it.
				if (paper_type.equals("2") || matcher.matches()) {
					paper_id = id_number_into.getText().toString();
				} else {
					Toast.makeText(this, "您输入的身份证号不正确", Toast.LENGTH_LONG)
							.show();
					// Leaves the switch before anything is cached or posted; fields set above keep
					// their new values.
					break;
				}

			}
			// 判断昵称
			nick_name = "";
			if (!nickname_into.getText().toString().equals("")) {
				nick_name = nickname_into.getText().toString();
			}
			// 性别
			sex = "";
			// The sex sent always comes from setTAG, so it is "1" or "2" even if the user never
			// touched the buttons.
			if (setTAG) {
				sex = "1";
			} else {
				sex = "2";
			}
			// 判断组合生日
			b_year = "";
			if (!year.equals("")) {
				b_year = year;
			}
			// 判断
			b_month = "";
			if (!month.equals("")) {
				b_month = month;
			}
			// 判断
			b_day = "";
			if (!day.equals("")) {
				b_day = day;
			}
			// 个性签名
			signature = "";
			if (!person_into.getText().toString().equals("")) {
				signature = person_into.getText().toString();
			}
			// Each full name drops its last character; an empty name leaves the previous trimmed
			// value untouched.
			if (!provinces.equals("")) {
				province = provinces.substring(0, provinces.length() - 1);
			}
			if (!citys.equals("")) {
				city = citys.substring(0, citys.length() - 1);
			}
			if (!districts.equals("")) {
				district = districts.substring(0, districts.length() - 1);
			}
			// Must be set before the upload starts, because uploadPhotoResponseHandler reads this
			// field when it posts the profile.
			url = URL + "/membership/update/info";
			/**
			 * 将数据缓存到本地
			 * */
			SharedPreferences preferences = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("gender", nickname_into.getText().toString());
			editor.putString("person_into", person_into.getText().toString());
			String location = city + district;
			editor.putString("location", location);
			if (setTAG) {
				editor.putString("gender", sex);
			} else {
				editor.putString("gender", sex);
			}
			editor.commit();
			// 刷新 加载数据位置
			GlobalConstants.HOME_PAGE_TAG = true;
			// 有新头像先上传头像,否则直接上传个人信息
			boolean tag = true;
			// The dialog stays open across both requests and is closed by GsonJson case 1, by an
			// error callback, or by the upload handler on failure.
			startProgressDialog(tag);
			// A new avatar is uploaded first; the profile post then comes from the handler, so the
			// two requests never run together.
			if (photo != null) {
				uploadUserPhoto();
			} else {
				getDatapsot(url, 1);// 上传个人信息
			}
			break;
		case R.id.edit_phone:// 绑定手机
			// An empty bundle is attached; the phone-binding screen receives no data from here.
			intent = new Intent();
			Bundle budle = new Bundle();
			intent.putExtras(budle);
			intent.setClass(this, BundlePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.edit_password:// 修改密码
			intent = new Intent(this, EditPassWord.class);
			startActivity(intent);
			break;
		case R.id.click_man:// 选择男
			sex_man_img.setBackgroundResource(R.drawable.right_blue);
			sex_girl_img.setBackgroundResource(R.drawable.circle);
			set_man_text.setTextColor(0xff00AACF);
			set_girl_text.setTextColor(0xff000000);
			setTAG = true;
			break;
		case R.id.click_girl:// 选择女
			sex_man_img.setBackgroundResource(R.drawable.circle);
			sex_girl_img.setBackgroundResource(R.drawable.right_blue);
			set_girl_text.setTextColor(0xff00AACF);
			set_man_text.setTextColor(0xff000000);
			setTAG = false;
			break;
		case R.id.birthday:// 生日选择
			// Activity.showDialog creates the dialog through onCreateDialog only on the first call
			// for id 0 and reuses it later, so mdialog keeps pointing at the same dialog.
			showDialog(0);
			int SDKVersion = getSDKVersionNumber();
			System.out.println("SDKVersion = " + SDKVersion);
			// Searches the dialog's view tree for the DatePicker and changes the visibility of a
			// nested child chosen by SDK level: hidden below 11, shown above 14, untouched for 11
			// to 14 or when no picker is found.
			DatePicker dp = findDatePicker((ViewGroup) mdialog.getWindow()
					.getDecorView());
			if (dp != null) {
				// SDK 11 以下
				if (SDKVersion < 11) {
					((ViewGroup) dp.getChildAt(0)).getChildAt(1)
							.setVisibility(View.GONE);
				} else {
					// SDK 14 以上
					if (SDKVersion > 14) {
						((ViewGroup) ((ViewGroup) dp.getChildAt(0))
								.getChildAt(0)).getChildAt(1).setVisibility(
								View.VISIBLE);
					}
				}
			}
			break;
		case R.id.edit_heardimg:
			showDialog();// 显示dialog
			break;
		}
	}

	/**
	 * Posts every profile field as form parameters; fields never set are sent as empty strings. x
	 * selects the GsonJson branch, 1 for a submit.
	 */
	private void getDatapsot(String url, final int x) {
		// 设置所需参数集合
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalConstants.TOKEN);
		params.put("account_mobile", GlobalConstants.phone_number);

		params.put("email", email);

		params.put("real_name", real_name);
		params.put("paper_type", paper_type);
		params.put("paper_id", paper_id);
		params.put("nick_name", nick_name);
		params.put("sex", sex);
		params.put("b_year", b_year);
		params.put("b_month", b_month);
		params.put("b_day", b_day);
		params.put("signature", signature);

		params.put("province", province);
		params.put("city", city);

		params.put("district", district);

		// On success the JSON is handled by GsonJson; on error only the dialog is closed and the
		// error logged, with no message to the user.
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "response -> " + response.toString());
						GsonJson(x, response.toString());
					}
				}, new Response.ErrorListener() {
					// 响应错误回调
					@Override
					public void onErrorResponse(VolleyError error) {
						stopProgressDialog();
						Log.e("chenLOG", error.getMessage(), error);
					}
				}, params);
		mainapplication.addToRequestQueue(request);

	}

	private void getData(String url , final int index) {
		// A GET request, since the body is null; the response string goes to GsonJson with index
		// so one handler serves both request kinds.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,

		new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				Log.d("chenLOG", "----" + response.toString());
				GsonJson(index, response.toString());

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e("chenLOG", error.getMessage() + "数据没取到",
						error);
				stopProgressDialog();
			}
		});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 处理数据，关闭进度条动画
	 * */
	private void GsonJson(int Jsonresponse, String response) {
		// Branch 1 handles a submit result, branch 2 the loaded profile; any other value is
		// ignored and leaves the dialog open.
		switch (Jsonresponse) {
		case 1:// 发送提交个人信息请求后
			EditMembership editReturn = gson.fromJson(response,
					EditMembership.class);
			stopProgressDialog();
			// Only status "0" leaves the screen, after switching MainActivity to the tab of
			// GlobalConstants.radio_button2; any other status just closes the dialog and keeps the
			// form.
			if (editReturn.getStatus().equals("0")) {// 提交个人信息成功
				MainActivity main = MainActivity.getInstance();
				main.onClick(GlobalConstants.radio_button2);
				finish();//结束 刷新数据
			}
			break;
		case 2:// 加载数据
			UserInfoList user = gson.fromJson(response, UserInfoList.class);
			// Both a non-"0" status and a missing data object close the dialog with a "加载失败"
			// toast.
			if (user.getStatus().equals("0")) {
				UserInfoDetails userinfo = user.getData();
				if (userinfo != null) {
					// 数据加载
					email_into.setText(userinfo.getEmail());// 邮箱
					name_into.setText(userinfo.getReal_name());// 姓名
					nickname_into.setText(userinfo.getNick_name());// 昵称
					if (userinfo.getAccount_mobile().equals("")) {// 电话号
						phone_number.setText("暂无绑定手机号");
					} else {
						phone_number.setText(userinfo.getAccount_mobile());
					}
					id_number_into.setText(userinfo.getPaper_id());// 证件号码
					// These must be set before initCitySpinner builds the spinners, because each
					// list preselects the row whose trimmed name equals them.
					loadprovince = userinfo.getProvince().trim();// 省份
					loadcity = userinfo.getCity().trim();// 城市
					loaddistrict = userinfo.getDistrict().trim();// 地区
					// Stored as the server returned them, so a later submit sends the loaded
					// birthday unless the date dialog changes it.
					year = userinfo.getB_year() + "";// 生日
					String monthOfYear = userinfo.getB_month() + "";
					String dayOfMonth = userinfo.getB_day() + "";
					month = monthOfYear;
					day = dayOfMonth;
					choose_birthday.setText(year + "年" + monthOfYear + "月"
							+ dayOfMonth + "日");
					// 证件类型
					if (userinfo.getPaper_type().equals("1")) {// 身份证
						id_number_text.setText("身份证");
					} else if (userinfo.getPaper_type().equals("2")) {// 护照类型
						// Shows "护照" and puts the other type in huzhao, keeping the rule that
						// huzhao holds the type the popup offers; any type other than "2" shows
						// "身份证" and leaves huzhao at its default "护照".
						id_number_text.setText("护照");
						huzhao = "身份证";
					} else {
						id_number_text.setText("身份证");
					}
					// Only a sex other than "1" changes setTAG; "1" keeps the default true.
					if (userinfo.getSex().equals("1")) {// 性别(1表示男，2表示女）
						sex_man_img.setBackgroundResource(R.drawable.right_blue);
						sex_girl_img.setBackgroundResource(R.drawable.circle);
						set_man_text.setTextColor(0xff00AACF);
						set_girl_text.setTextColor(0xff000000);
					} else {
						sex_man_img.setBackgroundResource(R.drawable.circle);
						sex_girl_img.setBackgroundResource(R.drawable.right_blue);
						set_girl_text.setTextColor(0xff00AACF);
						set_man_text.setTextColor(0xff000000);
						setTAG = false;
					}
					person_into.setText(userinfo.getSignature());// 个性签名
					// A non-empty global avatar URL takes priority over the one in the response.
					if (!GlobalConstants.headimgurl.equals("")) {// 头像
						ImageLoader imageLoader = new ImageLoader(mQueue,
								bitmapCache);
						ImageLoader.ImageListener imgListener = ImageLoader
								.getImageListener(edit_heardimg,
										R.drawable.zhanweiheand,
										R.drawable.zhanweiheand);
						imageLoader.get(GlobalConstants.headimgurl, imgListener);
						// Reads the drawable right after get returns, before the network image
						// arrives, so the rounding applies to whatever image the listener set at
						// that moment.
						BitmapDrawable bd = (BitmapDrawable) edit_heardimg
								.getDrawable();
						Bitmap bt = Util.GetRoundCorner(bd.getBitmap(), 20);// 加圆角处理
						edit_heardimg.setImageBitmap(bt);
					} else {
						ImageLoader imageLoader = new ImageLoader(mQueue,
								bitmapCache);
						ImageLoader.ImageListener imgListener = ImageLoader
								.getImageListener(edit_heardimg,
										R.drawable.zhanweiheand,
										R.drawable.zhanweiheand);
						imageLoader.get(userinfo.getAvatar(), imgListener);
						BitmapDrawable bd = (BitmapDrawable) edit_heardimg
								.getDrawable();
						Bitmap bt = Util.GetRoundCorner(bd.getBitmap(), 20);// 加圆角处理
						edit_heardimg.setImageBitmap(bt);
					}
					//初始化 城市选择spinner
					initCitySpinner();
					stopProgressDialog();
				} else {
					Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
					stopProgressDialog();
				}
			} else {
				Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
				stopProgressDialog();
			}
			break;
		}
	}

	/**
	 * 初始化sqllite省份城市信息
	 * */
	private void initCitySpinner() {
		// Builds the province list; selecting a province then fills the city and district spinners
		// through their listeners.
		dbm = new DBManager(this);
		provinceSpinner();//开启省份加载
	}

	// ----------->加载省份
	public void provinceSpinner() {
		// 打开数据库
		dbm.openDatabase();
		// Each spinner loader opens and closes the database itself and overwrites the shared db
		// field, so they can run one after another.
		db = dbm.getDatabase();
		Cursor cursor = null;
		List<CommonItem> cbProvinceLists = new ArrayList<CommonItem>();
		int num = 0;// 查到第几条数据
		int chose = 0;//选中第几条数据
		try {
			// Each row's code becomes the item's pcode, which the city query then uses to find the
			// cities belonging to that province.
			String query = "select * from province";
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				// code
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// id
				cursor.getInt(cursor.getColumnIndex("id"));

				// name
				byte[] b = cursor.getBlob(2); // 注意是放的第2个属性
				// Column 2 stores the name as GBK bytes, so it is decoded with that charset rather
				// than read as a string.
				String name = new String(b, "gbk");

				CommonItem item = new CommonItem();
				item.setName(name);
				item.setPcode(code);

				cbProvinceLists.add(item);
				// 将 gbk 转成utf8
				String provinceName = DataUtil.gbk2utf8(item.getName());
				// Drops the last character so it can be compared with loadprovince, which the
				// server holds without it.
				String provincesend = provinceName.substring(0,
						provinceName.length() - 1);
				num++;
				// num counts rows from 1 and chose remembers the first match, so 0 means no match;
				// a match on the third row gives chose 3 and selects position 2.
				if (loadprovince.equals(provincesend)) {
					if(chose==0){
						chose = num;
					}
					
				}
			}
			Log.i("tag", "provinces size: " + cbProvinceLists.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbm.closeDatabase();
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		// 适配器
		CommonAdapter adapter = new CommonAdapter(this, cbProvinceLists);
		// 设置样式
		provinceSpinner.setAdapter(adapter);
		// With no match the spinner keeps its default first row.
		if(chose!=0){
			provinceSpinner.setSelection(chose - 1, true);
		}
	}

	/**
	 * A province selection rebuilds both lower lists from the province's pcode; the selection the
	 * city list makes then reloads districts by the city's code.
	 */
	class ProvinceOnSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Stores the full name; onClick trims the last character before sending it.
			provinces = ((CommonItem) parent.getItemAtPosition(pos)).getName();
			String pcode = ((CommonItem) parent.getItemAtPosition(pos)).getPcode();
			districtSpinner(pcode);
			citySpinner(pcode);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	/**
	 * Names loaded from the server, already without their last character; used only to preselect
	 * spinner rows.
	 */
	private String loadprovince = "";
	private String loadcity = "";
	private String loaddistrict = "";

	// 加载 城市--------->
	public void citySpinner(final String pcode) {
		// 打开数据库

		Cursor cursor = null;
		List<CommonItem> cbProvinceLists = new ArrayList<CommonItem>();
		int num = 0;// 查到第几条数据
		int chose = 0;//选中第几条数据
		try {
			dbm.openDatabase();
			db = dbm.getDatabase();
			// Parameterised query: only cities whose pcode equals the selected province's code.
			String sql = "select * from city where pcode=?";
			cursor = db.rawQuery(sql, new String[] { pcode });

			while (cursor.moveToNext()) {
				// code
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// id
				cursor.getInt(cursor.getColumnIndex("id"));

				// name
				byte[] b = cursor.getBlob(2);
				String name = new String(b, "gbk");

				CommonItem item = new CommonItem();
				item.setName(name);
				item.setPcode(code);

				cbProvinceLists.add(item);
				// 将 gbk 转成utf8
				String provinceName = DataUtil.gbk2utf8(item.getName());
				String provincesend = provinceName.substring(0,
						provinceName.length() - 1);
				num++;
				// Same first-match rule as provinceSpinner, against loadcity.
				if (loadcity.equals(provincesend)) {
					if(chose==0){
						chose = num;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbm.closeDatabase();
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		// 适配器
		CommonAdapter adapter = new CommonAdapter(this, cbProvinceLists);
		// 设置样式
		citySpinner.setAdapter(adapter);
		// With no match the city spinner keeps its default first row.
		if(chose!=0){
			citySpinner.setSelection(chose - 1, true);
		}
	}// <--------

	/**
	 * A city selection stores its full name and rebuilds the district list from the city's code.
	 */
	class CityOnSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			citys = ((CommonItem) parent.getItemAtPosition(pos)).getName();
			String pcode = ((CommonItem) parent.getItemAtPosition(pos))
					.getPcode();
			// Runs after the province listener's own district load, so the district list ends up
			// matching the chosen city.
			districtSpinner(pcode);

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	// 加载地区
	public void districtSpinner(final String pcode) {
		// 打开数据库

		Cursor cursor = null;
		List<CommonItem> cbProvinceLists = new ArrayList<CommonItem>();
		int num = 0;// 查到第几条数据
		int chose = 0;//选中第几条数据
		try {
			dbm.openDatabase();
			db = dbm.getDatabase();
			// Districts whose pcode equals the given code; loaddistrict picks the preselected row.
			String sql = "select * from district" + " where pcode=?";
			cursor = db.rawQuery(sql, new String[] { pcode });

			while (cursor.moveToNext()) {
				// code
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// 是放的第2个属性
				// name
				byte[] b = cursor.getBlob(2);
				String name = new String(b, "gbk");

				CommonItem item = new CommonItem();
				item.setName(name);
				item.setPcode(code);

				cbProvinceLists.add(item);
				// 将 gbk 转成utf8
				String provinceName = DataUtil.gbk2utf8(item.getName());
				String provincesend = provinceName.substring(0,
						provinceName.length() - 1);
				num++;
				if (loaddistrict.equals(provincesend)) {
					if(chose==0){
						chose = num;
					}
				}
			}
			Log.i("tag", "districts size: " + cbProvinceLists.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbm.closeDatabase();
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		// 适配器
		CommonAdapter adapter = new CommonAdapter(this, cbProvinceLists);
		// 设置样式
		districtSpinner.setAdapter(adapter);
		// With no match the district spinner keeps its default first row.
		if(chose!=0){
			districtSpinner.setSelection(chose - 1, true);
		}
	}

	@Override
	protected void onDestroy() {
		// 推出删除对象
		dbm = null;
		// Only the manager reference is cleared; each loader already closed the database it
		// opened.
		super.onDestroy();
	}

	/**
	 * Records the full district name; onClick trims it before sending.
	 */
	class DistrictOnSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			districts = ((CommonItem) parent.getItemAtPosition(pos)).getName();

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) { // 响应第一步创建Dialog时的回调方法
		// Cleared so an unknown id returns null; id 0 is the only one built.
		mdialog = null; // 记得清空Dialog，下次创建时不留痕迹
		switch (id) {
		case 0:
			// The dialog opens on today's date, not on the loaded birthday.
			calendar = Calendar.getInstance();
			mdialog = new CustomerDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int years,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months count from 0, so 1 is added: monthOfYear 0 is
							// shown and stored as "1".
							choose_birthday.setText(years + "年"
									+ (monthOfYear + 1) + "月" + dayOfMonth
									+ "日");
							year = years + "";// 生日年
							month = (monthOfYear + 1) + "";// 生日月
							day = dayOfMonth + "";// 生日日

						}
					}, calendar.get(Calendar.YEAR), // 传入年份
					calendar.get(Calendar.MONTH), // 传入月份
					calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
					);
			break;
		}
		return mdialog;
	}

	/*
	 * 自定义的DatePickerDialog，日期改变时更新标题和生日
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {
		/**
		 * Date dialog that updates the birthday fields on every change, not only on confirm.
		 */
		public CustomerDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int years, int months,
				int days) {
			super.onDateChanged(view, years, months, days);
			// Each scroll also writes year, month and day, so a date changed and then cancelled is
			// still sent on the next save.
			mdialog.setTitle(years + "年" + (months + 1) + "月" + days + "日");
			year = years + "";// 生日年
			month = (months + 1) + "";// 生日月
			day = days + "";// 生日日
		}
	}

	/*
	 * 递归查找对话框中的DatePicker
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search that returns the first DatePicker found, or null when the group is
		// null or holds none.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the SDK level from the string field; a value that is not a number gives 0, which
	 * onClick treats as below 11.
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * showPopUp 显示框
	 * */
	private void showPopUp(View v) {
		// Builds a one-row popup under the certificate row that offers the other certificate type.
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.id_item, null);
		id_text_save = (TextView) view.findViewById(R.id.id_text_save);
		TextView id_text = (TextView) view.findViewById(R.id.id_text);
		View id_text_line = view.findViewById(R.id.id_text_line);
		id_text.setVisibility(View.GONE);
		id_text_line.setVisibility(View.GONE);
		/* 判断证件号做出显示 */
		if (huzhao.equals("护照")) {
			// Shows whatever huzhao holds, which is the type not currently shown in
			// id_number_text.
			id_text_save.setText("护照");
		} else {
			id_text_save.setText("身份证");
		}
		/* 显示选中 */
		final PopupWindow popupWindow = new PopupWindow(view, 250,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable so a touch outside the popup
		// dismisses it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v);
		view.findViewById(R.id.id_text_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the option shows it in id_number_text and stores the opposite in
						// huzhao, so tapping again switches back; both branches close the popup.
						if (huzhao.equals("护照")) {
							id_text_save.setText("身份证");
							id_number_text.setText("护照");
							huzhao = "身份证";
							popupWindow.dismiss();
						} else {
							id_text_save.setText("护照");
							id_number_text.setText("身份证");
							huzhao = "护照";
							popupWindow.dismiss();
						}
					}
				});
	}
}
