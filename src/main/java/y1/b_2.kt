package y1

object b_2 {
    /** A debug flag, read by LauncherUtils.logOmidError. */
    @JvmField
    var a = false
}
