/*
 * Adapts a string array to a list view, with one inflated item_list_help row per entry showing
 * that string as its title. getName returns the string at a position.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class HelpAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] list;

    public HelpAdapter(Context context, String[] list) {
        // Resource 0 is passed because getView below inflates its own layout instead of the one
        // ArrayAdapter would use.
        super(context, 0, list);
        this.context = context;
        this.list = list;
    }

    public String getName(int position) {
        return list[position];
    }

    @SuppressLint("ViewHolder")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused: each call inflates a new row, which is why the ViewHolder
        // lint warning is suppressed.
        convertView = inflater.inflate(R.layout.item_list_help, parent, false);

        TextView title = (TextView) convertView.findViewById(R.id.item_title);
        title.setText(list[position]);
        return convertView;
    }

}
