/*
 * Checks that PerThreadRandomSource gives each thread its own Random and that
 * ThreadLocalRandomSource hands back ThreadLocalRandom.current().
 */
package j5

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class RandomSourceTest {

    @Test
    fun oneRandomPerThread() {
        val source: RandomSource = PerThreadRandomSource()
        val mine = source.current()
        assertSame(mine, source.current())
        var other: Random? = null
        Thread { other = source.current() }.apply { start() }.join()
        assertNotSame(mine, other)
        // A fresh source matches because both sides ask ThreadLocalRandom for the test thread's
        // instance.
        assertSame(ThreadLocalRandom.current(), k5.ThreadLocalRandomSource().current())
    }
}
