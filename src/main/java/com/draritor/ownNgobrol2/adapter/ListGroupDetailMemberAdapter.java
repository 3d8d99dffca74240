/*
 * Shows the members of a group in a RecyclerView, one item_group_detail_member row per GroupMember
 * in the list passed to the constructor. The list is held by reference and getItemCount reads its
 * size on each call, so a caller that changes the list must notify the adapter. Each ViewHolder
 * gets its five views from ButterKnife when it is built, and onBindViewHolder fills them from the
 * member at that position.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.GroupMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListGroupDetailMemberAdapter extends RecyclerView.Adapter<ListGroupDetailMemberAdapter.ViewHolder> {
    private final String TAG = "GroupMemberAdapter";
    private Context context;
    private List<GroupMember> memberList ;

    public ListGroupDetailMemberAdapter(Context context, List<GroupMember> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    @Override
    public ListGroupDetailMemberAdapter.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_detail_member, viewGroup, false);
        return new ListGroupDetailMemberAdapter.ViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(ListGroupDetailMemberAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ListGroupDetailMemberAdapter.ViewHolder viewHolder, int position) {
        GroupMember item = memberList.get(position);
        // Both branches set an image because a recycled holder still shows the previous member's
        // avatar; a null avatar falls back to ic_profile.
        if (item.getAvatar() != null) {
            viewHolder.v_ava.setImageBitmap(item.getAvatar());
        } else {
            viewHolder.v_ava.setImageResource(R.drawable.ic_profile);
        }

        // Role badge shows only for admins, and it is hidden explicitly for everyone else so a
        // recycled row does not keep it.
        if (item.isAdmin()) {
            viewHolder.v_role.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v_role.setVisibility(View.GONE);
        }

        // getName() must not be null, since equals is called on it. When the name equals the
        // phone, the name is treated as a bare number and gets a leading "+", e.g. name and phone
        // both "628123" shows "+628123".
        if (item.getName().equals(item.getPhone())) {
            viewHolder.v_name.setText("+" + item.getName());
        } else {
            viewHolder.v_name.setText(item.getName());
        }
        viewHolder.v_status.setText(item.getStatus());

        // A null or empty nick hides the nick view; otherwise it is made visible again, since a
        // recycled row may have hidden it.
        if (item.getNick() == null || item.getNick().length() == 0) {
            viewHolder.v_nick.setVisibility(View.GONE);
        } else {
            viewHolder.v_nick.setVisibility(View.VISIBLE);
            viewHolder.v_nick.setText(item.getNick());
        }
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_contact_avatar)
        CircleImageView v_ava;
        @Bind(R.id.item_contact_role)
        CircleImageView v_role;
        @Bind(R.id.item_contact_name)
        TextView v_name;
        @Bind(R.id.item_contact_nick)
        TextView v_nick;
        @Bind(R.id.item_contact_status)
        TextView v_status;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
