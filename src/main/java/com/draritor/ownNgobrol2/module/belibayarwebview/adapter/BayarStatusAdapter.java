/*
 * RecyclerView adapter for transaction status results. Each row shows the date, transaction ID and
 * status of a CheckStatusResponseModel. The row's print button passes that model to openStruk on
 * the BayarStatusInterface given at construction.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarStatusModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusResponseModel;

import java.util.List;

public class BayarStatusAdapter extends RecyclerView.Adapter<BayarStatusAdapter.MyViewHolder> {

    /**
     * Held as given with no copy; rows bind whatever the list holds at bind time, and getItemCount
     * requires it to be non-null.
     */
    private List<CheckStatusResponseModel> checkStatusResponseModelList;
    private BayarStatusModel.BayarStatusInterface callbacks;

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

    public BayarStatusAdapter(List<CheckStatusResponseModel> listofCheckStatusResponse, BayarStatusModel.BayarStatusInterface callbacks) {
        this.checkStatusResponseModelList = listofCheckStatusResponse;
        this.callbacks = callbacks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bayar_status_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Date, ID and status go to the labels exactly as the model returns them, with no
        // formatting.
        final CheckStatusResponseModel item = checkStatusResponseModelList.get(position);
        holder.lblTransDate.setText(item.getDate());
        holder.lblTransID.setText(item.getTrxID());
        holder.lblTransStatus.setText(item.getStatus_transaction());

        // Rebinding sets a new listener that captures the current item, so a recycled holder's
        // print button prints the row it now shows.
        holder.btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.openStruk(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per response in the list; an empty list shows no rows.
        return checkStatusResponseModelList.size();
    }
}
