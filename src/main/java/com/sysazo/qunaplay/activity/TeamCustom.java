/*
 * Shows a group-travel request form, lets the user adjust three numeric counters and pick a date,
 * and posts the collected fields to the server. onCreate takes the window manager and the
 * application singleton, then initView binds the views and routes the buttons, the date field and
 * the two header images to onClick. From onClick, date picking runs through showDialog and
 * onCreateDialog, and the counters update fields that their text views mirror. Submission runs
 * through commitTeam, which builds a parameter map for getDatapsotshow, and the asynchronous reply
 * comes back into GsonJson. A touch listener plus a Handler polling loop hide the title bar
 * whenever the scroll view is at offset 0 and show it at any other offset.
 */
package com.sysazo.qunaplay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.adapter.ResultBean;
import com.sysazo.qunaplay.util.NormalPostRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 团队定制活动
 *
 */
public class TeamCustom extends Activity implements View.OnClickListener {
    /**
     * team_phone opens the dial prompt and team_commit starts submission; both are wired in
     * initView.
     */
    private ImageView team_phone, team_commit;

    private ScrollView team_scroll;
    /**
     * Read as typed by commitTeam, which requires chufachengshi, mudidi, name and phone to be
     * non-empty and sends Custom_context and Email without an emptiness check.
     */
    private EditText chufachengshi, mudidi, Custom_context, name, phone, Email;
    /**
     * commitTeam submits the displayed text of these views, not the int counters, so each counter
     * change must also be written back to its view; travel_Date shows year-month-day once a date
     * is set.
     */
    private TextView chuyourenshu, chuyoutianshu, renjunyusuan, travel_Date;
    /**
     * The _jia and _jian containers act as plus and minus buttons for the three counters; title is
     * the header bar that onScroll shows or hides.
     */
    private RelativeLayout chuyourenshu_jia, chuyourenshu_jian, chuyoutianshu_jia,
            chuyoutianshu_jian, renjunyusuan_jia, renjunyusuan_jian, title;
    // 出游人数 ，天数， 平均预算
    private int chuyourenshu_number = 15, chuyoutainshu_number = 1,
            renjunyusuan_number = 100;
    /**
     * 用于获取当前屏幕的宽
     */
    private WindowManager WM;
    /**
     * Holds the dialog last built by onCreateDialog; onClick reads its window right after
     * showDialog(0), and CustomerDatePickerDialog sets its title through this field.
     */
    private Dialog mdialog;
    /**
     * Set to the current time when dialog 0 is built and used as the picker's starting date.
     */
    private Calendar calendar = null;
    /**
     * Written by both the date-set callback and onDateChanged; month is stored one-based, so
     * picker month 0 becomes "1".
     */
    private String year = "", month = "", day = "";
    /**
     * Last seen scroll offset, shared between the touch listener and the handler loop; the loop
     * stops once a new reading equals this value.
     */
    private int lastScrollY;

    /**
     * Application singleton whose addToRequestQueue sends the request built in getDatapsotshow.
     */
    MainApplication mainapplication;
    private RequestQueue mQueue;

    /**
     * WM must be assigned before initView runs, because initView sizes the labels from the display
     * width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teamcustom);
        WM = getWindowManager();
        mainapplication = MainApplication.getInstance();
        mQueue = mainapplication.getRequestQueue();
        initView();
    }

    /**
     * Deprecation is suppressed for Display.getWidth, which initView uses to size the labels.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        TextView textView_A, textView_B, textView_C, textView_D, textView_E, textView_F, textView_G, textView_H, textView_I;
        textView_A = (TextView) findViewById(R.id.textView_A);// 出发城市
        textView_B = (TextView) findViewById(R.id.textView_B);// 目的地
        textView_C = (TextView) findViewById(R.id.textView_C);// 希望出去的时间
        textView_D = (TextView) findViewById(R.id.textView_D);// 人数
        textView_E = (TextView) findViewById(R.id.textView_E);// 预算
        textView_F = (TextView) findViewById(R.id.textView_F);// 旅游要求
        textView_G = (TextView) findViewById(R.id.textView_G);// 联系方式
        textView_H = (TextView) findViewById(R.id.textView_H);// 手机号码
        textView_I = (TextView) findViewById(R.id.textView_I);// Email

        // The division is int arithmetic before widening to double, so a 1080-pixel width gives
        // 270 and a 1083-pixel width also gives 270.
        double text_with = WM.getDefaultDisplay().getWidth() / 4;
        // One LayoutParams instance is shared by all nine labels, so every label gets the same
        // fixed width while its height wraps its content.
        LinearLayout.LayoutParams chufachengshi_Alltext = new LinearLayout.LayoutParams(
                (int) text_with, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_A.setLayoutParams(chufachengshi_Alltext);
        textView_B.setLayoutParams(chufachengshi_Alltext);
        textView_C.setLayoutParams(chufachengshi_Alltext);
        textView_D.setLayoutParams(chufachengshi_Alltext);
        textView_E.setLayoutParams(chufachengshi_Alltext);
        textView_F.setLayoutParams(chufachengshi_Alltext);
        textView_G.setLayoutParams(chufachengshi_Alltext);
        textView_H.setLayoutParams(chufachengshi_Alltext);
        textView_I.setLayoutParams(chufachengshi_Alltext);

        chufachengshi = (EditText) findViewById(R.id.chufachengshi);// 出发城市
        mudidi = (EditText) findViewById(R.id.mudidi);// 目的地
        Custom_context = (EditText) findViewById(R.id.Custom_context);// 旅游需求
        name = (EditText) findViewById(R.id.name);// 联系人姓名
        phone = (EditText) findViewById(R.id.phone);// 联系人 手机
        Email = (EditText) findViewById(R.id.Email);// 联系人名邮箱

        travel_Date = (TextView) findViewById(R.id.travel_Date);// 出游时间
        chuyourenshu = (TextView) findViewById(R.id.chuyourenshu);// 出游人数
        chuyoutianshu = (TextView) findViewById(R.id.chuyoutianshu);// 出游天数
        renjunyusuan = (TextView) findViewById(R.id.renjunyusuan);// 人均预算数

        chuyourenshu_jian = (RelativeLayout) findViewById(R.id.chuyourenshu_jian);
        chuyourenshu_jia = (RelativeLayout) findViewById(R.id.chuyourenshu_jia);
        chuyoutianshu_jian = (RelativeLayout) findViewById(R.id.chuyoutianshu_jian);
        chuyoutianshu_jia = (RelativeLayout) findViewById(R.id.chuyoutianshu_jia);
        renjunyusuan_jian = (RelativeLayout) findViewById(R.id.renjunyusuan_jian);
        renjunyusuan_jia = (RelativeLayout) findViewById(R.id.renjunyusuan_jia);

        findViewById(R.id.head_img).setOnClickListener(this);
        title = (RelativeLayout) findViewById(R.id.title);
        team_phone = (ImageView) findViewById(R.id.team_phone);
        team_commit = (ImageView) findViewById(R.id.team_commit);
        ImageView head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setOnClickListener(this);
        team_scroll = (ScrollView) findViewById(R.id.team_scroll);

        // Each touch event reads the scroll offset and updates the title at once; returning false
        // leaves the event to the ScrollView, so scrolling still works.
        team_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                TeamCustom.this.lastScrollY = team_scroll.getScrollY();
                onScroll(lastScrollY);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // After the finger lifts, the view can keep flinging, so a delayed message
                        // starts the handler loop, which polls until the offset stops changing.
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                }
                return false;
            }
        });

        travel_Date.setOnClickListener(this);
        chuyourenshu_jian.setOnClickListener(this);
        chuyourenshu_jia.setOnClickListener(this);
        chuyoutianshu_jian.setOnClickListener(this);
        chuyoutianshu_jia.setOnClickListener(this);
        renjunyusuan_jian.setOnClickListener(this);
        renjunyusuan_jia.setOnClickListener(this);
        team_phone.setOnClickListener(this);
        team_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_img:
                finish();
                break;
            case R.id.head_img:
                finish();
                break;
            case R.id.travel_Date:// 出游时间选择
                // For id 0, the Activity calls onCreateDialog only on the first showDialog and
                // shows the cached dialog on later calls, so mdialog is already set when the next
                // lines use it.
                showDialog(0);// 默认显示日期
                int SDKVersion = getSDKVersionNumber();
                System.out.println("SDKVersion = " + SDKVersion);
                // 按系统版本调整日期控件中子视图的显示
                DatePicker dp = findDatePicker((ViewGroup) mdialog.getWindow()
                        .getDecorView());
                // findDatePicker searches the dialog's view tree and returns null if no picker is
                // found, in which case nothing is changed. Below SDK 11 the picker's first child
                // has its second child hidden, and above 14 a child two levels down is made
                // visible. SDK 11 through 14 are left unchanged. These index paths depend on the
                // platform's internal picker layout for that version.
                if (dp != null) {
                    if (SDKVersion < 11) {
                        ((ViewGroup) dp.getChildAt(0)).getChildAt(1)
                                .setVisibility(View.GONE);
                    } else if (SDKVersion > 14) {
                        ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
                                .getChildAt(1).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.chuyourenshu_jian:// 出游人数减
                // The people count has a floor of 15: at 15 a minus click does nothing, and at 16
                // it drops to 15.
                if (chuyourenshu_number > 15) {
                    chuyourenshu_number--;
                    chuyourenshu.setText("" + chuyourenshu_number);
                }
                break;
            case R.id.chuyourenshu_jia:// 出游人数加
                // No upper bound is applied to the people count.
                chuyourenshu_number++;
                chuyourenshu.setText("" + chuyourenshu_number);
                break;
            case R.id.chuyoutianshu_jian:// 出游天数 减
                // The day count has a floor of 1, so a minus click at 1 is ignored.
                if (chuyoutainshu_number > 1) {
                    chuyoutainshu_number--;
                    chuyoutianshu.setText("" + chuyoutainshu_number);
                }
                break;
            case R.id.chuyoutianshu_jia:// 出游天数+
                chuyoutainshu_number++;
                chuyoutianshu.setText("" + chuyoutainshu_number);
                break;
            case R.id.renjunyusuan_jian:// 人均预算数减
                // The budget moves in steps of 50 and only decreases while above 50, so from 100
                // one click gives 50 and further clicks do nothing.
                if (renjunyusuan_number > 50) {
                    renjunyusuan_number -= 50;
                    renjunyusuan.setText("" + renjunyusuan_number);
                }
                break;
            case R.id.renjunyusuan_jia:// 人均预算数 加
                // No upper bound is applied to the budget; starting from 100, it stays a multiple
                // of 50.
                renjunyusuan_number += 50;
                renjunyusuan.setText("" + renjunyusuan_number);
                break;
            case R.id.team_phone:
                bodaPhone();
                break;
            case R.id.team_commit:// 提交
                // An empty TOKEN sends the user to the login screen without submitting; the form
                // contents stay, and the user must tap commit again after returning.
                if (GlobalConstants.TOKEN.equals("")) {
                    Intent intent = new Intent(this, LoginAcitivity.class);
                    startActivity(intent);
                } else {
                    commitTeam();
                }
                break;
        }
    }

    /**
     * 调用拨号程序
     */
    private void bodaPhone() {
        // 提示是否拨打电话
        new AlertDialog.Builder(this).setMessage("是否拨打电话:4000000000")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is involved.
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the prompt without dialing.
                dialog.cancel();
            }
        }).show();

    }

    /**
     * 提交团队定制
     */
    private void commitTeam() {
        /**
         * starting_place 出发城市 destination 目的地 travel_requirement 旅游需求 token
         * 安全码（用户登录验证） buyer_realname 联系人姓名 buyer_mobile 联系人手机 buyer_email
         * 联系人邮箱 start_time 开始时间 people_num 出游人数 travel_days 出游天数 per_budget
         * 人均预算
         */
        String chufachengshi_str = chufachengshi.getText().toString(),// 出发城市
                mudidi_str = mudidi.getText().toString(),// 目的地
                Custom_context_str = Custom_context.getText().toString(),// 旅游要求
                name_str = name.getText().toString(),// 联系人名
                phone_str = phone.getText().toString(),// 手机
                Email_str = Email.getText().toString(),// 邮箱
                travel_Date_str = travel_Date.getText().toString(),// 出游时间

                chuyourenshu_str = chuyourenshu.getText().toString(),// 出游人数
                chuyoutianshu_str = chuyoutianshu.getText().toString(),// 出游天数
                renjunyusuan_str = renjunyusuan.getText().toString();// 人均预算数

        // Departure, destination, name and phone must be non-empty. Email only has a null check,
        // and travel_Date and Custom_context are not checked, so an unpicked date sends whatever
        // travel_Date currently shows.
        if (chufachengshi_str == null || chufachengshi_str.equals("")
                || mudidi_str == null || mudidi_str.equals("")
                || name_str == null || name_str.equals("")
                || phone_str == null || phone_str.equals("")
                || Email_str == null) {
            // Nothing is sent, and the user stays on the form to fill the missing fields.
            Toast.makeText(this, "信息填写不完全", 2000).show();
        } else {
            // Keys are the server field names listed in the block comment above; people, days and
            // budget are sent as their displayed text.
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", GlobalConstants.TOKEN);
            params.put("starting_place", chufachengshi_str);
            params.put("destination", mudidi_str);
            params.put("start_time", travel_Date_str);
            params.put("people_num", chuyourenshu_str);
            params.put("travel_days", chuyoutianshu_str);
            params.put("per_budget", renjunyusuan_str);
            params.put("travel_requirement", Custom_context_str);
            params.put("buyer_realname", name_str);
            params.put("buyer_mobile", phone_str);
            params.put("buyer_email", Email_str);
            // Index 1 routes the reply to case 1 of GsonJson.
            getDatapsotshow(GlobalConstants.CONFIG_URL + "/order/group/create", 1, params);
        }
    }

    /**
     * Gson 解析数据
     *
     * @param Jsonresponse 1：团队定制 response 数据
     */
    private void GsonJson(int Jsonresponse, String response) {
        // Parses the raw reply into ResultBean and branches on its status, and index selects which
        // reply type is expected.
        Gson gson = MainApplication.getGson();
        switch (Jsonresponse) {
            case 1:// 团队定制
                ResultBean resultData = gson.fromJson(response,
                        ResultBean.class);
                // Status "0" shows a non-cancelable dialog whose only button finishes the
                // activity. Any other status shows the info text in a toast, and concatenation
                // with "" turns a null info into the text "null".
                if (resultData.getStatus().equals("0")) {
                    new AlertDialog.Builder(this)
                            .setMessage("您的团队定制需求提交成功,请耐心等待客服联系。")
                            .setCancelable(false)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            TeamCustom.this.finish();
                                        }
                                    }).show();
                } else {
                    Toast.makeText(this, resultData.getInfo() + "", 2000)
                            .show();
                }
                break;
        }
    }

    /**
     * 日期选择
     *
     * @param id 对话框编号，0：日期选择
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Reset first so that an unknown id returns null instead of an earlier dialog.
        mdialog = null;

        switch (id) {
            case 0:
                calendar = Calendar.getInstance();
                mdialog = new CustomerDatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int years,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1: a picked monthOfYear of
                                // 2 is shown as 3.
                                travel_Date.setText(years + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                year = years + "";
                                month = (monthOfYear + 1) + "";
                                day = dayOfMonth + "";
                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
        }

        return mdialog;
    }

    /**
     * 重新绑定 年月日监听事件
     *
     */
    class CustomerDatePickerDialog extends DatePickerDialog {
        /**
         * Passes all arguments straight to DatePickerDialog; only onDateChanged is customized.
         */
        public CustomerDatePickerDialog(Context context,
                                        OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        /**
         * Fires as the user turns the picker, before confirming. It updates the dialog title live
         * with year, month and day markers and writes the shared year, month and day fields, with
         * months + 1 giving, for example, 12 for index 11.
         */
        public void onDateChanged(DatePicker view, int years, int months,
                                  int days) {
            super.onDateChanged(view, years, months, days);
            mdialog.setTitle(years + "年" + (months + 1) + "月" + days + "日");
            year = years + "";
            month = (months + 1) + "";
            day = (days) + "";
        }
    }

    /**
     * 遍历 datapicker
     *
     * @param group 要查找的视图组
     * @return 找到的 DatePicker，没有则为 null
     */
    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search that returns the first DatePicker found among children in order; a
        // null group or a tree with no picker yields null.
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
     * 获取当前系统版本号
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;

        try {
            // Build.VERSION.SDK is a string, and a non-numeric value falls back to 0, which the
            // version branch in onClick treats as below 11.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }

        return sdkVersion;
    }

    /**
     * POST请求数据
     *
     * @param url    数据地址
     * @param index  1:团队定制
     * @param params 参数Map类型
     */
    private void getDatapsotshow(String url, final int index,
                                 Map<String, String> params) {
        // Success passes the reply to GsonJson together with index, and failure logs the error and
        // shows a network toast; params become the POST body through NormalPostRequest.
        Request<JSONObject> request = new NormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("appLOG", "response -> " + response.toString());
                        // The JSONObject is turned back into a string because GsonJson parses from
                        // text.
                        GsonJson(index, response.toString());
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("appLOG", error.getMessage(), error);
                        Toast.makeText(TeamCustom.this, "网络异常", 2000).show();
                    }
                }, params);
        // Volley delivers both callbacks on the main thread, so they can touch views and show
        // dialogs directly.
        mainapplication.addToRequestQueue(request);
    }

    /**
     * 随着 scrollView 滚动显示或隐藏title布局
     *
     * @param scrollY 当前滚动位置
     */
    public void onScroll(int scrollY) {
        // Any nonzero offset shows the title and exactly 0 hides it, so the bar appears as soon as
        // the form leaves the top.
        if (scrollY != 0) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Created during activity construction on the main thread, so its messages run there and can
     * touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int scrollY = team_scroll.getScrollY();
            // Polls every 5 ms while the offset keeps changing: readings of 300, 340, 360 and 360
            // stop at the fourth, because it matches lastScrollY.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            // Runs on every message, including the last one, so the title state matches the final
            // resting offset.
            onScroll(scrollY);
        }
    };
}
