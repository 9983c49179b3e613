/*
 * Holds one global switch, false until some code sets it.
 */
package y1

object Debug {
    /** A debug flag, read by LauncherUtils.logOmidError. */
    @JvmField
    var enabled = false
}
