package a5

class h_2 {
    /** A failed result holding the exception [a]. */
    class a_2(@JvmField val a: Throwable)
}
