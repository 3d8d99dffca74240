/*
 * Shows insurance policies in a RecyclerView, one data-bound item_list_polis row per DataPolis.
 * onCreateHolder inflates the binding and wraps it in BindHolder, and onBindHolder hands the
 * position to the holder, which reads the policy from data. Each row gets a VM_Data built from its
 * policy. The policy's insurance status decides which of the copy button, register button and
 * status icon are shown and whether the number and expiry date are filled in.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.EndlessRecyclerViewAdapter;
import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;
import com.draritor.ownNgobrol2.databinding.ItemListPolisBinding;
import com.draritor.ownNgobrol2.mvvm.insurance.VM_Data;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class PolisAdapter extends EndlessRecyclerViewAdapter<ItemListHolder, History> {

    private List<DataPolis> data;
    private Context context;

    public PolisAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void setData(List data) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear on the
        // next bind. notifyDataSetChanged redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemListHolder onCreateHolder(ViewGroup parent, int viewType) {
        ItemListPolisBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_list_polis,
                parent,
                false);

        return new BindHolder(binding);
    }

    @Override
    public void onBindHolder(ItemListHolder holder, int position) {
        holder.onBind(position);
    }

    class BindHolder extends ItemListHolder {

        ItemListPolisBinding binding;

        BindHolder(ItemListPolisBinding binding) {
            super(binding.itemData);
            this.binding = binding;
        }

        @Override
        protected void refresh() {
            binding.itemNoPolis.setText("-");
            binding.itemExpDate.setText("-");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            DataPolis dataPolis = data.get(position);
            // A new VM_Data is made on every bind, so the binding reflects the item now at this
            // position.
            binding.setVmData(new VM_Data(context, dataPolis));
            // Switching on a String throws NullPointerException if status is null. Every branch
            // sets all three visibilities because holders are reused, and a row would otherwise
            // keep the buttons or icon of the item it showed before.
            switch (data.get(position).insurance.status) {
                case "NeedToRegister":
                    binding.itemCopy.setVisibility(View.GONE);
                    binding.itemRegister.setVisibility(View.VISIBLE);
                    binding.itemIconStatus.setVisibility(View.GONE);
                    break;
                case "Registered":
                    // Registered and Expired rows show the same number, expiry date and copy
                    // button and differ only in the icon: a check here, a red close below.
                    binding.itemNoPolis.setText(dataPolis.insurance.number);
                    binding.itemExpDate.setText(ShopConfig.getDateOnlyIndonesia(dataPolis.insurance.expireDate));
                    binding.itemCopy.setVisibility(View.VISIBLE);
                    binding.itemRegister.setVisibility(View.GONE);
                    binding.itemIconStatus.setVisibility(View.VISIBLE);
                    binding.itemIconStatus.setImageResource(R.drawable.ic_checked);
                    break;
                case "Expired":
                    binding.itemNoPolis.setText(dataPolis.insurance.number);
                    binding.itemExpDate.setText(ShopConfig.getDateOnlyIndonesia(dataPolis.insurance.expireDate));
                    binding.itemCopy.setVisibility(View.VISIBLE);
                    binding.itemRegister.setVisibility(View.GONE);
                    binding.itemIconStatus.setVisibility(View.VISIBLE);
                    binding.itemIconStatus.setImageResource(R.drawable.ic_close_red);
                    break;
                // RegistrationPending and any status not matched above hide all three controls.
                case "RegistrationPending":
                default:
                    binding.itemCopy.setVisibility(View.GONE);
                    binding.itemRegister.setVisibility(View.GONE);
                    binding.itemIconStatus.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
