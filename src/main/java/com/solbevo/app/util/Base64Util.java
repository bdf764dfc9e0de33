/*
 * Decodes Base64 text to bytes using Android's DEFAULT flags.
 */
package com.solbevo.app.util;

import android.util.Base64;

/**
 * Base64解码
 */
public final class Base64Util {

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
