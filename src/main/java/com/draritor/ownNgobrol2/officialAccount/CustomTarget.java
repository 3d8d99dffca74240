/*
 * Picasso load target for an official account avatar. When a bitmap arrives, it shows it in the
 * given ImageView, writes it to PNG files under the app's data directory named by phone number,
 * and reports the outcome to an OnLoadOAAvaListener. The prepare and loaded callbacks report true
 * and the failure callback reports false, each with the callback name as the log text.
 */
package com.draritor.ownNgobrol2.officialAccount;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class CustomTarget implements Target {

    Bitmap normalAva;
    Bitmap smallAva;
    Bitmap bigAva;
    private ImageView imageView;
    private int position;

    String phoneNumber;
    private OnLoadOAAvaListener onLoadOAAvaListener;

    public CustomTarget(ImageView imageView, int position, String phoneNumber, OnLoadOAAvaListener onLoadOAAvaListener) {
        this.imageView = imageView;
        this.position = position;
        this.phoneNumber = phoneNumber;
        this.onLoadOAAvaListener = onLoadOAAvaListener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The view is set before the files are written and before the listener is told of success.
        imageView.setImageBitmap(bitmap);

        saveBitmap(bitmap, phoneNumber);
        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "onBitmapLoaded");
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        onLoadOAAvaListener.onLoadOAAvaSuccess(false, "onBitmapFailed");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "onPrepareLoad");
    }

    private void saveBitmap(Bitmap bitmap, String phone) {
        String smallAvaPath;
        String bigAvaPath;
        String normalAvaPath;
        // Scaling ignores the aspect ratio and has filtering off, so a 1024x768 bitmap becomes a
        // 512x512 thumbnail saved as ava_t_ plus the phone number.
        smallAva = Bitmap.createScaledBitmap(bitmap, 512, 512, false);

        //save bitmap
        smallAvaPath = App.getContext().getApplicationInfo().dataDir + "/app_avatar" + "/ava_t_" + phone;
        ImageCoder.saveBitmap(smallAva, new File(smallAvaPath), Bitmap.CompressFormat.PNG);

        //bigAvaPath
        bigAvaPath = App.getContext().getApplicationInfo().dataDir + "/app_avatar" + "/ava_" + phone;
        ImageCoder.saveBitmap(bitmap, new File(bigAvaPath), Bitmap.CompressFormat.PNG);

        //normalAvaPath
        normalAvaPath = App.getContext().getApplicationInfo().dataDir + "/app_avatar" + "/ava_" + phone;
        ImageCoder.saveBitmap(bitmap, new File(normalAvaPath), Bitmap.CompressFormat.PNG);
    }
}
