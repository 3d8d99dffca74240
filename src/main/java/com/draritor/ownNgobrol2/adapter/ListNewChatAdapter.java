/*
 * Lists contacts for starting a new chat and filters them by a search query. Two fields start out
 * pointing at the same list: mArrayList keeps the full set that every filter pass searches, while
 * dataContact holds the rows shown and is replaced by each published filter result.
 * onCreateViewHolder always builds a ViewHolder_Contact, which looks up its views and attaches a
 * phone mask. getItemCount, binding and getItemAtPosition all read dataContact, so positions refer
 * to the filtered list.
 */
package com.draritor.ownNgobrol2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Contact;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ListNewChatAdapter extends RecyclerView.Adapter<ListNewChatAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown; after a filter pass this is the filter result, not the constructor's
     * list.
     */
    private List<Contact> dataContact;
    /**
     * Full contact list that each filter pass searches; it is only assigned in the constructor.
     */
    private List<Contact> mArrayList;
    private Activity mContext;

    public ListNewChatAdapter(Activity context, List<Contact> dataInbox) {
        this.mContext = context;
        this.dataContact = dataInbox;
        this.mArrayList = dataInbox;
    }

    @Override
    public int getItemCount() {
        return dataContact.size();
    }

    @Override
    public ListNewChatAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_newchat, viewGroup, false);
        // Create ViewHolder_Contact
        return new ListNewChatAdapter.ViewHolder_Contact(v);
    }

    @Override
    public void onBindViewHolder(ListNewChatAdapter.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder_Contact) {
            ViewHolder_Contact vContact = (ViewHolder_Contact) viewHolder;
            if (dataContact != null) {
                if (dataContact.get(i).getAvatar() == null) {
                    vContact.v_ava.setImageResource(R.drawable.ic_profile);
                } else {
                    vContact.v_ava.setImageBitmap(dataContact.get(i).getAvatar());
                }
                vContact.v_name.setText(dataContact.get(i).getName());
                vContact.v_status.setText(dataContact.get(i).getStatus());
                vContact.v_phone.setText(dataContact.get(i).getPhone());
            }
            // Hides the divider under the last shown row only, e.g. with 3 rows position 2 gets
            // INVISIBLE and keeps its space. Other rows reset it to VISIBLE because a recycled
            // holder may have been the last row before.
            if (i == dataContact.size() - 1) {
                vContact.lineDivider.setVisibility(View.INVISIBLE);
            } else {
                vContact.lineDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Position counts in the shown, possibly filtered, list, so this returns the contact the user
     * sees at that row.
     */
    public com.draritor.ownNgobrol2.model.Contact getItemAtPosition(int position) {
        return dataContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    private class ViewHolder_Contact extends ListNewChatAdapter.ViewHolder {
        private CircleImageView v_ava;
        private TextView v_name, v_status;
        private MaskedEditText v_phone;
        private View lineDivider;
        ViewHolder_Contact(View v) {
            super(v);
            v_ava = (CircleImageView) v.findViewById(R.id.item_contact_avatar);
            v_name = (TextView) v.findViewById(R.id.item_contact_name);
            v_status = (TextView) v.findViewById(R.id.item_contact_status);
            v_phone = (MaskedEditText) v.findViewById(R.id.item_contact_phone);
            // The watcher is added once when the holder is created, so rebinding a recycled holder
            // does not add a second one.
            v_phone.addTextChangedListener(new MaskedWatcher("+## ### ##########"));
            lineDivider = v.findViewById(R.id.line_divider);
            v_status.setSelected(true);
        }
    }

    /**
     * Plain base holder used as the adapter's type parameter; the only holder actually created is
     * ViewHolder_Contact.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call; performFiltering runs on a worker thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<Contact> result;

                // An empty query restores the full list itself rather than a copy.
                if (charString.isEmpty()) {

                    result = mArrayList;

                } else {

                    List<Contact> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on name or phone; both must be non-null.
                    // E.g. query "An" becomes "an" and matches name "Diana".
                    String query = charString.toLowerCase();

                    for (Contact androidVersion : mArrayList) {

                        if (androidVersion.getName().toLowerCase().contains(query) || androidVersion.getPhone().toLowerCase().contains(query)) {

                            filteredList.add(androidVersion);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // dataContact is left untouched here; publishResults assigns the list on the main
                // thread before notifying.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list and redraws every row; mArrayList keeps the full set for
                // the next query.
                dataContact = (ArrayList<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
