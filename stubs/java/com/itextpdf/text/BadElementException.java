// Stand-in for iText's BadElementException, on OpenPDF's DocumentException.
package com.itextpdf.text;

public class BadElementException extends DocumentException {
    public BadElementException(Exception cause) {
        super(cause);
    }
}
