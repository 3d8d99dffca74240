// Stand-in for iText's Chunk: OpenPDF's Chunk.
package com.itextpdf.text;

import com.lowagie.text.pdf.draw.DrawInterface;

public class Chunk extends com.lowagie.text.Chunk {
    public Chunk(DrawInterface separator) {
        super(separator);
    }
}
