/*
 * Collects static launcher helpers: typed preference reads through PrefsHelper, font selection
 * from one ';'-separated preference, crop and world-size geometry, HTTP method checks, analytics
 * events and quiet stream closing. The resource-id readers take their default from resources and
 * pass it to the CustomDefault readers. Those readers remove the stored key and return the default
 * when the read throws. The three font methods parse the same "pref_theme_select_font" value, and
 * getTypefaceFromPref hands off to getTypefaceFromSelect. worldWidth and worldHeight are shared
 * mutable state that updateWorldSize computes from isLandscape, so setLandscape should run before
 * it.
 */
package launcher.util

import android.content.Context
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import com.a13.launcher.LauncherApplication
import com.launcher.android13.R
import com.umeng.analytics.MobclickAgent
import java.io.BufferedReader
import java.io.Closeable
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import prefs.PrefsHelper

class LauncherUtils {

	// Reads "py4j.dic" lines of the form key#value1/value2 into a value-to-key map.
	init {
		val dict = HashMap<String, String>()
		var file: BufferedReader? = null
		try {
			// The asset is decoded as UTF-8; a missing asset or a read error goes to the catch
			// below, leaving the map empty or partly filled.
			file = BufferedReader(InputStreamReader(LauncherApplication.getContext().resources.assets.open("py4j.dic"), "UTF-8"))
			var line: String?
			while (file.readLine().also { line = it } != null) {
				// A line with nothing after '#' splits to one element and is skipped.
				val charSplit = line!!.split("#".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
				if (charSplit.size > 1 && charSplit[1].isNotEmpty()) {
					// Example: "a#x/y" gives charSplit ["a","x/y"] and py ["x","y"], so both x and
					// y map to a.
					val py = charSplit[1].split("/".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
					for (p in py.indices) {
						// A value seen again on a later line overwrites its earlier key; trim
						// drops spaces and control characters (anything <= ' ').
						if (py[p].isNotEmpty()) dict[py[p].trim { it <= ' ' }] = charSplit[0]
					}
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			// file is still null when opening the asset threw, so close is only tried on a reader
			// that was created.
			if (file != null) {
				try {
					file.close()
				} catch (e: IOException) {
					e.printStackTrace()
				}
			}
		}
	}

	companion object {

		@JvmField
		var isLandscape: Boolean = false
		@JvmField
		var worldWidth: Int = 0
		@JvmField
		var worldHeight: Int = 0

		/**
		 * The string resource supplies the default; a stored value takes precedence when present.
		 */
		@JvmStatic
		fun getString(context: Context, resId: Int, prefName: String): String? {
			val customDefault = context.resources.getString(resId)
			return getStringCustomDefault(context, prefName, customDefault)
		}

		@JvmStatic
		fun getStringCustomDefault(context: Context, prefName: String, customDefault: String?): String? {
			// Unlike the boolean and int readers, this one catches nothing, so an exception from
			// the read reaches the caller.
			return PrefsHelper.getInstance(context).getString(PrefsHelper.getPrefsName(context), prefName, customDefault)
		}

		@JvmStatic
		fun getBoolean(context: Context, resId: Int, prefName: String): Boolean {
			val customDefault = context.resources.getBoolean(resId)
			return getBooleanCustomDefault(context, prefName, customDefault)
		}

		@JvmStatic
		fun getBooleanCustomDefault(context: Context, prefName: String, customDefault: Boolean): Boolean {
			// On any exception from the read, the stored entry is removed so later reads get the
			// default, and this call returns customDefault.
			return try {
				PrefsHelper.getInstance(context).getBoolean(PrefsHelper.getPrefsName(context), prefName, customDefault)
			} catch (e: Exception) {
				PrefsHelper.getInstance(context).remove(PrefsHelper.getPrefsName(context), prefName)
				customDefault
			}
		}

		@JvmStatic
		fun getInt(context: Context, resId: Int, prefName: String): Int {
			// The default comes from an integer resource.
			val customDefault = context.resources.getInteger(resId)
			return try {
				getIntCustomDefault(context, customDefault, prefName)
			} catch (e: ClassCastException) {
				PrefsHelper.getInstance(context).remove(PrefsHelper.getPrefsName(context), prefName)
				customDefault
			}
		}

		@JvmStatic
		fun getIntCustomDefault(context: Context, customDefault: Int, prefName: String): Int {
			return try {
				// PrefsHelper.getInt takes the default first, then the prefs name and the key.
				PrefsHelper.getInstance(context).getInt(customDefault, PrefsHelper.getPrefsName(context), prefName)
			} catch (e: Exception) {
				PrefsHelper.getInstance(context).remove(PrefsHelper.getPrefsName(context), prefName)
				customDefault
			}
		}

		@JvmStatic
		fun getFloatCustomDefault(context: Context, prefName: String): Float {
			// No default is passed and no exception is caught here, unlike the other readers.
			return PrefsHelper.getInstance(context).getFloat(PrefsHelper.getPrefsName(context), prefName)
		}

		@JvmField
		var useCustomTypeface = false
		@JvmField
		var useCustomLayout = false

		@JvmField
		val autoSizeAttrs = intArrayOf(R.attr.minTextSize, R.attr.precision, R.attr.sizeToFit)

		@JvmField
		var cachedValue = -1

		@JvmStatic
		fun roundUpToPowerOfTwo(n: Int): Int {
			// Accepts 1..2^30 only; above 2^30 the next power of two, 2^31, does not fit in an
			// Int.
			require(!(n <= 0 || n > 1 shl 30)) { "n is invalid: $n" }
			var n = n
			// Decrementing first keeps exact powers unchanged: 8 becomes 7, smears to 7, and
			// returns 8.
			n--
			n = n or (n shr 16)
			n = n or (n shr 8)
			n = n or (n shr 4)
			n = n or (n shr 2)
			n = n or (n shr 1)
			return n + 1
		}

		/**
		 * Get typeface if enabled in preferences.
		 * @param context Context.
		 * @return Correct typeface based on preferences.
		 */
		@JvmStatic
		fun getTypefaceFromPref(context: Context): Typeface? {
			// dropLastWhile removes the trailing empty field, so the default splits into exactly
			// five fields.
			val font: String? = getStringCustomDefault(context, "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;")
			if (font == null || font.isEmpty()) {
				return null
			}
			val fontInfo = font.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
			// A value with fewer than five fields yields null, the same result as the stock font.
			if (fontInfo.size < 5) {
				return null
			}
			// Only the DEFAULT and NORMAL pair means the stock font; any other value, DEFAULT;BOLD
			// included, goes to getTypefaceFromSelect, which reads the preference again.
			if (fontInfo[0] == "DEFAULT" && fontInfo[1] == "NORMAL") {
				//choose default
				return null
			}
			return getTypefaceFromSelect(context)
		}

		/**
		 * Get typeface style if enabled in preferences.
		 * @param context Context.
		 * @return Correct typeface style based on preferences; default if not found.
		 */
		@JvmStatic
		fun getTypefaceStyleFromPref(context: Context): Int {
			val font: String? = getStringCustomDefault(context, "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;")
			var style = Typeface.NORMAL
			if (font != null && font.isNotEmpty()) {
				val fontInfo = font.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				if (fontInfo.size < 5) {
					return Typeface.NORMAL
				}
				val fontPathName: String = fontInfo[2]
				// For "system" fonts the style is already built into the Typeface by
				// getTypefaceFromSelect, so NORMAL is returned.
				if (fontPathName == "system") {
					return Typeface.NORMAL
				}
				val styleName: String = fontInfo[1]
				if (styleName == "BOLD") {
					style = Typeface.BOLD
				} else if (styleName == "ITALIC") {
					style = Typeface.ITALIC
				} else if (styleName == "BOLD_ITALIC") {
					style = Typeface.BOLD_ITALIC
				}
			}
			return style
		}

		@JvmStatic
		fun getTypefaceFromSelect(context: Context): Typeface? {
			val font: String = getStringCustomDefault(context, "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;") ?: return null
			// There is no length check here; a short value makes the indexing throw, and the catch
			// returns null.
			val fontInfo = font.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
			return try {
				// "system" names a Typeface family and style field (e.g. SERIF;BOLD), otherwise the
				// third field is a font file in the assets of the package that the first names.
				if (fontInfo[2] == "system") {
					// Reflection reads Typeface's static fields by name, e.g. "SERIF" gives
					// Typeface.SERIF and "BOLD" gives the int Typeface.BOLD; an unknown name
					// throws and ends in null.
					Typeface.create(Typeface::class.java.getField(fontInfo[0]).get(null) as Typeface, Typeface::class.java.getField(fontInfo[1]).getInt(null))
				} else {
					// getResourcesForApplication throws when the named package is not installed,
					// which also returns null.
					Typeface.createFromAsset(context.packageManager.getResourcesForApplication(fontInfo[0]).assets, fontInfo[2])
				}
			} catch (e: Exception) {
				null
			}
		}

		@JvmStatic
		fun putFloat(context: Context, @Suppress("SameParameterValue") key: String, value: Float) {
			PrefsHelper.getInstance(context).putFloat(PrefsHelper.getPrefsName(context), key, value)
		}

		@JvmStatic
		fun getDrawerGridRow(context: Context): Int {
			val defaultRowNum = 5
			return getIntCustomDefault(context, defaultRowNum, "pref_drawer_grid_row_size")
		}

		@JvmStatic
		fun getDrawerGridColumn(context: Context): Int {
			// The default is 4 columns below a smallest width of 720dp and 6 at or above it.
			val defaultColumnNum = if (context.resources.configuration.smallestScreenWidthDp < 720) {
					4
				} else {
					6
				}
			// The key is matched exactly as spelled here, so any writer must use the same string.
			return getIntCustomDefault(context, defaultColumnNum, "pref_drawer_grid_cloumn_size")
		}

		@JvmStatic
		fun computeFitRect(mediaWidth: Int, mediaHeight: Int, seatWidth: Int, seatHeight: Int, isScreensaverDays: Boolean): RectF {
			val rect = RectF()
			val dstW = seatWidth.toFloat()
			val dstH = seatHeight.toFloat()
			val dstRate = dstW / dstH
			val srcW = mediaWidth.toFloat()
			val srcH = mediaHeight.toFloat()
			val mediaRate = srcW / srcH
			if (mediaRate > dstRate) { // 裁剪图片左右部分
				rect.top = 0f
				rect.bottom = srcH
				val margin = ((srcW - dstRate * srcH) / 2)
				rect.left = margin //先裁剪左右两边
				rect.right = srcW - margin
				// This case anchors the crop at the left edge: right moves in by the margin a
				// second time, so the example becomes 0..500, the same width starting at x=0.
				if (isScreensaverDays) {
					rect.left = 0f
					rect.right = rect.right - margin
				}
			} else {
				// The media is as tall as or taller than the seat, so top and bottom are cut.
				// Example: 500x1000 into 500x500 gives margin 250 and rows 250..750; equal ratios
				// give margin 0.
				rect.left = 0f
				rect.right = srcW
				val margin = ((srcH - (dstH / dstW * srcW)) / 2)
				rect.top = margin
				rect.bottom = srcH - margin
			}
			return rect
		}

		@JvmStatic
		fun setLandscape(l: Boolean) {
			isLandscape = l
			Log.v("WorldSize", "Landscape: $isLandscape")
		}

		@JvmStatic
		fun updateWorldSize() {
			var homeWidth = com.taboola.android.a_2.d.k()
			var homeHeight = com.taboola.android.a_2.d.i()
			// The layout base is 480x800 in portrait and 800x480 in landscape.
			var layoutWidth = if (isLandscape) 800 else 480
			var layoutHeight = if (isLandscape) 480 else 800
			// When the two values' orientation disagrees with isLandscape, they are swapped so
			// that each pairs with the matching layout side.
			val shouldUseLandscape = if (isLandscape) homeWidth < homeHeight else homeWidth > homeHeight

			if (shouldUseLandscape) {
				homeWidth = com.taboola.android.a_2.d.i()
				homeHeight = com.taboola.android.a_2.d.k()
			}

			val scaleW = layoutWidth.toFloat() / homeWidth
			val scaleH = layoutHeight.toFloat() / homeHeight

			// The larger scale is used, so one world side equals the layout and the other is at
			// least as large. Example: portrait, 720x1440: scaleW 0.667 beats scaleH 0.556, giving
			// a world of 480x960.
			if (scaleW > scaleH) { // cut height
				worldWidth = layoutWidth
				worldHeight = (homeHeight * scaleW).toInt()
			} else { // cut width
				worldWidth = (homeWidth * scaleH).toInt()
				worldHeight = layoutHeight
			}
			Log.v("WorldSize", "$worldWidth")
			Log.v("WorldSize", "$worldHeight")
		}

		@JvmStatic
		fun isBodyHttpMethod(method: String): Boolean {
			// The comparison is case-sensitive, so "post" returns false.
			return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
		}

		@JvmStatic
		fun isNullOrEmpty(collection: List<*>?): Boolean { return null == collection || collection.isEmpty() }
		@JvmStatic
		fun isNotNullOrEmpty(collection: List<*>?): Boolean { return !isNullOrEmpty(collection) }

		@JvmStatic
		fun isNonSafeMethod(method: String): Boolean {
			// Every method other than GET and HEAD counts, including OPTIONS and lowercase "get".
			return method != "GET" && method != "HEAD"
		}

		@JvmStatic
		fun onEvent(context: Context, eventID: String, label: String) {
			val map = HashMap<String, String>()
			// The label is sent under the "type" attribute of the event.
			map["type"] = label
			MobclickAgent.onEvent(context, eventID, map)
		}

		@JvmStatic
		fun getCountryCode(): String {
			// The country comes from the default locale, lowercased, e.g. "US" becomes "us".
			val locale = Locale.getDefault()
			var country: String? = null
			if (TextUtils.isEmpty(null)) {
				country = locale.country.lowercase(Locale.getDefault())
			}
			return country ?: "error"
		}

		@JvmStatic
		fun logOmidError(errorLog: String, e: JSONException?) {
			if (y1.Debug.enabled) {
				TextUtils.isEmpty(errorLog)
			}
			// Logging happens at error level whether or not the debug flag is set.
			Log.e("OMIDLIB", errorLog, e)
		}

		@JvmStatic
		fun closeOutputStream(outputStream: FileOutputStream?) {
			// A null stream does nothing, and an IOException from close is swallowed; the two
			// methods below behave the same way.
			try {
				outputStream?.close()
			} catch (ignored: IOException) {
			}
		}

		@JvmStatic
		fun closeInputStream(inputStream: InputStream?) {
			try {
				inputStream?.close()
			} catch (ignored: IOException) {
			}
		}

		@JvmStatic
		fun closeInputStreamSafely(inputStream: InputStream?) {
			try {
				inputStream?.close()
			} catch (ignored: IOException) {
			}
		}

		@JvmStatic
		fun closeQuietly(closeable: Closeable?) {
			// Same quiet close as the stream helpers above, but for any Closeable.
			if (closeable == null) {
				return
			}
			try {
				closeable.close()
			} catch (ignored: IOException) {
			}
		}

		@Suppress("SameParameterValue")
		@JvmStatic
		fun createFailure(exception: Throwable) : a5.Result.Failure = a5.Result.Failure(exception)

		@JvmStatic
		fun throwOnFailure(result: Any?) {
			// Only an a5.Result.Failure rethrows its exception; any other value, null included, returns
			// normally.
			if (result is a5.Result.Failure) throw result.exception
		}
	}
}
