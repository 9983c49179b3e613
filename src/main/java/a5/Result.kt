/*
 * Wraps a Throwable so a failure can travel as a value.
 */
package a5

class Result {
    /** A failed result holding the [exception]. */
    class Failure(@JvmField val exception: Throwable)
}
