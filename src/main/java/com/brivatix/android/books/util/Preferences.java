/*
 * Keeps one static SharedPreferences and one PageFragment, both set by initPreferences, for
 * app-wide access to the reader's font, font size and night mode settings. Until initPreferences
 * runs, the getters return the defaults and the setters do nothing. Setters write with commit,
 * which saves before it returns. registerForUpdate has no null guard, so it must be called after
 * initPreferences or it throws NullPointerException.
 */
package com.brivatix.android.books.util;

import android.content.SharedPreferences;

import com.brivatix.android.books.fragment.PageFragment;

public class Preferences {

	public static final String NIGHT_MODE_KEY = "night_mode";
	public static final String FONT_NAME_KEY = "font_name";
	public static final String FONT_SIZE_KEY = "font_size";

	private static final boolean DEFAULT_MODE = false;
	private static final String DEFAULT_FONT = "solaimanlipi";
	/**
	 * Size 2 is the third step, which HtmlRenderer turns into the textSizeThree class.
	 */
	private static final int DEFAULT_FONT_SIZE = 2;

	private static SharedPreferences sharedPreferences;
	private static PageFragment pageFragment;

	/**
	 * Replaces any earlier preferences and fragment; every static method afterwards uses these.
	 */
	public static void initPreferences(SharedPreferences preferences,
			PageFragment fragment) {
		sharedPreferences = preferences;
		pageFragment = fragment;
	}

	public static void setFontSize(int fontSize) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(FONT_SIZE_KEY, fontSize);
			editor.commit();
		}
	}

	public static void setFont(String fontName) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(FONT_NAME_KEY, fontName);
			editor.commit();
		}
	}

	public static String getFont() {
		if (sharedPreferences == null)
			return DEFAULT_FONT;

		return sharedPreferences.getString(FONT_NAME_KEY, DEFAULT_FONT);
	}

	public static void setMode(boolean isNightMode) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(NIGHT_MODE_KEY, isNightMode);
			editor.commit();
		}
	}

	public static int getFontSize() {
		if (sharedPreferences != null)
			return sharedPreferences.getInt(FONT_SIZE_KEY, DEFAULT_FONT_SIZE);
		else
			return DEFAULT_FONT_SIZE;
	}

	public static boolean isNightMode() {
		if (sharedPreferences != null)
			return sharedPreferences.getBoolean(NIGHT_MODE_KEY, DEFAULT_MODE);
		else
			return DEFAULT_MODE;
	}
	
	public static void registerForUpdate(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// Throws NullPointerException if initPreferences has not been called yet.
		sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public static PageFragment getPageFragment() {
		return pageFragment;
	}

}
