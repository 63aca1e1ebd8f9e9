/*
 * An Android Handler that, for each received tick, clones its template runnable, sets the tick on
 * the clone and posts it, so each post carries its own tick. A failed clone is logged and the tick
 * is dropped.
 */
package quamelio.terminal.data.type

import android.os.Handler

import java.io.Serializable

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal5.helper.printStackTraceDebug

class TickReceiver(var receiverId: Int, var runnable: TickRunnable) : Handler(), Serializable {

    fun receive(tick: Tick) {
        try {
            val runnable = this.runnable.clone() as TickRunnable
            runnable.tick = tick
            post(runnable)
        } catch (e: CloneNotSupportedException) {
            e.printStackTraceDebug()
            AnalyticsTracker.logProcessedException(e, Application.getTracker())
        }
    }
}
