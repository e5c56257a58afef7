package app.linestatus.colors

/**
 * Both results are evaluated before the call, whichever one is returned.
 */
fun <T : Any> select(testIfTrue: Boolean, res1: T, res2: T): T = if (testIfTrue) res1 else res2

/**
 * The same choice for callers that name the class; both results are evaluated before the call.
 */
object ResultSelector {

    fun <T : Any> select(condition: Boolean, onSuccess: T, onFailure: T): T =
        app.linestatus.colors.select(condition, onSuccess, onFailure)
}

fun <T : Any> selectByBoolean(condition: Boolean, onSuccess: T, onFailure: T): T =
    select(condition, onSuccess, onFailure)
