package com.daltario.attendance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file, named by a string resource (for example R.string.leaveSharePref).
 */
public class SharePrefUtils {

	private SharedPreferences pref;

	public SharePrefUtils(Context context, int prefNameResId) {
		pref = context.getSharedPreferences(context.getString(prefNameResId), Context.MODE_PRIVATE);
	}

	public void saveString(String key, String value) {
		pref.edit().putString(key, value).commit();
	}
}
