/*
 * Runs LauncherUtils under Robolectric, which builds LauncherApplication and gives each test fresh
 * preferences. Preference tests write through prefs(), which opens the same file that
 * PrefsHelper.getPrefsName names, so LauncherUtils reads what the test stored. Global state such
 * as System.err and the default locale is swapped inside try/finally so later tests see the
 * original.
 */
package launcher.util

import android.content.Context
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log
import com.a13.launcher.LauncherApplication
import com.umeng.analytics.MobclickAgent
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.PrintStream
import java.util.Locale
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class LauncherUtilsTest {

	/**
	 * This is the Robolectric application; the first test proves it is a LauncherApplication.
	 */
	private val context: Context = RuntimeEnvironment.getApplication()

	/**
	 * Uses the same file name and mode as PrefsHelper, so values written here are the ones
	 * LauncherUtils reads.
	 */
	private fun prefs() = context.getSharedPreferences(PrefsHelper.getPrefsName(context), Context.MODE_PRIVATE)

	@Test
	fun startCreatesLauncherApplication() {
		assertTrue(context is LauncherApplication)
		// The same instance shows that onCreate ran before any test body.
		assertSame(context, LauncherApplication.getContext())
	}

	@Test
	fun readsPinyinDictionaryWithoutError() {
		val err = System.err
		val printed = ByteArrayOutputStream()
		// Captures everything written to System.err while the constructor runs.
		System.setErr(PrintStream(printed))
		try {
			LauncherUtils()
		} finally {
			// Restored in finally so a throwing constructor does not leave later output
			// redirected.
			System.setErr(err)
		}
		// Empty output means the constructor printed no error or stack trace.
		assertEquals("", printed.toString())
	}

	@Test
	fun storedPreferenceWinsOverDefault() {
		// With nothing stored, the resource default is used: "OK" for android.R.string.ok, and 200
		// is expected from config_shortAnimTime.
		assertEquals("OK", LauncherUtils.getString(context, android.R.string.ok, "s"))
		assertEquals(200, LauncherUtils.getInt(context, android.R.integer.config_shortAnimTime, "i"))
		assertTrue(LauncherUtils.getBooleanCustomDefault(context, "b", true))
		assertEquals(0f, LauncherUtils.getFloatCustomDefault(context, "f"), 0f)
		// commit() writes before it returns, so the reads below see these values.
		prefs().edit().putString("s", "stored").putInt("i", 7).putBoolean("b", false).commit()
		LauncherUtils.putFloat(context, "f", 1.5f)
		assertEquals("stored", LauncherUtils.getStringCustomDefault(context, "s", "default"))
		assertEquals(7, LauncherUtils.getInt(context, android.R.integer.config_shortAnimTime, "i"))
		// The stored false beats the boolean resource default.
		assertFalse(LauncherUtils.getBoolean(context, android.R.bool.config_showDefaultHome, "b"))
		assertEquals(1.5f, LauncherUtils.getFloatCustomDefault(context, "f"), 0f)
	}

	@Test
	fun wrongTypedPreferenceIsRemovedAndDefaultReturns() {
		// Strings are stored under keys that are read as boolean and int, so each typed read finds
		// the wrong type.
		prefs().edit().putString("b", "x").putString("i", "x").putString("j", "x").commit()
		assertTrue(LauncherUtils.getBooleanCustomDefault(context, "b", true))
		assertEquals(3, LauncherUtils.getIntCustomDefault(context, 3, "i"))
		// Key "j" falls back to the resource default, 200.
		assertEquals(200, LauncherUtils.getInt(context, android.R.integer.config_shortAnimTime, "j"))
		// After a wrong-typed read, the defaults come back and all three keys are gone.
		assertFalse(prefs().contains("b") || prefs().contains("i") || prefs().contains("j"))
	}

	@Test
	fun drawerGridDefaultsAndStoredValues() {
		// Defaults on the default screen: 5 rows and 4 columns.
		assertEquals(5, LauncherUtils.getDrawerGridRow(context))
		assertEquals(4, LauncherUtils.getDrawerGridColumn(context))
		// Stored ints replace both defaults; the keys are spelled exactly as LauncherUtils reads
		// them.
		prefs().edit().putInt("pref_drawer_grid_row_size", 3).putInt("pref_drawer_grid_cloumn_size", 5).commit()
		assertEquals(3, LauncherUtils.getDrawerGridRow(context))
		assertEquals(5, LauncherUtils.getDrawerGridColumn(context))
	}

	@Test
	@Config(qualifiers = "sw720dp")
	fun drawerGridHasSixColumnsFrom720dp() {
		// On a screen of at least 720dp smallest width, the default column count becomes 6.
		assertEquals(6, LauncherUtils.getDrawerGridColumn(context))
	}

	/**
	 * Stores a font description of semicolon-separated fields under the key LauncherUtils reads.
	 */
	private fun selectFont(font: String) {
		prefs().edit().putString("pref_theme_select_font", font).commit()
	}

	@Test
	fun typefaceFromPreference() {
		// With no font selected, there is no typeface and the style is NORMAL.
		assertNull(LauncherUtils.getTypefaceFromPref(context))
		assertEquals(Typeface.NORMAL, LauncherUtils.getTypefaceStyleFromPref(context))
		selectFont("SERIF;BOLD;system;null;null;")
		// A system SERIF entry with BOLD yields a bold Typeface, yet the style preference below
		// stays NORMAL.
		assertEquals(Typeface.BOLD, LauncherUtils.getTypefaceFromPref(context)!!.style)
		assertEquals(Typeface.NORMAL, LauncherUtils.getTypefaceStyleFromPref(context))
		selectFont("com.example.fonts;BOLD_ITALIC;fonts/a.ttf;null;a.ttf;")
		// For this package entry, getTypefaceFromSelect gives null, while the style still reads
		// BOLD_ITALIC.
		assertNull(LauncherUtils.getTypefaceFromSelect(context))
		assertEquals(Typeface.BOLD_ITALIC, LauncherUtils.getTypefaceStyleFromPref(context))
	}

	@Test
	fun roundUpToPowerOfTwo() {
		assertEquals(8, LauncherUtils.roundUpToPowerOfTwo(5))
		// An exact power of two comes back unchanged; 5 rounds up to 8.
		assertEquals(8, LauncherUtils.roundUpToPowerOfTwo(8))
		// 0 is rejected, and so is 2^30+1, whose next power, 2^31, exceeds Int.MAX_VALUE.
		for (n in intArrayOf(0, (1 shl 30) + 1)) {
			try {
				LauncherUtils.roundUpToPowerOfTwo(n)
				// fail() throws AssertionError, which the catch below does not take, so an
				// accepted value fails the test.
				fail("accepted $n")
			} catch (expected: IllegalArgumentException) {
			}
		}
	}

	@Test
	fun computeFitRectCropsToSeatShape() {
		// Source 750x500, target ratio 100:200. Height stays 500 and width becomes 500*100/200 =
		// 250, centred at (750-250)/2 = 250, giving 250..500.
		assertEquals(RectF(250f, 0f, 500f, 500f), LauncherUtils.computeFitRect(750, 500, 100, 200, false))
		// The flag set to true anchors the same 250-wide window at the left edge, 0..250.
		assertEquals(RectF(0f, 0f, 250f, 500f), LauncherUtils.computeFitRect(750, 500, 100, 200, true))
		// Source 500x750, target ratio 2:1. Width stays 500 and height becomes 250, centred at
		// (750-250)/2 = 250, giving top 250 and bottom 500.
		assertEquals(RectF(0f, 250f, 500f, 500f), LauncherUtils.computeFitRect(500, 750, 200, 100, false))
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	fun worldSizeFromScreen() {
		// The orientation flag is static and outlives a single test, so it is set here before
		// updateWorldSize.
		LauncherUtils.setLandscape(false)
		LauncherUtils.updateWorldSize()
		// 360x640dp at xxhdpi (3x) is 1080x1920 px. The expected 480x853 keeps that aspect:
		// 1920*480/1080 = 853.3, cut to 853.
		assertEquals(480, LauncherUtils.worldWidth)
		assertEquals(853, LauncherUtils.worldHeight)
	}

	@Test
	fun httpMethodsAreCaseSensitive() {
		assertTrue(LauncherUtils.isBodyHttpMethod("POST"))
		assertFalse(LauncherUtils.isBodyHttpMethod("post"))
		assertFalse(LauncherUtils.isNonSafeMethod("GET"))
		// Lower-case "get" does not match the safe name exactly, so it counts as non-safe.
		assertTrue(LauncherUtils.isNonSafeMethod("get"))
	}

	@Test
	fun listChecks() {
		// Both null and an empty list count as empty.
		assertTrue(LauncherUtils.isNullOrEmpty(null) && LauncherUtils.isNullOrEmpty(emptyList<Any>()))
		assertTrue(LauncherUtils.isNotNullOrEmpty(listOf(1)))
	}

	/**
	 * Replaces MobclickAgent.onEvent with a method that records each call instead of sending it.
	 */
	@Implements(MobclickAgent::class)
	class ShadowMobclickAgent {
		companion object {
			/**
			 * This list is static and never cleared, so it holds every recorded call for the life
			 * of the JVM.
			 */
			val events = mutableListOf<Pair<String, Map<String, String>>>()

			@JvmStatic
			@Implementation
			fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
				events.add(eventID to map)
			}
		}
	}

	@Test
	@Config(shadows = [ShadowMobclickAgent::class], instrumentedPackages = ["com.umeng.analytics"])
	fun onEventHandsLabelToUmeng() {
		LauncherUtils.onEvent(context, "open", "drawer")
		// The label arrives as a one-entry map under the key "type".
		assertEquals(listOf("open" to mapOf("type" to "drawer")), ShadowMobclickAgent.events)
	}

	@Test
	fun countryCodeIsLowerCase() {
		val locale = Locale.getDefault()
		// Locale.CHINA has country "CN", which should come back as "cn"; the default locale is
		// JVM-wide, hence the restore in finally.
		Locale.setDefault(Locale.CHINA)
		try {
			assertEquals("cn", LauncherUtils.getCountryCode())
		} finally {
			Locale.setDefault(locale)
		}
	}

	@Test
	fun logsOmidError() {
		val e = JSONException("bad")
		LauncherUtils.logOmidError("failed", e)
		// single() throws unless exactly one entry was logged under this tag.
		val log = ShadowLog.getLogsForTag("OMIDLIB").single()
		assertEquals(Log.ERROR, log.type)
		assertEquals("failed", log.msg)
		// The very same exception object is passed to the log, not a copy or wrapper.
		assertSame(e, log.throwable)
	}

	@Test
	fun closingStreamsSwallowsIOException() {
		var closed = 0
		val failing = object : InputStream() {
			override fun read() = -1
			// Counts each close() call and then throws, so the count shows each helper called
			// close() once and absorbed the IOException.
			override fun close() {
				closed++
				throw IOException()
			}
		}
		LauncherUtils.closeInputStream(failing)
		LauncherUtils.closeInputStreamSafely(failing)
		LauncherUtils.closeQuietly(failing)
		// Null streams are accepted without a NullPointerException.
		LauncherUtils.closeOutputStream(null)
		LauncherUtils.closeQuietly(null)
		assertEquals(3, closed)
		try {
			// Only IOException is absorbed; an IllegalStateException from close() still
			// propagates.
			LauncherUtils.closeQuietly(Closeable { throw IllegalStateException() })
			fail("swallowed a non-IO exception")
		} catch (expected: IllegalStateException) {
		}
	}

	@Test
	fun throwOnFailureRethrows() {
		val e = IllegalStateException()
		try {
			LauncherUtils.throwOnFailure(LauncherUtils.createFailure(e))
			fail("did not throw")
		} catch (thrown: IllegalStateException) {
			// The rethrown exception is the same instance that was wrapped.
			assertSame(e, thrown)
		}
		// Values that are not failures, including null, pass through without throwing.
		LauncherUtils.throwOnFailure("value")
		LauncherUtils.throwOnFailure(null)
	}
}
