// Stand-in for iText's Element (com.itextpdf.text, AGPL, not used): OpenPDF's Element and its constants.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
