/*
 * ArrayAdapter that shows each top-up menu label in its own row, inflated from
 * item_list_menu_topup, with the label at that position in the nama_menu text.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.adapter;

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
        // Resource id 0 is passed because getView is overridden below and inflates its own layout.
        super(context, 0, listMenuTopup);
        this.context = context;
        this.listMenuTopup = listMenuTopup;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, without reusing convertView; attachToRoot is false
        // so the ListView adds the row itself.
        View v = inflater.inflate(R.layout.item_list_menu_topup, parent, false);
        TextView namaMenu = v.findViewById(R.id.nama_menu);
        namaMenu.setText(listMenuTopup[position]);

        return v;
    }

}
