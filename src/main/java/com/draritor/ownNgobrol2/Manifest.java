package com.draritor.ownNgobrol2;

public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the application id com.draritor.ownNgobrol, not the Java package name.
     */
    public static final String C2D_MESSAGE = "com.draritor.ownNgobrol.permission.C2D_MESSAGE";
  }
}
