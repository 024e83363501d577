/*
 * Build constants for the release build of this app: debug and logging off, update checking on.
 */
package app.config;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fl.cust.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fl";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.30.08.02";
  public static final boolean LOG_ENABLED = false;
  public static final boolean CHECK_UPDATE = true;
}
