/*
 * Callback that receives an account's email address whenever that account changes.
 */
package com.draritor.ownNgobrol2.core.listener;

public interface GoogleAccountListener {
    void onAccountChange(String email);
}
