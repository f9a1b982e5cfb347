/*
 * Detects rapid clicking using shared static state. Each call compares the time since the previous
 * call with 500 ms, counting consecutive fast calls and resetting the count on a slow one. Once
 * the count passes ten it reports true, for example on the twelfth of twelve clicks 100 ms apart.
 */
package com.obmenia.sdk.utils;

import com.obmenia.sdk.log.Log;

public class ClickRateLimiter {
	private static int clickCount;
	private static long lastClickTime;
	public static boolean isRapidClicking() {
		boolean isMore=false;
		if (ClickRateLimiter.isWithinInterval(500)) {
			clickCount =clickCount + 1;
			Log.i("totalClick = " +clickCount);
		}else {
			clickCount =0;
			Log.i("totalClick = 0");
		}

		if (clickCount>10) {
			isMore=true;
			Log.i("totalClick > 10");
		}else{
			Log.i("totalClick <= 10");
		}

		return isMore;
	}

	public static boolean isWithinInterval(long interval) {
		boolean result=false;
		final long currentTime=System.currentTimeMillis();
		result=(currentTime - lastClickTime) < interval;
		lastClickTime=currentTime;
		return result;
	}
	public static void resetClickCount() {
		clickCount =0;
	}
}
