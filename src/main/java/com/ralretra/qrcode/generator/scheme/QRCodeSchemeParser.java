/*
 * Contract for turning QR content text into an object whose class is among the supported scheme
 * classes.
 */
package com.ralretra.qrcode.generator.scheme;

import java.io.UnsupportedEncodingException;
import java.util.Set;

public interface QRCodeSchemeParser {
	
	public Set<Class<?>> getSupportedSchemes();

	public Object parse(String content) throws UnsupportedEncodingException;

}
