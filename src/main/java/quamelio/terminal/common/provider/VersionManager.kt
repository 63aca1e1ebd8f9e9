/*
 * Checks whether a newer build of the app is published and, if this build (version code 8522) is
 * older, shows an update dialog. checkVersion fetches the version XML under appVersionRequestMutex
 * and stores it in availableAppVersion. It then sets isBadVersionOrNull, which also emits to
 * isBadVersionOrNullSF, and availableVersionReceived, then calls showDialogIfNeed on the main
 * thread. showAlert builds the Alert, and for forced updates it logs out and removes all
 * connections. checkEveryHour repeats the check hourly by rescheduling itself after each pass, and
 * checkVersion and showAlert both rely on the shared flags.
 */
package quamelio.terminal.common.provider

import android.content.Intent
import android.net.Uri

import fxopen.mobile.trader.R

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal.retrofit.api.BrokerDownloadsAPI
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theAppWebCode
import quamelio.terminal5.helper.theString

/**
 * Version require to check and update (if enabled "DebugGlobalPreference.isCheckVersion")
 */
object VersionManager {
    /**
     * Kept so the next showAlert can dismiss the previous dialog before creating another.
     */
    private var alert: Alert? = null
    private var checkJob: Job? = null
    private val stateMutex = Mutex()
    private val whatsNew = WhatsNew()

    /**
     * Filled from the last successful response body; the forced flag, dialog text, update URL and
     * versionButtonText all read it.
     */
    internal var availableAppVersion: AppVersionXml? = null
    private val isForcedVersionOrNull get() = availableAppVersion?.isForcedUpdate
    /**
     * Null means no check has finished, which makes checkVersion query the server; each assignment
     * emits the value to the flow in a new coroutine, so collectors receive it asynchronously.
     */
    @Volatile var isBadVersionOrNull: Boolean? = null
        internal set(value) {
            field = value
            GlobalScope.launch { isBadVersionOrNullSF.emit(value) }
        }
    val isBadVersionOrNullSF = MutableStateFlow<Boolean?>(null)

    /**
     * Set true after a matching response or a non-success HTTP code, false after an exception or a
     * mismatched applicationId; the dialog is shown only while it is true.
     */
    @Volatile var availableVersionReceived = false
    var isFirstVersionCheck = true
    /**
     * Cleared once showAlert runs, so showDialogIfNeed shows at most one automatic alert; calling
     * showAlert directly ignores it.
     */
    internal var alertNeedsToShow = true
    internal val appVersionRequestMutex = Mutex()

    /**
     * Cancels the stored job first; each pass then waits, checks, and calls this function again,
     * which cancels the finishing job and stores a fresh one.
     */
    fun checkEveryHour() {
        clearCheckEveryHour()

        checkJob = GlobalScope.launch {
            // 60 * 60 * 1000 = 3,600,000 ms.
            delay(60 * 60 * 1000) //every hour
            launch {
                MultiConnectionManager.getAppConnection()?.also { connection ->
                    if (connection.isLoggedIn && !MultiConnectionManager.offlineProvider.isOffline) {
                        debugInfo("#3 checkVersion()")
                        // Reset so no dialog condition passes until a fresh response arrives.
                        availableVersionReceived = false
                        // The background flag forces a server query even when isBadVersionOrNull
                        // is already set, and keeps showDialogIfNeed from showing anything.
                        checkVersion(true)
                    }
                }
            }.join()
            checkEveryHour()
        }
    }

    fun clearCheckEveryHour() {
        checkJob?.cancel()
    }

    /**
     * Does not suspend itself; the work runs in a separate GlobalScope coroutine.
     */
    suspend fun checkVersion(backgroundCheck: Boolean) {
        debugInfo("checkVersion() #0")
        GlobalScope.launch {
            // Requests are serialized, and the server is queried while isBadVersionOrNull is
            // null or on a background check; otherwise calls only re-run the dialog check.
            appVersionRequestMutex.withLock {
                if (isBadVersionOrNull == null || backgroundCheck) {
                    withContext(Dispatchers.IO) {
                        try {
                            debugInfo("checkVersion() #2")
                            BrokerDownloadsAPI(true).methods().run {
                                getAppVersionXml(theAppWebCode)?.apply {
                                    if (isSuccessful) {
                                        body()?.run {
                                            availableAppVersion = this
                                            debugInfo("checkVersion() #3")
                                            // Only a response for this application id is compared;
                                            // any other marks the version as fine and leaves
                                            // availableVersionReceived false, so no dialog
                                            // follows.
                                            if (applicationId == "fxopen.mobile.trader") {
                                                debugInfo("checkVersion() #4 available appCode: ${getAppCode()} ; current versionCode: 8522")
                                                // For example, a server appCode of 8530 gives 8522 <
                                                // 8530, which is true, while 8522 gives false.
                                                isBadVersionOrNull = 8522 < getAppCode()
                                                availableVersionReceived = true
                                                showDialogIfNeed(backgroundCheck)
                                            } else {
                                                isBadVersionOrNull = false
                                                availableVersionReceived = false
                                            }
                                        }
                                    } else {
                                        // A non-success HTTP code counts as not outdated but still
                                        // marks the version as received; no dialog is attempted
                                        // here.
                                        debugErr("code: " + code())
                                        isBadVersionOrNull = false
                                        availableVersionReceived = true
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any network or parsing error counts as not outdated.
                            e.printStackTraceDebug()
                            isBadVersionOrNull = false
                            availableVersionReceived = false
                        }
                    }
                } else {
                    // The result is already known and this is a foreground call, so only the
                    // dialog decision is re-run.
                    showDialogIfNeed(backgroundCheck)
                }
            }
        }
    }

    /**
     * No completed check counts as not outdated.
     */
    fun isBadVersion() = isBadVersionOrNull ?: false
    fun isForcedVersion() = isForcedVersionOrNull ?: false

    fun versionAllowsToConnect(): Boolean {
        // Blocks connecting only when all three hold: outdated, forced, and checking enabled in
        // the debug preference.
        return !(isBadVersion() && isForcedVersion() && !isDisableInSettings())
    }

    fun isDisableInSettings() = !DebugGlobalPreference.isCheckVersion.value

    fun showDialogIfNeed(backgroundCheck: Boolean) {
        GlobalScope.launch {
            // Runs on the main dispatcher because it reads activity state and may show a fragment
            // dialog.
            withContext(Dispatchers.Main) {
                debugInfo("background: ${backgroundCheck}; isBadVersion()=${isBadVersion()} availableVersionReceived=$availableVersionReceived currentInstance=${PermissionActivity.currentInstance != null}")
                if (DebugGlobalPreference.isCheckVersion.value && alertNeedsToShow && !backgroundCheck) {
                    try {
                        // A live PermissionActivity is needed to host the dialog.
                        if (isBadVersion() && availableVersionReceived && PermissionActivity.currentInstance != null) {
                            debugWarn("Version Alert is called")
                            showAlert()
                        } else {
                            debugWarn("Version Alert is SKIPPED")
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }
            }
        }
    }
    /**
     * The optional callback is passed on to whatsNew.parseUrlWhatNew after the dialog is shown.
     */
    fun showAlert(callback: (()->Unit)? = null) {
        debugInfo()
        alert?.dismissAllowingStateLoss()

        // Without a current PermissionActivity nothing is shown and alertNeedsToShow stays true.
        PermissionActivity.currentInstance?.supportFragmentManager?.also { fm ->
            alert = Alert()
                .setButtons(R.string.ui_cancel, R.string.ui_download)
                .setTitle(R.string.app_name)
                .setCancel(false)
                .setOnAlertClickListener(object : Alert.OnAlertClickListener{
                    override fun cancel() {
                        availableVersionReceived = true
                    }
                    override fun done() {
                        // Clears the flag before opening updateURL; NEW_TASK lets the view intent
                        // start from theApp rather than from an Activity.
                        availableVersionReceived = false
                        val intent = Intent(Intent.ACTION_VIEW)
                        // A missing URL becomes an empty string.
                        val url = availableAppVersion?.updateURL ?: ""
                        intent.data = Uri.parse(url)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        theApp.startActivity(intent)
                    }
                })
            // A forced update shows a single button and drops every connection before the dialog
            // appears.
            if (isForcedVersion()) {
                alert!!
                    .setOneButton()
                    .setMessage(
                        theString(
                            R.string.ui_please_update_app_message_forced,
                            FxAppHelper.getAppVersion(),
                            availableAppVersion?.applicationVersion.toString()
                        )
                    )
                TTerminal.instance?.logOut(true)
                MultiConnectionManager.removeAllConnections()
            } else {
                alert!!
                    .setNotOneButton()
                    .setMessage(
                        theString(
                            R.string.ui_please_update_app_message,
                            FxAppHelper.getAppVersion(),
                            availableAppVersion?.applicationVersion.toString()
                        )
                    )
            }
            // Cleared before showing, which stops later automatic calls from reopening the dialog.
            alertNeedsToShow = false
            alert!!.show(PermissionActivity.currentInstance!!.supportFragmentManager, "NeedUpdate")

            whatsNew.parseUrlWhatNew(callback)
        }
    }

    /**
     * Exposed as a static for Java callers; it reads availableAppVersion on every access.
     */
    @JvmStatic
    val versionButtonText: String
        get() = theString(R.string.ui_button_download, availableAppVersion?.applicationVersion.toString())

}
