package com.draritor.ownNgobrol2.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Crop layout that Act_NewAvatar receives as the "LAYOUT_CROPPER" extra: a square rectangle
 * (attachment photos) or a circle (avatars).
 */
public enum CropDemoPreset implements Parcelable {
    RECT,
    CIRCULAR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<CropDemoPreset> CREATOR = new Creator<CropDemoPreset>() {
        @Override
        public CropDemoPreset createFromParcel(Parcel in) {
            return CropDemoPreset.valueOf(in.readString());
        }

        @Override
        public CropDemoPreset[] newArray(int size) {
            return new CropDemoPreset[size];
        }
    };
}
