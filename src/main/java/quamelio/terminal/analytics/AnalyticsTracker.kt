/*
 * Times how long screens take to load and how long user actions and new orders take, and sends
 * screen views and timed events through the app's default Google Analytics tracker. Activity,
 * dialog and fragment names become prefixed categories. Sending a window name stores the current
 * time in two maps. A later end-of-load or end-of-event call with the same category removes that
 * stored time and sends the elapsed milliseconds. New orders are timed separately by client order
 * ID and resolved when a matching execution report arrives. All state lives in companion-object
 * maps shared by every caller, and the sending paths catch their own exceptions.
 */
package quamelio.terminal.analytics

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import quamelio.terminal.connection.enums.EExecutionType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theApp
import java.util.Calendar

class AnalyticsTracker {

    /**
     * Map key for a pending new order; it does not override equals or hashCode, so lookups in
     * newOrders match only the same instance, and two orders with the same screen and ID are kept
     * as separate entries.
     */
    private class NewOrderStruct {
        var category: String
        var clOrdID: String? = null

        constructor(category: String, clOrdID: String?) {
            this.category = category
            this.clOrdID = clOrdID
        }
    }

    companion object {

        const val ACTION_BUY = "Buy"
        const val ACTION_SELL = "Sell"

        private const val LABEL_ACTIVITY = "Activity: "
        private const val LABEL_FRAGMENT = "Fragment: "
        private const val LABEL_DIALOG = "Dialog: "

        /**
         * When either switch is false, the matching fragment or dialog calls send nothing and
         * record no start time.
         */
        private const val SEND_FRAGMENT_AS_SCREEN = true
        private const val SEND_DIALOG_AS_SCREEN = true
        private const val SEND_PROCESSED_ERROR = false
        private const val PRINT_LOG = false

        private const val ACTION_OPEN = "Time opening"
        private const val ACTION_EXECUTE = "Opening New Order"

        /**
         * Start times in milliseconds keyed by category; opens is consumed by endLoadScreen and
         * events by endEventTime, so one sendWindowName can be closed once by each.
         */
        private val opens = HashMap<String, Long>()
        private val events = HashMap<String, Long>()
        /**
         * Pending new orders with their start time, consumed by createServerExecuteEvent.
         */
        private val newOrders = HashMap<NewOrderStruct, Long>()

        /**
         * The start time is stored before the screen view is sent, so a later end call measures
         * from just before this hit; isSessionStart makes the hit begin a new analytics session.
         */
        private fun sendWindowName(windowName: String, isSessionStart: Boolean) {
            try {
                startEvent(windowName)

                val tracker = theApp.getDefaultTracker()
                tracker.setScreenName(windowName)

                val builder = HitBuilders.ScreenViewBuilder()

                if (isSessionStart)
                    tracker.send(builder.setNewSession().build())
                else
                    tracker.send(builder.build())
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        /**
         * The name becomes e.g. "Activity: Main", and endLoadActivity applies the same prefix, so
         * both calls must pass the same screenName for the stored time to be found.
         */
        @JvmStatic
        fun sendWindowNameActivity(screenName: String, isNewSession: Boolean) {
            sendWindowName(getActivityName(screenName), isNewSession)
        }

        @JvmStatic
        fun endLoadActivity(screenName: String) {
            endLoadScreen(getActivityName(screenName))
        }

        private fun getActivityName(windowName: String): String {
            return LABEL_ACTIVITY + windowName
        }

        // Reporting of processed exceptions is disabled
        @JvmStatic
        fun logProcessedException(e: Throwable, tracker: Tracker?) {
        }

        @JvmStatic
        fun logProcessedException(e: Exception?) {
        }

        @JvmStatic
        fun logProcessedException(e: Exception?, activity: FragmentActivity?) {
        }

        @JvmStatic
        fun sendWindowNameDialog(screenName: String, ownerActivity: FragmentActivity?) {
            if (SEND_DIALOG_AS_SCREEN)
                sendWindowName(getDialogName(screenName, ownerActivity), false)
        }

        @JvmStatic
        fun endLoadDialog(screenName: String, ownerActivity: FragmentActivity?) {
            val name = getDialogName(screenName, ownerActivity)
            if (SEND_DIALOG_AS_SCREEN)
                endLoadScreen(name)
        }

        /**
         * Builds e.g. "Dialog: MainActivity:Confirm" from the owner's simple class name, with a
         * fixed placeholder in the middle when there is no activity.
         */
        fun getDialogName(screenName: String, activity: FragmentActivity?): String {
            val className = if (activity != null) activity.javaClass.simpleName else "UnknownActivityClass<null>"
            return LABEL_DIALOG + className + ":" + screenName
        }

        @JvmStatic
        fun sendWindowNameFragment(screenName: String, ownerActivity: FragmentActivity?) {
            if (SEND_FRAGMENT_AS_SCREEN)
                sendWindowName(getFragmentName(screenName, ownerActivity), false)
        }

        @JvmStatic
        fun endLoadFragment(screenName: String, ownerActivity: FragmentActivity?) {
            if (SEND_FRAGMENT_AS_SCREEN)
                endLoadScreen(getFragmentName(screenName, ownerActivity))
        }

        /**
         * Builds e.g. "Fragment: MainActivity:Orders"; a null activity gives "NullActivity" in the
         * middle.
         */
        @JvmStatic
        fun getFragmentName(screenName: String, activity: FragmentActivity?): String {
            val className = activity?.javaClass?.simpleName ?: "NullActivity"
            return LABEL_FRAGMENT + className + ":" + screenName
        }

        private fun endLoadScreen(windowName: String) {
            try {
                // Removing the stored time means each load is reported at most once; an end with
                // no matching start, or a second end, returns without sending. Example: started at
                // 1000 ms and ended at 1450 ms sends 450 with action "Time opening".
                val start = opens.remove(windowName) ?: return

                val end = Calendar.getInstance().getTimeInMillis()
                val total = end - start

                val tracker = theApp.getDefaultTracker()
                trackLoadEvent(total, windowName, tracker)
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        private fun trackLoadEvent(value: Long,
                                   category: String,
                                   tracker: Tracker) {
            try {
                tracker.send(HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(ACTION_OPEN)
                        .setValue(value)
                        .build())
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        /**
         * Any earlier time for the category is replaced, so reopening a window restarts both
         * timings.
         */
        private fun startEvent(category: String) {
            val timeInMillis = Calendar.getInstance().getTimeInMillis()

            events.remove(category)
            events.put(category, timeInMillis)

            opens.remove(category)
            opens.put(category, timeInMillis)
        }

        /**
         * Sends the time since this fragment's last sendWindowNameFragment under the caller's
         * action, once per start.
         */
        @JvmStatic
        fun endEventTimeFragment(screenName: String, action: String, activity: FragmentActivity?) {
            try {
                endEventTime(getFragmentName(screenName, activity), action)
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        /**
         * Same consume-once rule as endLoadScreen, but against the events map and with the
         * caller's action.
         */
        private fun endEventTime(category: String, action: String) {
            try {
                val start = events.remove(category) ?: return

                val end = Calendar.getInstance().getTimeInMillis()

                val total = end - start

                val tracker = theApp.getDefaultTracker()
                tracker.send(HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setValue(total)
                        .build())
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        /**
         * Sends only if the order is still pending, so each order is reported at most once; the
         * value comes from the caller, not from the stored start time.
         */
        private fun createServerExecuteEvent(`object`: NewOrderStruct, value: Long) {
            try {
                val start = newOrders.remove(`object`) ?: return

                val tracker = theApp.getDefaultTracker()
                tracker.send(HitBuilders.EventBuilder()
                        .setCategory(`object`.category)
                        .setAction(ACTION_EXECUTE)
                        .setValue(value)
                        .build())
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        @JvmStatic
        fun startServerExecuteNewOrder(screenName: String, clOrdID: String?) {
            // An entry with a null ID is never matched by getExecutionReport.
            newOrders.put(NewOrderStruct(screenName, clOrdID), Calendar.getInstance().getTimeInMillis())
        }

        @JvmStatic
        fun getExecutionReport(data: ExecutionReport) {
            try {
                val after = Calendar.getInstance().getTimeInMillis()

                // Looks for the first pending order whose ID equals the report's clientOrderID. A
                // CALCULATED report sends the elapsed time: stored at 2000 ms and received at 2300
                // ms gives 300. A REJECTED report sends the negated reject reason, or -1 when
                // there is none. Any other type leaves the order pending and the search continues.
                for ((key, value) in newOrders)
                    if (key.clOrdID != null && key.clOrdID == data.clientOrderID) {
                        when (data.execType) {
                            EExecutionType.CALCULATED -> createServerExecuteEvent(key, after - value)
                            EExecutionType.REJECTED -> createServerExecuteEvent(key, (-1 * (data.ordRejReason?.toUInt() ?: 1).toLong()))
                            else -> continue
                        }

                        // Leaving the loop right after createServerExecuteEvent has removed the
                        // entry means the iterator never advances over the changed map.
                        break
                    }
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }
}
