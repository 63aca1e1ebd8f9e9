/*
 * Keeps the app's system notifications: one logon-state notification that follows the current app
 * connection, counted notifications for order and position events, and one-off texts for margin
 * call and stop out. Execution reports enter through show, which picks a notification id, raises
 * its counter in eventsCounterMap and refreshes that notification, where the counter becomes the
 * badge number and part of the text. Each id has one cached Notification.Builder made by
 * getBuilder, whose tap intent opens LogonActivity with a fragment chosen by convert. Every notify
 * call goes through showNotification on the main thread, and most counter and builder work runs
 * while holding syncEvents. The manager getter also clears all counters whenever the connection's
 * connectionKey2 changes.
 */
package quamelio.terminal5.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.SparseArray
import android.util.SparseIntArray

import androidx.annotation.StringRes

import fxopen.mobile.trader.R

import java.io.Serializable
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.enums.EOrderStatus
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.helper.theString

/**
 * Class to manage system notifications
 */
object TTNotificationManager {

    /**
     * Minimum time periodicity notification showing
     */
    private const val TIME_PERIODICITY = 1000 * 60 * 60L // 1 hour

    /**
     * Store here time of last shown
     */
    private val lastShowTime = 0L

    //unique id for each notification
    private const val NTF_LOGON_STATE_ID             = 1298
    /**
     * Each id is also the key in ntfBuilders and eventsCounterMap and the request code of its
     * PendingIntent, so two equal values would share one builder, one counter and one tap intent.
     */
    private const val NTF_TRADE_ORDER_ACTIVATION_ID  = 50
    private const val NTF_TRADE_ORDER_CANCELED_ID    = 100
    private const val NTF_TRADE_POSITION_CLOSED_ID   = 598
    private const val NTF_TRADE_POSITION_CREATED_ID  = 296
    private const val NTF_MARGIN_CALL_ID             = 8
    private const val NTF_STOP_OUT_ID                = 22
    private const val NTF_APP_EVENTS_ID              = 4

    /**
     * Filled on the first read of manager and reused after that; other code reaches it only
     * through manager.
     */
    private var managerNull: NotificationManager? = null
    private val channelId = "fxopen.mobile.trader"

    /**
     * JVM monitors are reentrant, so nested paths such as manager inside clearEventCounter, both
     * taking this lock on one thread, do not block themselves.
     */
    private val syncEvents = Object()
    /**
     * Event count per notification id; an id never stored reads as 0.
     */
    private val eventsCounterMap = SparseIntArray()

    /**
     * connectionKey2 seen on the last read of manager; stays null until the first read made while
     * an app connection exists.
     */
    private var lastConnectionKey2: String? = null
    /**
     * Read again on every access, so two reads can see different connections; code that needs one
     * consistent value copies it first, as manager and refreshConnectionState do.
     */
    val appCO:ConnectionObject?
        get() = MultiConnectionManager.getAppConnection()

    private val manager: NotificationManager
        get() {
            synchronized(syncEvents) {
                val appCO = appCO
                if (appCO != null) { // if login to new account - clear all events counters from previous account
                    appCO.connectionKey2?.let { connectionKey2 ->
                        if (lastConnectionKey2 != connectionKey2) {
                            // The key must be stored before clearing: clearAllEventsCounters calls
                            // clearEventCounter, which reads manager again, and with the key
                            // already matching that inner read skips this block instead of
                            // clearing again and again.
                            lastConnectionKey2 = connectionKey2
                            clearAllEventsCounters()
                        }
                    }
                }
            }
            // The channel is created once, only when the manager is first fetched, so changing its
            // settings here has no effect while managerNull is already set.
            return managerNull ?:
            (FxAppHelper.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                managerNull = this
                //call it for Android 8 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel(
                        channelId,
                        theString(R.string.app_name),
                        NotificationManager.IMPORTANCE_LOW
                    ).let {
                        with (it) {
                            enableLights(true)
                            setShowBadge(false)
                        }
                        createNotificationChannel(it)
                    }
                }
            }
        }

    /**
     * Builders live as long as the object, so settings applied on an earlier call (ongoing,
     * colour, title, text) carry over to later posts until overwritten.
     */
    private val ntfBuilders = SparseArray<Notification.Builder>(9)

    /**
     * map between notification and fragment to be opened
     */
    private fun convert(notificationID: Int) = when(notificationID) {
        // Ids not listed, NTF_LOGON_STATE_ID among them, give null, so their tap intent carries a
        // null "open_frag" extra.
        NTF_TRADE_ORDER_ACTIVATION_ID,
        NTF_TRADE_POSITION_CREATED_ID  -> FragmentType.FRAG_PORTFOLIO
        NTF_TRADE_ORDER_CANCELED_ID,
        NTF_TRADE_POSITION_CLOSED_ID   -> FragmentType.FRAG_TRADE_HISTORY
        NTF_MARGIN_CALL_ID,
        NTF_STOP_OUT_ID                -> FragmentType.FRAG_BALANCE_CONTAINER
        NTF_APP_EVENTS_ID              -> FragmentType.FRAG_MARKET_WATCH
        else                           -> null
    }

    /**
     * map between fragment to be opened and notification
     */
    private fun unConvert(type: FragmentType) : List<Int> {
        // Only type ids 5, 6 and 24 yield ids; any other type gives an empty list, and
        // NTF_APP_EVENTS_ID is never returned.
        return mutableListOf<Int>().apply {
            when (type.typeID) {
                5 -> {
                    add(NTF_TRADE_ORDER_ACTIVATION_ID)
                    add(NTF_TRADE_POSITION_CREATED_ID)
                }

                6 -> {
                    add(NTF_TRADE_ORDER_CANCELED_ID)
                    add(NTF_TRADE_POSITION_CLOSED_ID)
                }

                24 -> {
                    add(NTF_STOP_OUT_ID)
                    add(NTF_MARGIN_CALL_ID)
                }
            }
        }
    }

    /**
     * return or create notification builder
     */
    private fun getBuilder(notificationID: Int) : Notification.Builder {
        // The setup inside apply runs only when no builder is cached for the id; the new builder
        // is stored in ntfBuilders at the end of that setup.
        val builder = ntfBuilders.get(notificationID) ?: (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create notification by channel id
            Notification.Builder(FxAppHelper.getContext(), channelId)
        } else {
            Notification.Builder(FxAppHelper.getContext())
        }).apply {
            setContentTitle(theString(R.string.app_name))
            // When a builder is first created, event notifications are not ongoing. The
            // logon-state one is ongoing only while the debug preference is off. Callers may
            // override this later on the cached builder.
            setOngoing(!DebugGlobalPreference.isCancelableAllPush.value && notificationID == NTF_LOGON_STATE_ID)

            // define intent contents information to be transferred to launcherActivity
            Intent(FxAppHelper.getContext(), LogonActivity::class.java).let { intent ->
                intent.setAction(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // The cast selects the Serializable overload of putExtra for the nullable
                // FragmentType value.
                intent.putExtra("open_frag", convert(notificationID) as Serializable?)

                // Using the notification id as request code gives each id its own PendingIntent;
                // extras are not part of intent matching, so with a shared code the ids would
                // share one "open_frag" value.
                PendingIntent.getActivity(
                    FxAppHelper.getContext(),
                    notificationID,
                    intent,
                    PendingIntent.FLAG_MUTABLE
                )
            }.also { pendingIntent ->

                setContentIntent(pendingIntent)
                ntfBuilders.put(notificationID, this)
            }
        }

        // Applied on every call, so a cached builder still gets the current icon and count; for
        // example a closed-position counter of 3 sets number 3, while the logon notification
        // always gets 0.
        return builder.apply {
            // icon depends from current connection state
            setSmallIcon(connectionStateIconResId)
            // set number of current events
            setNumber(if (notificationID == NTF_LOGON_STATE_ID) 0 else getEventsCounter(notificationID))
        }
    }

    /**
     * send notification to show
     */
    private fun showNotification(notificationID: Int) {
        // Ids with no cached builder are skipped; build() runs later on the main thread, so it
        // uses the builder's state at that moment rather than at the time of this call.
        if (ntfBuilders.get(notificationID) != null) {
            GlobalScope.launch {
                withContext(Dispatchers.Main) { // show notification on main thread
                    manager.notify(notificationID, ntfBuilders.get(notificationID)!!.build())
                }
            }
        }
    }

    // icon of current connection state
    @Volatile private var connectionStateIconResId = R.drawable.ic_status_disconnect

    /**
     * A refresh is posted only when the icon actually changes.
     */
    fun showConnectionState(iconResId: Int) {
        if (connectionStateIconResId != iconResId) {
            connectionStateIconResId = iconResId
            refreshConnectionState()
        }
    }

    // colour of the connection-state notification, as the server's messages give it
    @Volatile private var serverColor: Int? = null

    /**
     * Unlike showConnectionState, this always posts a refresh, even when the colour is unchanged.
     */
    fun setServerColor(color: Int) {
        serverColor = color
        refreshConnectionState()
    }

    /**
     * Shows the connection state of the listed connections as disconnected, so the user sees
     * that they need attention; clearAll also resets the event counters, as hideConnectionState.
     */
    fun showConnectionAlert(connections: List<ConnectionObject>, context: Context, appId: String, clearAll: Boolean) {
        // When the icon is already the disconnect icon, showConnectionState does nothing, so no
        // refresh is posted.
        if (connections.isEmpty()) return
        if (clearAll) clearAllEventsCounters()
        showConnectionState(R.drawable.ic_status_disconnect)
    }

    /**
     * Changes only the cached builder's ongoing flag; the next refreshConnectionState sets it
     * again from the debug preference.
     */
    fun refreshConnectionStateDebug(isOngoing:Boolean){
        synchronized(syncEvents) {
            if (FxAppHelper.isAppExist()) {
                getBuilder(NTF_LOGON_STATE_ID).setOngoing(isOngoing)
                showNotification(NTF_LOGON_STATE_ID)
            }
        }
    }

    private fun refreshConnectionState() {
        synchronized(syncEvents) {
            if (FxAppHelper.isAppExist()) {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        // The connection is read once into co; with no connection the notification
                        // is cancelled but counters are kept.
                        appCO?.also { co -> // logged state
                            getBuilder(NTF_LOGON_STATE_ID)
                                .apply { serverColor?.let { setColor(it) } }
                                .setOngoing(!DebugGlobalPreference.isCancelableAllPush.value)
                                .setContentText(theString(
                                    when {
                                        // The text reflects whether the connection reports a
                                        // finished login.
                                        co.isLoggedIn -> R.string.ui_logged_on
                                        else            -> R.string.ui_logon
                                    }
                                ))
                            showNotification(NTF_LOGON_STATE_ID)
                        } ?:
                        hideConnectionState(false) // logged out state. Hide notification
                    }
                }
            }
        }
    }

    /**
     * Cancels only the logon notification; event notifications stay unless clearAll resets the
     * counters, which also cancels them.
     */
    fun hideConnectionState(clearAll:Boolean) {
        synchronized(syncEvents) {
            if (FxAppHelper.isAppExist()) {
                manager.cancel(NTF_LOGON_STATE_ID)
                if(clearAll) clearAllEventsCounters()
            }
        }
    }

    /**
     * Only the two position ids get the positions title; every other id, margin call and stop out
     * included, gets the orders title.
     */
    @StringRes
    fun getTitleStringResId(id: Int) = if (id == NTF_TRADE_POSITION_CREATED_ID ||
        id == NTF_TRADE_POSITION_CLOSED_ID) R.string.ui_notification_positions else R.string.ui_notification_orders

    @StringRes
    fun getContentStringResId(id: Int) = when (id) {
        // Ids not listed fall back to the activated text.
        NTF_TRADE_ORDER_ACTIVATION_ID -> R.string.ui_notification_activated
        NTF_TRADE_ORDER_CANCELED_ID -> R.string.ui_notification_canceled
        NTF_TRADE_POSITION_CLOSED_ID -> R.string.ui_notification_closed
        NTF_TRADE_POSITION_CREATED_ID -> R.string.ui_notification_created
        else -> R.string.ui_notification_activated
    }

    /**
     * The lock is held only while launching; the counter check runs later on the main thread, so a
     * counter cleared in between leads to cancel rather than a stale count.
     */
    private fun refreshTradeEventsNotification(id: Int) {
        if (FxAppHelper.isAppExist()) {
            synchronized(syncEvents) {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        if (getEventsCounter(id) <= 0) {
                            setEventsCounter(id, 0)
                            manager.cancel(id)
                            return@withContext
                        }

                        // The title formats the account login into the string, or an empty string
                        // when there is no app connection.
                        getBuilder(id)
                            .setOnlyAlertOnce(true)
                            .setContentTitle(theString(getTitleStringResId(id), appCO?.accountLogin ?: ""))
                            .setContentText(theString(
                                getContentStringResId(id),
                                getEventsCounter(id)
                            ))
                        showNotification(id)
                    }
                }
            }
            // Runs right after the launch, outside the lock, so both notifications are refreshed
            // by separate main-thread tasks.
            refreshConnectionState() // show logged state also
        }

    }

    /**
     * Has no body, so calling it shows nothing.
     */
    fun showNoMemoryEvent() {}

    /**
     * The text carries the current date and time; this id is never passed to eventsCounterInc, so
     * its badge number follows whatever eventsCounterMap holds for it.
     */
    fun showMarginCallEvent() {
        if (FxAppHelper.isAppExist()) {
            synchronized(syncEvents) {
                getBuilder(NTF_MARGIN_CALL_ID)
                    .setOnlyAlertOnce(true)
                    .setContentText(theString(
                        R.string.msg_margin_call_event,
                        DateTimeManager.makeDateTimeString(Date(), false, false)
                    ))
                showNotification(NTF_MARGIN_CALL_ID)
            }
        }
    }

    /**
     * Uses the margin-call id, so the revocation text replaces the margin call notification in
     * place instead of adding a second one.
     */
    fun hideMarginCallEvent() {
        if (FxAppHelper.isAppExist()) {
            synchronized(syncEvents) {
                getBuilder(NTF_MARGIN_CALL_ID)
                    .setOnlyAlertOnce(true)
                    .setContentText(
                        theString(
                            R.string.msg_margin_call_revocation_event,
                            DateTimeManager.makeDateTimeString(Date(), false, false)
                        )
                    )
                showNotification(NTF_MARGIN_CALL_ID)
            }
        }

    }

    /**
     * Same pattern as the margin call, with its own id and the current date and time in the text.
     */
    fun showStopOutEvent() {
        if (FxAppHelper.isAppExist()) {
            synchronized(syncEvents) {
                getBuilder(NTF_STOP_OUT_ID)
                    .setOnlyAlertOnce(true)
                    .setContentText(
                        theString(
                            R.string.ui_stop_out_event,
                            DateTimeManager.makeDateTimeString(Date(), false, false)
                        )
                    )
                showNotification(NTF_STOP_OUT_ID)
            }
        }

    }

    fun getEventsCounter(notificationID: Int): Int {
        return eventsCounterMap.get(notificationID, 0)
    }

    /**
     * Takes no lock of its own; callers in this object usually hold syncEvents.
     */
    fun setEventsCounter(notificateId: Int, count: Int) {
        eventsCounterMap.put(notificateId, count)
    }

    /**
     * Example: a closed-position counter at 2 becomes 3 and the notification text then shows 3;
     * when shouldShowEvent is false the event is dropped, not stored for later.
     */
    private fun eventsCounterInc(notificationID: Int) {
        synchronized(syncEvents) {
            if (shouldShowEvent(notificationID)) {
                setEventsCounter(notificationID, getEventsCounter(notificationID) + 1)
                refreshTradeEventsNotification(notificationID)
            }
        }
    }

    /**
     * Trade ids pass only when isAnyActivated reports the mapped fragment type; margin call, stop
     * out and all other ids always pass.
     */
    private fun shouldShowEvent(notificationID: Int) = when (notificationID) {
        NTF_TRADE_ORDER_ACTIVATION_ID,
        NTF_TRADE_POSITION_CREATED_ID  -> isAnyActivated(FragmentType.FRAG_PORTFOLIO )

        NTF_TRADE_ORDER_CANCELED_ID,
        NTF_TRADE_POSITION_CLOSED_ID   -> isAnyActivated(FragmentType.FRAG_TRADE_HISTORY)

        else-> true
    }

    /**
     * Returns false when TTerminal.instance is null; otherwise the answer comes from that
     * instance.
     */
    fun isAnyActivated(frag: FragmentType?):Boolean{
        TTerminal.instance?.apply {
            return isAnyActivated(frag!!)
        }
        return false
    }

    /**
     * Resets the counter, cancels that notification, then posts a logon-state refresh.
     */
    fun clearEventCounter(id: Int) {
        if (FxAppHelper.isAppExist()) {
            synchronized(syncEvents) {
                eventsCounterMap.put(id, 0)
                manager.cancel(id)

                refreshConnectionState()
            }
        }
    }

    /**
     * With an empty list from unConvert this only refreshes the logon state.
     */
    fun clearEventCounter(type: FragmentType) {
        if (FxAppHelper.isAppExist()) {
            synchronized(syncEvents) {
                unConvert(type).forEach {
                    eventsCounterMap.put(it, 0)
                    manager.cancel(it)
                }
                refreshConnectionState()
            }
        }
    }

    /**
     * Each call takes the lock and posts its own refresh, so six refreshes are posted; the
     * NTF_APP_EVENTS_ID counter is not touched.
     */
    fun clearAllEventsCounters(){
        clearEventCounter(NTF_MARGIN_CALL_ID)
        clearEventCounter(NTF_STOP_OUT_ID)
        clearEventCounter(NTF_TRADE_ORDER_ACTIVATION_ID)
        clearEventCounter(NTF_TRADE_ORDER_CANCELED_ID)
        clearEventCounter(NTF_TRADE_POSITION_CLOSED_ID)
        clearEventCounter(NTF_TRADE_POSITION_CREATED_ID)
    }

    /**
     * Positions: FILLED or PARTIALLY_FILLED counts as closed, CALCULATED as created. Orders:
     * CANCELED counts as canceled; FILLED, or ACTIVATED on a connection whose isCashAccountType is
     * false, counts as activated. With no app connection the comparison is null == false, so
     * ACTIVATED is not counted; other statuses are ignored.
     */
    fun show(report: ExecutionReport, isPosition: Boolean) {
        if (isPosition) {
            //ordStatus=EOrderStatus.CALCULATED  => open position
            if (report.ordStatus == EOrderStatus.FILLED ||
                report.ordStatus == EOrderStatus.PARTIALLY_FILLED)
                eventsCounterInc(NTF_TRADE_POSITION_CLOSED_ID)
            else if (report.ordStatus == EOrderStatus.CALCULATED)
                eventsCounterInc(NTF_TRADE_POSITION_CREATED_ID)
        }
        else if (report.ordStatus == EOrderStatus.CANCELED) eventsCounterInc(NTF_TRADE_ORDER_CANCELED_ID)
        else if (report.ordStatus == EOrderStatus.FILLED || (
                     report.ordStatus == EOrderStatus.ACTIVATED &&
                     appCO?.isCashAccountType == false)
                 ) eventsCounterInc(NTF_TRADE_ORDER_ACTIVATION_ID)
    }

    /**
     * refresh icon that depends from internet connection state
     */
    fun refreshAppNotificationIcon() {
        // With no app connection the logon notification is hidden and counters are kept.
        appCO?.apply {
            showConnectionState(connectionStateIconResId)
        } ?: hideConnectionState(false)
    }
}
