// Stand-in for a class of the Taboola ad SDK, which no registry serves: only the screen size that
// LauncherUtils.updateWorldSize reads, taken from the display metrics.
package com.taboola.android.a_2

import android.content.res.Resources

object d {
    /** The screen's width in pixels. */
    fun k(): Int = Resources.getSystem().displayMetrics.widthPixels

    /** The screen's height in pixels. */
    fun i(): Int = Resources.getSystem().displayMetrics.heightPixels
}
