/*
 * Parcelable selection entry for a media file to be sent, holding its path, caption, media type
 * and a selection flag, so that lists of entries can travel between Android components inside
 * Intents or Bundles.
 */
package com.draritor.ownNgobrol2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendingPhoto implements Parcelable{

	public String path;
	public String description;
	public String typeMedia;
	public boolean isSelected;

	public SendingPhoto(String path, String description, String typeMedia){
		this.path = path;
		this.description = description;
		this.typeMedia = typeMedia;
		// New entries always start unselected; only the Parcel constructor restores a true value.
		this.isSelected = false;
	}

	public static final Parcelable.Creator<SendingPhoto> CREATOR
			= new Parcelable.Creator<SendingPhoto>() {
		public SendingPhoto createFromParcel(Parcel in) {
			return new SendingPhoto(in);
		}

		public SendingPhoto[] newArray(int size) {
			return new SendingPhoto[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other mixes up the values.
	 */
	protected SendingPhoto(Parcel in) {
		path = in.readString();
		description = in.readString();
		typeMedia = in.readString();
		// The flag travels as one byte, 1 for true and 0 for false, so any non-zero byte reads as
		// selected.
		isSelected = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// Zero says the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(path);
		parcel.writeString(description);
		parcel.writeString(typeMedia);
		parcel.writeByte((byte) (isSelected ? 1 : 0));
	}
}
