/*
 * Looks up string values in one lazily loaded resource bundle, cached in a static field that all
 * callers share. A missing key is logged to standard output and returns "nada" instead of
 * throwing.
 */
package com.adobe.qms.helper;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleHelper {
	
	private static ResourceBundle bundle = null;
	
	static String resourceName = "com.adobe.qms.resource.config";
	
	private static ResourceBundle getResourceBundle() {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(resourceName);
		}
		return bundle;
	}
	
	/**
	 * Uses the same cached field, so once any bundle is loaded the given name has no effect.
	 */
	private static ResourceBundle getResourceBundle(String name) {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(name);
		}
		return bundle;
	}
	
	public static String getString(String key) {
		String value = "nada";
		bundle = getResourceBundle();
		try {
			value = bundle.getString(key);
		} catch (MissingResourceException e) {
			System.out.println("java.util.MissingResourceException: Couldn't find value for: " + key);
		}
		return value;
	}
}
