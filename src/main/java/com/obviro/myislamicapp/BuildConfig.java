package com.obviro.myislamicapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obviro.myislamicapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final String SERVER_URL = "http://imageserver.example/";

  public static final String emjcategory_id = "2";

  public static final String emjsubcategory_id = "3";

  public static final String frmcategory_id = "1";

  public static final String frmsubcategory_id = "1";

  public static final String root = "imagedata";

  public static final String action = "getimagedatas";
}
