package com.brivatix.android.books.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Saves reading positions, such as the last book and chapter opened, in the default shared
 * preferences.
 */
public class MySharedPreferences {

	private SharedPreferences sharedPreferences;

	public MySharedPreferences(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void savePreferences(String key, int value) {
		// apply() writes in the background; the in-memory value is updated at once for later
		// reads.
		sharedPreferences.edit().putInt(key, value).apply();
	}
}
