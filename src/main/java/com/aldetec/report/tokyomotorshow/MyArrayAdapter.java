/*
 * Binds each ListViewItem to a row inflated from listview_item, putting the item's image into
 * item_img and its text into item_text; the ArrayAdapter(Context, int) constructor starts with an
 * empty list, so items arrive through the inherited add methods.
 */
package com.aldetec.report.tokyomotorshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** リストビューの各行(listview_item)にListViewItemのアイコンとタイトルを表示するアダプターです。 */
public class MyArrayAdapter extends ArrayAdapter<ListViewItem> {
    /**
     * Built once from the constructor's context and reused for every newly inflated row.
     */
    private LayoutInflater inflater = null;

    public MyArrayAdapter(Context context) {
        super(context, R.layout.listview_item);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when no recycled row is offered; attachToRoot is false because the
            // ListView attaches the row itself.
            view = inflater.inflate(R.layout.listview_item, parent, false);
        }
        // A recycled row still shows its previous item, so both views below are set on every call.
        ListViewItem item = getItem(position);
        ((ImageView)view.findViewById(R.id.item_img)).setImageDrawable(item.image);
        ((TextView)view.findViewById(R.id.item_text)).setText(item.text);
        return view;
    }
}
