/*
 * Permission name strings: one app-specific push-message permission and one Android system
 * permission.
 */
package app.config;

public final class PermissionConstants {
  public static final class Permissions {
    public static final String JPUSH_MESSAGE = "fl.cust.android.permission.JPUSH_MESSAGE";

    public static final String UPDATE_DEVICE_STATS = "android.permission.UPDATE_DEVICE_STATS";
  }
}
