// Stand-in for iText's Font: OpenPDF's Font, with iText's FontFamily enum.
package com.itextpdf.text;

/**
 * FontFamily has only TIMES_ROMAN, unlike iText's, which also has HELVETICA and COURIER.
 */
public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        final int code;

        FontFamily(int code) {
            this.code = code;
        }
    }

    public Font(FontFamily family, float size, int style) {
        super(family.code, size, style);
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        super(family.code, size, style, color);
    }
}
