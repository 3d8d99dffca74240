/*
 * Two-valued orientation choice: portrait or landscape.
 */
package com.ralretra.qrcode.reader;

public enum Orientation {
	PORTRAIT, LANDSCAPE
}
