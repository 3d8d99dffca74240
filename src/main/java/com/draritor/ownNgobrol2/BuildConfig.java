package com.draritor.ownNgobrol2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draritor.ownNgobrol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "2.9.0";
  public static final String DOMAIN_CMS = "admin.chatservice.example";
  public static final boolean LOG_DEBUG = false;

}
