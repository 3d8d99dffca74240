/*
 * Lists bill info rows in a RecyclerView. It picks a layout from each row's type and formats the
 * value according to that type. Rows of type 100 become a button. The button builds insurance
 * policy data from the row plus the transaction and product ids given to the constructor, opens
 * the policy registration screen, and finishes the current activity. Holders read the adapter's
 * data list at bind time, so after setData every rebound holder shows the new list.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.adapter.base.VerticalRecyclerViewAdapter;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisRegister;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.BillInfo;

import java.util.ArrayList;
import java.util.List;

public class BillInfoAdapter extends VerticalRecyclerViewAdapter<ItemListHolder> {
    /**
     * This context must be an Activity, because the button's click handler casts it in order to
     * finish the screen.
     */
    private Context context;
    /**
     * Copied into each policy's register data when the button is tapped.
     */
    private String trxId;
    /**
     * Used as the insurance id in each policy built by the button.
     */
    private String productId;
    /**
     * Starts empty, so the item count is 0 before setData is called. setData keeps the given list
     * itself rather than a copy, and that list must not be null.
     */
    private List<BillInfo> data;

    public BillInfoAdapter(Context context, String trxId, String productId){
        this.context = context;
        this.trxId = trxId;
        this.productId = productId;
        data = new ArrayList<>();
    }

    public void setData(List<BillInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row's type is also the view type passed to onCreateHolder.
        return data.get(position).type;
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {

        ItemListHolder v;
        // Types 2, 3 and 5 use the second row layout, and 100 uses the button layout. Any other
        // type, for example 1 or 4, uses the first row layout.
        switch (viewType) {
            case 2:
            case 3:
            case 5:
                v = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_struk_info_2, parent, false));
                break;
            case 100:
                v = new ItemHolderButton(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_struk_info_3, parent, false));
                break;
            default:
                v = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_struk_info_1, parent, false));
                break;
        }
        return v;
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {

        holder.onBind(position);
    }


    /**
     * A title and value row, shared by every type except 100.
     */
    class ItemHolder extends ItemListHolder{

        @Bind(R.id.itemTitle)
        TextView vTitle;
        @Bind(R.id.itemValue)
        TextView vValue;

        ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {
            vTitle.setText("");
            vValue.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // The row is looked up by position when the holder binds, not stored when the holder
            // is created.
            final BillInfo info = data.get(position);
            vTitle.setText(info.title);

            // Type 2 is a price. The output of cleanPriceValue is parsed as a long and shown as
            // rupiah; if it does not parse, the raw value is shown instead. Type 4 is formatted as
            // a person name. Type 5 uses its own layout, but its value is shown raw.
            switch (info.type){
                case 2:
                    try {
                        vValue.setText(Monetary.showRupiah(Long.parseLong(ShopConfig.cleanPriceValue(info.value))));
                    } catch (NumberFormatException e){
                        vValue.setText(info.value);
                    }
                    break;
                case 4:
                    vValue.setText(ShopConfig.personNameFormat(info.value));
                    break;
                default:
                    vValue.setText(info.value);
                    break;
            }
        }
    }

    class ItemHolderButton extends ItemListHolder{

        @Bind(R.id.itemButton)
        TextView vButton;

        ItemHolderButton(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void refresh() {

        }

        /**
         * Each bind sets a new click listener that captures the row at this position. It replaces
         * any listener left from an earlier bind of a recycled holder.
         */
        @Override
        public void onBind(int position) {
            super.onBind(position);

            final BillInfo info = data.get(position);
            vButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Register register = new Register();
                    register.trxId = trxId;

                    Vehicle vehicle = new Vehicle();
                    // The row's value becomes the registration plate, and its title becomes the
                    // insurance name.
                    vehicle.registration_plate = info.value;

                    Insurance insurance = new Insurance();
                    insurance.id = productId;
                    insurance.name = info.title;

                    DataPolis dataPolis = new DataPolis();
                    dataPolis.register = register;
                    dataPolis.vehicle = vehicle;
                    dataPolis.insurance = insurance;

                    // The new screen is started first and this activity is finished afterwards, so
                    // the registration screen takes its place.
                    context.startActivity(Act_InsurancePolisRegister.getStartIntent(context, dataPolis));

                    ((Activity) context).finish();
                }
            });
        }
    }
}
