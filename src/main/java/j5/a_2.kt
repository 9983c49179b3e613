package j5

import java.util.Random

/** A source of [Random] instances. */
abstract class a_2 {
    abstract fun c(): Random
}
