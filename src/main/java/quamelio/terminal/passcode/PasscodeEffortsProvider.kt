/*
 * Keeps a passcode lockout deadline, stored in milliseconds in GlobalPreferenceManager, and counts
 * it down to registered listeners once per second. checkEffort can set a new deadline from the
 * number of wrong attempts, then registers the dialog through addMe. addMe restarts a Timer whose
 * task calls update on the timer's own thread. update sends the remaining minutes and seconds, or
 * a final "0","0" once the deadline has passed, and then drops that listener. The task stops when
 * no listeners are left, and the listener list is guarded by synchronizing on itself.
 */
package quamelio.terminal.passcode

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.pow
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugWarn

class PasscodeEffortsProvider
{
    companion object {
        private const val PASSCODE_WRONG_ATTEMPTS_FOR_SHOW_RESET_PASS = 1
        private const val PASSCODE_WRONG_ATTEMPTS_MAX = 3

        /**
         * A single shared instance, created lazily on first access.
         */
        val instance: PasscodeEffortsProvider by lazy { PasscodeEffortsProvider() }
    }

    private var timer: Timer? = null
    internal var listeners = ArrayList<TimeNotificationListener>()

    private var nextTime: Long
        get() = GlobalPreferenceManager.passCodeNexTime.value
        set(value) { GlobalPreferenceManager.passCodeNexTime.value = value }

    // True while the stored deadline has not been reached, including the exact millisecond of the
    // deadline.
    val isStopTime: Boolean
        get() = nextTime >= Calendar.getInstance().timeInMillis

    private fun initTimer()
    {
        debugErr()
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }

        // Each call builds a fresh Timer with zero delay, so a newly added listener gets a tick at
        // once.
        timer = Timer("timer:${javaClass.simpleName}")
        timer!!.schedule(object : TimerTask() {
            override fun run()
            {
                // update returns false once no listeners remain, and the repeating task then
                // cancels itself.
                if (!update())
                    cancel()
            }
        }, 0, 1000)
    }

    fun addMe(listener: TimeNotificationListener)
    {
        synchronized(listeners) {
            listeners.add(listener)
        }
        initTimer()
    }

    fun removeMe(listener: TimeNotificationListener)
    {
        synchronized(listeners) {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                debugWarn()
                // When the last listener goes, the timer is stopped so no more ticks arrive.
                timer?.run { cancel(); purge() }
            }
        }
    }

    fun update(): Boolean
    {
        // Read once per tick so that every listener sees the same value.
        val deltaTime = deltaTime
        val delivered = ArrayList<TimeNotificationListener>()

        synchronized(listeners) {
            for (l in listeners) {
                // deltaTime is truncated toward zero, so during the final partial second it is 0
                // and a "0:00" countdown is still sent. Only a negative value ends the lockout.
                if (deltaTime < 0) {
                    l.updateTime(false, "0", "0")
                    delivered.add(l)
                    continue
                }
                // For example, deltaTime 125 gives "2" and "05".
                l.updateTime(true, (deltaTime / 60).toString(), get00(deltaTime % 60))
            }
            // Finished listeners are removed after the loop, because removing them inside the loop
            // would throw ConcurrentModificationException.
            listeners.removeAll(delivered)
            return listeners.isNotEmpty()
        }
    }

    private val deltaTime: Long
        get() = (nextTime - Calendar.getInstance().timeInMillis) / 1000

    private fun get00(l: Long): String = if (l < 10) "0$l" else l.toString()

    interface TimeNotificationListener {
        fun updateTime(isError: Boolean, minute: String, second: String)
    }

    fun checkEffort(effort: Long, passcodeDialog: PasscodeDialog, updateNextTime: Boolean = false)
    {
        // Fewer than three attempts never starts a lockout.
        if (effort < 3) return

        if (updateNextTime)
        {
            // Without this flag the deadline already stored is used, so the dialog only shows the
            // time left.
            nextTime = Calendar.getInstance().timeInMillis + getDeltaEffortsTime(effort)
        }

        addMe(passcodeDialog)
    }

    // Lockout grows threefold with every wrong attempt past the third, starting at 10 seconds
    private fun getDeltaEffortsTime(effort: Long): Long
    {
        // Effort 3 gives 10 s, 4 gives 30 s and 5 gives 90 s (90000 ms), since 3 to the power of
        // (effort - 3) multiplies the 10 seconds.
        return (10 * 3.0.pow((effort - 3).toDouble())).toLong() * 1000
    }
}
