/*
 * Adapts a string array to list rows built from item_list_menu_topup, placing each string in the
 * row's nama_menu text view.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class ListMenuTopUpAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] listMenuTopup;

    public ListMenuTopUpAdapter(@NonNull Context context, String[] listMenuTopup) {
        // Layout resource 0 is passed because getView below inflates its own row layout.
        super(context, 0, listMenuTopup);
        this.context = context;
        this.listMenuTopup = listMenuTopup;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused; the row is not
        // attached to parent here.
        View view = layoutInflater.inflate(R.layout.item_list_menu_topup, parent, false);
        TextView nama_menu = (TextView) view.findViewById(R.id.nama_menu);
        nama_menu.setText(listMenuTopup[position]);
        return view;
    }
}
