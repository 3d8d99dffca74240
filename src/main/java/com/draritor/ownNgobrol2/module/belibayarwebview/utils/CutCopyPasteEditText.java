/*
 * Runs the context-menu action first, then calls every registered listener after a cut, copy,
 * paste or paste-as-plain-text, so listeners see the text after the change.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.CutCopyPasteEditTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that tells its listeners after a cut, copy or paste from the text context menu, which
 * a TextWatcher alone does not single out.
 */
public class CutCopyPasteEditText extends AppCompatEditText {

    /**
     * Listeners run in registration order. Adding the same listener twice notifies it twice, and
     * there is no way to remove one.
     */
    private final List<CutCopyPasteEditTextListener> listeners = new ArrayList<>();

    public CutCopyPasteEditText(Context context) {
        super(context);
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(CutCopyPasteEditTextListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass call comes first so the edit is already applied when listeners run. Its
        // result is returned unchanged, and listeners are notified whether or not the item was
        // consumed.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
            case android.R.id.copy:
            case android.R.id.paste:
            case android.R.id.pasteAsPlainText:
                for (CutCopyPasteEditTextListener listener : listeners) {
                    listener.onUpdate();
                }
                break;
        }
        return consumed;
    }
}
