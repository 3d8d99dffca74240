// Stand-in for iText's Document: OpenPDF's Document; errors come out as the iText-named DocumentException.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
