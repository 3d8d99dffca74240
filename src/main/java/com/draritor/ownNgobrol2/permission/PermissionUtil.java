/*
 * Decides whether every entry of a permission result array is granted; an empty array counts as
 * denied, as does {GRANTED, DENIED}.
 */
package com.draritor.ownNgobrol2.permission;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
