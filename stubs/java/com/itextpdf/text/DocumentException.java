// Stand-in for iText's DocumentException: OpenPDF's, which is unchecked.
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception cause) {
        super(cause);
    }
}
