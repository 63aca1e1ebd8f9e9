/*
 * Handles Firebase Cloud Messaging for the terminal: it keeps the device's push token registered
 * with the push servers and turns incoming push data into system notifications. When the token
 * changes, onNewToken passes it to newToken. newToken stores the token, refreshes the device-level
 * registration, then refreshes each stored account's registration through the app connection and
 * lists the accounts it cannot renew. requestConnectReceiverApp connects push receivers for the
 * app connection alone, or for every connection and stored account at most once a day. It uses a
 * persisted prolongation timestamp, and toAllMutex guards it together with onNewToken's call to
 * newToken. onMessageReceived filters messages against stored accounts and posts a notification
 * whose tap opens a link, the terminal or the logon screen.
 */
package quamelio.terminal.notifications.push

import android.Manifest
import android.app.ActivityOptions
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import fxopen.mobile.trader.R

import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lv.dradanex.core.common.utils.theSameHttpUrl

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.SoundPushProvider
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.doOrDoWithTradeAccountToken
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.async.PushAPI
import quamelio.terminal.notifications.push.async.PushConnectReceiver
import quamelio.terminal.notifications.push.async.PushRefrechDeviceToken
import quamelio.terminal.notifications.push.async.PushRefreshAccountDeviceToken
import quamelio.terminal.notifications.push.async.PushRegisterDevice
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal.notifications.push.data.DataPushMessage.Companion.toDataPushMessage
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.isValidUrl
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts

import timber.log.Timber

class PushMsgService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FireMessService"

        /**
         * Key in the default shared preferences, written by updatePushNotificationPreference: true
         * while any open connection has push enabled.
         */
        const val PUSH_CONNECTED = "appsettings_push_connected"
        /**
         * Intent extra key under which the DataPushMessage is passed as a Parcelable to
         * LogonActivity or TTerminal.
         */
        const val PUSH_DATA = "push_data"
        const val PUSH_TOKEN_PROLONGATION_TIMESTAMP = "push_token_prolongation"

        /**
         * Read from GlobalPreferenceManager on every access, so it reflects the value newToken
         * last stored.
         */
        @JvmStatic
        val token: String
            get() = GlobalPreferenceManager.firebaseTokenNew.value
        /**
         * This and the three server properties below resolve a string resource on each access; the
         * cabinet and develop variants are separate resources.
         */
        val SERVER: String
            get() = theString(R.string.push_service_url)
        val SERVER_CABINET: String
            get() = theString(R.string.push_service_url_ewallet)
        val DEV_SERVER: String
            get() = theString(R.string.push_service_url_develop)
        val DEV_SERVER_CABINET: String
            get() = theString(R.string.push_service_url_ewallet_develop)

        @JvmField
        var isPushClick = false

        /**
         * Companion-level channel and manager, created on first use by
         * sendUnableRenewPushSubscriptionMessage and checked with isInitialized. They are separate
         * from the instance fields that sendPushMessage uses.
         */
        private lateinit var channel: NotificationChannel
        private lateinit var notificationManager: NotificationManager
        /**
         * Epoch milliseconds of the last prolongation for all accounts; 0 makes the next
         * requestConnectReceiverApp prolong everything. It is mirrored to GlobalPreferenceManager
         * by setTokenProlongationTime.
         */
        @Volatile private var tokenProlongationTime = 0L
        /**
         * Entries of the form "login@server" for accounts that had neither a stored password nor a
         * cabinet access token when newToken ran. Entries are added without duplicates and cleared
         * only when the user dismisses the alert.
         */
        private val noStoredPasswordsAccounts = ArrayList<String>()

        /**
         * Serialises newToken from onNewToken with requestConnectReceiverApp, so loading, checking
         * and writing the prolongation time do not interleave.
         */
        private val toAllMutex = Object()

        /**
         * Refreshes one account's device token only when a non-blank Firebase token is stored;
         * otherwise it shows a toast. On Android 13+ it also needs POST_NOTIFICATIONS and returns
         * silently without it. The default co dereferences the app connection with !!, so omitting
         * co requires one to exist.
         */
        @JvmStatic @JvmOverloads
        fun refreshAccountDeviceToken(co: ConnectionObject = MultiConnectionManager.getAppConnection()!!, login: String?, password: String?, settings: ConnectionSettings) {
            if (GlobalPreferenceManager.firebaseTokenNew.existsAndIsNotBlank()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (PermissionProvider.checkPermission(Manifest.permission.POST_NOTIFICATIONS))
                        refreshPushApiAccessToken(co, login, password, settings)
                } else
                    refreshPushApiAccessToken(co, login, password, settings)
            } else
                showToast(R.string.mgs_push_service_unavailable, 0)
        }
        /**
         * The block passed to doOrDoWithTradeAccountToken receives an account token and lrcac. The
         * refresh task runs only when handleCabinetError returns false for lrcac.
         */
        private fun refreshPushApiAccessToken(co: ConnectionObject, login: String?, password: String?, settings: ConnectionSettings) {
            co.doOrDoWithTradeAccountToken("refreshAccountDeviceToken") { token, lrcac ->
                if (!CoreCabinetConnectionHelper.handleCabinetError(lrcac, false, false, "Push service: Refresh device token")) {

                    // Null address, login, password or token become empty strings, so the task
                    // always receives non-null values.
                    val push = PushRefreshAccountDeviceToken(co.address ?: "", login ?: "", password ?: "", token ?: "", theContext, GlobalPreferenceManager.firebaseTokenNew.value, settings)
                    push.execute()
                }
            }
        }

        /**
         * Sends the stored token, read inside the coroutine, to the connection's address as a
         * device registration that is not bound to an account.
         */
        @JvmStatic @JvmOverloads
        fun refreshNotBoundDeviceToken(co: ConnectionObject = MultiConnectionManager.getAppConnection()!!) {
            GlobalScope.launch {
                val token = GlobalPreferenceManager.firebaseTokenNew.value
                PushRefrechDeviceToken(token, co.address ?: "").asyncRequest()
            }
        }

        /**
         * Registers the unbound device token. On Android 13+ with POST_NOTIFICATIONS it clears the
         * permission deferral and registers; without it, it only pushes the deferral forward. With
         * a null co, nothing is registered.
         */
        @JvmStatic @JvmOverloads
        fun registerTokenNotBoundDevice(co: ConnectionObject? = MultiConnectionManager.getAppConnection()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionProvider.checkPermission(Manifest.permission.POST_NOTIFICATIONS))
                    GlobalScope.launch {
                        val token = GlobalPreferenceManager.firebaseTokenNew.value
                        if (co != null) {
                            // Zero makes newToken's check nextTimeToRequestPushPermission <= now
                            // pass on its next call.
                            GlobalPreferenceManager.nextTimeToRequestPushPermission.value = 0L
                            PushRegisterDevice(co.address ?: "", token).asyncRequest()
                        }
                    }
                else
                    GlobalPreferenceManager.nextTimeToRequestPushPermission.value = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)
            } else {
                GlobalScope.launch {
                    val token = GlobalPreferenceManager.firebaseTokenNew.value
                    if (co != null)
                        PushRegisterDevice(co.address ?: "", token).asyncRequest()
                }
            }
        }

        /**
         * Returns false and does nothing when the token equals the stored one. Otherwise it stores
         * a non-null token, refreshes the unbound registration, renews each stored account and
         * registers the unbound device, then may warn the user. It returns true whether or not any
         * account request was started.
         */
        @JvmStatic
        fun newToken(firebaseToken: String?, isOnNewTokenCallback: Boolean = false): Boolean {
            if (firebaseToken == GlobalPreferenceManager.firebaseTokenNew.value) return false
            firebaseToken?.let {
                GlobalPreferenceManager.firebaseTokenNew.value = it
                MultiConnectionManager.getAppConnection()?.let { refreshNotBoundDeviceToken(it) }
            }
            // Set whenever an account refresh is started. On Android 13+ it forces the unbound
            // registration below even if the 7-day deferral has not run out.
            val isNewDeviceUnboundTokenRegistered = Ref.BooleanRef()
            for (accountName in TTAccounts.getAccounts()) {
                val accountInfo = TTAccounts.getAccountInfo(accountName)
                val settings = ConnectionSettings.getSharedPreferences(accountInfo.serverInfo.address, accountInfo.login)
                // Accounts with a stored password are refreshed through the app connection, using
                // this account's login, password and settings.
                if (TTAccounts.accountManager.getPassword(accountName) != null) {
                    MultiConnectionManager.getAppConnection()?.let {
                        refreshAccountDeviceToken(it, TTAccounts.run { accountName.accountLogin }, TTAccounts.accountManager.getPassword(accountName), settings)
                        isNewDeviceUnboundTokenRegistered.element = true
                    }
                } else if (TTAccounts.accountManager.getUserData(accountName, "CabinetAccountAccessToken") != null) {
                    // Cabinet accounts are refreshed only when the app connection's
                    // cabinetAccountNumber equals the account's stored CabinetAccountID. On a
                    // mismatch, takeIf yields null and the account is neither refreshed nor
                    // listed.
                    MultiConnectionManager.getAppConnection()?.takeIf { it.cabinetAccountNumber == TTAccounts.accountManager.getUserData(accountName, "CabinetAccountID") }?.let {
                        isNewDeviceUnboundTokenRegistered.element = true
                        GlobalScope.launch {
                            refreshAccountDeviceToken(it, TTAccounts.run { accountName.accountLogin }, TTAccounts.accountManager.getPassword(accountName), settings)
                        }
                    }
                } else {
                    // Builds an entry such as "1001@server"; the check below keeps repeated token
                    // changes from listing the same account twice.
                    val entry = "${TTAccounts.run { accountName.accountLogin }}@${TTAccounts.run { accountName.serverAddress }}"
                    if (entry !in noStoredPasswordsAccounts) noStoredPasswordsAccounts.add(entry)
                }
            }
            // On Android 13+ the unbound registration happens only when the deferral has elapsed
            // or an account refresh started; before Android 13 it always happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (GlobalPreferenceManager.nextTimeToRequestPushPermission.value <= System.currentTimeMillis() || isNewDeviceUnboundTokenRegistered.element)
                    registerTokenNotBoundDevice()
            } else
                registerTokenNotBoundDevice()
            // Nothing is shown when called from onNewToken. The alert needs a fragment manager.
            // Without one, a system notification is posted instead. Either is shown only if some
            // accounts are listed.
            if (!isOnNewTokenCallback && noStoredPasswordsAccounts.isNotEmpty())
                // The alert text ends with the list in braces, for example "...: {[1001@a,
                // 1002@b]}".
                if (TTerminal.ttFragmentManager != null)
                    Alert().setOneButton()
                            .setTitle(R.string.ui_warning_label)
                            .setMessage("${theString(R.string.msg_unable_renew_push_sub_for_accs)}: {${noStoredPasswordsAccounts.toString()}}")
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                // Clearing here means the next newToken reports only accounts
                                // still lacking credentials; the notification path below keeps the
                                // list.
                                override fun done() {
                                    noStoredPasswordsAccounts.clear()
                                }
                            })
                            .show(TTerminal.ttFragmentManager)
                else
                    if (noStoredPasswordsAccounts.isNotEmpty())
                        sendUnableRenewPushSubscriptionMessage()
            // True means only that the token changed and the renewal pass ran.
            return true
        }

        /**
         * Posts a warning notification that opens LogonActivity. Its extras are built as a
         * RemoteMessage with ShortDesc and Description keys and converted with toDataPushMessage,
         * so the activity gets the same type as real pushes.
         */
        private fun sendUnableRenewPushSubscriptionMessage() {
            val extras = Bundle()
            extras.putString("ShortDesc", theString(R.string.ui_warning_label))
            extras.putString("Description", theString(R.string.msg_unable_renew_push_sub_for_some_accs))
            val pushData = RemoteMessage(extras).toDataPushMessage()
            // The random UUID hash varies the id on each call, so repeated warnings normally do
            // not replace one another; the Int sum wraps on overflow, and any Int is a valid id.
            val id = UUID.randomUUID().hashCode() + (theString(R.string.msg_unable_renew_push_sub_for_accs) + "{${noStoredPasswordsAccounts.toString()}}").hashCode()
            val channelId = theString(R.string.default_notification_channel_id)

            val intent = Intent(theContext, LogonActivity::class.java)
            intent.putExtra(PUSH_DATA, pushData as Parcelable)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
            // makes LogonActivity start in a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent; Android 12+
            // needs mutability stated explicitly, here FLAG_MUTABLE.
            val pendingIntent = PendingIntent.getActivity(theContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

            val notificationBuilder = NotificationCompat.Builder(theContext, channelId)
                    .setSmallIcon(R.drawable.ic_push_application)
                    .setContentTitle(pushData.shortDesc)
                    .setContentText(pushData.description)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)

            // The isInitialized check on the property reference avoids reading the lateinit
            // manager before it has been assigned.
            if (!Companion::notificationManager.isInitialized)
                notificationManager = theContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from API 26; the channel is created once per
            // process here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!Companion::channel.isInitialized) {
                    val channelName = theContext.resources.getString(R.string.app_name)
                    channel = NotificationChannel(
                            channelId,
                            channelName,
                            NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(channel)
                }
            }
            // The warning is logged with the listed accounts before the notification is posted.
            FxLog.info(arrayOf("${theString(R.string.msg_unable_renew_push_sub_for_accs)} $noStoredPasswordsAccounts"), 41, AppComponent.PUSH_NOTIFICATION, true, null)
            SoundPushProvider.soundNotify()
            notificationManager.notify(id, notificationBuilder.build())
        }

        /**
         * Disables push in the settings of each stored account that has a non-blank stored
         * password, a non-empty pass and a server address, then recomputes PUSH_CONNECTED.
         * Accounts without them keep their setting.
         */
        fun clearAllAccounts(context: Context) {
            for (accountName in TTAccounts.getAccounts()) {
                val password = TTAccounts.accountManager.getPassword(accountName)
                if (password.isNullOrBlank())
                    continue

                val accountInfo = TTAccounts.getAccountInfo(accountName)
                if (accountInfo.pass.isNullOrEmpty() || accountInfo.serverInfo.address.isNullOrBlank())
                    continue

                ConnectionSettings.getSharedPreferences(accountInfo.serverInfo.address, accountInfo.login).isPushEnable.value = false
            }
            updatePushNotificationPreference()
        }

        /**
         * Connects receivers for stored accounts with a password. It skips accounts whose key is
         * in excludeList, already handled by open connections, and accounts whose connection lacks
         * enabled push. Each connect is given 3 tries.
         */
        private fun requestConnectReceiverAllAccounts(runAsync: Boolean, excludeList: ArrayList<String?>) {
            for (accountName in TTAccounts.getAccounts()) {
                val password = TTAccounts.accountManager.getPassword(accountName)
                if (password.isNullOrBlank())
                    continue
                val accountInfo = TTAccounts.getAccountInfo(accountName)

                if (accountInfo.pass.isNullOrBlank() || excludeList.contains(MultiConnectionManager.getKey2(accountInfo.login, accountInfo.serverInfo.address)) || !isPushNotificationEnabled(accountInfo.serverInfo.address, accountInfo.login))
                    continue

                execute(PushConnectReceiver(accountInfo.serverInfo.address ?: "", accountInfo.login ?: "", accountInfo.pass ?: "", accountInfo.cabinetAccessToken ?: "", theActivityInstance!! as FragmentActivity), runAsync, 3)
            }
        }

        /**
         * Returns the connectionKey2 of every open connection for which requestConnectReceiver
         * reported true; the caller passes this list as excludeList.
         */
        private fun requestConnectReceiverAllConnections(runAsync: Boolean): ArrayList<String?> {
            val list = ArrayList<String?>()

            MultiConnectionManager.connectionByKey2.values.forEach {
                val connection = it

                if (requestConnectReceiver(connection, runAsync))
                    list.add(connection.connectionKey2)
            }

            return list
        }

        /**
         * Reloads the persisted timestamp first, so a prolongation from an earlier process still
         * counts toward the daily limit.
         */
        @JvmStatic
        fun requestConnectReceiverApp(context: Context, appConnection: ConnectionObject?) {
            synchronized(toAllMutex) {
                loadTokenProlongationTime()
                requestConnectReceiverAppLogic(context, appConnection);
            }
        }

        /**
         * Callers that use this directly bypass toAllMutex and the reload done by
         * requestConnectReceiverApp.
         */
        fun requestConnectReceiverAppLogic(context: Context, appConnection: ConnectionObject?) {
            // The token is prolonged for all accounts at most once a day
            if (appConnection != null && tokenProlongationTime + 86400000L >= System.currentTimeMillis()) {
                // Example: last prolongation at T, call at T + 23 h with an app connection → only
                // the app connection is contacted; at T + 25 h, or with no app connection,
                // everything is.
                requestConnectReceiver(appConnection, true)
            } else {
                // The stamp is written before the requests start, so requests that fail still wait
                // a full day before the next pass over all accounts.
                updateTokenProlongationTime()
                requestConnectReceiverAllAccounts(true, requestConnectReceiverAllConnections(true))
            }
        }

        /**
         * Returns false only for a null connection. The result is read right after launch, so the
         * initial true stands unless the launched block has already replaced it.
         */
        @JvmStatic
        fun requestConnectReceiver(co: ConnectionObject?, runAsync: Boolean): Boolean {
            if (co == null)
                return false

            val result = Ref.BooleanRef().apply { element = true }

            GlobalScope.launch {
                co.doOrDoWithTradeAccountToken("requestConnectReceiver") { accToken, _ ->
                    result.element = requestConnectReceiver(co.address, co.accountLogin, co.password, accToken, runAsync)
                }
            }

            return result.element
        }

        /**
         * Needs a non-blank password or cabinet token and enabled push on the matching open
         * connection; otherwise it returns false without starting a task.
         */
        internal fun requestConnectReceiver(tts: String?, login: String?, psw: String?, cabinetAccessToken:String?, runAsync: Boolean): Boolean {
            if ((psw.isNullOrBlank() && cabinetAccessToken.isNullOrBlank()) || !isPushNotificationEnabled(tts, login))
                return false

            val task = PushConnectReceiver(tts ?: "", login ?: "", psw ?: "", cabinetAccessToken ?: "", theActivityInstance as FragmentActivity?)
            execute(task, runAsync, 3)

            return true
        }

        /**
         * Asynchronous mode starts the task once and ignores tryCount. Synchronous mode waits for
         * the result and stores the push status and flag in the connection's settings. A failure,
         * including a missing connection, is logged and retried until tryCount reaches 0; a
         * tryCount of 3 gives at most three attempts.
         */
        private fun execute(task: PushAPI, runAsync: Boolean, tryCount: Int) {
            if (runAsync) {
                task.execute()
            } else if (tryCount > 0) {
                try {
                    val connection = MultiConnectionManager.getConnection(task.login, task.tts)!!
                    val connectionSettings = connection.connectionSettings

                    task.get().run {
                        // Only the second (status) and fourth (push flag) components of the task
                        // result are used.
                        val (_, status, _, pushEnable) = this

                        connectionSettings.let {
                            it.isPushEnable.value = pushEnable
                            it.pushStatus.value = status
                        }

                        updatePushNotificationPreference()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    execute(task, false, tryCount - 1)
                }
            }
        }

        /**
         * Runs in a coroutine and counts only open connections, so accounts without a connection
         * do not affect PUSH_CONNECTED; apply writes to disk asynchronously.
         */
        @JvmStatic
        fun updatePushNotificationPreference() {
            GlobalScope.launch {
                val isAnyPushEnabled = MultiConnectionManager.connectionByKey2.values.any { it.connectionSettings?.isPushEnable?.value == true }
                PreferenceManager.getDefaultSharedPreferences(theContext).edit().putBoolean(PUSH_CONNECTED, isAnyPushEnabled).apply()
            }
        }

        /**
         * False when no connection exists for this login and server, when its settings are null,
         * or when the flag is not true.
         */
        fun isPushNotificationEnabled(tts: String?, login: String?): Boolean {
            val connection = MultiConnectionManager.getConnection(login, tts)
            return connection != null && connection.connectionSettings?.isPushEnable?.value == true
        }

        private fun updateTokenProlongationTime() {
            setTokenProlongationTime(System.currentTimeMillis())
        }

        /**
         * Updates the in-memory value and its persisted copy together, so a restart sees the same
         * prolongation time.
         */
        private fun setTokenProlongationTime(ms: Long) {
            tokenProlongationTime = ms
            GlobalPreferenceManager.pushTokenProlongationTimestamp.value = tokenProlongationTime
        }

        private fun loadTokenProlongationTime() {
            tokenProlongationTime = GlobalPreferenceManager.pushTokenProlongationTimestamp.value
        }

        /**
         * Downloads and decodes on the calling thread; onMessageReceived runs off the main thread.
         * It returns null on any exception or when the stream cannot be decoded, and use closes
         * the stream.
         */
        fun loadImageFromUrl(imageUrl: String): Bitmap? {
            return try {
                URL(imageUrl).openConnection().getInputStream().use { s ->
                    BitmapFactory.decodeStream(s)
                }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

    /**
     * Per-instance channel and manager for sendPushMessage, created lazily on first notification.
     */
    private var channel: NotificationChannel? = null
    private var notificationManager: NotificationManager?=null

    /**
     * The true flag suppresses the alert and warning in newToken. The prolongation time is then
     * reset: 0 with no app connection forces a full pass on the next requestConnectReceiverApp,
     * otherwise the current time is stored. This runs even when newToken returned false.
     */
    override fun onNewToken(tkn: String) {
        Timber.i("onNewToken")

        synchronized(Companion.toAllMutex) {
            newToken(tkn, true)

            if (MultiConnectionManager.getAppConnection() == null)
                setTokenProlongationTime(0)
            else
                updateTokenProlongationTime()
        }
    }

    /**
     * Messages for which isNotEmptyLoginAndServer holds are shown only if a stored account has the
     * same server URL and login; otherwise they are dropped without a log entry. All other
     * messages are logged and shown.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.i("onMessageReceived")

        val message = remoteMessage.toDataPushMessage()

        if (message.isNotEmptyLoginAndServer()) {
            for (accountName in TTAccounts.getAccounts()) {
                val accountInfo = TTAccounts.getAccountInfo(accountName)
                // The return after the first match keeps a message from being shown twice when
                // several stored accounts match.
                if (accountInfo.serverInfo.address.theSameHttpUrl(message.server) && accountInfo.login == message.login) {
                    FxLog.info(arrayOf(message.toString().trimIndent()), 41, AppComponent.PUSH_NOTIFICATION, true, MultiConnectionManager.getConnection(message.login, message.server))
                    sendPushMessage(message)
                    return
                }
            }
        } else {
            FxLog.info(arrayOf(message.toString().trimIndent()), 41, AppComponent.PUSH_NOTIFICATION, true, MultiConnectionManager.getConnection(message.login, message.server))
            sendPushMessage(message)
        }
    }

    private fun sendPushMessage(data: DataPushMessage) {
        Timber.i("processPushMessage")

        // The random part makes the notification id differ for each message, so each normally gets
        // its own entry in the shade.
        val id = UUID.randomUUID().hashCode() + (data.shortDesc + data.description + data.timestamp).hashCode()
        var requestCode = id

        when (PushEvents.getById(data.eventType)) {
            (PushEvents.PUSH_EVENT_ORDER_CREATED),
            (PushEvents.PUSH_EVENT_ORDER_MODIFIED),
            (PushEvents.PUSH_EVENT_ORDER_ACTIVATED),
            (PushEvents.PUSH_EVENT_ORDER_TRIGGERED),
            (PushEvents.PUSH_EVENT_ORDER_TRIGGERED_PARTIALLY),
            (PushEvents.PUSH_EVENT_ORDER_CLOSED),
            (PushEvents.PUSH_EVENT_ORDER_CLOSED_PARTIALLY),
            (PushEvents.PUSH_EVENT_ORDER_EXPIRED),
            (PushEvents.PUSH_EVENT_TRADING),
            (PushEvents.PUSH_EVENT_EQUITY),
            (PushEvents.PUSH_EVENT_BALANCE) -> {
                // Example: login "1001", server "s", eventData "42" give the request code
                // "1001s42".hashCode(). Two such pushes share one pending intent, and
                // FLAG_UPDATE_CURRENT leaves the newer data in it.
                requestCode = (data.login + data.server + data.eventData).hashCode()
            }
            else -> {}
        }

        val account = TTAccounts.getAccountInfo(data.login, data.server)
        val con = MultiConnectionManager.getConnection(data.login, data.server)
        // Example: a message for an account that is neither open nor stored, while the app
        // connection is ready, opens TTerminal; a matching open connection decides by its
        // isAppConnection flag.
        val isReadyToWork = con?.isAppConnection ?: (account == null && MultiConnectionManager.getAppConnection()?.isReadyToWork ?: false) // needed for check if we should open terminal or logon and is used only for type of intent in the pending intent below

        val pendingIntent: PendingIntent

        // A valid link opens in a viewer with request code 0; pending intents for different URIs
        // stay distinct because the data URI is part of intent matching.
        if (data.linkUrl.isValidUrl()) {
            val linkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data.linkUrl))
            pendingIntent = PendingIntent.getActivity(this, 0, linkIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            val opts = ActivityOptions.makeBasic()
            // From API 34, the pending intent's creator must explicitly allow the activity start
            // from the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                opts.pendingIntentBackgroundActivityStartMode = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED

            val logonIntent = if (isReadyToWork)
                Intent(this, TTerminal::class.java)
            else
                Intent(this, LogonActivity::class.java)

            // The opened activity reads the message back from the PUSH_DATA extra.
            logonIntent.putExtra(PUSH_DATA, data as Parcelable)
            pendingIntent = PendingIntent.getActivity(this, requestCode, logonIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE, opts.toBundle())
        }


        val channelId = theString(R.string.default_notification_channel_id)
        // The subtext shows the login and server, so the user can tell which account the
        // notification belongs to.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_push_application)
                .setContentTitle(data.shortDesc)
                .setContentText(data.description)
                .setAutoCancel(true)
                .setSubText(data.login + " " + data.server)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)

        // A missing, invalid or undecodable image falls back to the text layout, so the builder
        // always gets custom views.
        if (data.imageUrl.isNotNullOrBlank()) {
            val imageUrl = data.imageUrl
            if (imageUrl != null && imageUrl.isValidUrl()) {
                val bitmap = loadImageFromUrl(data.imageUrl!!)
                if (bitmap == null || setupImageNotificationLayout(notificationBuilder, data, bitmap) == null)
                    setupTextNotificationLayout(notificationBuilder, data)
            } else {
                setupTextNotificationLayout(notificationBuilder, data)
            }
        } else {
            setupTextNotificationLayout(notificationBuilder, data)
        }

        // The manager is fetched once per service instance and reused for later messages.
        if (notificationManager == null) {
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }

        notificationManager?.let { nManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created once per instance on API 26+; the channel id matches the one used by
                // sendUnableRenewPushSubscriptionMessage.
                if (channel == null) {
                    channel = NotificationChannel(
                            channelId,
                            resources.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH)
                    nManager.createNotificationChannel(channel!!)
                }
            }
            SoundPushProvider.soundNotify()
            nManager.notify(id, notificationBuilder.build())
        }

    }

    /**
     * Sets an expanded view with title, body and bitmap and a collapsed view with title and body.
     * DecoratedCustomViewStyle keeps the system header, icon and subtext around the custom
     * content.
     */
    private fun setupImageNotificationLayout(notificationBuilder: NotificationCompat.Builder, data: DataPushMessage, imageBitmap: Bitmap): NotificationCompat.Builder {
        // With image
        val bigViews = RemoteViews(packageName, R.layout.notification_image_expanded).apply {
            setTextViewText(R.id.notification_title, data.shortDesc)
            setTextViewText(R.id.notification_body, data.description)
            setImageViewBitmap(R.id.notification_image, imageBitmap)
        }
        notificationBuilder.setCustomBigContentView(bigViews)
        // Without image
        val views = RemoteViews(packageName, R.layout.notification_collapsed).apply {
            setTextViewText(R.id.notification_title, data.shortDesc)
            setTextViewText(R.id.notification_body, data.description)
        }
        notificationBuilder.setCustomContentView(views)
        return notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())

    }

    /**
     * Same shape as the image layout, but the expanded view uses the text-only layout.
     */
    private fun setupTextNotificationLayout(notificationBuilder: NotificationCompat.Builder, data: DataPushMessage): NotificationCompat.Builder {
        // Expanded text
        val bigViews = RemoteViews(packageName, R.layout.notification_text_expanded).apply {
            setTextViewText(R.id.notification_title, data.shortDesc)
            setTextViewText(R.id.notification_body, data.description)
        }
        notificationBuilder.setCustomBigContentView(bigViews)
        // Without image
        val views = RemoteViews(packageName, R.layout.notification_collapsed).apply {
            setTextViewText(R.id.notification_title, data.shortDesc)
            setTextViewText(R.id.notification_body, data.description)
        }
        notificationBuilder.setCustomContentView(views)
        return notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())

    }

}
