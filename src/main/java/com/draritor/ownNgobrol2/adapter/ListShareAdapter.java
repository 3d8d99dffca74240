/*
 * Shows contacts as item_list_share rows in a RecyclerView, each with an avatar, a name and a
 * status. Each ViewHolder gets its views from ButterKnife when it is created, and onBindViewHolder
 * copies the contact at that position into them. The list is kept by reference, so rows and count
 * follow the caller's changes once the adapter is notified.
 */
package com.draritor.ownNgobrol2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListShareAdapter extends RecyclerView.Adapter<ListShareAdapter.ViewHolder> {
    private Context context;
    private List<Contact> listContact;

    public ListShareAdapter(Context context, List<Contact> listContact) {
        this.context = context;
        this.listContact = listContact;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (listContact != null) {
            Contact item = listContact.get(position);

            holder.v_name.setText(item.getName());
            holder.v_status.setText(item.getStatus());

            // Both branches set an image so a recycled row never keeps the previous contact's
            // avatar; a null avatar falls back to ic_profile.
            if (item.getAvatar() != null) {
                holder.v_ava.setImageBitmap(item.getAvatar());
            } else {
                holder.v_ava.setImageResource(R.drawable.ic_profile);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike binding, this has no null check, so the constructor needs a non-null list.
        return listContact.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_contact_avatar)
        CircleImageView v_ava;
        @Bind(R.id.item_contact_name)
        TextView v_name;
        @Bind(R.id.item_contact_status)
        TextView v_status;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
