/*
 * Shows banks as cards in a RecyclerView from two parallel lists, where index i of the name list
 * and index i of the logo list describe the same bank. Logos are loaded from their URI strings
 * with Picasso.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopupListOfBankAdapter extends RecyclerView.Adapter<TopupListOfBankAdapter.ViewHolder> {

    List<String> bankLogoList;
    List<String> bankNameList;
    Context context;

    /**
     * The logo list must be at least as long as the name list, because the item count comes from
     * the names while binding reads both lists at the same position.
     */
    public TopupListOfBankAdapter(Context context, List<String> bankNameList, List<String> bankLogoList){

        this.bankLogoList = bankLogoList;
        this.bankNameList = bankNameList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_list_of_bank, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String bankLogUri = bankLogoList.get(position);
        String bankName = bankNameList.get(position);

        // A null logo URI shows the launcher icon; otherwise Picasso loads the image into the view
        // asynchronously.
        if (bankLogUri != null) {
            Picasso.with(context)
                    .load(bankLogUri)
                    .into(holder.ivBankLogo);
        } else {
            holder.ivBankLogo.setImageResource(R.mipmap.ic_launcher);
        }
        holder.tvBankName.setText(bankName);
    }

    @Override
    public int getItemCount() {
        // Only the names are counted, so any extra entries in a longer logo list are never shown.
        return bankNameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBankLogo;
        TextView tvBankName;

        public ViewHolder(View itemView) {
            super(itemView);

            ivBankLogo = (ImageView) itemView.findViewById(R.id.iv_cv_bank_logo);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_cv_bank_name);
        }
    }
}
