/*
 * A ListView with two tappable text rows: a header added at position 0 and a footer. When a
 * listener is set, they call its onRefresh or onLoadMore. A flag per row blocks repeat taps until
 * the caller ends that load with stopRefresh or stopLoadMore, which also restore the row's idle
 * text. setRefreshTime adds a last-refreshed time to the header text. Either row can be turned off
 * with its enable setter, which hides the row and ignores its taps.
 */
package com.sysazo.qunaplay.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for Maxwin's XListView: a ListView with a refresh header (position 0) and a "load more" footer.
 * Tapping the header asks for a refresh, tapping the footer asks for more; no pull animation.
 */
public class XListView extends ListView implements View.OnClickListener {
    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing, mPullLoading;
    private String mTime = "";

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = row(context);
        mFooter = row(context);
        // Passing false makes the rows unselectable as list items, so taps reach them only through
        // their own click listener. Item-click positions count the header as 0.
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        // Sets the idle texts; both loading flags already start false.
        stopRefresh();
        stopLoadMore();
    }

    private TextView row(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 20, 0, 20);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // A tap during a refresh, or with refresh disabled, does nothing; the flag stays set until
        // the caller calls stopRefresh.
        if (v == mHeader && mEnablePullRefresh && !mPullRefreshing) {
            mPullRefreshing = true;
            mHeader.setText("正在加载...");
            mListener.onRefresh();
        } else if (v == mFooter && mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeader.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        // With no time set, the header shows only the tap prompt; after setRefreshTime(t), it
        // shows the prompt followed by t.
        mHeader.setText(mTime.length() == 0 ? "点击刷新" : "点击刷新  上次更新时间：" + mTime);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mTime = time;
        // During a refresh only the stored time changes; the header keeps its loading text until
        // stopRefresh shows the new time.
        if (!mPullRefreshing) {
            stopRefresh();
        }
    }
}
