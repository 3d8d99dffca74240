/*
 * Declares one callback, onHideOption, for implementers to react to.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3;

public interface dokuListener {
    void onHideOption();
}
