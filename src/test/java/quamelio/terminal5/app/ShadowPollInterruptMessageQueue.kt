package quamelio.terminal5.app

import android.os.Build
import android.os.MessageQueue
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPausedMessageQueue

/**
 * Test host: Robolectric's paused queue waits for a message under its poll lock and, when the
 * looper thread is interrupted there, interrupts it again inside that lock. The app's peer threads
 * override interrupt() to clear and quit their looper, which takes the queue's own lock: the
 * reverse order of a thread that posts to the queue (queue lock, then the poll lock to wake it),
 * and the two threads deadlock. A device's native poll takes no Java lock. The same wait, with
 * the interrupt given back after the poll lock is released.
 */
@Implements(value = MessageQueue::class, isInAndroidSdk = false)
class ShadowPollInterruptMessageQueue : ShadowPausedMessageQueue() {
    @Implementation(minSdk = Build.VERSION_CODES.M)
    override fun nativePollOnce(ptr: Long, timeoutMillis: Int) {
        var interrupted = false
        synchronized(pollerField.get(this)) {
            pollingField.setBoolean(this, true)
            try {
                if (!pendingWakeField.getBoolean(this) && timeoutMillis != 0) {
                    pollTimeoutField.setLong(this, timeoutMillis.toLong())
                    (pollerField.get(this) as Object).wait()
                }
            } catch (e: InterruptedException) {
                interrupted = true
            }
            pollTimeoutField.setLong(this, Long.MAX_VALUE)
            pollingField.setBoolean(this, false)
            pendingWakeField.setBoolean(this, false)
        }
        if (interrupted) Thread.currentThread().interrupt()
    }

    private companion object {
        fun field(name: String) = ShadowPausedMessageQueue::class.java.getDeclaredField(name).apply { isAccessible = true }
        val pollerField = field("poller")
        val pollingField = field("isPolling")
        val pendingWakeField = field("pendingWake")
        val pollTimeoutField = field("pollTimeout")
    }
}
