/*
 * Returns the JVM's own per-thread generator. The Random it returns should be used only on the
 * thread that called current().
 */
package k5

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * An implementation where [ThreadLocalRandom.current] is returned from [current].
 */
internal class ThreadLocalRandomSource : j5.RandomSource() {
    /**
     * ThreadLocalRandom.current() is per thread already, so no storage is kept here.
     */
    override fun current(): Random {
        return ThreadLocalRandom.current()
    }
}
