/*
 * Builds a plain list dialog from the given POIs, one text row per item in list order, and on a
 * tap closes itself before handing the tapped POI to the listener set through
 * setOnListClickListener. Because rows follow the list's order, a row's position is also the POI's
 * index in the list.
 */
package com.sysazo.qunaplay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing POIs (title and address); a tap dismisses it and reports the POI. */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Read by position in onItemClick; the rows are built from this list in the same order, so row
     * i stands for poiItems.get(i).
     */
    private final List<PoiItem> poiItems;
    private OnListItemClick mOnClickListener;

    public interface OnListItemClick {
        void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
    }

    public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
        super(context);
        this.poiItems = poiItems;
        List<String> rows = new ArrayList<String>();
        for (PoiItem item : poiItems) {
            // Each row shows the title and the snippet on two lines: a POI titled "A" with snippet
            // "B" shows "A\nB".
            rows.add(item.getTitle() + "\n" + item.getSnippet());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setOnListClickListener(OnListItemClick l) {
        mOnClickListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, so the dialog is already closing when the listener runs; with no
        // listener set, a tap only closes the dialog.
        dismiss();
        if (mOnClickListener != null) {
            mOnClickListener.onListItemClick(this, poiItems.get(position));
        }
    }
}
