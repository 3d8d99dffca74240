/*
 * Shows the contacts picked for a new group, each with a remove button. updateList rebuilds the
 * rows from a source list, keeping only contacts whose invite flag is set. Removing a row first
 * tells the Fragment_CreateGroup singleton which phone was removed, then drops the row and reports
 * the new row count to that fragment.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_CreateGroup;
import com.draritor.ownNgobrol2.model.ContactToInvite;

import java.util.List;

public class InvitedMemberAdapter extends RecyclerView.Adapter<InvitedMemberAdapter.ViewHolder>{
    /**
     * The caller's list is used as is and changed in place by updateList and by removals, so the
     * caller sees the same changes.
     */
    private List<ContactToInvite> data;

    public InvitedMemberAdapter(List<ContactToInvite> data){
        this.data = data;
    }

    public void updateList(List<ContactToInvite> newData){
        data.clear();
        for(ContactToInvite contact : newData){
            // Example: three contacts with invite flags true, false and true produce two rows.
            if(contact.getInvite()){
                data.add(contact);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.div) View div;
        @Bind(R.id.item_ava) ImageView avatar;
        @Bind(R.id.item_name) TextView name;
        @Bind(R.id.item_remove) ImageView remove;

        public ViewHolder(View v){
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ?  data.size(): 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_group_invited, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Only row 0 shows the divider; the other rows set it to GONE so a recycled holder does
        // not keep it visible.
        if(data.size() > 0){
            if(position == 0) viewHolder.div.setVisibility(View.VISIBLE);
            else viewHolder.div.setVisibility(View.GONE);

            viewHolder.avatar.setImageBitmap(data.get(position).getAvatar());
            viewHolder.name.setText(data.get(position).getName());
            viewHolder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is read at tap time, because notifyItemRemoved
                    // shifts later rows without rebinding them, which makes the bound position out
                    // of date.
                    int pos = viewHolder.getAdapterPosition();
                    // A second tap on a row that is already being removed has no position.
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The phone is read and reported before the row is removed from data.
                    Fragment_CreateGroup.getInstance().updateList(data.get(pos).getPhone());
                    data.remove(pos);
                    // Notifies only the removed row, so the other rows shift up without a full
                    // rebind.
                    notifyItemRemoved(pos);

                    // getItemCount() now reflects the removal, so the fragment receives the
                    // reduced count.
                    Fragment_CreateGroup.getInstance().invalidateData(getItemCount());
                }
            });
        }
    }
}
