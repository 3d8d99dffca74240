/*
 * Shows a checkout's payment options as a list that mixes header rows and selectable option rows.
 * Each row's view type is read straight from the element's viewType field: 2 gives an option row
 * and any other value gives a header row. Both holders bind a new VM_Payment built from the
 * context and the element at their position. Active option rows pass a tap to the hosting
 * Act_ShopPayment through requestPayment. The list given to setData is kept by reference and read
 * on every bind, so later changes to it show only after another setData or notify call.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.base.BaseViewHolder;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentHeaderBinding;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentItemBinding;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopPayment;
import com.draritor.ownNgobrol2.mvvm.shop.VM_Payment;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.model.response.Checkout;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Each VM_Payment is built from this. Option rows also cast it to Act_ShopPayment on tap, so
     * it must be that activity or the tap throws ClassCastException.
     */
    private Context context;
    private List<Checkout.PaymentType> data;

    public PaymentAdapter(Context context){
        this.context = context;
        // The list starts empty, so getItemCount returns 0 until setData is called.
        data = new ArrayList<>();
    }

    public void setData(List<Checkout.PaymentType> data){
        this.data = data;
        // Every row is redrawn because the whole list reference is swapped.
        notifyDataSetChanged();
    }

    public Checkout.PaymentType getItem(int position){
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both bindings are inflated on every call. Only the one that matches viewType is wrapped
        // in a holder, and the other is dropped.
        ItemListPaymentHeaderBinding header = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_list_payment_header,
                parent,
                false);

        ItemListPaymentItemBinding item = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_list_payment_item,
                parent,
                false);

        BaseViewHolder holder = null;

        switch (viewType){

            // Label order doesn't matter in a Java switch: default takes every value except 2,
            // such as 0, 1 or 3, and gives a header holder.
            default:
                holder = new VH_Header(header);
                break;

            case 2:
                holder = new VH_Item(item);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }



    class VH_Header extends BaseViewHolder{
        ItemListPaymentHeaderBinding binding;
        VH_Header(ItemListPaymentHeaderBinding binding) {
            // The holder's item view is the binding's itemTitle view rather than its root.
            super(binding.itemTitle);
            this.binding = binding;
        }

        @Override
        protected void refresh() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Checkout.PaymentType data = PaymentAdapter.this.data.get(position);
            binding.setVmPayment(new VM_Payment(context, data));
        }
    }


    class VH_Item extends BaseViewHolder{
        ItemListPaymentItemBinding binding;


        VH_Item(ItemListPaymentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected void refresh() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            final Checkout.PaymentType paymentType = data.get(position);
            binding.setVmPayment(new VM_Payment(context, paymentType));
            // Inactive options get no click listener and show a status text in place of a
            // description.
            if (paymentType.isActive){
                // paymentType 1 shows a fixed label followed by the amount formatted by
                // Monetary.showRupiah. 3 hides the description, and any other value shows the desc
                // text.
                switch (paymentType.paymentType){
                    case 1:
                        binding.itemDesc.setVisibility(View.VISIBLE);
                        binding.itemDesc.setText("Total Biaya "+Monetary.showRupiah(paymentType.paymentAmount));
                        break;
                    case 3:
                        binding.itemDesc.setVisibility(View.GONE);
                        break;
                    default:
                        binding.itemDesc.setVisibility(View.VISIBLE);
                        binding.itemDesc.setText(paymentType.desc);
                }

                // The listener is set on each bind so that a recycled view acts on the option it
                // now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Act_ShopPayment) context).requestPayment(paymentType);
                    }
                });
            } else {
                // Holders are recycled, so the listener must be cleared here. A view that last
                // showed an active option would otherwise still request that payment.
                itemView.setOnClickListener(null);
                binding.itemDesc.setVisibility(View.GONE);
                // status must be non-null. An empty string falls back to the temporary_unavailable
                // string resource.
                if (paymentType.status.length() > 0){
                    binding.itemStatus.setText(paymentType.status);
                } else{
                    binding.itemStatus.setText(R.string.temporary_unavailable);
                }
            }
        }
    }
}
