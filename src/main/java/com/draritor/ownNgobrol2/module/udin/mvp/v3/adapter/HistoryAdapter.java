/*
 * Binds a caller-supplied list of History entries to history_list_row rows in a RecyclerView,
 * showing each entry's title, date and amount. The amount gets a prefix and a colour based on the
 * entry's type. Each holder keeps the layout's original amount colours so that a recycled row can
 * go back to them.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.model.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    private static String success = "TRANSAKSI SUKSES";
    private static String failed = "TRANSAKSI GAGAL";
    private List<History> historyList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, nominal, trxid, status;
        /**
         * Captured at inflation, before any binding recolours the view, so a row with an
         * unrecognised type can restore the default colour even when the recycled row was green or
         * red before.
         */
        private ColorStateList nominalColors;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.history_title);
            date = (TextView) view.findViewById(R.id.history_date);
            nominal = (TextView) view.findViewById(R.id.history_nominal);
            nominalColors = nominal.getTextColors();
        }
    }


    public HistoryAdapter(final Context context, List<History> historyList) {
        this.historyList = historyList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes historyList directly. The list belongs to the caller, so any change
        // to it needs the matching RecyclerView notify call to keep the count in step. getType()
        // must not return null, because it is compared with equals.
        History history = historyList.get(position);
        holder.title.setText(history.getTitle());
        holder.date.setText(history.getDate());

        // Type "C" shows a plus sign in green and "D" a minus sign in red. For example, nominal
        // "50000" with type C shows "+ Rp. 50000". Any other type shows the amount unsigned in
        // the layout's default colour.
        if(history.getType().equals("C")) {
            holder.nominal.setText("+ Rp. " + history.getNominal());
            holder.nominal.setTextColor(context.getResources().getColor(R.color.green));
        }else if(history.getType().equals("D")) {
            holder.nominal.setText("- Rp. " + history.getNominal());
            holder.nominal.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.nominal.setText("Rp. " + history.getNominal());
            holder.nominal.setTextColor(holder.nominalColors);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return historyList.size();
    }


}
