/*
 * Holds license key string constants for the app; only LicenseKey is visible outside the class,
 * while the four part constants stay private.
 */
package com.welrimex.arthritisrelief;

// You should come with your encoded key
public final class Settings {
	 public static final String LicenseKey ="YOUR_LICENSE_KEY";
	 private static final String LicenseKey1 ="YOUR_LICENSE_KEY_PART_1";
	 private static final String LicenseKey2 ="YOUR_LICENSE_KEY_PART_2";
	 private static final String LicenseKey3 ="YOUR_LICENSE_KEY_PART_3";
	 private static final String LicenseKey4 ="YOUR_LICENSE_KEY_PART_4";
}
