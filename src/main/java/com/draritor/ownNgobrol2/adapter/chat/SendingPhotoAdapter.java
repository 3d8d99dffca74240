/*
 * Shows a list of SendingPhoto items as thumbnails, one item_sending_photo row each. The adapter
 * reads the caller's list directly, so getItemCount and onBindViewHolder see whatever that list
 * holds at the time, and changes need a notify call from outside. Every row uses the same layout.
 * Each bind sets the selected state, the play overlay and the image, because a recycled holder
 * keeps the values of the row it showed before.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.SendingPhoto;

import java.util.ArrayList;

public class SendingPhotoAdapter extends RecyclerView.Adapter<SendingPhotoAdapter.SendingPhotoViewHolder> {

    private Context context;
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_ADD = 2;
    private ArrayList<SendingPhoto> sendingPhotos;

    public SendingPhotoAdapter(Context context, ArrayList<SendingPhoto> sendingPhotos) {
        this.context = context;
        this.sendingPhotos = sendingPhotos;
    }

    @Override
    public SendingPhotoAdapter.SendingPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        // viewType is not consulted.
        View v = LayoutInflater.from(context).inflate(R.layout.item_sending_photo, parent, false);
        return new SendingPhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SendingPhotoViewHolder holder, int position) {
        SendingPhoto sendingPhoto = sendingPhotos.get(position);

        // Both branches set the state, so a recycled row never keeps the selection of the item it
        // showed earlier.
        if(sendingPhoto.isSelected) {
            holder.outerLayout.setSelected(true);
        }
        else {
            holder.outerLayout.setSelected(false);
        }

        // Only items whose typeMedia equals "vid" show the play overlay. For all others, GONE also
        // removes it from layout.
        holder.playButton.setVisibility(sendingPhoto.typeMedia.equals("vid") ? View.VISIBLE:View.GONE);

        // Disk and memory caching are both off, so every bind loads the file at path again. The
        // placeholder shows until that load finishes, and centerCrop fills the view and crops the
        // overflow.
        Glide.with(context)
                .load(sendingPhoto.path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.image_preload_light)
                .centerCrop()
                .into(holder.photo);

    }

    @Override
    public int getItemCount() {
        return sendingPhotos.size();
    }

    /**
     * The base class returns view type 0 for every position, which matches the single layout that
     * onCreateViewHolder inflates.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class SendingPhotoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.outer_layout)
        FrameLayout outerLayout;
        @Bind(R.id.sending_photo)
        ImageView photo;
        @Bind(R.id.play_button)
        ImageView playButton;

        public SendingPhotoViewHolder(View itemView) {
            super(itemView);
            // A bind failure is printed and rethrown, so no holder is created with null fields.
            try {
                ButterKnife.bind(this, itemView);
            }catch (Exception e){
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

}
