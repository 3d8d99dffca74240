/*
 * Shows member avatars as a preview of at most five rows. With up to four bitmaps, each gets a
 * row. With more, the first four rows show avatars and the fifth shows ic_more in place of the
 * rest.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import java.util.List;

//---------------------------------------
//Adapter MEMBER
//---------------------------------------

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {

    /**
     * The caller's list of avatar bitmaps, read directly on every count and bind.
     */
    private List<Bitmap> ava;

    public GroupMemberAdapter(List<Bitmap> ava) {
        this.ava = ava;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_ava)
        ImageView avatar;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_group_member, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupMemberAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        // An empty list gives a count of 0, so no row is bound.
        if (ava.size() > 0) {
            if (ava.size() > 4) {
                viewHolder.avatar.setImageBitmap(ava.get(i));
                // Example: 7 avatars give 5 rows; row 4 first gets ava.get(4), and ic_more then
                // replaces it.
                if (i == 4) {
                    viewHolder.avatar.setImageResource(R.drawable.ic_more);
                }
            } else {
                viewHolder.avatar.setImageBitmap(ava.get(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at 5, so positions beyond 4 are never bound.
        if (ava.size() > 4) {
            return 5;
        } else {
            return ava.size();
        }
    }
}
