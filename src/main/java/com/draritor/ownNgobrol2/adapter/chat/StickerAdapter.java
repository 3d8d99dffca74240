/*
 * Shows Sticker bitmaps in item_sticker rows, from a list the adapter shares with whoever created
 * it. loadStickerPack swaps the contents of that same list in place and then calls
 * notifyDataSetChanged, so later binds read the new pack.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Sticker;

import java.util.List;

//---------------------------------------
//Adapter STICKER
//---------------------------------------

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    /**
     * This is the same list object the constructor received. loadStickerPack clears and refills
     * it, so the caller's list changes too.
     */
    private List<Sticker> dataSticker;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView vSticker;

        public ViewHolder(View v) {
            super(v);
            // The sticker ImageView is looked up once per holder, so recycled rows do not search
            // the layout again on bind.
            vSticker = (ImageView) v.findViewById(R.id.item_sticker);
        }
    }

    public StickerAdapter(List<Sticker> sticker) {
        this.dataSticker = sticker;
    }

    @Override
    public int getItemCount() {
        return dataSticker.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_sticker, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (dataSticker != null) {
            // The bitmap from getFile is set as is, with no scaling or caching in this adapter.
            viewHolder.vSticker.setImageBitmap(dataSticker.get(i).getFile());
        }
    }

    public void loadStickerPack(List<Sticker> stickerPack){
        // A null or empty pack leaves the current stickers in place and only logs a message.
        if (stickerPack != null && stickerPack.size() > 0){
            dataSticker.clear();
            dataSticker.addAll(stickerPack);
            notifyDataSetChanged();
            Log.d("STC", "Update Sticker List.");
        } else {
            Log.d("STC", "stickerPack is null or no item !");
        }
    }

}
