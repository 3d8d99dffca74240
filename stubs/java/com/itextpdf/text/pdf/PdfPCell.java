// Stand-in for iText's PdfPCell: OpenPDF's PdfPCell.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell(Image image) {
        super(image);
    }

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
