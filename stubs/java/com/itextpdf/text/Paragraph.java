// Stand-in for iText's Paragraph: OpenPDF's Paragraph.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph() {
        super();
    }

    public Paragraph(String text) {
        super(text);
    }

    public Paragraph(String text, Font font) {
        super(text, font);
    }
}
