/*
 * Schedules one retry that calls controls.tryConnectWithTimer after 9000 ms on a named Timer kept
 * in controls.retryTimer.
 */
package quamelio.terminal.logon.sub_fragment.controls

import java.util.Timer
import java.util.TimerTask

class RetryConnectScheduler(
    private val controls: LogonControls,
    private val retryAllowed: Boolean,
    private val attemptNo:Int
) {

    fun start() {
        controls.retryTimer = Timer("timer: retryToConnect")
        controls.retryTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the timer thread. With attemptNo 3 it passes 2 when retryAllowed,
                // otherwise 3.
                controls.tryConnectWithTimer(if (retryAllowed) attemptNo-1 else attemptNo)
            }
        }, 9000)
    }

}
