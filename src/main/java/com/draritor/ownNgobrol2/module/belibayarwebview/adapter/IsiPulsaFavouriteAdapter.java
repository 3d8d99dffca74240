/*
 * Lists favourite top-up entries, showing each one's MSISDN, operator and nominal, and passes taps
 * to the callbacks interface. A tap on the row calls startCheckOut with that row's model, and the
 * delete button calls deleteFromFavourite. The list is kept by reference and this adapter never
 * removes items itself, so a delete shows only after the list's owner changes it and notifies the
 * adapter.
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
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaFavouriteModel;

import java.util.List;

public class IsiPulsaFavouriteAdapter extends RecyclerView.Adapter<IsiPulsaFavouriteAdapter.MyViewHolder> {

    private List<IsiPulsaFavouriteModel> isiPulsaFavouritesListModel;
    /**
     * The receiver of both the checkout and the delete taps; a null here fails only when a row is
     * tapped.
     */
    private IsiPulsaFavouriteModel.BayarFavouriteInterface callbacks;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblMSISDN, lblOperator,lblNominal;
        public LinearLayout llyIsiPulsaFavouriteItem;
        public ImageButton btnDeleteFavourite;

        public MyViewHolder(View view) {
            super(view);
            lblMSISDN = (TextView) view.findViewById(R.id.lblMSISDN);
            lblOperator = (TextView) view.findViewById(R.id.lblOperator);
            lblNominal = (TextView) view.findViewById(R.id.lblNominal);
            llyIsiPulsaFavouriteItem =  (LinearLayout)view.findViewById(R.id.llyIsiPulsaFavouriteItem);
            btnDeleteFavourite =(ImageButton)view.findViewById(R.id.btnDeleteFavourite);
        }
    }

    public IsiPulsaFavouriteAdapter(List<IsiPulsaFavouriteModel> listofpulsafavourite,  IsiPulsaFavouriteModel.BayarFavouriteInterface callbacks) {
        this.isiPulsaFavouritesListModel = listofpulsafavourite;
        this.callbacks = callbacks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.isi_pulsa_favourite_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each listener captures this row's model, so the callback gets the item the row was bound
        // with even if the row's position later shifts.
        final IsiPulsaFavouriteModel item = isiPulsaFavouritesListModel.get(position);
        holder.lblMSISDN.setText(item.getMSISDN());
        holder.lblOperator.setText(item.getOperator());
        holder.lblNominal.setText(item.getNominal());


        holder.llyIsiPulsaFavouriteItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                callbacks.startCheckOut(item);
            }
        });

        holder.btnDeleteFavourite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                callbacks.deleteFromFavourite(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count follows any change the owner makes to it.
        return isiPulsaFavouritesListModel.size();
    }

}
