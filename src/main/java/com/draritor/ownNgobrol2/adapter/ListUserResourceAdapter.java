/*
 * Lists user resources, each with a checkbox, and lets a tap on the row toggle that resource's
 * active flag. onBindViewHolder writes the name and check state from the model and attaches a
 * click listener that captures the holder and position. onResourceClicked then flips the model
 * flag and the checkbox together so they stay in step. The UserResourceList objects in the
 * caller's list are changed in place, so the caller sees each toggle.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.UserResourceList;

import java.util.List;

public class ListUserResourceAdapter extends RecyclerView.Adapter<ListUserResourceAdapter.ViewHolder> {

    private static final String TAG = ListUserResourceAdapter.class.getSimpleName();
    private List<UserResourceList> data;

    public ListUserResourceAdapter(List<UserResourceList> data) {
        this.data = data;
    }

    @Override
    public ListUserResourceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_resource,
                viewGroup, false);
        // Create ViewHolder
        return new ListUserResourceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListUserResourceAdapter.ViewHolder viewHolder,
                                 @SuppressLint("RecyclerView") final int position) {
        if (data.size() > 0) {
            viewHolder.resourceName.setText(data.get(position).getResourceName());
            // A new listener is set on every bind and replaces the one from the holder's previous
            // position, so a recycled row toggles its current item.
            viewHolder.layoutResourceList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResourceClicked(v, viewHolder, position);
                }
            });

            // Check state is set from the model on every bind because a recycled holder still
            // shows the previous row's check.
            if (data.get(position).isActive()) {
                viewHolder.cbResourceActive.setChecked(true);
            } else {
                viewHolder.cbResourceActive.setChecked(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind happens for it.
        return data != null ? data.size() : 0;
    }

    private void onResourceClicked(View v, ListUserResourceAdapter.ViewHolder viewHolder, int pos) {
        // Toggles only when the checkbox does not hold focus; otherwise the tap changes nothing
        // here. E.g. unchecked makes the model active and checks the box, and checked clears both.
        if (!viewHolder.cbResourceActive.hasFocus()) {
            if (!viewHolder.cbResourceActive.isChecked()) {
                data.get(pos).setActive(true);
                viewHolder.cbResourceActive.setChecked(true);
            } else {
                data.get(pos).setActive(false);
                viewHolder.cbResourceActive.setChecked(false);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_resource_name) TextView resourceName;
        @Bind(R.id.cb_resource_list) CheckBox cbResourceActive;
        @Bind(R.id.layout_resource_list) LinearLayout layoutResourceList;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
