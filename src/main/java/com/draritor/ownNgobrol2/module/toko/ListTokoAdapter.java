/*
 * Shows a list of promo images, one ImageView per TokoModel in the supplied list. Each bind asks
 * Glide to load the model's getImage() value as a Bitmap into the row's ImageView. Glide is tied
 * to the hosting Fragment, so its requests follow that fragment's lifecycle.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.draritor.ownNgobrol2.R;

import java.util.List;

public class ListTokoAdapter extends RecyclerView.Adapter<ListTokoAdapter.TokoViewHolder> {

	private List<TokoModel> list;
	private int[] resourceBanner = {};
	/**
	 * A Fragment rather than a Context, so that Glide.with binds each load to this fragment's
	 * lifecycle.
	 */
	private Fragment context;

	public ListTokoAdapter(List<TokoModel> list, Fragment context){
		this.list = list;
		this.context = context;
	}

	public class TokoViewHolder extends RecyclerView.ViewHolder{
		public ImageView ivPromo;

		public TokoViewHolder(View itemView) {
			super(itemView);
			ivPromo = (ImageView) itemView.findViewById(R.id.iv_promo);
		}
	}

	@Override
	public TokoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent, the item_promo root loses its XML layout params and the layout
		// manager's defaults apply.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo, null);
		TokoViewHolder viewHolder = new TokoViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final TokoViewHolder viewHolder, int position) {
		// BitmapImageViewTarget wraps the holder's ImageView, so a recycled holder reuses the same
		// target and any earlier load into that view is replaced.
		Glide.with(context)
						.load(list.get(position).getImage())
						.asBitmap()
						.into(new BitmapImageViewTarget(viewHolder.ivPromo) {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				// Sets the decoded bitmap straight on the view, so glideAnimation is ignored.
				viewHolder.ivPromo.setImageBitmap(resource);
				}
		});
	}

	@Override
	public int getItemCount() {
		// The size is read live from the caller's list, so the list must not change without a
		// matching notify call.
		return list.size();
	}
}
