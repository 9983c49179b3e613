package k5

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * An implementation where [ThreadLocalRandom.current] is returned from [c].
 */
internal class a_2 : j5.a_2() {
    /**
     * ThreadLocalRandom.current() is per thread already, so no storage is kept here.
     */
    override fun c(): Random {
        return ThreadLocalRandom.current()
    }
}
