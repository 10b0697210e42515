// Stand-in for AMap POI search: there is no POI database here, so every search finds nothing (rCode 0).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String query, category, city;
        int pageNum, pageSize = 20;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private final Query mQuery;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    /**
     * Unlike AMap, this stub never reads the query's keyword, city or paging, and it posts the
     * empty result only when a listener is set.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = mListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(new PoiResult(mQuery, new ArrayList<PoiItem>()), 0));
        }
    }
}
