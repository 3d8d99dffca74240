/*
 * Declares attach and detach callbacks for a view in this module.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3;

public interface View {
    void onAttachView();
    void onDetachView();
}
