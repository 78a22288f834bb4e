/*
 * Static state shared across the process: two content URIs, patterns for parsing boolean text,
 * per-type value caches, an override map and a change flag that GservicesObserver sets.
 */
package com.calvotro.daysmatter;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class GservicesCache {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.google.android.gsf.gservices");
	public static final Uri PREFIX_URI = Uri
			.parse("content://com.google.android.gsf.gservices/prefix");
	/**
	 * Flag 2 is Pattern.CASE_INSENSITIVE and the anchors require a whole match, so Yes matches but
	 * yes! does not.
	 */
	public static final Pattern TRUE_PATTERN = Pattern.compile(
			"^(1|true|t|on|yes|y)$", 2);
	public static final Pattern FALSE_PATTERN = Pattern.compile(
			"^(0|false|f|off|no|n)$", 2);
	public static final AtomicBoolean contentChanged = new AtomicBoolean();
	public static final HashMap<String, Boolean> booleanCache = new HashMap();
	public static final HashMap<String, Integer> intCache = new HashMap();
	public static final HashMap<String, Long> longCache = new HashMap();
	public static final HashMap<String, Float> floatCache = new HashMap();
	public static HashMap<String, String> overrideMap;
	public static String[] keys = new String[0];
	public static boolean initialized;
	public static Object cacheToken;

	public static void putOverride(Object cacheToken, String key, String value) {
		synchronized (GservicesCache.class) {
			// Identity check: a write made with a token other than the current cacheToken is
			// dropped, all under the class lock.
			if (GservicesCache.cacheToken == cacheToken)
			{
				overrideMap.put(key, value);
			}
			return;
		}
	}
	
}
