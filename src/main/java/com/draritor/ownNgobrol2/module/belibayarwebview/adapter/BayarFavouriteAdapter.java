/*
 * RecyclerView adapter for the saved bill favourites list. Each row shows the invoice, customer ID
 * and product name of a BayarFavouriteModel. The delete button and the row itself hand that row's
 * model to deleteFavourite or startCheckOut on the BayarFavouriteInterface callbacks passed in at
 * construction.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;

import java.util.List;

public class BayarFavouriteAdapter extends RecyclerView.Adapter<BayarFavouriteAdapter.MyViewHolder> {

    /**
     * The list is used as given, with no copy, so its size and order at bind time decide what
     * appears.
     */
    private List<BayarFavouriteModel> bayarFavouritesList;
    private BayarFavouriteModel.BayarFavouriteInterface callbacks;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblBillType, lblCustomerID, lblBillName, periode;
        public ImageButton btnDeleteFavourite;
        public LinearLayout llyBayarFavouriteItem;

        public MyViewHolder(View view) {
            super(view);
            lblBillType = (TextView) view.findViewById(R.id.lblBillType);
            lblCustomerID = (TextView) view.findViewById(R.id.lblCustomerID);
            lblBillName = (TextView) view.findViewById(R.id.lblBillName);
            btnDeleteFavourite = (ImageButton) view.findViewById(R.id.btnDeleteFavourite);
            llyBayarFavouriteItem = (LinearLayout) view.findViewById(R.id.llyBayarFavouriteItem);
            // The period label exists in every row but is hidden by each branch of
            // onBindViewHolder.
            periode = (TextView) view.findViewById(R.id.tv_periode_fav);
        }
    }

    public BayarFavouriteAdapter(List<BayarFavouriteModel> listofbayarfavourite, BayarFavouriteModel.BayarFavouriteInterface callbacks) {
        this.bayarFavouritesList = listofbayarfavourite;
        this.callbacks = callbacks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bayar_favourite_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BayarFavouriteModel item = bayarFavouritesList.get(position);
        holder.lblBillType.setText(item.getInvoice());
        holder.lblCustomerID.setText(item.getCustomerID());
        holder.lblBillName.setText(item.getProductName());
        // Each branch ends with the period label GONE. Only a non-null period without any '0'
        // character on an invoice containing "Asuransi" also gets its text set; e.g. "3" is set
        // but hidden. A value like "10" takes the zero branch because contains checks for the
        // digit anywhere.
        if (item.getJmlPeriode() != null){
            if (!item.getJmlPeriode().contains("0")) {
                if (item.getInvoice().contains("Asuransi")) {
                holder.periode.setVisibility(View.GONE);
                holder.periode.setText(item.getJmlPeriode());
                } else {
                    holder.periode.setVisibility(View.GONE);
                }
            } else {
                holder.periode.setVisibility(View.GONE);
            }
        } else {
            holder.periode.setVisibility(View.GONE);
        }

        // Listeners are rebound on every bind, capturing the item for this position, so a recycled
        // holder always acts on the row currently shown.
        holder.btnDeleteFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.deleteFavourite(item);
            }
        });

        holder.llyBayarFavouriteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.startCheckOut(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must be non-null from construction
        // on.
        return bayarFavouritesList.size();
    }

}
