/*
 * Queries the media store for the DATA column of external images, ordered by DATE_ADDED
 * descending, and keeps the paths in memory. Each path is loaded into a centre-cropped thumbnail
 * with Glide, and an adapter position equals the index in the path list.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos, newest first, for the chat attachment gallery. The list is read once, when
 * the adapter is built, so READ_EXTERNAL_STORAGE must be granted by then.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private Context context;
    private List<String> imagePaths = new ArrayList<>();

    public PhotoAdapter(Context context) {
        this.context = context;
        Cursor c = null;
        // Any failure, such as missing storage permission, is logged and leaves the list empty or
        // partial, so the grid shows nothing instead of crashing; the cursor is closed in every
        // case.
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // The query may return null, which ends the loop at once.
            while (c != null && c.moveToNext()) {
                imagePaths.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * File path of the photo shown at this position.
     */
    public String getSelectedImage(int position) {
        // Throws for any position outside 0 to getItemCount() - 1.
        return imagePaths.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads straight from the file path string; no extra decoding happens here.
        Glide.with(context).load(imagePaths.get(position)).centerCrop().into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        ViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.item_photo);
        }
    }
}
