/*
 * Wraps private-mode SharedPreferences files. Every method looks up the file by name through
 * prefs(), then either reads it with a default or writes it with apply(). Instances come only from
 * getInstance. getPrefsName gives the same file name that Android's default preferences use, and
 * the tests open that file directly.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** Reads and writes the app's preferences in the named file; a read of the wrong type throws as SharedPreferences does. */
class PrefsHelper private constructor(private val context: Context) {

	/**
	 * Android caches one SharedPreferences object per name within a process, so looking it up on
	 * every access is cheap.
	 */
	private fun prefs(prefsName: String): SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

	fun getString(prefsName: String, key: String, defValue: String?): String? = prefs(prefsName).getString(key, defValue)

	fun getBoolean(prefsName: String, key: String, defValue: Boolean): Boolean = prefs(prefsName).getBoolean(key, defValue)

	/**
	 * defValue comes first here, unlike in getString and getBoolean.
	 */
	fun getInt(defValue: Int, prefsName: String, key: String): Int = prefs(prefsName).getInt(key, defValue)

	/**
	 * There is no caller default: a missing key reads as 0f.
	 */
	fun getFloat(prefsName: String, key: String): Float = prefs(prefsName).getFloat(key, 0f)

	fun putFloat(prefsName: String, key: String, value: Float) {
		// apply() updates memory at once and writes to disk in the background, so a read right
		// after sees the new value.
		prefs(prefsName).edit().putFloat(key, value).apply()
	}

	fun remove(prefsName: String, key: String) {
		prefs(prefsName).edit().remove(key).apply()
	}

	companion object {

		/**
		 * Each call builds a new helper. It holds the application context, never an Activity.
		 */
		@JvmStatic
		fun getInstance(context: Context): PrefsHelper = PrefsHelper(context.applicationContext)

		/** The app's default preferences file. */
		@JvmStatic
		fun getPrefsName(context: Context): String = context.packageName + "_preferences"
	}
}
