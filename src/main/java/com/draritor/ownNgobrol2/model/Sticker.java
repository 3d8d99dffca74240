package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Pairs a decoded sticker bitmap with its name. Neither value is checked, so both may be null.
 */
public class Sticker implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Bitmap stickerFile;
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
	
	

}
