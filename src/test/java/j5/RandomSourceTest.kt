package j5

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class RandomSourceTest {

    @Test
    fun oneRandomPerThread() {
        val source: a_2 = b_2()
        val mine = source.c()
        assertSame(mine, source.c())
        var other: Random? = null
        Thread { other = source.c() }.apply { start() }.join()
        assertNotSame(mine, other)
        assertSame(ThreadLocalRandom.current(), k5.a_2().c())
    }
}
