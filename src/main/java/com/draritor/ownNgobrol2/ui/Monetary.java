/*
 * Formats whole amounts as rupiah text with dots grouping thousands; for example, 1500000 becomes
 * "Rp 1.500.000".
 */
package com.draritor.ownNgobrol2.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Monetary {

    private static DecimalFormat indonesia = new DecimalFormat("###,###,###");
    private static DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

    /**
     * Reconfigures and returns the one shared formatter instance on every call.
     */
    public static DecimalFormat rupiah() {
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');
        indonesia.setDecimalFormatSymbols(formatRp);
        return indonesia;
    }

    public static String showRupiah(long nilai) {
        return "Rp " + rupiah().format(nilai);
    }
}
