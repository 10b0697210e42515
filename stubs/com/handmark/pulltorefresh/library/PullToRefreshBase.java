// Stand-in for handmark PullToRefresh: a LinearLayout around the refreshable view; pull(Mode) stands for the gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, this stub reads no layout attribute such as ptrMode, so the mode
        // always starts as PULL_FROM_START.
        setOrientation(VERTICAL);
        T view = createRefreshableView(context, attrs);
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshableView = view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    // children declared inside the tag go into the refreshable view
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView == null) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    /**
     * The pull gesture: from is PULL_FROM_START (pull down) or PULL_FROM_END (pull up).
     * Returns false when the mode does not allow it or the last refresh is not completed yet.
     */
    public boolean pull(Mode from) {
        if (mRefreshing || (mMode != from && mMode != Mode.BOTH)) {
            return false;
        }
        mRefreshing = true;
        if (mListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        } else if (mListener != null) {
            mListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Only clears the flag; this stub has no loading header to hide, unlike the library, which
     * resets its header here.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }
}
