// Stand-in for iText's Phrase: OpenPDF's Phrase.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {
    public Phrase(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
