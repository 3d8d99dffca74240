/*
 * Signals success only, with no data and no failure callback.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

public interface OnCallUdinManagerListener {
    void onCallUdinManagerSuccess();
}
