/*
 * Shows a list of CommonItem objects as rows with a name and a code, for a spinner or list. The
 * adapter holds the caller's list by reference, so count and rows always follow that list. getView
 * reuses row views through a holder stored in each view's tag, so findViewById runs only once per
 * inflated row.
 */
package com.sysazo.qunaplay.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.qunaplay.R;

import java.util.List;

public class CommonAdapter extends BaseAdapter{
    private List<CommonItem> myList;
    private LayoutInflater inflater;

    public CommonAdapter(Context context , List<CommonItem>list) {
        this.myList = list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderItem holderItem;
        TextView nameView;
        TextView codeView;
        // A new row is inflated and its two text views are stored in a holder set as the row's
        // tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.spinner_item, null);
            nameView=(TextView) convertView.findViewById(R.id.textViewName);
            codeView=(TextView) convertView.findViewById(R.id.textViewPcode);
            holderItem=new HolderItem();
            holderItem.codeView=codeView;
            holderItem.nameView=nameView;
            convertView.setTag(holderItem);
        }else{
            // A recycled row was inflated by the branch above, so its tag is always a HolderItem.
            holderItem=(HolderItem) convertView.getTag();
            nameView=holderItem.nameView;
            codeView=holderItem.codeView;
        }
        // The position must be within the list, or get throws IndexOutOfBoundsException.
        CommonItem item = myList.get(position);
        nameView.setText(item.getName());
        codeView.setText(item.getPcode());
        return convertView;
    }

    private class HolderItem{
        public TextView nameView;
        public TextView codeView;
    }
}
