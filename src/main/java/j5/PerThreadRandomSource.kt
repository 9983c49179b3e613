/*
 * Backs current() with a ThreadLocal whose initialValue builds a new Random, so one thread always
 * gets the same object back.
 */
package j5

import java.util.Random

/** Keeps one [Random] instance per thread. */
internal class PerThreadRandomSource : RandomSource() {
    /**
     * Each thread gets its own Random, created the first time that thread calls current().
     */
    override fun current(): Random {
        return implStorage.get()
    }

    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    /**
     * The storage belongs to each instance, so two PerThreadRandomSource objects give one thread
     * two different Randoms.
     */
    private val implStorage = RandomStorage()
}
