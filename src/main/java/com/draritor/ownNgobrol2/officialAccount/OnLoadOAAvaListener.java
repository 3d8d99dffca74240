/*
 * Callback for avatar load outcomes, with a success flag and tag.
 */
package com.draritor.ownNgobrol2.officialAccount;

public interface OnLoadOAAvaListener {
    void onLoadOAAvaSuccess(boolean success, String logMsg);
}
