/*
 * A full-screen pager shows the images of one broadcast, passed in the launching Intent together
 * with the broadcast entry, under a bar with its like, reply and link counts. Taps on the bar
 * drive the other flows. A like is sent to the server and, once it succeeds, recorded in the local
 * SQLite table BrocastTbl, which later checks read to decide whether the current user has already
 * liked it. A popup offers to delete the broadcast, or to report it when the current user is not
 * its author, and to save the visible image to storage. Server calls go through getData, and
 * GsonJson handles each reply by the request kind it was given.
 */
package com.sysazo.qunaplay.brocast;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.bean.BrocastBean;
import com.sysazo.qunaplay.bean.BrocastProduct;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.HackyViewPager;
import com.sysazo.qunaplay.view.ImageDetailFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ImagePagerActivity extends FragmentActivity implements OnClickListener{

	/**
	 * Key in the saved-state Bundle for the current page; when present it overrides the index
	 * passed in the Intent.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String IMAGE_MIME_TYPE = "image/png";
	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private ArrayList<String> urls;
	private BrocastBean itemEntity;
	private int itemposition;
	private LinearLayout big_line_produce;
	private RelativeLayout big_product_one;
	private RelativeLayout big_product_two;
	private ImageView product_one_img;
	private ImageView product_two_img;
	private ImageView bigimgzan;
	private TextView big_zan_number;
	private TextView big_comment_number;
	private TextView big_line_number;
	private TextView product_one_img_details;
	private TextView product_one_rmb;
	private TextView product_two_details;
	private TextView product_two_rmb;
	/**
	 * True while the product panel is hidden, so the next tap on the link button shows it; each
	 * tap flips it.
	 */
	private boolean imageTag = true;
	private TextView big_content;
	private RelativeLayout bigimg_zan;
	private LinearLayout reight_tag;
	/**
	 * Taken from itemEntity in onCreate and used by the report, delete and reply actions.
	 */
	private String broadcast_id;
	public static MainApplication mainapplication;
	public Gson gson;
	public RequestQueue mQueue;
	/**
	 * Base server address; every request URL is built by appending a path and query to it.
	 */
	private String URL = "";
	/**
	 * Opened in onCreate and closed in onDestroy; insert reopens it if a late server reply arrives
	 * after it was set to null.
	 */
	private SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// Opened before initView runs, because initView calls query, which reads this database.
		db = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/dzjv.db", null);
		URL = GlobalConstants.CONFIG_URL;
		mQueue = MainApplication.getInstance().getRequestQueue();
		mainapplication = MainApplication.getInstance();
	    gson = MainApplication.getGson();
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		itemposition = getIntent().getIntExtra("itemposition", 0);

		// The extras must carry a non-null URL list and broadcast entry: urls.size() below and
		// itemEntity.getBroadcast_id() here are called without null checks.
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		itemEntity = (BrocastBean) getIntent().getSerializableExtra("itemEntity");
		broadcast_id = itemEntity.getBroadcast_id();


		big_line_produce = (LinearLayout) findViewById(R.id.big_line_produce);
		big_product_one = (RelativeLayout) findViewById(R.id.big_product_one);
		big_product_one.setOnClickListener(this);
		big_product_two = (RelativeLayout) findViewById(R.id.big_product_two);
		big_product_two.setOnClickListener(this);
		product_one_img = (ImageView) findViewById(R.id.product_one_img);
		product_two_img = (ImageView) findViewById(R.id.product_two_img);
		bigimgzan = (ImageView) findViewById(R.id.bigimgzan);
		ImageView head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setOnClickListener(this);
		bigimg_zan = (RelativeLayout) findViewById(R.id.bigimg_zan);
		bigimg_zan.setOnClickListener(this);
		RelativeLayout bigimg_reply = (RelativeLayout) findViewById(R.id.bigimg_reply);
		bigimg_reply.setOnClickListener(this);
		RelativeLayout bigimg_line = (RelativeLayout) findViewById(R.id.bigimg_line);
		bigimg_line.setOnClickListener(this);
		big_zan_number = (TextView) findViewById(R.id.big_zan_number);
		big_comment_number = (TextView) findViewById(R.id.big_comment_number);
		big_line_number = (TextView) findViewById(R.id.big_line_number);

		product_one_img_details = (TextView) findViewById(R.id.product_one_img_details);
		product_one_rmb = (TextView) findViewById(R.id.product_one_rmb);
		product_two_details = (TextView) findViewById(R.id.product_two_details);
		product_two_rmb = (TextView) findViewById(R.id.product_two_rmb);
		big_content = (TextView) findViewById(R.id.big_content);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		reight_tag = (LinearLayout) findViewById(R.id.reight_tag);

		findViewById(R.id.reight_tag)
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopUp(reight_tag);
			}

		});

		// One page per URL; the log loop below only prints each URL with its index.
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		for (int i = 0; i < urls.size(); i++) {
			Log.e("chenLOG", "url" + i + "======" + urls.get(i));
		}
		mPager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator is 1-based and is filled in only after setAdapter, so getCount reflects
		// the list; with five URLs the first page passes the arguments 1 and 5.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		initView();
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Runs on each page change with the 0-based position shifted by one, so selecting
				// index 2 of 5 passes 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}

		});
		// After recreation the saved page wins over the Intent's EXTRA_IMAGE_INDEX, so rotation
		// keeps the page the user was on.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	// 点击弹出提示
	private void showPopUp(View v) {
		// 得到屏幕的分辨率
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// The raw display height in pixels picks the popup width below: exactly 1920 gives 300,
		// any other height gives 200.
		int h = mDisplay.getHeight();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.id_item, null);

		TextView id_text = (TextView) view.findViewById(R.id.id_text);
		TextView id_text_save = (TextView) view.findViewById(R.id.id_text_save);
		id_text_save.setText("保存到手机"); 
		// The broadcast's author id is compared with the logged-in UID: the author gets a red
		// delete entry, anyone else a report entry.
		String del = itemEntity.getAccount_id();
		if(del.equals(GlobalConstants.UID)) {
			id_text.setText("删除");
			id_text.setTextColor(0xffc84646); 
		} else {
			id_text.setText("举报");
		}
		id_text.setTextSize(15);
        final PopupWindow popupWindow;
        
        if (h == 1920) {
		    popupWindow = new PopupWindow(view, 300, LayoutParams.WRAP_CONTENT);
        } else {
    	    popupWindow = new PopupWindow(view, 200, LayoutParams.WRAP_CONTENT);
        }

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because older Android versions dismiss a PopupWindow on
		// outside touches only when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v);
		view.findViewById(R.id.id_text).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A report opens BrocastJubao with the broadcast id, but an empty id only
						// shows a toast; for the author this item goes to the delete confirmation.
						if(!del.equals(GlobalConstants.UID)) {
							if(broadcast_id.equals("")) {
								Toast.makeText(ImagePagerActivity.this, "此广播不存在", Toast.LENGTH_LONG).show();
							} else {
								Intent intent = new Intent(ImagePagerActivity.this, BrocastJubao.class);
								Bundle bundle = new Bundle();
								bundle.putString("broadcast_id", broadcast_id);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} else {
							delBrocast();
						}
					}
				});
		view.findViewById(R.id.id_text_save).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// The image saved is the one on the page shown when the item is tapped, found by
				// the pager's current index.
				String selected_imgURL = urls.get(mPager.getCurrentItem());
				// 保存图片
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				// The bitmap is fetched through the image loader's memory and disk caches, so an
				// image already shown is normally not downloaded again; a null bitmap shows the
				// failure toast instead of saving.
				ImageLoader.getInstance().loadImage(selected_imgURL, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if(loadedImage != null) {
							savaBitmap(loadedImage);
						} else {
							Toast.makeText(ImagePagerActivity.this, "保存失败", 2000).show();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 under DCIM/camera on external storage, named from
	 * the current time. The name is the literal IMG, an underscore, and fourteen digits from year
	 * down to second, so two saves in the same second produce the same path and the second
	 * overwrites the first. Errors are printed but show no toast.
	 */
	public void savaBitmap(Bitmap bitmap) {
		Date date = new Date(System.currentTimeMillis());
		//获取当前时间字符串标题
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss"); 
		String cutnameString = dateFormat.format(date);
		// 创建文件
		String filename = Environment.getExternalStorageDirectory().getPath() +"/DCIM/camera/"+ cutnameString +".jpg";
		File f = new File(filename); 
		try {
			// The parent directories are created first, since the file cannot be opened inside a
			// folder that does not exist.
			f.getParentFile().mkdirs();
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); 
			fOut.flush();
			fOut.close();
			Toast.makeText(this, "保存成功", 2000).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 删除广播
	private void delBrocast() {
		// The dialog cannot be cancelled by back or an outside touch; only the confirm button
		// sends the delete request, handled as kind 2 in GsonJson.
		new AlertDialog.Builder(this).setMessage("确定删除此条广播?")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String delUrl = URL +  "/broadcast/del" + "?token="
								+ GlobalConstants.TOKEN + "&broadcast_id="
								+ broadcast_id;
						getData(delUrl, 2, "", 0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	

	/**
	 * Fills the bottom bar from itemEntity. A zero reply count shows a reply label instead of the
	 * number, and a zero product count shows a no-link label. The like icon and whether the like
	 * button can be tapped come from query, so a broadcast liked earlier on this device by the
	 * same user starts blue and disabled.
	 */
	private void initView() {
		if (itemEntity != null) {
			// The reply count arrives as a string and is parsed here, so a non-numeric value
			// throws NumberFormatException.
			if (Integer.parseInt(itemEntity.getReply_count()) == 0) {
				big_comment_number.setText("回复");
			} else {
				big_comment_number.setText(itemEntity.getReply_count() + "");
			}
			if (itemEntity.getProduct_count() == 0) {
				big_line_number.setText("无链接");
			} else {
				big_line_number.setText(itemEntity.getProduct_count() + "");
			}
			big_content.setText(itemEntity.getContent());
			// 查询是否喜欢

			boolean que = query(itemEntity.getBroadcast_id());
			if (que) {
				bigimgzan.setBackgroundResource(R.drawable.brozan_bule);
				bigimg_zan.setEnabled(false);
				big_zan_number.setText(itemEntity.getPraise_count() + "");
			} else {
				bigimgzan.setBackgroundResource(R.drawable.brozan);
				bigimg_zan.setEnabled(true);
				big_zan_number.setText(itemEntity.getPraise_count() + "");
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the pager index is stored; onCreate reads it back under STATE_POSITION.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
		// Setting the field to null lets insert detect the closed database and reopen it for a
		// reply that arrives after the screen is gone.
		db = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.big_product_one:
			// The first product slot always maps to list index 0 and the second to index 1; an
			// empty product id opens nothing.
			if (!itemEntity.getProduct_content().get(0).getProduct_id().equals("")) {
				Bundle budle = new Bundle();
				budle.putString("proudect_id", itemEntity.getProduct_content().get(0).getProduct_id());
				Log.e("chenLOG",
						"proudect_id-------="
								+ itemEntity.getProduct_content().get(0).getProduct_id());
				Intent intent = new Intent();
				intent.putExtras(budle);
				intent.setClass(ImagePagerActivity.this, ProductDetails.class);
				startActivity(intent);
			}
			break;
		case R.id.big_product_two:
			if (!itemEntity.getProduct_content().get(1).getProduct_id().equals("")) {
				Bundle budle = new Bundle();
				budle.putString("proudect_id", itemEntity.getProduct_content().get(1).getProduct_id());
				Log.e("chenLOG",
						"proudect_id-------="
								+ itemEntity.getProduct_content().get(1).getProduct_id());
				Intent intent = new Intent();
				intent.putExtras(budle);
				intent.setClass(ImagePagerActivity.this, ProductDetails.class);
				startActivity(intent);
			}
			break;
		case R.id.bigimg_zan:

			// An empty token means no one is logged in, so the login screen opens instead of
			// sending a like.
			if (GlobalConstants.TOKEN.equals("")) {
				startActivity(new Intent(ImagePagerActivity.this, LoginAcitivity.class));
			} else {
				if (itemEntity.getBroadcast_id() != null) {
					boolean que = query(itemEntity.getBroadcast_id());
					Log.e("chenLOG", "que" + que);
					// The local table is checked before any request, so a user already recorded as
					// liking this broadcast gets a toast and no second server call.
					if (que) {
						Toast.makeText(ImagePagerActivity.this, "已赞过", Toast.LENGTH_LONG).show();
						bigimgzan.setBackgroundResource(R.drawable.brozan_bule);
						bigimg_zan.setEnabled(false);
					} else {
						String url = URL +  "/broadcast/praise?" + "token="
								+ GlobalConstants.TOKEN + "&broadcast_id="
								+ itemEntity.getBroadcast_id();
						Log.e("chenLOG", "praise broadcast_id=" + itemEntity.getBroadcast_id());
						// The current praise count is passed along so the reply handler can show
						// count plus one; for example 12 becomes 13 on success.
						getData(url, 1, itemEntity.getBroadcast_id(), itemEntity.getPraise_count());
						// The icon turns blue and the button is disabled as soon as the request is
						// queued, before the reply, which blocks repeat taps while it is in
						// flight.
						bigimgzan.setBackgroundResource(R.drawable.brozan_bule);
						bigimg_zan.setEnabled(false);
					}
				}
			}
			break;
		case R.id.bigimg_reply:
			if (!itemEntity.getBroadcast_id().equals("")) {
				Intent detailIntent = new Intent();
				Bundle budle = new Bundle();
				budle.putString("Broadcast_id", itemEntity.getBroadcast_id());
				detailIntent.putExtras(budle);
				detailIntent.setClass(ImagePagerActivity.this, BrocastDetial.class);
				startActivity(detailIntent);
			} else {
				Toast.makeText(ImagePagerActivity.this, "ID为空", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bigimg_line:
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

			Log.e("chenLOG", "111111111aa=" + itemEntity.getProduct_content().size());
			// The panel toggles only when the broadcast has products. A product count of exactly 1
			// fills the first slot; any other count fills both slots from indices 0 and 1, so the
			// list then needs at least two entries.
			if (itemEntity.getProduct_content().size() > 0) {
				
				if (imageTag) {
					if (itemEntity.getProduct_count() == 1) {
						big_line_produce.setVisibility(View.VISIBLE);
						big_product_one.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								itemEntity.getProduct_content().get(0).getProduct_image(),
								product_one_img, options);
						product_one_img_details.setText(itemEntity.getProduct_content().get(0)
								.getProduct_name());
						// The sale price goes through Util.subZeroAndDot and is prefixed with the
						// yuan sign.
						product_one_rmb.setText("￥" + Util.subZeroAndDot(itemEntity.getProduct_content()
								.get(0).getSale_price()));
					} else {
						big_line_produce.setVisibility(View.VISIBLE);
						big_product_one.setVisibility(View.VISIBLE);
						big_product_two.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								itemEntity.getProduct_content().get(0).getProduct_image(),
								product_one_img, options);
						product_one_img_details.setText(itemEntity.getProduct_content().get(0)
								.getProduct_name());
						product_one_rmb.setText("￥" + Util.subZeroAndDot(itemEntity.getProduct_content().get(0)
								.getSale_price()));
						ImageLoader.getInstance().displayImage(
								itemEntity.getProduct_content().get(1).getProduct_image(),
								product_two_img, options);
						product_two_details.setText(itemEntity.getProduct_content().get(1)
								.getProduct_name());
						product_two_rmb.setText("￥"+Util.subZeroAndDot(itemEntity.getProduct_content()
								.get(1).getSale_price()));
					}
					imageTag = false;
				} else {
					// Hiding only the outer container is enough, since the product slots inside it
					// keep their visibility for the next time it is shown.
					big_line_produce.setVisibility(View.GONE);
					imageTag = true;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * jsonObjectRequest获取数据
	 */
	private void getData(String url, final int index,final String bid, final int number) {
		// With a null request body Volley sends a GET, so the action and its parameters travel
		// only in the URL. The index, broadcast id and count are handed through to GsonJson
		// unchanged when the reply arrives, while errors are only logged.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						GsonJson(index, response.toString(), bid, number);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);

					}

				});
		// 调用mainapplication的addrequen添加到请求队列
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	// 解析
	private void GsonJson(int Jsonresponse, String response,final String bid, final int number) {
		// Kind 1 is a like reply and kind 2 a delete reply; a status of "0" means success for
		// both.
		switch (Jsonresponse) {
		case 1:
			PublicBean publicb = gson.fromJson(response, PublicBean.class);
			if (publicb.getStatus().equals("0")) {
				// The like is written locally only after the server confirms it; this row is what
				// query finds on later visits.
				big_zan_number.setText((number+1)+"");
				insert(bid, number+1);
			}
			break;
		case 2:
			PublicBean publicDel = gson.fromJson(response, PublicBean.class);
			String delStatus = publicDel.getStatus();
			String delInfo = publicDel.getInfo();
			if (delStatus.equals("0")) {
				// A global flag is raised before the screen closes, so other screens can tell that
				// a broadcast was deleted.
				GlobalConstants.BROCASTDEL = true;
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				Toast.makeText(this, "删除失败" + delInfo, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}
	//插入数据库
    private void insert(String bid, int znumber) {
    	// The database can be null here when the like reply arrives after onDestroy, so it is
    	// reopened from the same file.
    	if(db == null) {
    		db = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/dzjv.db", null);	
    	}
    	// Each row stores the current UID, the broadcast id and the like count after the like;
    	// query matches rows by the first two of these.
    	ContentValues cv = new ContentValues();
    	cv.put("uid", GlobalConstants.UID);
    	cv.put("bid", bid);
    	cv.put("zannumber", znumber);
    	db.insert("BrocastTbl", null, cv);
    	
	}

	// 查询数据库数据
	private boolean query(String broadcastId) {
		// Reads every row and walks them in order, treating column 1 as the user id and column 2
		// as the broadcast id. It returns true on the first row where both match the given
		// broadcast and the current UID, closing the cursor on each path out. An empty table
		// returns false.
		Cursor c = db.query("BrocastTbl", null, null, null, null, null, null);
		if(c.moveToFirst()) {
			for(int i =0 ; i< c.getCount() ; i++) {
				String uid = c.getString(1);
				String bid = c.getString(2);
				c.getString(3);
				if(bid.equals(broadcastId) && GlobalConstants.UID.equals(uid)) {
					c.close();
					return true;
				} else {
					c.moveToNext();
				}
			}
		}
		c.close();
		return false;
	}

	/**
	 * Creates an ImageDetailFragment for each URL in the list. Being a state adapter, it can
	 * discard fragments of pages far from the current one and create them again when the user
	 * comes back.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of failing.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url, ImagePagerActivity.this);
		}
	}

}
