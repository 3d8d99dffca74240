/*
 * Shows banner images from a list given through setData, each loaded from its imageUrl with Glide
 * using full disk caching and centre crop. The list starts empty, so the strip shows nothing until
 * data arrives.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.R;
import com.ralretra.shop.model.response.BannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal banner strip of the shop home. Each banner is most of the screen wide, so the next
 * one peeks in at the edge.
 */
public class ListHorizontalAdapter extends RecyclerView.Adapter<ListHorizontalAdapter.ViewHolder> {

    private Activity activity;
    private int itemWidth;
    private List<BannerAd.BannerAdItem> data = new ArrayList<>();

    public ListHorizontalAdapter(Activity activity, int screenWidth) {
        this.activity = activity;
        // The width is fixed at construction: with a 1080 px screen each item is (int)(1080 *
        // 0.85) = 918 px wide, leaving 162 px for the next banner.
        this.itemWidth = (int) (screenWidth * 0.85);
    }

    public void setData(List<BannerAd.BannerAdItem> data) {
        // The caller's list is kept by reference, and the whole strip is redrawn.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The position matches the adapter position, so a click at position n returns the nth banner.
     */
    public BannerAd.BannerAdItem getBannerAdItem(int position) {
        return data.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_horizontal, parent, false);
        // Overrides the layout's width on each inflated view, so every banner has the same width
        // whatever the XML says.
        v.getLayoutParams().width = itemWidth;
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(activity).load(data.get(position).imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.banner);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView banner;

        ViewHolder(View v) {
            super(v);
            banner = (ImageView) v.findViewById(R.id.item_banner);
        }
    }
}
