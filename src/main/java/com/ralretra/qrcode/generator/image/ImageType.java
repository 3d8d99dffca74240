/*
 * Image formats for QR output; BitmapIO matches the type string against these names.
 */
package com.ralretra.qrcode.generator.image;

public enum ImageType {
	JPG(),
	GIF(),
	PNG(),
	BMP();
}
