/*
 * Serializable sticker made of a bitmap and a name. Since Bitmap itself cannot be serialized, the
 * custom writeObject and readObject methods carry the image as PNG bytes after the default fields.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Sticker implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient keeps default serialization from trying to write the bitmap; the hooks below carry
	 * it instead.
	 */
	private transient Bitmap stickerFile;
	private String stickerName;
	
	public Sticker(Bitmap stickerFile, String stickerName){
		this.stickerFile = stickerFile;
		this.stickerName = stickerName;
	}
	
	public Bitmap getFile(){
		return stickerFile;
	}
	
	public String getName(){
		return stickerName;
	}
	
	public void setFile(Bitmap stickerFile){
		this.stickerFile = stickerFile;
	}
	
	public void setName(String stickerName){
		this.stickerName = stickerName;
	}
	
	/**
	 * Writes the name through default serialization, then a byte array, or null when there is no
	 * bitmap, so readObject can always read exactly one object after the defaults.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		byte[] bytes = null;
		if (stickerFile != null) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the result.
			stickerFile.compress(Bitmap.CompressFormat.PNG, 100, buffer);
			bytes = buffer.toByteArray();
		}
		out.writeObject(bytes);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		byte[] bytes = (byte[]) in.readObject();
		// A null array gives back a null bitmap; decodeByteArray also returns null for bytes it
		// cannot decode.
		stickerFile = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	

}
