package app.linestatus.colors

/**
 * Both results are evaluated before the call, whichever one is returned.
 */
fun <T : Any> select(testIfTrue: Boolean, res1: T, res2: T): T = if (testIfTrue) res1 else res2
