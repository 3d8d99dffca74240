package com.draritor.ownNgobrol2.module.belibayarwebview.listener;

import java.util.HashMap;

/**
 * Interface listener untuk mendengarkan callback hasil pengambilan data official account
 */

public interface OnCallGetOfficialAccountListener {
    /**
     * The result arrives as a raw key-value map rather than a model.
     */
    void onCallGetOfficialAccountSuccess(HashMap<String, Object> hashMap);
    void onCallGetOfficialAccountFailed(String message);
}
