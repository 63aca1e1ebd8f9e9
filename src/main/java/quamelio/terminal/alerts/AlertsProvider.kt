/*
 * Talks to a remote alert service for one trading connection: it keeps an alert-service access
 * token in secure preferences, loads the per-event notification delivery settings, the alerts list
 * and the Telegram and email flags, and sends changed settings back. A full load runs as a chain.
 * refresh goes through doWithAlertServiceToken, then loads the settings, and only after a 200 for
 * them runs requestAllData, which enqueues the alerts list, Telegram and email requests. Results
 * are shared through the notificationSettings and alertsDataSF state flows, the
 * isCustomAlertPushesOn flag and global preference values. A successful settings save calls
 * refresh again, so every save ends in a full reload. Errors reach the user as toasts or Alert
 * dialogs.
 */
package quamelio.terminal.alerts

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal.alerts.create_alert_frag.NotificationEvents
import quamelio.terminal.alerts.create_alert_frag.NotificationTypes
import quamelio.terminal.alerts.notifications.NotificationJson
import quamelio.terminal.alerts.response.AlertModel
import quamelio.terminal.alerts.response.AlertServiceResponse
import quamelio.terminal.alerts.response.NotificationsTts
import quamelio.terminal.alerts.response.UserEmail
import quamelio.terminal.alerts.response.UserTelegram
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.doOrDoWithTradeAccountToken
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal.retrofit.interfaces.AlertServiceFunctions
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString
import timber.log.Timber

/**
 * Gets its connection through ParentConnectionO as connectionO and reads login data and the
 * trade-account token from it to authenticate against the alert service.
 */
class AlertsProvider(co: ConnectionObject) : ParentConnectionO(co) {

    /**
     * This is the list alertsDataSF starts with. A successful alerts response replaces the flow's
     * value with the response list, so after a load this list and alertsDataSF.value are different
     * objects.
     */
    val alertsData = arrayListOf<AlertModel>()
    /**
     * Observers get each new alerts list here. The value is replaced on every 200 response of
     * requestAlertsList, and a null body becomes an empty list.
     */
    val alertsDataSF = MutableStateFlow(alertsData)
    val alertResponse = AlertServiceResponse()

    /**
     * Repeat budget for requestAlertsList on 400, 401 and 404. reduceAttemptsRepeatOrShowAlert
     * decrements it, so with the start value 2 a failing request runs at most three times before
     * the error dialog. The class never raises it again.
     */
    var count = 2

    var isDataLoadSuccess = false
    /**
     * Recomputed on each settings load: true only when the custom-alert event's delivery list
     * contains the push notification type.
     */
    var isCustomAlertPushesOn = false

    /**
     * Because this is a SupervisorJob, a failing child coroutine does not cancel its siblings.
     */
    private val alertsSupJob = SupervisorJob()

    /**
     * On every access the getter checks isActive and, if the scope is no longer active, builds a
     * new scope from Dispatchers.Default and the same job and logs a warning.
     */
    private var alertsCoroutineScope = CoroutineScope(Dispatchers.Default + alertsSupJob)
        get() {
            if (!field.isActive) {
                field = CoroutineScope(Dispatchers.Default + alertsSupJob)
                Timber.w("~~~~~~~~~~ ~~~~~~~~~~ AlertsProvider. Coroutine Scope was restarted! ~~~~~~~~~~ ~~~~~~~~~~")
            }
            return field
        }

    /**
     * Map from event key to the list of delivery types for that event. Updates in this class work
     * on a copy() and then reassign value, which is what makes the flow emit.
     */
    var notificationSettings = MutableStateFlow(NotificationSetting(hashMapOf()))

    /**
     * Kept in SecurityGlobalPreferenceManager rather than in this object, so every provider
     * instance reads the same stored token. Through this property only this class can assign it.
     */
    internal var alertServiceAccessToken: String
        get() = SecurityGlobalPreferenceManager.alertToken.value
        private set(value) { SecurityGlobalPreferenceManager.alertToken.value = value }

    /**
     * Expiry in epoch milliseconds, parsed from the server UTC string stored in preferences.
     */
    val tokenExpireTimestamp: Long
        get() = DateTimeManager.parseServerUTC(SecurityGlobalPreferenceManager.alertTokenExpire.value).time
    private val alertServiceAccessTokenNotExpired: Boolean
        get() = System.currentTimeMillis() < tokenExpireTimestamp
    /**
     * True only when the stored token is not blank and the current time is still before the
     * expiry. For example, an expiry one second in the past makes it false even though a token is
     * stored.
     */
    val alertServiceAccessTokenIsValid: Boolean
        get() = alertServiceAccessToken.isNotBlank() && alertServiceAccessTokenNotExpired

    // runs the action with a valid alert service token, requesting a new one when the stored one is not valid
    fun doWithAlertServiceToken(isGoodAccessToken: ((token: String) -> Unit)? = null) {
        // With no connection or a null settings map the block returns early, and isGoodAccessToken
        // is never invoked.
        connectionO?.apply {
            val settings = settings ?: return@apply
            val password = settings["fx_password_d"]
            val serverAddress = settings["tt_server_address"]
            val login = settings["fx_login"]
            val accountType = settings["var_account_type_api"]
            // The alert token check runs inside the callback of doOrDoWithTradeAccountToken, so
            // even a still-valid alert token is used only after that call reports back.
            this@AlertsProvider.connectionO?.doOrDoWithTradeAccountToken("requestConnectReceiverApp") { token, errR ->
                Timber.i("requestConnectReceiverApp: invoke with token")
                // A cabinet error recognised by handleCabinetError ends the flow here, and the
                // action is not run.
                if (CoreCabinetConnectionHelper.handleCabinetError(errR, tag = "Alert service: request access token")) return@doOrDoWithTradeAccountToken
                // A valid stored token runs the action at once. Otherwise GetTokenAlertService
                // requests a new token and receives the action to run afterwards.
                if (alertServiceAccessTokenIsValid) isGoodAccessToken?.invoke(alertServiceAccessToken)
                else {
                    // without a trade account token the password is used
                    val tokenOrPassword = if (token.isNullOrBlank()) password else token
                    GetTokenAlertService.requestConnectReceiverApp(serverAddress, login, tokenOrPassword, accountType, isGoodAccessToken = isGoodAccessToken)
                }
            }
        }
    }


    /**
     * The lambda ignores its token argument because each request reads alertServiceAccessToken
     * again. The settings load comes first, and onSuccess is passed down to requestAlertsList, so
     * it fires only after the alerts list returns 200.
     */
    fun refresh(onSuccess: (() -> Unit)? = null) = doWithAlertServiceToken {
        alertsCoroutineScope.launch {
            getNotificationsTtsSettingFromServer {
                requestAllData(onSuccess)
            }
        }
    }


    /**
     * Fire and forget: it sends whatever notificationSettings holds at that moment, and the
     * outcome is seen only through a toast or the refresh that follows a success.
     */
    fun setNotificationsTtsSetting() {
        alertsCoroutineScope.launch { setNotificationsTtsSettingOnServer() }
    }

    /**
     * enqueue returns immediately, so this suspend function finishes before the response arrives.
     * onSuccess runs later from the Retrofit callback.
     */
    internal suspend fun getNotificationsTtsSettingFromServer(onSuccess: (() -> Unit)?) = supervisorScope {
        withContext(Dispatchers.IO) {
            // Each request in this class puts the stored alert token into a Bearer authorization
            // string that is read at the moment of the call.
            val call = AlertServiceAPI.methods().getTtsUserSettings(" Bearer $alertServiceAccessToken")

            call.enqueue(object : retrofit2.Callback<NotificationsTts> {
                override fun onResponse(call: Call<NotificationsTts>, response: Response<NotificationsTts>) {
                    try {
                        when(response.code()) {
                            200 -> {
                                // copy() yields a new NotificationSetting, and assigning it once
                                // all entries are written lets the state flow publish the result.
                                // A null body or null notifications object throws at !!, the catch
                                // below logs it, and onSuccess is then not called.
                                val mapSetting = notificationSettings.value.copy().also { notificationSetting ->
                                    val notifications = response.body()?.notifications!!

                                    // Notifications
                                    notificationSetting.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents] = notifications.customAlert
                                    notificationSetting.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents] = notifications.successfulOrderExecution
                                    notificationSetting.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents] = notifications.successfulOrderModification
                                    notificationSetting.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL.notificationEvents] = notifications.marginCall
                                    notificationSetting.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents] = notifications.marginCallRevocation
                                    notificationSetting.mapOfNotificationSettings[NotificationEvents.STOP_OUT.notificationEvents] = notifications.stopOut

                                    // A missing custom-alert list makes the flag false.
                                    val list = notificationSetting.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents]
                                    isCustomAlertPushesOn = list?.contains(NotificationTypes.PUSH.notificationType) == true
                                }

                                notificationSettings.value = mapSetting
                                onSuccess?.invoke()
                            }
                            // A 401 is only logged: the settings stay as they were and onSuccess,
                            // and with it the rest of refresh, is not called.
                            401 -> logAlertsResponseInfo(response)
                            404 -> {
                                logAlertsResponseInfo(response)
                                showToast(R.string.mgs_alert_service_unavailable)
                            }
                            else -> {}
                        }
                    } catch (e: Exception) { Timber.e(e) }
                }

                // On a network failure the message is logged and a toast shown, and the chain that
                // refresh started stops here.
                override fun onFailure(call: Call<NotificationsTts>, t: Throwable) {
                    FxLog.info(arrayOf(t.message ?: "Alert service failed"), 23, AppComponent.APPLICATION, false, null)
                    showToast(R.string.mgs_alert_service_unavailable)
                }
            })
        }
    }

    /**
     * Builds the JSON from the six event lists in the order generateJson expects, and sends any
     * missing list as an empty one.
     */
    private suspend fun setNotificationsTtsSettingOnServer() = supervisorScope {
        withContext(Dispatchers.IO) {
            val generateJson = NotificationJson().generateJson(
                notificationSettings.value.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents] ?: arrayListOf(),
                notificationSettings.value.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents] ?: arrayListOf(),
                notificationSettings.value.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents] ?: arrayListOf(),
                notificationSettings.value.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL.notificationEvents] ?: arrayListOf(),
                notificationSettings.value.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents] ?: arrayListOf(),
                notificationSettings.value.mapOfNotificationSettings[NotificationEvents.STOP_OUT.notificationEvents] ?: arrayListOf())

            // The generated JSON is passed through JSONObject to produce the string body, sent
            // with a JSON media type in UTF-8.
            val requestBody = JSONObject(generateJson.toString()).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val call = AlertServiceAPI.methods().modifyTtsUserSettings(" Bearer $alertServiceAccessToken", requestBody)

            call.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        when(response.code()) {
                            // A successful save triggers refresh(), which reloads the settings
                            // and, after them, the alerts list and the Telegram and email
                            // settings.
                            200 -> refresh()
                            401, 404 -> {
                                logAlertsResponseInfo(response)
                                showToast(R.string.mgs_alert_service_unavailable)
                            }
                            else -> {
                                // Any status other than 200, 401 or 404 is logged and shown as an
                                // unknown error.
                                logAlertsResponseInfo(response)
                                showToast(R.string.ui_error_unknown)
                            }
                        }
                    }
                    catch (e: Exception) { Timber.e(e)}
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    FxLog.info(arrayOf(t.message ?: "Alert service failed (onFailure called)"), 23, AppComponent.APPLICATION, false, null)
                    showToast(R.string.mgs_alert_service_unavailable)
                }
            })
        }
    }

    /**
     * Runs on the IO dispatcher, but the three calls only enqueue. The async block therefore
     * completes at once, and the three responses arrive independently and in any order.
     */
    internal fun requestAllData(onSuccess: (() -> Unit)? = null) {
        alertsCoroutineScope.launch {
            withContext(Dispatchers.IO) {
                async {
                    // alerts list + 2 settings at once
                    requestAlertsList(onSuccess)
                    requestTelegramSettings()
                    requestEmailSettings()
                }.await()
            }
        }
    }

    /**
     * Records whether Telegram is set up: true on 200 with a body, false on 401 or 404. Other
     * status codes and network failures leave the preference unchanged.
     */
    internal fun requestTelegramSettings() {
        val call = AlertServiceAPI.methods().getTelegramSettings(" Bearer $alertServiceAccessToken")

        call.enqueue(object : retrofit2.Callback<UserTelegram> {
            override fun onResponse(call: Call<UserTelegram>, response: Response<UserTelegram>) {
                try {
                    when(response.code()) {
                        200 -> GlobalPreferenceManager.isTelegramEnable.value = response.body() != null
                        404 -> GlobalPreferenceManager.isTelegramEnable.value = false
                        401 -> GlobalPreferenceManager.isTelegramEnable.value = false
                    }
                }
                catch (e: Exception) { Timber.e(e)}
            }

            override fun onFailure(call: Call<UserTelegram>, t: Throwable) { }
        })
    }

    /**
     * Same pattern as the Telegram request for the email flag, except that 401 and 404 are also
     * logged and a network failure shows a generic error toast.
     */
    internal fun requestEmailSettings() {
        val call = AlertServiceAPI.methods().getEmailSettings(" Bearer $alertServiceAccessToken")

        call.enqueue(object : retrofit2.Callback<UserEmail> {
            override fun onResponse(call: Call<UserEmail>, response: Response<UserEmail>) {
                try {
                    when(response.code()) {
                        200 -> {
                            GlobalPreferenceManager.isEmailEnable.value = response.body() != null
                        }
                        401, 404 -> {
                            logAlertsResponseInfo(response)
                            GlobalPreferenceManager.isEmailEnable.value = false
                        }
                        else -> { }
                    }
                } catch (e: Exception) { Timber.e(e) }
            }

            override fun onFailure(call: Call<UserEmail>, t: Throwable) {
                showToast(R.string.ui_error)
            }
        })
    }

    /**
     * On 200 the flow receives the body list and onSuccess runs. 400, 401 and 404 go through the
     * repeat path with a matching message, 429 shows a toast and writes a warning log, and any
     * other code changes nothing.
     */
    internal fun requestAlertsList(onSuccess: (() -> Unit)?) {
        val call = AlertServiceAPI.methods().getAllAlerts(" Bearer $alertServiceAccessToken")

        call.enqueue(object : retrofit2.Callback<ArrayList<AlertModel>> {
            override fun onResponse(call: Call<ArrayList<AlertModel>>, response: Response<ArrayList<AlertModel>>) {
                try {
                    when (response.code()) {
                        200 -> {
                            alertsDataSF.value = response.body() ?: arrayListOf()
                            onSuccess?.invoke()
                        }
                        404 -> {
                            logAlertsResponseInfo(response)
                            reduceAttemptsRepeatOrShowAlert(theString(R.string.ui_bad_request_exception), onSuccess)
                        }
                        401 -> {
                            logAlertsResponseInfo(response)
                            reduceAttemptsRepeatOrShowAlert(theString(R.string.ui_unauthorized_exception_request), onSuccess)
                        }
                        400 -> {
                            logAlertsResponseInfo(response)
                            reduceAttemptsRepeatOrShowAlert(theString(R.string.ui_bad_request_exception), onSuccess)
                        }
                        429 -> { showToast(R.string.ui_alerts_many_requests_toast).also { FxLog.warning(arrayOf(theString(R.string.ui_alerts_many_requests_toast)), 142, AppComponent.APPLICATION, false, null) } }
                        else -> { }
                    }
                } catch (e: Exception) { Timber.e(e) }
            }

            override fun onFailure(call: Call<ArrayList<AlertModel>>, t: Throwable) {
            }
        })
    }

    /**
     * Example with count = 2: the first error sets count to 1 and repeats, the second sets it to 0
     * and repeats, and the third shows the dialog. The dialog gets no callback, so its done button
     * triggers nothing. onSuccess is passed on, so a later success still reaches the caller.
     */
    fun reduceAttemptsRepeatOrShowAlert(errorMessage: String, onSuccess: (() -> Unit)?) {
        if (count > 0) {
            count--
            alertsData.clear()
            requestAlertsList(onSuccess)
        } else {
            showAlertDialogException(errorMessage)
        }
    }

    /**
     * Handles only 400 and 401, each with an error dialog built from a string resource. Other
     * codes and network failures produce no visible result.
     */
    fun requestAlertInfo(id: String) {
        alertsCoroutineScope.launch {
            supervisorScope {
                withContext(Dispatchers.IO) {
                    val call = AlertServiceAPI.methods().getAlertById(" Bearer $alertServiceAccessToken", id)
                    call.enqueue(object : Callback<AlertModel?> {
                        override fun onResponse(call: Call<AlertModel?>, response: Response<AlertModel?>) {
                            try {
                                when(response.code()) {
                                    400 -> {
                                        logAlertsResponseInfo(response)
                                        showAlertDialogException(theString(R.string.ui_bad_request_exception))
                                    }
                                    401 -> {
                                        logAlertsResponseInfo(response)
                                        showAlertDialogException(theString(R.string.ui_unauthorized_exception_request))
                                    }
                                }
                            }
                            catch (e: Exception) { Timber.e(e) }
                        }

                        override fun onFailure(call: Call<AlertModel?>, t: Throwable) { }
                    })
                }
            }
        }
    }

    /**
     * Writes the request URL, HTTP status code and status message to FxLog together with the
     * connection.
     */
    internal fun logAlertsResponseInfo(response: Response<*>) {
        val url = response.raw().request.url
        val code = response.code()
        val message = response.message()
        FxLog.info(arrayOf("Request URL: $url\nResponse: [$code]\n$message"), 23, AppComponent.APPLICATION, false, connectionO, true)
    }

    /**
     * Both buttons end by calling callback, so the caller goes on whichever button is pressed.
     * Only done() changes settings and pushes.
     */
    fun showAlertDialogTurnOnPushes(fragmentManager: FragmentManager?, callback: () -> Unit) {
        Alert()
            .setButtons(R.string.ui_no, R.string.ui_yes)
            .setTitle(theString(R.string.ui_warning_title))
            .setMessage(theString(R.string.msg_do_you_want_enable_pushes))
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun cancel() { callback() }

                override fun done() {
                    // add push to the custom alert notifications and send the settings to the server
                    val list = notificationSettings.value.copy().also { notifSet ->

                        notifSet.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents]?.add("Push")
                    }

                    // The new value is published before setNotificationsTtsSetting, because the
                    // save reads notificationSettings.value when it builds the JSON. If the
                    // custom-alert list is missing, the add does nothing and the unchanged
                    // settings are sent.
                    notificationSettings.value = list
                    setNotificationsTtsSetting()

                    // connectionO is read once, so all four values in the background coroutine
                    // come from the same connection.
                    val co = connectionO
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            val serverAddr = co?.serverAddress
                            val accountLogin = co?.accountLogin
                            val password = co?.passwordOrEmpty
                            val tradeToken = co?.getTradeAccAccessTokenOrEmpty()
                            // Turns pushes on for this account. On error, a toast is shown only
                            // when no new Firebase token is stored.
                            PushSwitcher.pushSwitchApplyTo(serverAddr, accountLogin, password, tradeToken, true
                            ,{ errW ->
                                    if (GlobalPreferenceManager.firebaseTokenNew.notExistsOrIsBlank()) showToast(R.string.mgs_push_service_unavailable)
                            }, {   })
                        }
                    }

                    // Runs right after launching the push switch, without waiting for it to
                    // finish.
                    callback()
                }
            })
            .show(fragmentManager)
    }

    /**
     * By default the dialog uses the fragment manager of the current activity instance. done()
     * invokes the optional callback, while cancel() does nothing.
     */
    fun showAlertDialogException(message: String, fragmentManager: FragmentManager? = theActivityInstance?.supportFragmentManager, callback: (() -> Unit)? = null) {
        Alert().setButtons(R.string.ui_close_btn, R.string.ui_retry)
            .setTitle(R.string.ui_exception_alert_label)
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() { callback?.invoke() }

                override fun cancel() { }
            })
            .show(fragmentManager)
    }


    /**
     * Empties only alertsData. The current alertsDataSF value, notificationSettings and the repeat
     * budget are left as they are.
     */
    fun clear() {
        alertsData.clear()
    }
}
