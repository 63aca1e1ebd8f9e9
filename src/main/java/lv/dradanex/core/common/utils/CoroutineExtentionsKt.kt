/*
 * Helpers that collect flows inside a scope with error retry, atomically step an integer state
 * flow up or down, and derive a mapped state flow. Collection retries while the predicate returns
 * true; by default it logs the error and returns true, so a failing flow is resubscribed each
 * time.
 */
package lv.dradanex.core.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

fun <T> Flow<T>.collectIn(
    coroutineScope: CoroutineScope,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    predicateBlock: suspend (Throwable) -> Boolean = { Timber.e(it); true },
    block: suspend (T) -> Unit
): Job = coroutineScope.launch(
    coroutineContext
) {
    // Because onEach sits before retry, an exception thrown by block also triggers a retry, and
    // collection restarts from the flow's beginning.
    onEach(block).retry { predicateBlock(it) }.collect()
}

fun <T> Flow<T>.launchIn(
    coroutineScope: CoroutineScope,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    predicateBlock: suspend (Throwable) -> Boolean = { Timber.e(it); true }
): Job = coroutineScope.launch(
    coroutineContext
) {
    retry { predicateBlock(it) }.collect()
}

fun MutableStateFlow<Int>.inc() {
    // Read the current value once per attempt so the swap is atomic
    var current: Int
    // If another writer changes the value between the read and the swap, compareAndSet fails and
    // the loop rereads; for example, 5 becomes 6 only while it is still 5.
    do {
        current = value
    } while (!compareAndSet(current, current + 1))
}

fun MutableStateFlow<Int>.dec() {
    var current: Int
    do {
        current = value
    } while (!compareAndSet(current, current - 1))
}

/**
 * The initial value is the mapper applied to the current value, so the result is readable at once;
 * Eagerly keeps collecting for the life of the scope.
 */
fun <T, M> StateFlow<T>.mapStateIn(
    coroutineScope: CoroutineScope,
    mapper: (T) -> M
) : StateFlow<M> =
    map { mapper(it) }.stateIn(coroutineScope, SharingStarted.Eagerly, mapper(value))

/**
 * Null results are dropped; flow order is kept.
 */
fun <T, R> Flow<T>.cancelableMapNotNull(transform: suspend (T) -> R?): Flow<R> =
    this.transform { value -> transform(value)?.let { emit(it) } }
