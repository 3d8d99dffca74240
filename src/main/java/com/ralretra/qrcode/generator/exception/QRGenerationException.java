/*
 * Unchecked exception wrapping a message and its cause; no throws clause needed.
 */
package com.ralretra.qrcode.generator.exception;

public class QRGenerationException extends RuntimeException {
	public QRGenerationException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
