/*
 * Shows a fixed grid or list of purchase and payment categories, each an icon with a text label.
 * Two parallel resource arrays supply the data, so a given position picks the drawable and the
 * string at the same index. onCreateViewHolder inflates item_beli_bayar and caches its label and
 * icon views, and onBindViewHolder fills them for each position.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

public class ListBeliBayarAdapter extends RecyclerView.Adapter<ListBeliBayarAdapter.ViewHolder> {
	private Context context;
	/**
	 * Icons indexed by adapter position. Entry i must match entry i of stringResource, so any
	 * reorder, add or remove must be made in both arrays.
	 */
	private int[] drawableResource = {
					R.drawable.pulsa,
					R.drawable.listrik,
					R.drawable.tagihan_listrik,
					R.drawable.bpjs,
					R.drawable.angsuran,
					R.drawable.tv_kabel,
					R.drawable.pam,
					R.drawable.telepon,
					R.drawable.ic_paket_data,
					R.drawable.ic_postpaid};
	/**
	 * Labels in the same order as drawableResource. Its length alone sets getItemCount, so if this
	 * array grew longer than drawableResource, binding the extra positions would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] stringResource = {
					R.string.label_pulsa,
					R.string.label_token,
					R.string.label_tagihan,
					R.string.label_bpjs,
					R.string.label_angsuran,
					R.string.label_tv,
					R.string.label_pam,
					R.string.label_telepon,
					R.string.label_paket,
					R.string.label_postpaid};

	public ListBeliBayarAdapter(Context context){
		this.context = context;
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		public TextView label;
		public ImageView icon;

		public ViewHolder(View itemView) {
			super(itemView);
			label = (TextView) itemView.findViewById(R.id.tv_label);
			icon = (ImageView) itemView.findViewById(R.id.iv_icon);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root layout params in item_beli_bayar are
		// dropped, and the RecyclerView's layout manager supplies default ones instead.
		View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beli_bayar, null);
		ViewHolder vh = new ListBeliBayarAdapter.ViewHolder(layout);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position){
		// The resource id is resolved through the stored Context, so the label follows that
		// context's current locale.
		String labelString = context.getString(stringResource[position]);
		viewHolder.label.setText(labelString);
		viewHolder.icon.setImageResource(drawableResource[position]);
	}

	@Override
	public int getItemCount(){
		// Ten entries, so ten items are shown.
		return stringResource.length;
	}
}
