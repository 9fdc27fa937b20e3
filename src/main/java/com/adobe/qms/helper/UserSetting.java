/*
 * Exposes the configured "qms.home" value, read once at class initialization.
 */
package com.adobe.qms.helper;

public class UserSetting {
    public static final String QMS_HOME = ResourceBundleHelper.getString("qms.home");
}
