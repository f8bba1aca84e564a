package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Channel flow that operates on the upstream [flow].
 */
abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * The downstream collector is wrapped with the caller's context, so values it receives are
     * emitted back in the context collect was called from.
     */
    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) = withContextUndispatched(newContext, coroutineContext.let { emitContext -> FlowCollector<T> { value -> withContextUndispatched(emitContext, value) { collector.emit(it) } } }) {
        // invoke withContextUndispatched with downstream Flow collector and proceed collecting flow here in this scope
        collectFlow(it)
    }

    // Collects the upstream flow into the given collector
    abstract suspend fun collectFlow(collector: FlowCollector<T>)

    /**
     * Each upstream value is sent into the producer's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) =
        collectFlow(SendingCollector(scope))

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path: if there is no transforming context, then can collect without extra cost
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext + context // compute resulting collect context
            // The operator's context adds nothing new, so the upstream is collected directly with
            // no channel.
            if (newContext == collectContext)
                return collectFlow(collector)
            // Same interceptor means no thread switch is needed. Only non-dispatcher elements
            // differ, so collection runs here undispatched with the new context.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return collectWithContextUndispatched(collector, newContext)
        }
        // the complete implementation is in ChannelFlow
        return super.collect(collector)
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
