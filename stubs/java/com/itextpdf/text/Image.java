// Stand-in for iText's Image: a copy of the OpenPDF image that OpenPDF decodes from the bytes.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

    /** Public: OpenPDF copies images through this constructor by reflection. */
    public Image(com.lowagie.text.Image decoded) {
        super(decoded);
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }
}
