/*
 * Turns process-wide start and stop lifecycle events into foreground and background events, each
 * carrying how long the app spent in the opposite state, and passes them to a caller's handler.
 * The two timestamps are shared state, read and written only inside the mapping step. The flow
 * starts eagerly in the process lifecycle scope and holds the latest event, beginning with OnInit.
 * collectEvents runs on the main dispatcher and, under a mutex, skips any event equal to the one
 * last handled.
 */
package lv.dradanex.core.android.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.eventFlow
import androidx.lifecycle.lifecycleScope
import java.util.Date
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ApplicationLifecycleObserver {

    sealed class Event {
        data object OnInit : Event()
        data class OnForeground(val duration: Duration) : Event()
        data class OnBackground(val duration: Duration) : Event()
    }

    /**
     * Both start at epoch zero, so the first ON_START passes its guard (0 > 0 is false) and its
     * duration is now.time - 0, that is, milliseconds since the epoch.
     */
    private var lastTimeOnForeground: Date = Date(0L)
    private var lastTimeOnBackground: Date = Date(0L)

    @OptIn(ExperimentalCoroutinesApi::class)
    private val eventFlow = ProcessLifecycleOwner.get().lifecycle.eventFlow
        .mapLatest { event ->
            when(event) {
                Lifecycle.Event.ON_START -> {
                    // A start while the foreground stamp is already newer is dropped as null, so
                    // foreground and background events strictly alternate; the ON_STOP guard below
                    // mirrors this.
                    if (lastTimeOnForeground > lastTimeOnBackground) return@mapLatest null
                    val now = Date()
                    val duration = (now.time - lastTimeOnBackground.time).toDuration(DurationUnit.MILLISECONDS)
                    lastTimeOnForeground = now
                    Event.OnForeground(duration)
                }
                Lifecycle.Event.ON_STOP -> {
                    if (lastTimeOnForeground < lastTimeOnBackground) return@mapLatest null
                    val now = Date()
                    val duration = (now.time - lastTimeOnForeground.time).toDuration(DurationUnit.MILLISECONDS)
                    lastTimeOnBackground = now
                    Event.OnBackground(duration)
                }
                else -> null
            }
        }
        .filterNotNull()
        .stateIn(
            scope = ProcessLifecycleOwner.get().lifecycleScope,
            started = SharingStarted.Eagerly,
            initialValue = Event.OnInit
        )


    var handledEvent: Event = Event.OnInit
        private set
    private val mutexHandlingEvent = Mutex()

    /**
     * Returns Nothing because collecting a StateFlow never completes; the caller stops it by
     * cancelling its coroutine.
     */
    suspend fun collectEvents(handler: suspend (Event) -> Unit): Nothing {
        withContext(Dispatchers.Main) {
            eventFlow.collect { event ->
                mutexHandlingEvent.withLock {
                    // With several concurrent collectors, the lock and shared handledEvent make
                    // only the first one to see a new event run its handler.
                    if (event != handledEvent) {
                        handledEvent = event
                        handler(event)
                    }
                }
            }
        }
    }
}
