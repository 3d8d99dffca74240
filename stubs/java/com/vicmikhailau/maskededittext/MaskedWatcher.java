// Stand-in for MaskedWatcher (vicmikhailau MaskedEditText): formats the text to a mask where '#' takes a digit and
// every other character is a literal, e.g. "+62 ### ####" turns "62812345" into "+62 812 345".
package com.vicmikhailau.maskededittext;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskedWatcher implements TextWatcher {
    private final String mask;
    private boolean formatting;

    public MaskedWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = format(unmask(s.toString()));
        if (formatted.equals(s.toString())) return;
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
    }

    /**
     * The digits for the placeholders: every digit of the text, less the digits of the mask's leading literals
     * ("62" of "+62 ###") when the text starts with them, as a formatted text or a full number does.
     */
    String unmask(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        int firstPlaceholder = mask.indexOf('#');
        String prefixDigits = (firstPlaceholder < 0 ? mask : mask.substring(0, firstPlaceholder)).replaceAll("[^0-9]", "");
        return digits.startsWith(prefixDigits) ? digits.substring(prefixDigits.length()) : digits;
    }

    /** Fills the placeholders in order; the mask ends where the digits run out, extra digits are dropped. */
    String format(String digits) {
        StringBuilder out = new StringBuilder();
        int d = 0;
        for (int m = 0; m < mask.length() && d < digits.length(); m++) {
            char c = mask.charAt(m);
            out.append(c == '#' ? digits.charAt(d++) : c);
        }
        return out.toString();
    }
}
