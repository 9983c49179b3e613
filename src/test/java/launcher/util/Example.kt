/*
 * Runs a sample of LauncherUtils calls in order and only prints what they return. Nothing is
 * asserted, so it fails only if a call throws. The printed values depend on Robolectric's default
 * device, its fresh preferences and the JVM locale.
 */
package launcher.util

import com.a13.launcher.LauncherApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: Robolectric, the Android host here, creates LauncherApplication from the manifest; this calls LauncherUtils' jobs and prints their results. */
@RunWith(RobolectricTestRunner::class)
class Example {

	@Test
	fun run() {
		// This works only because Robolectric ran LauncherApplication.onCreate before the test;
		// otherwise the lateinit field would throw.
		val context = LauncherApplication.getContext()
		// The new object is discarded. LauncherUtilsTest checks that this construction writes
		// nothing to System.err.
		LauncherUtils()
		println("application: " + context.javaClass.name)
		LauncherUtils.putFloat(context, "pref_example", 1.5f)
		// Prints 1.5, the value stored one line earlier.
		println("pref_example: " + LauncherUtils.getFloatCustomDefault(context, "pref_example"))
		// On the default screen this prints 5 x 4, the defaults LauncherUtilsTest expects.
		println("drawer grid: " + LauncherUtils.getDrawerGridRow(context) + " x " + LauncherUtils.getDrawerGridColumn(context))
		println("typeface: " + LauncherUtils.getTypefaceFromPref(context) + ", style " + LauncherUtils.getTypefaceStyleFromPref(context))
		println("roundUpToPowerOfTwo(5): " + LauncherUtils.roundUpToPowerOfTwo(5))
		// Prints RectF(250.0, 0.0, 500.0, 500.0): a 1:2 window of full height 500, centred in the
		// width of 750.
		println("computeFitRect(750, 500, 100, 200): " + LauncherUtils.computeFitRect(750, 500, 100, 200, false))
		// The orientation is set before updateWorldSize, the same order LauncherUtilsTest uses.
		LauncherUtils.setLandscape(false)
		LauncherUtils.updateWorldSize()
		println("world size: " + LauncherUtils.worldWidth + " x " + LauncherUtils.worldHeight)
		// Prints true and false, because both checks compare exact upper-case method names.
		println("isBodyHttpMethod(POST): " + LauncherUtils.isBodyHttpMethod("POST") + ", isNonSafeMethod(GET): " + LauncherUtils.isNonSafeMethod("GET"))
		println("isNullOrEmpty([]): " + LauncherUtils.isNullOrEmpty(emptyList<Any>()))
		LauncherUtils.onEvent(context, "example", "start")
		// Prints the default locale's country in lower case.
		println("country code: " + LauncherUtils.getCountryCode())
		// Each source is newly made, and both numbers lie in 0..99.
		println("random: " + k5.ThreadLocalRandomSource().current().nextInt(100) + ", " + j5.PerThreadRandomSource().current().nextInt(100))
	}
}
