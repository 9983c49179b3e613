/*
 * Lets callers get a Random without knowing how each thread's instance is kept.
 */
package j5

import java.util.Random

/** A source of [Random] instances. */
abstract class RandomSource {
    abstract fun current(): Random
}
