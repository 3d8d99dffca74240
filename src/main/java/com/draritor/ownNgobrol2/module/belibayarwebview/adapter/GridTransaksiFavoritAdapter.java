/*
 * Shows saved favourite purchases as cards and lets the user delete one, repeat it or rename it.
 * The constructor rebuilds each incoming model into a private list, so deleting a card never
 * changes the caller's list. onCreateViewHolder inflates a card and also builds the progress,
 * checkout and dialog helpers that the click handlers use. onBindViewHolder fills the card and
 * turns the row into a BeliBayarFavModel. It then wires listeners that call deleteItemFav,
 * hitCheckoutApi or hitCheckoutBPJS, or write a new name through
 * App.getContext().dbBeliBayarFavQuery.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.EditItemFavNameActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class GridTransaksiFavoritAdapter extends RecyclerView.Adapter<GridTransaksiFavoritAdapter.ViewHolder> {

    private Activity activity;
    private List<TransaksiFavoritModel> items;
    /**
     * These helpers are replaced each time a holder is created, so every card's listeners use
     * whichever set was built last; they are null until the first holder exists.
     */
    private ProgressDialog pDialog;
    private CheckoutManager checkoutManager;
    private Dialog dialog;
    private CustomDialogManager customDialogManager;
    private AlertDialog.Builder alert;
    /**
     * These are overwritten on every bind and so hold only the last bound row; the listeners read
     * their own final locals rather than these fields.
     */
    private String productSubGroup;
    private String nomor;
    private String productName;
    private int productSubGroupID;
    private String favName;

    DialogManager dialogManager;

    public GridTransaksiFavoritAdapter(Activity ctx, List<TransaksiFavoritModel> items) {
        this.activity = ctx;
        // A new list is built from copies rather than kept by reference, so items.remove in the
        // delete handler leaves the caller's list intact.
        this.items = new ArrayList<>();
        /*for transaksi favorit*/
        for (int i = 0; i < items.size(); i++)
            this.items.add(new TransaksiFavoritModel(items.get(i).getProductSubGroup(), items.get(i).getNomor(), items.get(i).getProductName(), items.get(i).getProductSubGroupID(), items.get(i).getItemType(), items.get(i).getFavName(), items.get(i).getId()));
    }

    @Override
    public GridTransaksiFavoritAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the custom layout we wrote
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_transaksi_favorit, parent, false);
        // returns a new instance of our ViewHolder class
        ViewHolder viewHolder = new ViewHolder(v);

        // Building these here rather than in the constructor means a fresh set is made for each
        // inflated card, each replacing the previous one in the shared fields.
        pDialog = new ProgressDialog(activity);
        checkoutManager = new CheckoutManager(activity, pDialog);
        dialog = new Dialog(activity);
        customDialogManager = new CustomDialogManager(activity, activity);
        alert = new AlertDialog.Builder(activity);
        dialogManager = new DialogManager(activity, false, pDialog);

        return viewHolder;


    }


    @Override
    public void onBindViewHolder(final GridTransaksiFavoritAdapter.ViewHolder viewHolder, final int position) {
        // Holders are kept out of the recycled pool, so each card keeps the listeners and edit
        // state it was bound with.
        viewHolder.setIsRecyclable(false);

        final TransaksiFavoritModel transaksiFavoritModel = items.get(position);
        productSubGroup = transaksiFavoritModel.getProductSubGroup();
        nomor = transaksiFavoritModel.getNomor();
        productName = transaksiFavoritModel.getProductName();
        // Integer.parseInt throws NumberFormatException if the sub group ID is null or not a whole
        // number, which would stop the bind.
        productSubGroupID = Integer.parseInt(transaksiFavoritModel.getProductSubGroupID());
        favName = transaksiFavoritModel.getFavName();


        // Only ID 10 hides the repeat button; every other ID shows it.
        if (productSubGroupID == 10)
            viewHolder.btnBeliLagi.setVisibility(View.GONE);
        else
            viewHolder.btnBeliLagi.setVisibility(View.VISIBLE);

        // IDs 1, 2, 3 and 15 get "Beli Lagi"; any other ID, for example 4, gets "Bayar Lagi".
        if (productSubGroupID == 1 || productSubGroupID == 2 || productSubGroupID == 3 || productSubGroupID == 15)
            viewHolder.btnBeliLagi.setText("Beli Lagi");
        else
            viewHolder.btnBeliLagi.setText("Bayar Lagi");

        // Built once per bind and captured by the delete and repeat listeners. Both invoice and
        // productSubGroup take the product sub group text, and productCode takes the item type.
        final BeliBayarFavModel beliBayarFavModelItem = new BeliBayarFavModel();
        beliBayarFavModelItem.setAccountNo(items.get(position).getNomor());
        beliBayarFavModelItem.setProductSubGroupID(Integer.parseInt(items.get(position).getProductSubGroupID()));
        beliBayarFavModelItem.setInvoice(items.get(position).getProductSubGroup());
        beliBayarFavModelItem.setProductCode(items.get(position).getItemType());
        beliBayarFavModelItem.setProductName(items.get(position).getProductName());
        beliBayarFavModelItem.setProductSubGroup(items.get(position).getProductSubGroup());

        viewHolder.tvProductSubGroup.setText(productSubGroup);
        viewHolder.tvNomor.setText(nomor);
        viewHolder.tvProductName.setText(productName);
        // A null name shows the placeholder string in italics; the name-tap handler compares the
        // shown text with this placeholder to decide whether to prefill the edit field.
        if (favName != null) {
            viewHolder.tvFavName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            viewHolder.tvFavName.setText(favName);
        } else {
            viewHolder.tvFavName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            viewHolder.tvFavName.setText(activity.getString(R.string.change_fav_name));
        }

        // The database row is deleted before the list changes. The list is then trimmed at the
        // current index of this card's model, and a model already removed is ignored.
        viewHolder.bDelFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = items.indexOf(transaksiFavoritModel);
                if (currentIndex < 0)
                    return;
                deleteItemFav(beliBayarFavModelItem);
                items.remove(currentIndex);
                // Rebinding every card refreshes the position each remaining card captured, which
                // the repeat button uses in items.get(position).
                notifyDataSetChanged();
            }
        });

        viewHolder.btnBeliLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isDeviceOnline(activity)) {
                    // This uses the position captured at bind time, not the current index. Any sub
                    // group containing "Asuransi" opens the BPJS dialog; every other sub group
                    // goes straight to the checkout API. When offline, only an alert is shown.
                    if (items.get(position).getProductSubGroup().contains("Asuransi"))
                        hitCheckoutBPJS(beliBayarFavModelItem);
                    else
                        hitCheckoutApi(beliBayarFavModelItem);
                } else
                    dialogManager.showAlert(false, activity.getString(R.string.no_connection));

            }
        });

        viewHolder.tvFavName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the name display for the edit row. The field is prefilled only when a real
                // name is shown; with the placeholder it keeps whatever text it already had.
                viewHolder.layEditFavName.setVisibility(View.GONE);
                viewHolder.laySaveFavName.setVisibility(View.VISIBLE);
                if (activity != null && !viewHolder.tvFavName.getText().toString().equals(activity.getString(R.string.change_fav_name)))
                    viewHolder.etFavName.setText(transaksiFavoritModel.getFavName());
            }
        });

        // The rename screen returns by starting a new list, so this one is closed.
        viewHolder.ivEditFavName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's id is sent under the key "itemFavPosition" together with the current
                // name, which may be null.
                activity.startActivity(new Intent(activity, EditItemFavNameActivity.class)
                        .putExtra("itemFavPosition", transaksiFavoritModel.getId())
                        .putExtra("favName", transaksiFavoritModel.getFavName()));
                activity.finish();
            }
        });

        viewHolder.ivSaveFavName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored and both rows stay as they are. Otherwise the name is set
                // in memory and stored by id, the layouts swap back, and the rebind shows the new
                // name in normal type.
                if (viewHolder.etFavName.getText().toString().length() > 0) {
                    transaksiFavoritModel.setFavName(viewHolder.etFavName.getText().toString());
                    App.getContext().dbBeliBayarFavQuery.updateFavName(transaksiFavoritModel.getId(), transaksiFavoritModel.getFavName());

                    viewHolder.layEditFavName.setVisibility(View.VISIBLE);
                    viewHolder.laySaveFavName.setVisibility(View.GONE);

                    notifyDataSetChanged();

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Counts the private copy, which shrinks with each delete.
        return items.size();
    }


    /**
     * Looks up each card's views once when the card is inflated, so binding only sets values and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductSubGroup;
        TextView tvNomor;
        TextView tvProductName;
        Button bDelFav;
        Button btnBeliLagi;
        TextView tvFavName;
        ImageView ivEditFavName;
        EditText etFavName;
        ImageView ivSaveFavName;
        LinearLayout layEditFavName, laySaveFavName;


        public ViewHolder(View itemView) {
            super(itemView);
            tvFavName = (TextView) itemView.findViewById(R.id.tv_fav_name);


            tvProductSubGroup = (TextView) itemView.findViewById(R.id.tv_product_sub_group);
            tvNomor = (TextView) itemView.findViewById(R.id.tv_nomor);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            bDelFav = (Button) itemView.findViewById(R.id.b_delete_fav);
            btnBeliLagi = (Button) itemView.findViewById(R.id.b_beli_lagi);
            ivEditFavName = (ImageView) itemView.findViewById(R.id.iv_edit_fav_name);
            etFavName = (EditText) itemView.findViewById(R.id.et_fav_name);
            ivSaveFavName = (ImageView) itemView.findViewById(R.id.iv_save_fav_name);
            layEditFavName = (LinearLayout) itemView.findViewById(R.id.lay_edit_fav_name);
            laySaveFavName = (LinearLayout) itemView.findViewById(R.id.lay_save_fav_name);

        }


    }


    /**
     * The row is matched by account number, product sub group and product name rather than by the
     * model's id.
     */
    private void deleteItemFav(BeliBayarFavModel beliBayarFavModel) {

        App.getContext().dbBeliBayarFavQuery.deleteFavItem(
                beliBayarFavModel.getAccountNo(), //nomor
                beliBayarFavModel.getProductSubGroup(), //productSubgroup
                beliBayarFavModel.getProductName());

    }

    /**
     * The phone number from preferences goes first, ahead of the row's values. The null and "1"
     * arguments are passed as fixed values for every favourite.
     */
    private void hitCheckoutApi(BeliBayarFavModel beliBayarFavModel) {
        CheckoutModel checkoutModel = new CheckoutModel(
                App.getContext().pref.getPhone(),//msisdn
                beliBayarFavModel.getAccountNo(), //nomor
                beliBayarFavModel.getProductSubGroupID(),//productsubgroupid
                beliBayarFavModel.getProductSubGroup(), //ProductSubgroup
                beliBayarFavModel.getProductCode(), //productCode
                null,
                "1",
                "1",
                null);
        checkoutManager.hitCheckoutApi(checkoutModel);
    }

    /**
     * Opens the dialog titled "Bayar Hingga" with the shared dialog and progress dialog; the
     * invoice argument carries the product sub group text set during bind.
     */
    private void hitCheckoutBPJS(BeliBayarFavModel beliBayarFavModel) {
        customDialogManager.showDialogBpjsBayarHingga(
                "Bayar Hingga", R.color.primary, dialog,
                beliBayarFavModel.getAccountNo(),
                beliBayarFavModel.getProductSubGroupID(),
                beliBayarFavModel.getInvoice(),
                beliBayarFavModel.getProductCode(),
                null, beliBayarFavModel.getProductName(), pDialog, null);
    }

}
