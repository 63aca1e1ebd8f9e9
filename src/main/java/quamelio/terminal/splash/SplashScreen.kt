/*
 * Splash activity that prepares passcode flags, clears stored accounts when neither version marker
 * exists, imports a profile from a launch URI, then sends the user to a login screen. onResume
 * starts one background job that loads servers, warms formatters and initialises the cabinet
 * manager in parallel; after a fixed delay, intent-based starts are tried in order, with a default
 * login as the fallback. Meanwhile a collector, active only while the screen is resumed, follows
 * the app cabinet connection and its state flow. The local flags justBound and binding, shared by
 * these callbacks, decide when a cabinet login starts or an error alert appears.
 */
package quamelio.terminal.splash

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.dialog.ProgressDialogProvider
import quamelio.terminal.common.kotlin.ProfileSettingsTransferManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal.qr.QrCredsBody
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.cabinet.retrofit.decodeFromBase64
import quamelio.terminal5.cabinet.retrofit.types.obsolete.CredentialsDataCabinetResponse
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theAppContext
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTServers

class SplashScreen : PermissionActivity()
{
    /**
     * View binder built from the splash layout; it stays null until setContentView has run.
     */
    private var binder: SplashBinder? = null
    /**
     * Startup job from onResume, kept so that a resume while it is still running does not start a
     * second startup sequence.
     */
    private var startAppJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        debugInfo("onCreate()")

        // Runs on every creation: the show-passcode flag follows whether a passcode is enabled,
        // and the pin-window flag is cleared.
        GlobalPreferenceManager.passCodeTime.value = 1
        GlobalPreferenceManager.isShouldPassCodeShow.value = PasscodeProvider.isPasscodeEnabled
        GlobalPreferenceManager.isPinWindow.value = false // todo wheather we need this variable at all?

        // Runs before the profile import, so a wipe of stored accounts happens before any profile
        // from the URI is read.
        checkVersion()

        // Any launch data URI is tried as a profile settings file, including link or scheme URIs
        // handled later; a read failure is only logged and startup continues.
        if (intent?.data != null) runCatching {
            GlobalPreferenceManager.profile.value = ProfileSettingsTransferManager.readFile(intent.data!!, theAppContext)
        }.onFailure {
            debugErr(it.stackTraceToString())
        }

        // Analytics part
        run {
            val oldActivityName = javaClass.simpleName
            AnalyticsTracker.sendWindowNameActivity(oldActivityName, true)

            intent?.extras?.let {
                // An int extra equal to 1 is a close request: the task goes to the background, the
                // activity finishes and the app closes. The return skips the collectors, the
                // layout and the dialog setup below.
                if (it.getInt("quamelio.terminal.close_app", 0) == 1) {
                    debugWarn("onCreate() has FxAppHelper.PARAM_EXIT_APP == TRUE")
                    moveTaskToBack(true)
                    finish()
                    theApp.closeApp()
                    return
                }
            }
        }

        val theContext = this@SplashScreen

        // Runs in GlobalScope, so it is not cancelled when this activity is destroyed.
        GlobalScope.launch {
            FxLog.serviceLogTable()
        }

        // Flags shared by all the collectors below. justBound is set on BOUND and cleared on TOKEN
        // once an account summary exists. binding is set on BINDING and gates the error handling.
        var justBound = false
        var binding = false
        // Which connection currently has a state collector, and that collector's job.
        var stateConnection: CabinetConnection? = null
        var stateJob: Job? = null

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels the previous block on each new emission. The non-null
                // branch returns right after launching stateJob, but the null branch suspends in
                // first() and is cancelled if a connection arrives.
                CabinetConnectionManager.appCabinetConnectionSF.collectLatest {
                    val cabinetState = it?.ccState
                    debugErr("SPLASH #1 appCabinetConnectionSF.collect(): $cabinetState (justBound: $justBound) (binding: $binding)")
                    if (it != null) {
                        // One state collector per connection; it outlives a pause and resumes with the screen.
                        if (it === stateConnection) return@collectLatest
                        stateConnection = it
                        // Cancelling the old job stops the replaced connection's states from
                        // driving navigation.
                        stateJob?.cancel()
                        // Launched in the lifecycle scope rather than inside the collectLatest
                        // block, so a new emission or the outer restart does not cancel it; its
                        // own repeatOnLifecycle pauses and resumes it.
                        stateJob = lifecycle.coroutineScope.launch {
                            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                it.stateSF.collect {state ->
                                    debugErr("SPLASH #1 appCabinetConnectionStateSF.collect():$state isBound:" + it.hasBound + " (justBound: $justBound) (binding: $binding)")
                                    when (state) {
                                        AppCabinetState.TOKEN -> {
                                            // TOKEN starts a cabinet login only after BOUND was
                                            // seen here and the connection reports bound. Example:
                                            // BOUND starts a login; TOKEN without a summary logs
                                            // in again and keeps justBound; TOKEN with a summary
                                            // logs in and clears it; later TOKENs do nothing.
                                            if (justBound && it.hasBound) {
                                                if (it.accountSummary != null) justBound = false
                                                startLogOn(this@SplashScreen, false, AccountApiType.CABINET.id, true)
                                            }
                                        }

                                        AppCabinetState.BOUND -> {
                                            justBound = true
                                            // justBound is set even when hasBound is false, but
                                            // the login starts only when it is true.
                                            if (it.hasBound) startLogOn(this@SplashScreen, false, AccountApiType.CABINET.id, true)
                                        }

                                        AppCabinetState.BINDING -> binding = true

                                        // These states count only after BINDING has been seen.
                                        // Wait alerts close; with a recorded error an alert and a
                                        // toast appear and the login waits for the alert, and
                                        // without an error the login starts at once.
                                        AppCabinetState.ERROR, AppCabinetState.NONE, AppCabinetState.NOT_BOUND -> {
                                            if (binding) {
                                                AlertManager.closeAllWaitAlert()
                                                CabinetConnectionManager.lastAppCcError?.let { lastError ->
                                                    AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                                                        .setMessage(lastError.toMessage)
                                                        .apply {
                                                            // The login without auto-login starts from the
                                                            // destroy callback; cancel and done do nothing.
                                                            listenerExt = object : Alert.OnAlertClickListenerExt {
                                                                override fun destroy() {
                                                                    startLogOn(this@SplashScreen, false, AccountApiType.CABINET.id, false)
                                                                }

                                                                override fun cancel() {}
                                                                override fun done() {}
                                                            }
                                                        }
                                                        .show(supportFragmentManager)

                                                    showToast(lastError.toString())
                                                } ?: run {
                                                    startLogOn(this@SplashScreen, false, AccountApiType.CABINET.id, false)
                                                }
                                            }
                                        }

                                        else -> Unit
                                    }
                                }
                            }
                        }
                    } else {
                        debugErr("SPLASH #2 appCabinetConnectionSF.collect(): null (justBound: $justBound) (binding: $binding)")
                        // With no connection, this waits for the first non-null state. NONE or
                        // NOT_BOUND goes to cabinet login; other states are only logged.
                        val f = CabinetConnectionManager.appCabinetConnectionStateFlow.filterNotNull()
                        f.first().let {
                            debugWarn("SPLASH #3 appCabinetConnectionSF.collect(): " + it.ccState + " (justBound: $justBound) (binding: $binding)")

                            when (it.ccState)
                            {
                                AppCabinetState.NONE,
                                AppCabinetState.NOT_BOUND -> {
                                    startLogOn(theContext, false, AccountApiType.CABINET.id, false)
                                }
                                else -> {
                                    debugInfo("latest state: " + it.ccState + "\n" + it)
                                }
                            }
                        }

                        // Runs after the state check whatever the state was: wait alerts close,
                        // and any stored last error is shown as an alert and a toast.
                        AlertManager.closeAllWaitAlert()
                        CabinetConnectionManager.lastAppCcError?.let { lastError ->
                            AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                                .setMessage(lastError.toMessage)
                                .show(supportFragmentManager)

                            showToast(lastError.toString())
                        }
                    }
                }
            }
        }

        // The layout is set after the collectors are registered; collection starts only at
        // RESUMED, so the views exist by then.
        setContentView(R.layout.splash)
        binder = SplashBinder(SplashHolder(findViewById(R.id.splashRoot)))
        binder?.bind()

        ProgressDialogProvider.setUpDialogs { }
    }

    /**
     * A wipe happens only when neither lastOpenVersion nor agreementVersion exists but accounts
     * are stored. It finishes the terminal activity, removes connections, cleans accounts, removes
     * widget settings and tells all widgets to update. Otherwise nothing happens.
     */
    private fun checkVersion() {
        if(!GlobalPreferenceManager.lastOpenVersion.exists() && !GlobalPreferenceManager.agreementVersion.exists() && TTAccounts.getAccounts().isNotEmpty()){
            TTerminal.instance?.finish()
            MultiConnectionManager.removeAllConnections()
            TTAccounts.secureClean(this)

            WidgetSettingsManager.manager?.removeAllSettings()
            FxAppWidgetProvider.sendMessageToAll(
                "quamelio.terminal.widget.ACTION_UPDATE")
        }
    }

    override fun onStart() {
        debugInfo()
        super.onStart()
        // Cleared on every start, so a terminate state set earlier does not carry over into this
        // launch.
        theApp.setTerminateState(false)
    }

    override fun onResume() {
        super.onResume()

        val oldActivityName = javaClass.simpleName
        AnalyticsTracker.endLoadActivity(oldActivityName)

        if (startAppJob?.isActive == true) return
        // Runs on Dispatchers.Default. supervisorScope keeps a failing child from cancelling its
        // siblings, including the delayed routing child.
        startAppJob = lifecycleScope.launch(Dispatchers.Default) {
            supervisorScope {
                launch {
                    TTServers.loadServers()
                }
                launch {
                    // warm up the formatters
                    for (i in 0..12) Formatters.get(i)
                }
                launch {
                    CabinetConnectionManager.init()
                }

                launch {
                    // A fixed 3-second wait that does not wait for the sibling children, so
                    // routing can begin before servers finish loading.
                    delay(3000)
                    debugWarn("SplashScreen: timeout is finished")

                    val startedByIntent = tryStartByIntent()
                    // The default start runs only when no intent handler claimed the launch.
                    if (!startedByIntent) {
                        startTraderApp()
                    }
                }
            }
        }
    }

    /**
     * Switches to Main because the handlers show dialogs and start activities. The branches are
     * tried in order and stop at the first true. The current-connection handler calls
     * startTraderApp itself and returns true, so the fallback does not run twice.
     */
    suspend fun tryStartByIntent() = withContext(Dispatchers.Main) {
        when {
            tryBindAndStartTraderAppByLink() -> true
            tryStartTraderAppByExtraStringsCreds() -> true
            tryStartTraderAppByScheme() -> true
            tryStartTraderAppByCurrentConnection() -> true
            else -> false
        }
    }

    /**
     * Accepts only an ACTION_VIEW https URI whose path contains the binding prefix. Its last path
     * segment is a Base64-encoded JSON body whose type must be the cabinet id; any mismatch
     * returns false.
     */
    private suspend fun tryBindAndStartTraderAppByLink(): Boolean{
        if (intent.action != Intent.ACTION_VIEW || intent.scheme != "https") return false
        if (intent.data?.path?.contains(getString(R.string.app_binding_path_prefix)) != true) return false
        val encodedBindingUrl = intent.data?.pathSegments?.lastOrNull() ?: return false

        val body = QrCredsBody.fromJson(encodedBindingUrl.decodeFromBase64()) ?: return false
        debugInfo("QR Creds type: ${body.type}")
        if (body.type != AccountApiType.CABINET.id) return false

        val credentialsData = CredentialsDataCabinetResponse.getCredsData(body)
        val authToken = body.authToken

        // With no bound connection, an existing unbound app connection is force-unbound and the
        // new credentials are bound directly.
        if (!CabinetConnectionManager.hasBoundCabinetConnection) {  // No bound connection - simple bind
            if (CabinetConnectionManager.hasAppCabinetConnection()) CabinetConnectionManager.theAppCabinetConnection?.unbindDeviceForce(true)
            return createCabinetAndBindToIt(credentialsData, authToken, true)
        }

        // Otherwise the user must confirm, pass any passcode that has been set, and the current
        // unbind must succeed. A failure at any step falls through to false, and the next handler
        // is tried.
        if (showAlertOfferedToUnbindCurrentConnection()) {
            if (PasscodeProvider.checkPasscodeIfItHasSet(supportFragmentManager, true) == true) {
                if(CabinetConnectionManager.theAppCabinetConnection?.unbindDevice() == true) {
                    return createCabinetAndBindToIt(credentialsData, authToken)
                }
            }
        }

        debugInfo("credentialsData.credentials from QR code were not bound")
        return false
    }

    /**
     * Returns false if passcode creation does not succeed. Otherwise it creates a connection from
     * the credentials, sets a bearer token from the Base64-decoded auth token (NO_WRAP) and makes
     * it the app connection. It returns true once binding has started, not when it completes;
     * progress arrives through the state collector in onCreate.
     */
    private suspend fun createCabinetAndBindToIt(credentialsData: CredentialsDataCabinetResponse, authToken: String, showPasscode: Boolean = false): Boolean{
        //pre
        val createdPassCode = PasscodeProvider.createPasscodeIfNeeded(supportFragmentManager, true, R.string.ui_passcode_creation_note)
        debugInfo("#1 createPasscodeIfNeeded: $createdPassCode")
        if (!createdPassCode) return false

        //afterPasscode
        val newCC = CabinetConnectionManager.createCabinetConnection(credentialsData.credentials)
        newCC.token.tokenType = "bearer"
        newCC.token.accessToken = authToken.decodeFromBase64(Base64.NO_WRAP)
        CabinetConnectionManager.theAppCabinetConnection = newCC

        debugInfo("#2 cc.bindDevice()")
        newCC.bindDevice()
        return true
    }

    /**
     * Needs both the account and server extras; the saved password for that pair is used, or an
     * empty string if there is none.
     */
    private fun tryStartTraderAppByExtraStringsCreds(): Boolean{
        val account = intent.getStringExtra("account")
        val server = intent.getStringExtra("server")
        return if(intent != null && account != null && server != null) {
            val accountInfo = TTAccounts.getAccountInfo(account, server)

            startLogOn(this, server, null, account, accountInfo?.pass ?: "", null, null, null, false, false)
            return true
        } else false
    }

    private fun tryStartTraderAppByScheme(): Boolean{
        return if(intent != null && intent.data?.scheme == getString(R.string.app_scheme_code)) {
            val uri = intent.data!!
            val linkParams = uri.toString().replace("://", ";").split(Regex(";")).toTypedArray()

            val login = linkParams.getOrNull(2)
            val serverName = linkParams.getOrNull(1)
            val password = if(linkParams.size > 3) linkParams[3] else ""
            if(login != null && serverName != null) {
                startLogOn(this, serverName, null, login, password, null, null, null, false, false)
                true
            } else false
        } else false
    }

    private fun tryStartTraderAppByCurrentConnection(): Boolean{
        // Applies only when an app connection exists and is logged in; its password is loaded if
        // needed before the trader start.
        return if(MultiConnectionManager.hasAppConnection() && MultiConnectionManager.getAppConnection()!!.isLoggedIn){
            MultiConnectionManager.getAppConnection()?.loadPasswordIfNeed()
            startTraderApp()
            true
        } else false
    }

    private fun startTraderApp(autoLogin: Boolean = true){
        intent?.let {
            // A push_data parcelable extra takes precedence. Without it, or without an intent,
            // login uses autoLogin and the last account API type.
            val pushData: Parcelable? = IntentCompat.getParcelableExtra(it, "push_data", Parcelable::class.java)
            pushData?.let { push -> startLogOn(this, push) } ?: startLogOn(this, autoLogin, GlobalPreferenceManager.lastAccountApiType.value)
        } ?: startLogOn(this, autoLogin, GlobalPreferenceManager.lastAccountApiType.value)
    }

    /**
     * Shows a close/OK alert and suspends until it returns a result; that Boolean is the user's
     * consent to unbind the current connection.
     */
    private suspend fun showAlertOfferedToUnbindCurrentConnection() = Alert()
        .setButtons(R.string.ui_close_btn, R.string.ui_ok_btn)
        .setTitle(getString(R.string.ui_exception_alert_label))
        .setMessage(R.string.msg_unbind_from_cabinet_before_new_binding).showForResult(supportFragmentManager)
}
