package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

/**
 * Interface listener untuk mendengarkan event cut / copy / paste pada EditText jika terjadi
 * perubahan teks
 */

public interface CutCopyPasteEditTextListener {
    /**
     * Takes no arguments, so the receiver must read the current text itself.
     */
    void onUpdate();
}
