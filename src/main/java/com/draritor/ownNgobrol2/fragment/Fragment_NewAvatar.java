/*
 * Hosts the CropImageView for a new avatar or photo. The fragment gets its preset from its
 * arguments and registers itself with the activity when attached. It loads images and crops them
 * asynchronously through the view's two callbacks. The activity drives it through setImageUri,
 * onRotate, onCrop and the options methods, and all of these need onCreateView to have run first.
 */
package com.draritor.ownNgobrol2.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.image.CropImageViewOptions;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crop screen inside Act_NewAvatar. The finished crop goes to AvatarReserver and the activity
 * closes with result code 12345, which its callers read.
 */
public class Fragment_NewAvatar extends Fragment implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener {

    /**
     * This value is passed to setResult in place of RESULT_OK, so callers must compare the result
     * code against this constant.
     */
    public static final int RESULT_CROPPED = 12345;
    /**
     * newInstance stores the preset in the arguments bundle under this key, and onAttach reads it
     * back.
     */
    private static final String ARG_PRESET = "DEMO_PRESET";

    private CropDemoPreset preset;
    private CropImageView cropImageView;

    public static Fragment_NewAvatar newInstance(CropDemoPreset preset) {
        Fragment_NewAvatar fragment = new Fragment_NewAvatar();
        Bundle args = new Bundle();
        // A null preset falls back to RECT, so onAttach always finds a value.
        args.putParcelable(ARG_PRESET, preset == null ? CropDemoPreset.RECT : preset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is set only when the fragment was created through newInstance, so that is
        // the required way to create it.
        preset = getArguments().getParcelable(ARG_PRESET);
        ((Act_NewAvatar) context).setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_avatar, container, false);
        cropImageView = (CropImageView) rootView.findViewById(R.id.crop_image_view);
        // Both async results come back to this fragment. onDetach clears these listeners again.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // Both presets crop a square, since AvatarReserver keeps the result at 480x480.
        cropImageView.setCropShape(preset == CropDemoPreset.CIRCULAR
                ? CropImageView.CropShape.OVAL : CropImageView.CropShape.RECTANGLE);
        cropImageView.setAspectRatio(1, 1);
        // The starting zoom limit here is 8, while CropImageViewOptions defaults to 4.
        // setCropImageViewOptions can later replace the shape, ratio and zoom limit.
        cropImageView.setMaxZoom(8);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // cropImageView is still null when the view was never created. Clearing the listeners
        // stops the view from calling back into a detached fragment.
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnCropImageCompleteListener(null);
        }
    }

    public void setImageUri(Uri imageUri) {
        // The image loads in the background, and the outcome arrives in onSetImageUriComplete.
        cropImageView.setImageUriAsync(imageUri);
    }

    public void setCropImageViewOptions(CropImageViewOptions options) {
        cropImageView.setScaleType(options.scaleType);
        cropImageView.setCropShape(options.cropShape);
        cropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
        cropImageView.setFixedAspectRatio(options.fixAspectRatio);
        cropImageView.setMaxZoom(options.maxZoomLevel);
    }

    /**
     * Hands the view's current settings to the activity.
     */
    public void updateCurrentCropViewOptions() {
        // Reads the view's live state into a new options object, as the mirror of
        // setCropImageViewOptions.
        CropImageViewOptions options = new CropImageViewOptions();
        options.scaleType = cropImageView.getScaleType();
        options.cropShape = cropImageView.getCropShape();
        options.aspectRatio = cropImageView.getAspectRatio();
        options.fixAspectRatio = cropImageView.isFixAspectRatio();
        options.maxZoomLevel = cropImageView.getMaxZoom();
        ((Act_NewAvatar) getActivity()).setCurrentOptions(options);
    }

    public void onRotate() {
        // Each call turns the image by 90 degrees, so four calls bring it back to where it
        // started.
        cropImageView.rotateImage(90);
    }

    public void onCrop() {
        // The crop is computed in the background and handed to onCropImageComplete.
        cropImageView.getCroppedImageAsync();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A successful load shows nothing. The activity check skips the toast when the callback
        // arrives after detach.
        if (error != null && getActivity() != null) {
            Toast.makeText(getActivity(), "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Without an activity there is nowhere to set a result or to finish, so a late crop is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        if (result.isSuccessful() && result.getBitmap() != null) {
            // The bitmap is stored before finish, so a caller that sees RESULT_CROPPED can fetch
            // it from AvatarReserver.
            AvatarReserver.getInstance().setAvatar(result.getBitmap());
            getActivity().setResult(RESULT_CROPPED);
            getActivity().finish();
        } else {
            // A failed crop keeps the screen open so the user can try again.
            Toast.makeText(getActivity(), "Crop failed: " + result.getError(), Toast.LENGTH_LONG).show();
        }
    }
}
