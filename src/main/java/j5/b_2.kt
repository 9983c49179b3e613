package j5

import java.util.Random

/** Keeps one [Random] instance per thread. */
internal class b_2 : a_2() {
    /**
     * Each thread gets its own Random, created the first time that thread calls c().
     */
    override fun c(): Random {
        return implStorage.get()
    }

    private class a : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    private val implStorage = a()
}
