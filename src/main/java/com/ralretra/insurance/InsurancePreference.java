/*
 * Singleton wrapper over a private SharedPreferences file that stores the user ID and the version
 * strings of the cached brand and series lists. Each setter opens an editor, writes one key and
 * applies it asynchronously. Getters return a default when a key is absent, "0.0.0" for both
 * versions.
 */
package com.ralretra.insurance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class InsurancePreference {

	// Shared preferences file name
	private static final String PREF_NAME = "prefCekPremi";
	private static final String KEY_USER_ID = "userId";
	private SharedPreferences pref;
	/**
	 * Overwritten by every write method; it carries no pending changes between calls because each
	 * method applies at once.
	 */
	private SharedPreferences.Editor editor;

	private static final String KEY_VERSION_BRAND = "verBrand";
	private static final String KEY_VERSION_SERIES = "verSeries";

	private static volatile InsurancePreference instance;

	public static InsurancePreference getInstance(Context context) {
		if (instance == null) {
			synchronized (InsurancePreference.class) {
				if (instance == null) instance = new InsurancePreference(context);
			}
		}
		return instance;
	}

	public InsurancePreference(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key, so both versions read back as "0.0.0" afterwards.
	 */
	public void clear() {
		editor = pref.edit();
		editor.clear();
		editor.apply();
	}

	@SuppressLint("CommitPrefEdits")
	public void setUserId(String userId) {
		editor = pref.edit();
		editor.putString(KEY_USER_ID, userId);
		editor.apply();
	}

	public String getUserId() {
		return pref.getString(KEY_USER_ID, "");
	}

	@SuppressLint("CommitPrefEdits")
	public void setVersionBrand(String verBrand) {
		editor = pref.edit();
		editor.putString(KEY_VERSION_BRAND, verBrand);
		editor.apply();
	}

	public String getVersionBrand() {
		return pref.getString(KEY_VERSION_BRAND, "0.0.0");
	}

	@SuppressLint("CommitPrefEdits")
	public void setVersionSeries(String verSeries) {
		editor = pref.edit();
		editor.putString(KEY_VERSION_SERIES, verSeries);
		editor.apply();
	}

	public String getVersionSeries() {
		return pref.getString(KEY_VERSION_SERIES, "0.0.0");
	}
}
