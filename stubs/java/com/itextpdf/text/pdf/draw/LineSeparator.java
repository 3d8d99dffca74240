// Stand-in for iText's LineSeparator: OpenPDF's LineSeparator.
package com.itextpdf.text.pdf.draw;

public class LineSeparator extends com.lowagie.text.pdf.draw.LineSeparator {
}
