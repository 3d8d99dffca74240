/*
 * Request codes telling permission requests apart when their results return.
 */
package com.draritor.ownNgobrol2.permission;

public class PermissionsConfig {
    public static final int CONTACT= 101;
    public static final int STORAGE= 201;
    public static final int CAMERA= 301;
}
