/*
 * Adapter for the list of broadcasts the user has sent, showing each one's image, text,
 * audit-status icon and publication date. Callers append batches with setData and empty the list
 * with clearItems before refilling. getView groups rows by day, showing the date only where it
 * changes from the previous row. It labels the first row as today or yesterday by comparing its
 * formatted date with dates fixed when the adapter was built.
 */
package com.sysazo.qunaplay.brocast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.BrocastMineFasong;
import com.sysazo.qunaplay.util.BitmapCache;
import com.sysazo.qunaplay.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/***
 *
 * 已发送广播列表的适配器
 */

public class FasongAdapter extends BaseAdapter  {
    private LayoutInflater mLayout;
    private ArrayList<BrocastMineFasong> arr = new ArrayList<>();
    private RequestQueue mQueue;
    private BitmapCache bitmapCache;
    private SimpleDateFormat formatter;
    private Date curDate;
    private String today;

    public FasongAdapter(Context context) {
        mLayout = LayoutInflater.from(context);
        mQueue = MainApplication.getInstance().getRequestQueue();
        // curDate and today are computed once here, so the today and yesterday labels stay tied to
        // the day the adapter was created.
        formatter =  new SimpleDateFormat ("yyyy-MM-dd");
        curDate =  new Date(System.currentTimeMillis());//获取当前时间
        today = formatter.format(curDate);
    }
    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    public void clearItems() {
        arr.clear();
        Log.e("chenLOG","arr.size()="+arr.size());
    }
    /**
     * Adds to the existing rows rather than replacing them, so a refresh needs clearItems first.
     */
    public void setData(ArrayList<BrocastMineFasong> replyBean){
        arr.addAll(replyBean);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        Log.e("chenLOG",arr.size()+"");
        // A new row inflates the layout and stores its child views in a Holder on the tag; a
        // recycled row reads that Holder back.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = mLayout.inflate(R.layout.bro_mine_fason_item, null);
            mHolder.bro_comment_image = (ImageView) convertView
                    .findViewById(R.id.bro_comment_image);
            mHolder.fasong_image = (ImageView) convertView
                    .findViewById(R.id.fasong_image);
            mHolder.fasong_content = (TextView) convertView
                    .findViewById(R.id.fasong_content);
            mHolder.fasong_pub_time = (TextView) convertView
                    .findViewById(R.id.fasong_pub_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        final String timenew = Util.getStrTime(arr.get(position).getPub_time());
        String timeLoad = Util.getStrTime(arr.get(position).getPub_time());
        // A row hides its date when the previous row formats to the same day string, so rows 0 to
        // 2 from one day show the date only above row 0.
        if(position > 0 && Util.getStrTime(arr.get(position - 1).getPub_time()).equals(timenew)){
            mHolder.fasong_pub_time.setVisibility(View.GONE);
        }else {
            mHolder.fasong_pub_time.setVisibility(View.VISIBLE);
            mHolder.fasong_pub_time.setText(Util.getStrTime(arr.get(position).getPub_time()));
        }

        // Row 0 always shows a date. It gets 今天 plus the time when it matches today, 昨天 plus the
        // time when it matches today minus 86,400,000 ms formatted the same way, and the plain
        // date otherwise. Later rows never get these labels.
        if(position == 0){
            mHolder.fasong_pub_time.setVisibility(View.VISIBLE);
            mHolder.fasong_pub_time.setText(Util.getStrTime(arr.get(position).getPub_time()));
            if(timeLoad.equals(today)){
                mHolder.fasong_pub_time.setText("今天"+Util.getStrTimeTime(arr.get(position).getPub_time()));
            }else if(formatter.format(new Date(curDate.getTime() - 24 * 60 * 60 * 1000L)).equals(timeLoad)){
                mHolder.fasong_pub_time.setText("昨天"+Util.getStrTimeTime(arr.get(position).getPub_time()));
            }else{
                mHolder.fasong_pub_time.setText(Util.getStrTime(arr.get(position).getPub_time()));
            }
        }

        //audit 0 待审核, 1 通过, 2 未通过
        if(arr.get(position).getAudit().equals("0")){
            mHolder.fasong_image.setBackgroundResource(R.drawable.bro_daishen);
        }else if(arr.get(position).getAudit().equals("1")){
            mHolder.fasong_image.setBackgroundResource(R.drawable.bro_pass);
        }else if(arr.get(position).getAudit().equals("2")){
            mHolder.fasong_image.setBackgroundResource(R.drawable.bro_nopass);
        }
        mHolder.fasong_content.setText(arr.get(position).getContent());

        // Shows the launcher icon while loading and on failure, caches in memory and on disk, and
        // decodes as RGB_565, two bytes per pixel instead of four for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // resource or
                                                            // drawable
                .showImageOnFail(R.drawable.ic_launcher) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(arr.get(position).getImg_1_small(), mHolder.bro_comment_image, options);
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups.
     */
    class Holder {
        ImageView bro_comment_image;//图片
        ImageView fasong_image;//审核状态标识
        TextView fasong_pub_time;//时间
        TextView fasong_content;//内容

    }
}
