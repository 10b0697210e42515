/*
 * Binds a list of broadcast posts to row views, showing the author, text that can be expanded and
 * collapsed, like, reply and product-link counts, a relative publish time, an image grid and up to
 * two product cards. A like is sent as a Volley request, and on a status "0" reply the new count
 * is shown and the broadcast id is written to a local SQLite table. query later scans that table,
 * so a row the current UID already liked is bound with the highlighted icon and a disabled button.
 * lineMap remembers, by broadcast id, which rows have their product panel open, so recycled views
 * can restore that state. The current day, hour and minute are captured once in the constructor,
 * so every time label is relative to when the adapter was built.
 */
package com.sysazo.qunaplay.brocast;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.LoginAcitivity;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.LookUser;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.adapter.NoScrollGridAdapter;
import com.sysazo.qunaplay.bean.BrocastBean;
import com.sysazo.qunaplay.bean.BrocastImags;
import com.sysazo.qunaplay.bean.BrocastProduct;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.NoScrollGridView;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListItemAdapter extends BaseAdapter {
	List<BrocastProduct> product;
	/**
	 * Static, so it is reassigned by every constructor call and shared by all instances; getData
	 * queues requests through it.
	 */
	public static MainApplication mainapplication;
	/**
	 * Base address taken from GlobalConstants.CONFIG_URL in the constructor; the like request
	 * appends "/broadcast/praise" and query parameters to it.
	 */
	private String URL = "";
	/**
	 * Set to false when a product panel is opened and back to true when it is closed.
	 */
	private boolean imageTag = true;
	/**
	 * 记录广播MAP
	 */
	private Map<String, Boolean> lineMap = new HashMap<String, Boolean>();
	/**
	 * A single adapter-wide flag, overwritten by whichever row's text was toggled last.
	 */
	private boolean isShow = true;
	
	
	public RequestQueue mQueue;
	private Context mContext;
	private ArrayList<BrocastBean> items;
	public Gson gson;
	private SQLiteDatabase db;
	private DisplayImageOptions options,optionsround;
	/**
	 * Display height in pixels, used in getView to choose between two grid widths at the 1920
	 * threshold.
	 */
	private int h;
	/**
	 * Captured once at construction; strtime, strtimeMin and strtimeH hold its yyyy-MM-dd, mm and
	 * HH strings for comparison with each post's publish time.
	 */
	private java.util.Date curDate;
    private SimpleDateFormat formatter;
	private String strtime;
	private SimpleDateFormat formatterMin;
	private String strtimeMin;
	private Date curDateMin;
	private SimpleDateFormat formatterH;
	private String strtimeH;
	private Date curDateH;

	/**
	 * ctx must be an Activity because it is cast to read the display, and any other Context throws
	 * ClassCastException here. The list is kept by reference, so setData appends to the caller's
	 * own list.
	 */
	public ListItemAdapter(Context ctx, ArrayList<BrocastBean> items) {
		this.mContext = ctx;
		this.items = items;
		URL = GlobalConstants.CONFIG_URL;
		mQueue = MainApplication.getInstance().getRequestQueue();
		mainapplication = MainApplication.getInstance();
		gson = MainApplication.getGson();
		// Opened once here. insert and query reopen the database only if db is null. query reads
		// columns 1 to 3 of BrocastTbl by index, so uid, bid and zannumber must sit at those
		// positions.
		db = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir()
				.getAbsolutePath() + "/dzjv.db", null);
		// Used for product images. RGB_565 uses two bytes per pixel instead of four, and each
		// image fades in over 100 ms.
		options = new DisplayImageOptions.Builder() // 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.zhanwei3)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.zhanwei3) // 设置下载的图片是否缓存在内存中
				.cacheInMemory(true) // 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100))
				.build();

		// Used for avatars, with its own placeholder for loading and failure and no fade-in.
		optionsround = new DisplayImageOptions.Builder() // 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.zhanweiheand)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.zhanweiheand) // 设置下载的图片是否缓存在内存中
				.cacheInMemory(true) // 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		

		Display mDisplay = ((Activity) mContext)
				.getWindowManager().getDefaultDisplay();
		int W = mDisplay.getWidth();
		h = mDisplay.getHeight();
		Log.i("chenLOG", "Width = " + W);
		Log.i("chenLOG", "Height = " + h);
		// Relative labels such as 刚刚, 今天 and 昨天 are computed against this moment, not the moment a
		// row is drawn.
		curDate = new java.util.Date(System.currentTimeMillis());//获取当前时间
        formatter = new SimpleDateFormat("yyyy-MM-dd");
		strtime=formatter.format(curDate);
		formatterMin = new SimpleDateFormat("mm");
		strtimeMin=formatterMin.format(curDate);
		formatterH = new SimpleDateFormat("HH");
		strtimeH=formatterH.format(curDate);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows as empty instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends rather than replaces, and does not notify. The caller must call notifyDataSetChanged
	 * for the new rows to appear.
	 */
	public void setData(ArrayList<BrocastBean> items) {
		this.items.addAll(items);

	}

	/**
	 * Caches the row's child views on the first inflate so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private SelectableRoundedImageView iv_avatar;
		private TextView tv_title;
		private TextView tv_content;
		private TextView bro_zan_number, bro_comment_number, bro_line_number,
				brocast_time;
		private NoScrollGridView gridview;
		private RelativeLayout bro_img_zan, bro_img_reply,bro_img_line;
		private LinearLayout line_produce;
		private ImageView brozan, bro_reply, bro_line, product_one_img,
				product_two_img;
		private TextView product_one_img_details, product_one_rmb,
				product_two_details, product_two_rmb;
		private RelativeLayout product_one, product_two;
	}

	/**
	 * Each call fully rebinds a row, whether newly inflated or recycled. It sets texts, counts,
	 * time, panel and like state, avatar and grid, and replaces the listeners so they capture this
	 * position's item and holder.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_list, null);
			holder.iv_avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_avatar);
			holder.iv_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.iv_avatar.setOval(true);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.bro_zan_number = (TextView) convertView.findViewById(R.id.bro_zan_number);
			holder.bro_comment_number = (TextView) convertView.findViewById(R.id.bro_comment_number);
			holder.bro_line_number = (TextView) convertView.findViewById(R.id.bro_line_number);
			holder.brocast_time = (TextView) convertView.findViewById(R.id.brocast_time);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			holder.bro_img_zan = (RelativeLayout) convertView.findViewById(R.id.bro_img_zan);
			holder.bro_img_reply = (RelativeLayout) convertView.findViewById(R.id.bro_img_reply);
			holder.bro_img_line = (RelativeLayout) convertView.findViewById(R.id.bro_img_line);
			holder.line_produce = (LinearLayout) convertView.findViewById(R.id.line_produce);
			holder.brozan = (ImageView) convertView.findViewById(R.id.brozan);
			holder.bro_reply = (ImageView) convertView.findViewById(R.id.bro_reply);
			holder.bro_line = (ImageView) convertView.findViewById(R.id.bro_line);
			holder.product_one_img = (ImageView) convertView.findViewById(R.id.product_one_img);
			holder.product_one_img_details = (TextView) convertView.findViewById(R.id.product_one_img_details);
			holder.product_one_rmb = (TextView) convertView.findViewById(R.id.product_one_rmb);
			holder.product_two_img = (ImageView) convertView.findViewById(R.id.product_two_img);
			holder.product_two_details = (TextView) convertView.findViewById(R.id.product_two_details);
			holder.product_two_rmb = (TextView) convertView.findViewById(R.id.product_two_rmb);
			holder.product_one = (RelativeLayout) convertView.findViewById(R.id.product_one);
			holder.product_two = (RelativeLayout) convertView.findViewById(R.id.product_two);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BrocastBean itemEntity = items.get(position);
		// 绑定数据
		holder.tv_title.setText(itemEntity.getNickname());
		final String Content = itemEntity.getContent();
		// Posts longer than 100 chars are cut and given a colored marker. For a 150-char post,
		// showContent is 100 chars plus "...[显示更多]", so fstart = 103 and fend = 103 + 6 = 109.
		if (Content.length() > 100) {
			String showContent = Content.substring(0, 100);
			showContent = showContent + "...[显示更多]";
			// 对指定的字符串部分着色
			int fstart = showContent.indexOf("[显示更多]");
			int fend = fstart + "[显示更多]".length();
			final SpannableStringBuilder style = new SpannableStringBuilder(
					showContent);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#00AACF")),
					fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// 初始化状态
			holder.tv_content.setText(style);
			// The toggle reads its state from the TextView itself: text ending with the marker
			// means collapsed. Expanding shows the full Content with a colored " [收回]", and
			// collapsing restores the truncated style captured by this closure. A rebind always
			// starts collapsed.
			holder.tv_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (holder.tv_content.getText().toString().endsWith("[显示更多]")) {
						String showContext = Content+" [收回]";
						// 对指定的字符串部分着色
						int fstart = showContext.indexOf(" [收回]");
						int fend = fstart + " [收回]".length();
						SpannableStringBuilder style = new SpannableStringBuilder(showContext);
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#00AACF")),
								fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.tv_content.setText(style);	
						isShow = false;
					} else {
						holder.tv_content.setText(style);			
						isShow = true;
					}
				}
			});
		} else {
			holder.tv_content.setText(Content);
			// Clears any toggle left by a recycled row, which would otherwise swap in that other
			// post's text on click.
			holder.tv_content.setOnClickListener(null);
		}

		// Only the label set here lasts. The brozan visibility is set to VISIBLE again further
		// down, in both outcomes of the query check.
		if (itemEntity.getPraise_count() == 0) {
			holder.brozan.setVisibility(View.GONE);
			holder.bro_zan_number.setText("点赞");
		} else {
			holder.brozan.setVisibility(View.VISIBLE);
			holder.bro_zan_number.setText(itemEntity.getPraise_count()+"");
		}
		// The reply count is a String and is compared to "0" as text, while praise and product
		// counts are ints.
		if(itemEntity.getReply_count().equals("0")){
			holder.bro_reply.setVisibility(View.VISIBLE);
			holder.bro_comment_number.setText("回复");
		}else{
			holder.bro_reply.setVisibility(View.VISIBLE);
			holder.bro_comment_number.setText(itemEntity.getReply_count());
		}
		if(itemEntity.getProduct_count() ==0){
			holder.bro_line.setVisibility(View.VISIBLE);
			holder.bro_line_number.setText("无链接");
		}else{
			holder.bro_line.setVisibility(View.VISIBLE);
			holder.bro_line_number.setText(itemEntity.getProduct_count()+"");
		}
		
		// The post's publish time is compared against the construction-time yyyy-MM-dd, HH and mm
		// strings. Any exception leaves brocast_time with whatever text the view already had,
		// which for a recycled view belongs to another post.
		try {
			String timeLoad= Util.getStrTime(itemEntity.getPub_time());
			String timemins = Util.getStrTimeM(itemEntity.getPub_time());
			String timeminh = Util.getStrTimeH(itemEntity.getPub_time());
			if(timeLoad.equals(strtime)){//同一天
				if (timeminh.equals(strtimeH)) {
					//同一小时内，相差15分钟以内显示“刚刚”
					Log.e("chenLOG", "timeminh------"+timeminh+"strtimeH==========="+strtimeH);
					// Same day and same hour only. Example: built at 10:20, a post at 10:07 gives
					// |20 - 7| = 13 ≤ 15, so 刚刚; a post at 10:02 gives 18, so 今天 plus time. A post
					// at 09:58 seen at 10:05 fails the hour test and shows 今天.
					if (Math.abs(Integer.parseInt(strtimeMin)- Integer.parseInt(timemins)) <= 15 && Math.abs(Integer.parseInt(strtimeMin)-Integer.parseInt(timemins)) >= 0) {
						holder.brocast_time.setText("刚刚");
					} else {
						holder.brocast_time.setText("今天"+Util.getStrTimeTime(itemEntity.getPub_time()));
					}
				}else {
					//同一天的其他小时
					holder.brocast_time.setText("今天"+Util.getStrTimeTime(itemEntity.getPub_time()));
				}
				
				
			}else {//不是同一天
				// Subtracts 24 h from the construction time and formats that as yyyy-MM-dd. A post
				// on that day shows 昨天 plus time, and anything earlier shows only its date string.
				if (formatter.format(new Date(curDate.getTime()-24*60*60*1000L)).equals(timeLoad)) {//昨天
					holder.brocast_time.setText("昨天"+Util.getStrTimeTime(itemEntity.getPub_time()));
				}else {//更早
					holder.brocast_time.setText(Util.getStrTime(itemEntity.getPub_time()));
				}
			}
		} catch (Exception e) {

		}
		// When lineMap is empty, line_produce keeps whatever visibility the inflated or recycled
		// view already had.
		if(lineMap.size()>0){
			if(lineMap.get(items.get(position).getBroadcast_id()) != null && lineMap.get(items.get(position).getBroadcast_id()) == true){
				holder.line_produce.setVisibility(View.VISIBLE);
			}else{
				holder.line_produce.setVisibility(View.GONE);
			}
		}
		// true means BrocastTbl holds a row for this broadcast id and the current UID. The button
		// is then disabled so a second like cannot be sent from this row.
		if (query(itemEntity.getBroadcast_id(), holder.bro_zan_number)) {
			holder.brozan.setVisibility(View.VISIBLE);
			holder.brozan.setBackgroundResource(R.drawable.brozan_bule);
			holder.bro_img_zan.setEnabled(false);
		}else{
			holder.brozan.setVisibility(View.VISIBLE);
			holder.brozan.setBackgroundResource(R.drawable.brozan);
			holder.bro_img_zan.setEnabled(true);
		}
		holder.bro_img_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty id opens nothing; otherwise BrocastDetial receives the id under the key
				// "Broadcast_id".
				if (!itemEntity.getBroadcast_id().equals("")) {
					Intent detailIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("Broadcast_id", itemEntity.getBroadcast_id());
					detailIntent.putExtras(bundle);
					detailIntent.setClass(mContext, BrocastDetial.class);
					mContext.startActivity(detailIntent);
				}

			}
		});

		holder.bro_img_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty TOKEN is treated as logged out and sends the user to LoginAcitivity
				// instead of liking.
				if (GlobalConstants.TOKEN.equals("")) {
					mContext.startActivity(new Intent(mContext,LoginAcitivity.class));
				}else{
					if (itemEntity.getBroadcast_id() != null) {
						boolean que = query(itemEntity.getBroadcast_id(),holder.bro_zan_number);
						Log.e("chenLOG", "que"+que);
						// Checks again at click time because a like response may have inserted a
						// row after this view was bound.
						if (!que) {
							String url = URL + "/broadcast/praise?" + "token="+ GlobalConstants.TOKEN
									+ "&broadcast_id="+ itemEntity.getBroadcast_id();
							// index 1 routes the reply to the like branch of GsonJson. The count
							// passed is praise_count as bound, which the success path shows plus
							// one.
							getData(url, 1, holder.bro_zan_number, itemEntity.getBroadcast_id(),itemEntity.getPraise_count(),holder.brozan);
							// The icon and button change before the reply arrives. A failed
							// request is only logged, and on the next rebind query finds no row,
							// so the button is enabled again.
							holder.brozan.setBackgroundResource(R.drawable.brozan_bule);
							holder.bro_img_zan.setEnabled(false);
						} else {
							holder.brozan.setBackgroundResource(R.drawable.brozan_bule);
							holder.bro_img_zan.setEnabled(false);
						}
					}
				}
			}
		});

		if (itemEntity.getAvatar() != null && !itemEntity.getAvatar().equals("")) {
			ImageLoader.getInstance().displayImage(itemEntity.getAvatar(), holder.iv_avatar, optionsround);
		}else {
			holder.iv_avatar.setImageResource(R.drawable.zhanweiheand);
		}
		// imageUrls holds thumbnails for the grid, and bigImageUrls holds full-size images in the
		// same order, so a tapped cell index selects the matching large image.
		final ArrayList<String> imageUrls = new ArrayList<String>();
		final ArrayList<String> bigImageUrls = new ArrayList<String>();
		Log.e("chenLOG", "position--------------------"+position);
		if (itemEntity.getImages_all() != null&& itemEntity.getImages_all().size() > 0) {
			Log.e("chenLOG", "position--------------------=================="+position);
			for (int i = 0; i < itemEntity.getImages_all().size(); i++) {
				imageUrls.add(itemEntity.getImages_all().get(i).getSmall_img());
				Log.e("chenLOG", itemEntity.getImages_all().get(i).getSmall_img());
			}
		}
		if (imageUrls != null && imageUrls.size() != 0) {
			holder.gridview.setVisibility(View.VISIBLE);
			// Columns and pixel width depend on the image count and screen height. One image uses
			// 1 column at 650 or 460 px; 2 to 4 use 2 columns at 602 or 402 px; more than 4 use 3
			// columns at 750 or 450 px. For example, 3 images with h = 1280 give 2 columns 402 px
			// wide. The cast needs the grid's parent to be a RelativeLayout.
			if(imageUrls.size() == 1){
				holder.gridview.setNumColumns(1);
				RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.gridview.getLayoutParams(); //获取当前控件的布局对象
				if(h >= 1920){
					linearParams.width = 650;//控件的宽度
				}else {
					linearParams.width = 460;//控件的宽度
				}
				holder.gridview.setLayoutParams(linearParams); 
			}else if(imageUrls.size() >= 2 && imageUrls.size() <= 4){
				holder.gridview.setNumColumns(2);
				RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.gridview.getLayoutParams(); //获取当前控件的布局对象
				if(h >= 1920){
					linearParams.width = 602;//控件的宽度
				}else {
					linearParams.width = 402;//控件的宽度
				}
				holder.gridview.setLayoutParams(linearParams); 
			}else if(imageUrls.size() > 4){
				holder.gridview.setNumColumns(3);
				RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.gridview.getLayoutParams(); //获取当前控件的布局对象
				if(h >= 1920){
					linearParams.width = 750;//控件的宽度
				}else {
					linearParams.width = 450;//控件的宽度
				}
				holder.gridview.setLayoutParams(linearParams); 
			}
			holder.gridview.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind, so the grid always matches this item's
			// thumbnails.
			NoScrollGridAdapter adpter = new NoScrollGridAdapter(mContext,imageUrls);
			holder.gridview.setAdapter(adpter);
			adpter.notifyDataSetChanged();
		} else {
			 //没有图片时隐藏 gridview
			holder.gridview.setVisibility(View.GONE);
		}

		if (itemEntity.getImages_all() != null&& itemEntity.getImages_all().size() > 0) {
			for (int x = 0; x < itemEntity.getImages_all().size(); x++) {
				bigImageUrls.add(itemEntity.getImages_all().get(x).getBig_img());
			}
		}
		holder.gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positions, long id) {
				// positions is the tapped cell index within the grid, while position is the list
				// row captured by the closure.
				imageBrower(positions, bigImageUrls, items.get(position));
			}
		});
		
		holder.bro_img_line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the panel only if the item reports products and carries product content; a
				// second click hides it and drops the id from lineMap. A count of 1 fills the
				// first card, and a count of 2 fills both cards only when product_content holds
				// exactly two entries.
				if ( items.get(position).getProduct_count()>0) {
					if (itemEntity.getProduct_content().size() > 0) {
						//展示商品链接=======
						if(holder.line_produce.getVisibility() != View.VISIBLE){
							if ( items.get(position).getProduct_count()==1) {
								holder.line_produce.setVisibility(View.VISIBLE);
								holder.product_one.setVisibility(View.VISIBLE);
								holder.product_two.setVisibility(View.GONE);
							    ImageLoader.getInstance().displayImage(
										itemEntity.getProduct_content().get(0).getProduct_image(),
										holder.product_one_img, options);
								holder.product_one_img_details.setText(itemEntity.getProduct_content().get(0).getProduct_name());
							    // The sale price is passed through Util.subZeroAndDot and prefixed
							    // with the ￥ sign.
							    holder.product_one_rmb.setText("￥"+Util.subZeroAndDot(itemEntity.getProduct_content().get(0).getSale_price()));
							    holder.product_one.setOnClickListener(new OnClickListener() {
							    	@Override
							    	public void onClick(View arg0) {
							    		if (!itemEntity.getProduct_content().get(0).getProduct_id().equals("")) {
							    			Bundle budle = new Bundle();
							    			// ProductDetails must read the id under this exact
							    			// key, "proudect_id".
							    			budle.putString("proudect_id",itemEntity.getProduct_content().get(0).getProduct_id());
							    			Log.e("chenLOG", "proudect_id-------="+itemEntity.getProduct_content().get(0).getProduct_id());
							    			Intent intent = new Intent();
							    			intent.putExtras(budle);
							    			intent.setClass(mContext, ProductDetails.class);
							    			mContext.startActivity(intent);
							    		}
							    	}
							    });
							}else if (items.get(position).getProduct_count()==2) {
								if (itemEntity.getProduct_content().size()==2) {
								holder.line_produce.setVisibility(View.VISIBLE);
								holder.product_one.setVisibility(View.VISIBLE);
								holder.product_two.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										itemEntity.getProduct_content().get(0).getProduct_image(),
										holder.product_one_img, options);
								holder.product_one_img_details.setText(itemEntity.getProduct_content().get(0).getProduct_name());
								holder.product_one_rmb.setText("￥"+Util.subZeroAndDot(itemEntity.getProduct_content().get(0).getSale_price()));
								ImageLoader.getInstance().displayImage(
										itemEntity.getProduct_content().get(1).getProduct_image(),
										holder.product_two_img, options);
								holder.product_two_details.setText(itemEntity.getProduct_content().get(1).getProduct_name());
								holder.product_two_rmb.setText("￥"+Util.subZeroAndDot(itemEntity.getProduct_content().get(1).getSale_price()));
								holder.product_one.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (!itemEntity.getProduct_content().get(0).getProduct_id().equals("")) {
											Bundle budle = new Bundle();
										    budle.putString("proudect_id",itemEntity.getProduct_content().get(0).getProduct_id());
										    Log.e("chenLOG", "proudect_id-------="+itemEntity.getProduct_content().get(0).getProduct_id());
										    Intent intent = new Intent();
										    intent.putExtras(budle);
										    intent.setClass(mContext, ProductDetails.class);
										    mContext.startActivity(intent);
										}
									}
								});
								holder.product_two.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (!itemEntity.getProduct_content().get(1).getProduct_id().equals("")) {
											Bundle budle = new Bundle();
										    budle.putString("proudect_id",itemEntity.getProduct_content().get(1).getProduct_id());
										    Log.e("chenLOG", "proudect_id-------="+itemEntity.getProduct_content().get(1).getProduct_id());
										    Intent intent = new Intent();
										    intent.putExtras(budle);
										    intent.setClass(mContext, ProductDetails.class);
										    mContext.startActivity(intent);
										}
									}
								});
								}
							}
							
							// Records the open panel so that getView shows it again when this
							// broadcast's row is rebound.
							lineMap.put(items.get(position).getBroadcast_id(), true);
							imageTag = false;
						}else {
							holder.line_produce.setVisibility(View.GONE);
							lineMap.remove(items.get(position).getBroadcast_id());
							imageTag = true;
						}
					}
				}
			}
		});

		holder.iv_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String Account_type =itemEntity.getAccount_type();
				Log.i("aaa", Account_type+"");
				// Types "1" and "2" open LookMerchants with sales_uid and the type. Because "1" is
				// caught first, only "0" reaches LookUser, and any other value opens nothing.
				if(Account_type.equals("1")||Account_type.equals("2")){

					Intent intent = new Intent(mContext, LookMerchants.class);
					Bundle bundle = new Bundle();
					bundle.putString("sales_uid",itemEntity.getUid()+"");
					bundle.putString("Account_type",Account_type+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else if(Account_type.equals("0")||Account_type.equals("1")){

					Intent intent = new Intent(mContext, LookUser.class);
					Bundle bundle = new Bundle();
					bundle.putString("account_id",itemEntity.getAccount_id());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}


			}
		});
		return convertView;
	}

	/**
	 * 网络链接请求
	 * 
	 * @param url
	 *            请求地址
	 * @param index
	 * @param bro_zan_number
	 * @param bid
	 * @param number
	 * @param brozan
	 */

	private void getData(String url, final int index, final TextView bro_zan_number, 
			final String bid, final int number, final ImageView brozan) {
		// A null body makes this JsonObjectRequest a GET. The response goes to GsonJson, and
		// errors are only logged, leaving the optimistic icon state in place until the row is
		// rebound.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("chenLOG", "----" + response.toString());
				GsonJson(index, response.toString(),bro_zan_number, bid,number,brozan);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("chenLOG", error.getMessage() + "数据没取到", error);
			}
		});
		// 将请求添加到队列中
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 解析点赞请求的返回结果
	 * 
	 * @param Jsonresponse
	 * @param response
	 * @param bro_zan_number
	 * @param bid
	 * @param number
	 * @param brozan
	 */

	private void GsonJson(int Jsonresponse, String response,
			final TextView bro_zan_number,final String bid,final int number,final ImageView brozan) {
		// Only index 1, the like reply, is handled. On status "0" the count shown becomes number +
		// 1 (for example 7 becomes 8), and the like is stored so query reports it. Any other
		// status shows the server's info text in a Toast.
		switch (Jsonresponse) {
		case 1:
			PublicBean publicb = gson.fromJson(response, PublicBean.class);
			if (publicb.getStatus().equals("0")) {
               Log.e("chenLOG", number+"");
               bro_zan_number.setText((number+1)+"");
               insert(bid, number+1);
               brozan.setVisibility(View.VISIBLE);
               brozan.setBackgroundResource(R.drawable.brozan_bule);
			} else {
				Toast.makeText(mContext, "" + publicb.getInfo(), 2000).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 向数据库插入数据
	 * @param bid
	 * @param znumber
	 */
	
	private void insert(String bid,int znumber) {
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir()
					.getAbsolutePath() + "/dzjv.db", null);
		}
		ContentValues cv = new ContentValues();
		cv.put("uid", GlobalConstants.UID);
		cv.put("bid", bid);
		cv.put("zannumber", znumber);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, and the result is
		// ignored here.
		db.insert("BrocastTbl", null, cv);

	}

	/**
	 * 判断是否在数据中已存在
	 * 
	 * @param broadcastId
	 * @param text
	 * @return
	 */
	
	private boolean query(String broadcastId,TextView text) {
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir()
					.getAbsolutePath() + "/dzjv.db", null);
		}
		try {
			// With null for every argument this selects all columns and all rows, which is why the
			// loop reads fields by column index.
			Cursor c = db.query("BrocastTbl", null, null, null, null, null,
					null);
			if (c.moveToFirst()) {
				for (int i = 0; i < c.getCount(); i++) {
					String uid = c.getString(1);
					String bid = c.getString(2);
					String zannumber = c.getString(3);
					if (text!=null) {
						if (bid.equals(broadcastId) && GlobalConstants.UID.equals(uid)) {
							// The cursor is closed before the early return so a match does not
							// leave it open.
							c.close();
							return true;
						}
					}
					
					c.moveToNext();
					Log.e("chenLOG",
							"----uid=" + uid + "-----bid=" + bid
									+ "-----zannumber=" + zannumber);
				}

			}
			c.close();
		} catch (SQLiteException e) {
			Log.e("chenLOG", "------------------数据库错误--------------------------------");
		}
		return false;
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls2
	 */
	protected void imageBrower(int position, ArrayList<String> urls2,
			BrocastBean itemEntity) {
		// Opens ImagePagerActivity with the full-size URLs, the tapped index and the bean. Passing
		// the bean through putExtra requires BrocastBean to be Serializable or Parcelable.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("itemEntity", itemEntity);
		mContext.startActivity(intent);
	}
}
