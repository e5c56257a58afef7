package flow

import app.delivery.ThreadContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * Collector that emits each value to the downstream collector within the given coroutine context.
 */
private class SafeFlowCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Computed once per collector and reused by every emit.
     */
    private val threadContextState = ThreadContext.b(context)
    /**
     * Built once in the constructor so each emit reuses this lambda instead of allocating one.
     */
    private val collectorBody: suspend (T) -> Unit = {
        collector.emit(it)
    }

    override suspend fun emit(value: T) {
        MapData.b(context, value, threadContextState, collectorBody)
    }
}
