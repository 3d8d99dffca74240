/*
 * Lists contacts with a checkbox for group invitations and supports filtering by name. With isAdd
 * false, a tap on the checkbox writes the contact's invite flag. With isAdd true, a tap toggles
 * the contact's phone in the shared static Act_GroupDetail.listDummy, and contacts already marked
 * invite are shown checked and locked. contactsList is what is displayed and gets replaced by
 * filter results, while mArrayList keeps the full list the filter searches.
 */
package com.draritor.ownNgobrol2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_GroupDetail;
import com.draritor.ownNgobrol2.model.ContactToInvite;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteToGroupAdapter extends RecyclerView.Adapter<InviteToGroupAdapter.ViewHolder> implements Filterable {

	/**
	 * Filtered lists hold the same ContactToInvite objects as mArrayList, so invite changes made
	 * while filtered remain after the filter is cleared.
	 */
	private List<ContactToInvite> contactsList;
	private Activity mContext;
	private boolean addMore;

	private List<ContactToInvite> mArrayList;

	public InviteToGroupAdapter(Activity context, List<ContactToInvite> data, boolean isAdd) {
		this.mContext = context;
		this.contactsList = data;
		this.addMore = isAdd;
		// Both lists start as the same object; only publishResults later points contactsList
		// elsewhere.
		this.mArrayList = data;
	}

	@Override
	public int getItemCount() {
		return contactsList.size();
	}

	@Override
	public InviteToGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater
				.from(viewGroup.getContext())
				.inflate(R.layout.item_invite_contact, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
		viewHolder.v_ava.setImageBitmap(contactsList.get(position).getAvatar());
		viewHolder.v_name.setText(contactsList.get(position).getName());
		viewHolder.v_status.setText(contactsList.get(position).getStatus());
		if(!addMore) {
			viewHolder.v_check.setChecked(contactsList.get(position).getInvite());
			// A click listener fires only on user taps, not on the setChecked call above, so
			// rebinding a recycled row does not write back into the model.
			viewHolder.v_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// By the time onClick runs, the checkbox has already toggled, so its new state
					// is copied into the model.
					if(viewHolder.v_check.isChecked()){
						contactsList.get(position).setInvite(true);
					} else {
						contactsList.get(position).setInvite(false);
					}
				}
			});
		} else {
			viewHolder.v_check.setChecked(contactsList.get(position).getInvite());
			// A phone already in listDummy shows as checked even when the contact's invite flag is
			// false.
			if(Act_GroupDetail.listDummy.contains(contactsList.get(position).getPhone())){
				viewHolder.v_check.setChecked(true);
			}

			// Example: invite true gives a checked, disabled box; invite false with the phone in
			// listDummy gives a checked, enabled box, and a tap removes the phone.
			if(contactsList.get(position).getInvite()){
				viewHolder.v_check.setEnabled(false);
			} else {
				viewHolder.v_check.setEnabled(true);
			}

			viewHolder.v_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles membership: a phone already in the list is removed, otherwise it is
					// added.
					if(Act_GroupDetail.listDummy.contains(contactsList.get(position).getPhone())){
						Act_GroupDetail.listDummy.remove(contactsList.get(position).getPhone());
					} else{
						Act_GroupDetail.listDummy.add(contactsList.get(position).getPhone());
					}
				}
			});
		}
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected Filter.FilterResults performFiltering(CharSequence charSequence) {
				String charString = charSequence.toString();
				List<ContactToInvite> result;
				if (charString.isEmpty()) {
					result = mArrayList;
				} else {
					List<ContactToInvite> filteredList = new ArrayList<>();
					for (ContactToInvite androidVersion : mArrayList) {
						if (androidVersion.getName().toLowerCase().contains(charString.toLowerCase())) {
							filteredList.add(androidVersion);
						}
					}
					result = filteredList;
				}
				Filter.FilterResults filterResults = new Filter.FilterResults();
				filterResults.values = result;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
				// Only the displayed list is replaced; mArrayList is untouched, so the next query
				// still searches every contact.
				contactsList = (List<ContactToInvite>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * The fields are package-private so the binder class can assign them when the constructor
	 * calls ButterKnife.bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.item_contact_avatar) CircleImageView v_ava;
		@Bind(R.id.item_contact_name) TextView v_name;
		@Bind(R.id.item_contact_status) TextView v_status;
		@Bind(R.id.cb_invite) CheckBox v_check;

		ViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}
}
