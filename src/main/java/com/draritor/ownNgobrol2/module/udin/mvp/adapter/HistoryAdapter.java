/*
 * Fills each row of a RecyclerView with one History entry: its title, its date, and its amount,
 * with a sign and colour picked from the entry's type. Rows are inflated from history_list_row in
 * onCreateViewHolder and filled in onBindViewHolder, which reads the list by position.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.model.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    /**
     * Kept as passed in, not copied, so changes the caller makes appear once the RecyclerView
     * rebinds.
     */
    private List<History> historyList;
    private Context context;

    private static String success = "TRANSAKSI SUKSES";
    private static String failed = "TRANSAKSI GAGAL";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView status, title, date, trxid;
        public TextView nominal;
        /**
         * The layout's default text colours, saved before any bind. A recycled row that was tinted
         * green or red can then be reset when it shows an entry of another type.
         */
        private ColorStateList nominalColors;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.history_title);
            date = view.findViewById(R.id.history_date);
            nominal = view.findViewById(R.id.history_nominal);
            nominalColors = nominal.getTextColors();
        }
    }

    public HistoryAdapter(Context context, List<History> historyList) {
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
        // The position lies within 0 to getItemCount()-1 of this same list; getType() must not
        // return null, since equals is called on it below.
        History history = historyList.get(position);
        holder.title.setText(history.getTitle());
        holder.date.setText(history.getDate());
        // Type "C" shows "+ Rp. " in green and "D" shows "- Rp. " in red, e.g. nominal "50000"
        // with "C" gives "+ Rp. 50000". Any other type shows the amount unsigned in the layout's
        // default colour.
        if (history.getType().equals("C")) {
            holder.nominal.setText("+ Rp. " + history.getNominal());
            holder.nominal.setTextColor(context.getResources().getColor(R.color.green));
        } else if (history.getType().equals("D")) {
            holder.nominal.setText("- Rp. " + history.getNominal());
            holder.nominal.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.nominal.setText("Rp. " + history.getNominal());
            // Without this reset, a reused row would keep the previous entry's green or red.
            holder.nominal.setTextColor(holder.nominalColors);
        }
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so it matches whatever onBindViewHolder indexes into.
        return historyList.size();
    }
}
