/*
 * Shows an array of strings as item_list_menu_help rows, putting each one into the nama_menu text.
 * getView inflates a new row on each call without reusing convertView, and takes its text from the
 * array held here at that position.
 */
package com.draritor.ownNgobrol2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class ListHelpAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] listMenuTopup;

    public ListHelpAdapter(Context context, String[] listMenuTopup) {
        // The 0 resource id is never inflated because getView is overridden; the array still gives
        // the adapter its count.
        super(context, 0, listMenuTopup);
        this.context = context;
        this.listMenuTopup = listMenuTopup;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_list_menu_help, parent, false);
        TextView namaMenu = (TextView)itemView.findViewById(R.id.nama_menu);
        namaMenu.setText(listMenuTopup[position]);
        return itemView;
    }
}
