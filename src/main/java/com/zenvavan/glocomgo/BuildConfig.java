package com.zenvavan.glocomgo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenvavan.communicatorgo6play";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "communicatorGo6Play";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "6.2+build.208";
  public static final boolean CRASHLYTICS_LOG = true;
  public static final boolean FILE_LOG = false;
  public static final boolean LOGCAT_LOG = false;
  public static final Integer BRAND = Integer.valueOf(1);
  public static final boolean BRM_UPDATES = false;
  public static final Integer PREFS_VER = Integer.valueOf(8);
}
