// Stand-in for iText's BaseColor: the java.awt.Color that OpenPDF takes.
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public static final BaseColor RED = new BaseColor(255, 0, 0);
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
