/*
 * Shared Function0<Unit> instance with an empty invoke, usable as a placeholder callback.
 */
package app.arrivals

import kotlin.jvm.functions.Function0

object NoOpUnitAction: Function0<Unit> {
    override fun invoke() {
    }
}
