/*
 * Loads an asset typeface once and caches it statically; a failed load is retried on later calls,
 * three attempts at most, after which null is returned.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.obmenia.sdk.log.Log;

public class FontUtils {
	
	private static Typeface typeface;
	private static int loadCount;
	
	public static Typeface getTypeface(Context context) {
		if (typeface == null && loadCount < 3) {
			try {
				loadCount++;
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bePmzd.TTF");
			} catch (Exception e) {
				Log.e(e.getMessage());
			}
		}
		return typeface;
	}
}
