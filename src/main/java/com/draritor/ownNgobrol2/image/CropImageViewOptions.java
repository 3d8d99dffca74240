package com.draritor.ownNgobrol2.image;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Settings of the crop view, passed between Act_NewAvatar and Fragment_NewAvatar.
 */
public class CropImageViewOptions {

    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;

    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);

    public boolean fixAspectRatio;

    public int maxZoomLevel = 4;
}
