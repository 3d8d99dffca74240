/*
 * Lists top-up transactions with their date, transaction ID and status, one row per model in the
 * given list. Each row's print button passes that row's model to callbacks.openStruk. The list is
 * kept by reference, so changes made by its owner show up once the owner notifies the adapter.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaStatusModel;

import java.util.List;

public class IsiPulsaStatusAdapter extends RecyclerView.Adapter<IsiPulsaStatusAdapter.MyViewHolder> {

    private List<IsiPulsaStatusModel> isiPulsaStatusList;
    /**
     * Receives the print taps; it is used only on a tap, so a null here fails only when a print
     * button is pressed.
     */
    private IsiPulsaStatusModel.IsiPulsaStatusInterface callbacks;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblTransDate, lblTransID, lblTransStatus;
        public Button btnPrint;

        public MyViewHolder(View view) {
            super(view);
            lblTransDate = (TextView) view.findViewById(R.id.lblTransactionDateTime);
            lblTransID = (TextView) view.findViewById(R.id.lblTransactionID);
            lblTransStatus = (TextView) view.findViewById(R.id.lblTransactionStatus);
            btnPrint = (Button) view.findViewById(R.id.btnPrint);
        }
    }

    public IsiPulsaStatusAdapter(List<IsiPulsaStatusModel> listofpulsafavourite, IsiPulsaStatusModel.IsiPulsaStatusInterface callbacks) {
        this.isiPulsaStatusList = listofpulsafavourite;
        this.callbacks = callbacks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.isi_pulsa_status_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The model is captured per bind, so a reused row's print button always sends the
        // transaction it currently shows.
        final IsiPulsaStatusModel item = isiPulsaStatusList.get(position);
        holder.lblTransDate.setText(item.getTransDate());
        holder.lblTransID.setText(item.getTransID());
        holder.lblTransStatus.setText(item.getTransStatus());

        holder.btnPrint.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                callbacks.openStruk(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly rather than a copy.
        return isiPulsaStatusList.size();
    }

}
