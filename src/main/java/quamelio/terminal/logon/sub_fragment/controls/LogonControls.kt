/*
 * Runs the logon form. It fills the TTS and cabinet fields from the host intent, the saved
 * preferences or the current app connection. It then checks the input, creates a connection
 * through MultiConnectionManager and starts the terminal activity once that connection is ready to
 * work. Connection events arrive as messages on mHandler, which onResume and logIn register with
 * the app connection and which onStop and finishWithResult unregister; the logon and cabinet state
 * flows of AppLogonLogic are collected only while the view is resumed. An attempt runs logIn, then
 * tryConnect, then tryConnectWithTimer, which goes online and schedules retries every 30 seconds
 * until checkLogon decides. The flags canceled, openTerminal and bConnectionInProgress are shared
 * by these steps, the handler and CancelLogonListener, and decide whether a retry, an error alert
 * or the hand-off to the terminal still happens.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableList
import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.app.settings.debug.DebugPreferencesActivity
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertLogo
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.kotlin.secure_preference_managers.SecureGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.HtmlArticles
import quamelio.terminal.common.provider.WhatsNew
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.SslErrorManager
import quamelio.terminal.connection.TrailingStopProvider
import quamelio.terminal.connection.classes.LogonAuth
import quamelio.terminal.connection.enums.ELogOutInReason
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal.logon.LogonConnectionState
import quamelio.terminal.logon.sub_fragment.SubLogonFragment
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.app.LogonControlsData
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.common.FRAG_LOGON_CONTROLS
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.common.listable.toListOfListableGroup
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.hideKeyboard
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.isValidDnsAddress
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.noInternetConnection
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toCompleteUri
import quamelio.terminal5.helper.trimStringLR
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTNotificationManager
import quamelio.terminal5.manager.TTServers

/**
 * Implements SslErrorManager.SSLErrorListener so that updateSSLListener can make this fragment the
 * receiver of the current connection's SSL errors. Most lifecycle methods return early until
 * setLogic has supplied an AppLogonLogic.
 */
class LogonControls : Fragment(), SslErrorManager.SSLErrorListener, SubLogonFragment {
    /**
     * Set to true by CancelLogonListener.onCancel and reset to false by logIn. tryConnectWithTimer
     * consumes a pending true by clearing it and stopping. finishWithResult(RESULT_OK) returns
     * without finishing the activity while it is true.
     */
    var canceled = false
    /**
     * Becomes true in finishWithResult just before the terminal activity starts. From then on
     * CancelLogonListener keeps the connection open and tryConnectWithTimer and its retry stop.
     */
    var openTerminal = false
    var holder: LogonControlsHolder? = null
    internal var logic: AppLogonLogic? = null
    override fun getFragment(): Fragment = this
    override fun getType(): Int = 2

    val mutex = Any()

    /**
     * The single cancel listener handed to every connecting wait dialog. The handler,
     * showErrorAlert and sslError also call it directly to end the current attempt.
     */
    @Transient
    val cancelListener = CancelLogonListener()

    /**
     * True from the moment tryConnectWithTimer starts connecting until the attempt ends by
     * success, rejection, cancel or SSL error. The reject handler shows an error alert only while
     * it is true, and the delayed retry runs only while it is true.
     */
    @Volatile
    private var bConnectionInProgress = false
    /**
     * The server picked from the list or matched from the typed name. When it is null, serverUrl
     * falls back to the raw text of tServerName.
     */
    private var serverInfo: ServerInfo? = null
    /**
     * Cancelled, purged and set to null by cancelRetryTimer, which runs on every stop, cancel and
     * new attempt.
     */
    internal var retryTimer: Timer? = null
    /**
     * The pending delayed retry launched by tryConnectWithTimer. Each call cancels the previous
     * one first, so at most one retry is waiting.
     */
    private var retryJob: Job? = null
    /**
     * The last error alert opened by showErrorAlert. It is dismissed before a new one is shown and
     * by closeErrorDialog.
     */
    private var errorAlert: Alert? = null
    private var isShowError = false
    /**
     * -1 means no must-change-password alert is open. Otherwise it holds the peer id whose
     * rejection opened that alert, which keeps a second alert from stacking. It is reset by either
     * alert button, by a logged-on message for that peer, and before each login click.
     */
    internal var isShowMCP = -1

    var justBound = false
    val logonData: LogonControlsData = FRAG_LOGON_CONTROLS.afd
    internal val whatsNew = WhatsNew()

    var coroutineSup: CompletableJob = SupervisorJob()
    /**
     * Main-thread scope for afterStartOk and the retry loop. The supervisor job keeps one failed
     * child from cancelling the others.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + coroutineSup)
        get() {
            // recreate the scope once its job has been cancelled or completed
            if (coroutineSup.isCancelled || coroutineSup.isCompleted) {
                coroutineSup = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + coroutineSup)
            }
            return field
        }

    /**
     * Returns this so that the caller can chain the call after creating the fragment.
     */
    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    override fun noLogic() = logic == null
    /**
     * Ignores prev and returns this fragment unchanged.
     */
    override fun setPrev(prev: SubLogonFragment?) = this

    /**
     * Reads the intent extra once. When the extra is true, the field latches true and the extra is
     * cleared, so later reads keep returning true until onResume resets the field to false.
     * Example: a SendRequestStartBind cabinet state sets the extra to true and calls onResume,
     * which sees true, clears it and opens the cabinet accounts.
     */
    var logicParamIsCabBindingOnSplash = false
        get() {
            if (logic?.intent?.getBooleanExtra("is_cab_binding_on_splash", false) == true) {
                field = true
                logic?.intent?.putExtra("is_cab_binding_on_splash", false)
            }
            return field
        }

    @Transient
    private var _mHandler: Handler? = null

    /**
     * The password field's own inputType, saved before the eye button switches it to visible text,
     * so that releasing the eye can restore it.
     */
    private var input: Int = 0

    /**
     * Built lazily on first access and dropped by onSaveState and destroyConnectionMHandler, so
     * the next access builds a fresh handler. The callback returns false, leaving the message
     * unconsumed, when there is no app connection or when msg.what is not handled below.
     */
    internal val mHandler: Handler
        get() {
            if (_mHandler == null) {
                _mHandler = Handler(Handler.Callback { msg: Message ->
                    val co = MultiConnectionManager.getAppConnection() ?: return@Callback false

                    when (msg.what) {
                        // logged on
                        4 -> {
                            // A missing peer id (-1) or the same peer that opened the
                            // must-change-password alert clears the guard, so a later rejection
                            // can show the alert again.
                            val peerId = msg.data.getInt("connection_peer_id", -1)
                            if (peerId == isShowMCP || peerId == -1) isShowMCP = -1

                            // Here the account usage is updated with false. finishWithResult later
                            // passes true for the connection's TTS account.
                            val accountInfo = TTAccounts.getAccountInfo(co.accountLogin, co.serverAddress)
                            if (accountInfo != null) {
                                TTAccounts.updateAccountUsage(accountInfo, false)
                            }
                            co.offlineProvider?.type = 3
                            co.offlineProvider?.setResultOffline(false)
                            return@Callback true
                        }
                        // logon rejected
                        5, 2568 -> {
                            // The code defaults to -1 when the extra is missing, and
                            // ELogOutInReason.getById turns it into the reason compared below.
                            val ttsCodeError: Int =
                                    msg.data.getInt("quamelio.terminal.error_code", -1)
                            debugInfo(
                                    "~~~~~~~~~~ ~~~~~~~~~~ ${msg.what} : ${
                                        ELogOutInReason.getById(
                                                ttsCodeError
                                        )
                                    } ~~~~~~~~~~ ~~~~~~~~~~"
                            )

                            val err = ELogOutInReason.getById(ttsCodeError)

                            // Must-change-password shows its own alert instead of the error alert.
                            // It needs a live activity and no such alert already open. The attempt
                            // is cancelled first so that the retry stops and the connection is
                            // closed before the user answers.
                            if (err == ELogOutInReason.TT_MUST_CHANGE_PASSWORD) {
                                val peerId =
                                        msg.data.getInt("connection_peer_id", -1)
                                if (activity != null && isShowMCP == -1) {
                                    isShowMCP = peerId
                                    bConnectionInProgress = false
                                    cancelListener.onCancel(null)

                                    AlertManager.getAlert(AlertManager.MUST_CHANGE_PASSWORD)
                                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                                override fun done() {
                                                    isShowMCP = -1
                                                }

                                                override fun cancel() {
                                                    isShowMCP = -1
                                                }
                                            })
                                            .show(activity?.supportFragmentManager)
                                }
                            } else {
                                // A rejection that arrives after the connection is logged in to
                                // all peers or ready to work is only logged, so one late rejection
                                // does not tear down a working session.
                                if (co.isLoggedInToAll || co.isReadyToWork) {
                                    debugErr("skipped MSG_LOGON_REJECT")
                                } else {
                                    // A client logout cancels silently. Other reasons produce an
                                    // alert only while an attempt is in progress. For UNKNOWN the
                                    // direct cancel is skipped, but showErrorAlert still calls
                                    // cancelListener when the activity is alive.
                                    if (err == ELogOutInReason.TT_CLIENT_LOGOUT) {
                                        cancelListener.onCancel(null)
                                    } else if (bConnectionInProgress) {
                                        if (err != ELogOutInReason.UNKNOWN) {
                                            cancelListener.onCancel(null)
                                        }
                                        isShowMCP = -1

                                        var msgLog = msg.data.getString("quamelio.terminal.description")
                                        // The text is built from the reason and the server
                                        // description. UNKNOWN with description d gives "d".
                                        // Reason R with description d gives "R: d", and R with no
                                        // description gives "R". The alert then appends "
                                        // (login@server)".
                                        if (err != ELogOutInReason.UNKNOWN || msgLog == null) {
                                            msgLog =
                                                    err.toString() + if (msgLog == null) "" else ": $msgLog"
                                        }

                                        AlertManager.closeAllWaitAlert()
                                        showErrorAlert("$msgLog (${co.accountLogin}@${co.serverAddress})")
                                    }
                                    // Every rejection that reaches this branch ends the attempt,
                                    // whether or not an alert was shown.
                                    bConnectionInProgress = false
                                }
                            }

                            return@Callback true
                        }
                        // second factor result
                        6 -> {
                            // LogonAuth travels as a Serializable stored under its class name
                            // string. Reason 1 re-checks whether the connection is now ready, and
                            // reason 2 shows the server's text. Unlike the other handled cases,
                            // this one falls through to return false.
                            val logonAuth = msg.data.getSerializable(LogonAuth::class.java.toString()) as LogonAuth?
                            if (logonAuth != null) {
                                when (logonAuth.secondFactorReason) {
                                    1 -> checkLogon(co)
                                    2 -> showToast("SERVER_ERROR: ${logonAuth.text}", Toast.LENGTH_LONG)
                                }
                            }
                        }
                        // Asks checkLogon to finish the form if the connection is ready by now.
                        45 -> {
                            debugErr("MSG_CHECK_LOGON_CONTROLS")
                            checkLogon(co)
                            return@Callback true
                        }
                        // Closes the progress UI and re-enables login, but leaves the message
                        // unconsumed.
                        2567 -> {
                            stopProgressDialog()
                        }
                        // MSG_TTS_CONNECTION_ERROR
                        2569 -> {
                            // Only debug builds log the error text. It is built the same way as
                            // for a rejection, and the attempt itself is left running.
                            if (isDebugBuild()) {
                                val ttsCodeError =
                                        msg.data.getInt("quamelio.terminal.error_code", -1)
                                val err = ELogOutInReason.getById(ttsCodeError)
                                debugInfo(
                                        "~~~~~~~~~~ ~~~~~~~~~~ MSG_TTS_CONNECTION_ERROR: $err ~~~~~~~~~~ ~~~~~~~~~~"
                                )
                                var msgLog =
                                        msg.data.getString("quamelio.terminal.description")
                                if (err != ELogOutInReason.UNKNOWN || msgLog == null) {
                                    msgLog = err.toString() + if (msgLog == null) "" else ": $msgLog"
                                }
                                FxLog.warning(arrayOf(msgLog), 132, AppComponent.APPLICATION, false, MultiConnectionManager.getAppConnection())
                            }

                            return@Callback true
                        }
                    }
                    return@Callback false
                })
            }
            return _mHandler!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.logon_controls, container, false)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Without logic the holder stays null, so initHolder and the listeners set up below never
        // run for this view.
        if (noLogic()) return

        holder = LogonControlsHolder(root)
        updateSSLListener()
        Application.isUpToDateAgreement(false)

        // Each state is consumed once by resetting the flow to None. A non-None state seen while
        // the view is not resumed is dropped instead of being acted on later.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppLogonLogic.logonStates.collect {
                    if (Lifecycle.State.RESUMED != viewLifecycleOwner.lifecycle.currentState && it != LogonConnectionState.None) {
                        AppLogonLogic.logonStates.value = LogonConnectionState.None
                        return@collect
                    }

                    // After detach, states are left in the flow instead of being reset.
                    if (isAdded) {
                        if (it == LogonConnectionState.BindFailed || it == LogonConnectionState.TTSLoginFailed) {
                            stopProgressDialog()
                        } else if (it == LogonConnectionState.CabinetFailed || it == LogonConnectionState.CabinetLoginFailed) {
                            stopProgressDialog()
                            holder?.btnLogin?.isEnabled = true
                        } else if (it == LogonConnectionState.CabinetLoginSucceed) {
                            openAccounts()
                        }
                        AppLogonLogic.logonStates.value = LogonConnectionState.None
                    }
                }
            }
        }

        // Captured by the collector, so it survives restarts of repeatOnLifecycle, and a repeated
        // emission of the same state is ignored.
        var lastCabinetState: AppCabinetState? = null

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppLogonLogic.cabinetState.collect {
                    if (it == lastCabinetState)
                        return@collect
                    // While the view is not resumed, only SendRequestStartCabinet gets through.
                    // Other states are skipped and not recorded, so they are handled if emitted
                    // again.
                    if (Lifecycle.State.RESUMED != viewLifecycleOwner.lifecycle.currentState && it != AppCabinetState.SendRequestStartCabinet) {
                        return@collect
                    }

                    // Failed and skipped states also return before lastCabinetState is updated.
                    if (logic?.appLogon == null)
                        return@collect

                    if (it == AppCabinetState.SendRequestFailed)
                        return@collect

                    // Calls onResume directly so that the passcode check runs and the latched
                    // binding flag opens the cabinet accounts. It returns without recording the
                    // state, so the next bind request is handled again.
                    if (it == AppCabinetState.SendRequestStartBind) {
                        if (isAdded) {
                            logic?.intent?.putExtra("is_cab_binding_on_splash", true)
                            onResume()
                            return@collect
                        }
                    } else if (it == AppCabinetState.SendRequestSignIn) {
                        openLoginCabinetByCredentials()
                    }
                    lastCabinetState = it
                }
            }
        }
    }

    /**
     * Closes every open wait alert first, so only one connecting dialog is shown. Cancelling it
     * goes through cancelListener.
     */
    internal fun showConnectingWaitDialog(controls: LogonControls) {
        AlertManager.closeAllWaitAlert()
        AlertManager.showWaitDialog(R.string.msg_connecting, controls.cancelListener).show(controls.fragmentManager)
    }

    /**
     * Drops the handler so that a fresh one is built later. It writes the current form into
     * logic's intent, where fillLogonParams reads it back. An empty cabinet login is replaced by
     * the last saved cabinet login.
     */
    override fun onSaveState(outState: Bundle) {
        _mHandler = null
        logic?.let { logic ->
            logic.intent?.let { intent ->
                intent.putExtra("quamelio.terminal.login", holder!!.editUsername.text.toString())
                intent.putExtra("quamelio.terminal.password", holder!!.editPassword.text.toString())
                intent.putExtra("quamelio.terminal.server", serverUrl)
                intent.putExtra("quamelio.terminal5.cabinet.login", holder!!.cabinetEditUsername.text.toString()
                    .ifEmpty { GlobalPreferenceManager.lastAccountCabinetLogin.value })
                intent.putExtra("quamelio.terminal5.cabinet.server", cabinetServerUrl)
                intent.putExtra("tt_server_listable_id", serverInfo?.listableId)
                intent.putExtra("accountApiType", GlobalPreferenceManager.lastAccountApiType.value)
            }
        }
    }

    /**
     * Called from onStart, so all listeners are set again on every start. It needs both the view
     * and the holder and returns quietly otherwise.
     */
    fun initHolder() {
        val view = view ?: return
        val holder = holder ?: return

        if (!FxAppHelper.isTablet()) {
            view.findViewById<TextView>(R.id.app_version_line)?.apply {
                text = String.format("%s %s", resources.getString(R.string.app_splash_text1), FxAppHelper.getAppVersion())
            }

            view.findViewById<TextView>(R.id.copyright_line)?.apply {
                text = getString(R.string.app_copyright).replace("\n", ". ")
            }
        }

        holder.registrationButton.isEnabled = true
        holder.registrationButton.setOnSafeClickListener {
            logAnalyticsSelect("login_apen_account")
            startRegisterAccount()
        }

        // The privacy link is shown as a clickable HTML link only when its URL resource is not
        // blank; otherwise the view is hidden.
        holder.privacyPolicy?.let { tv ->
            if (theString(R.string.url_privacy_policy).isNotBlank()) {
                tv.text = Html.fromHtml(
                    theString(
                        R.string.pattern_link,
                        theString(R.string.url_privacy_policy),
                        theString(R.string.ui_privacy_policy)
                    ),
                    Html.FROM_HTML_MODE_COMPACT
                )
                tv.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tv.visibility = View.GONE
            }
        }

        // True unless the form was opened from the accounts fragment, or false when there is no
        // intent. fillLogonParams uses it to choose between the intent's account type and the
        // user's last tab.
        val restoreCache = logic?.intent?.let {
            !it.getBooleanExtra("isLogonFromFragAccounts", false)
        } ?: false

        fillLogonParams(restoreCache)

        // Done closes the keyboard and consumes the action; other actions go on to the default
        // handling.
        holder.editPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                FxAppHelper.closeSoftInputDialog(holder.editPassword, 0)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        holder.editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // a freshly typed password may be revealed again
                if (s.isEmpty()) holder.eye.isEnabled = true
            }
        })

        // Must be saved before the eye listener first changes inputType.
        input = holder.editPassword.inputType
        // While the eye is held, the password is shown as visible text. Releasing or cancelling
        // restores the saved type. The cursor is put back at pos after each change, and every
        // touch event is consumed.
        holder.eye.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A disabled eye swallows the press without revealing anything. See the eye
                    // rule at the end of fillLogonParams.
                    if (!holder.eye.isEnabled) return@setOnTouchListener true
                    val pos = holder.editPassword.selectionStart
                    holder.editPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    holder.editPassword.setSelection(pos)
                    holder.eye.isPressed = true
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val pos = holder.editPassword.selectionStart
                    holder.editPassword.inputType = input
                    holder.editPassword.setSelection(pos)
                    holder.eye.isPressed = false
                    true
                }
                else -> {
                    true
                }
            }
        }

        val accountType = logic?.intent?.getStringExtra("accountApiType") ?: ""
        holder.chStorePwd.onFocusChangeListener = View.OnFocusChangeListener { view1, hasFocus ->
            if (hasFocus) {
                view1.hideKeyboard()
            }
        }
        // Checking the box without permission to use stored credentials asks the user to set a
        // passcode. Choosing set runs the passcode check, whose callback sets the box to whether
        // storing is now allowed, and cancel unchecks it. When storing is already allowed, the
        // check simply stays.
        holder.chStorePwd.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                val setPinIfNeeded = {
                    logic?.appLogon?.checkPasscodeOnStart({
                        holder.chStorePwd.isChecked = SecurityGlobalPreferenceManager.userMayUseStoredCredentials
                    })
                }
                if (!SecurityGlobalPreferenceManager.userMayUseStoredCredentials) {
                    Alert()
                            .setButtons(R.string.ui_cancel, R.string.ui_set)
                            .setTitle(R.string.app_pref_title_save_password)
                            .setMessage(R.string.msg_set_passcode_to_save_password)
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun done() {
                                    setPinIfNeeded()
                                }

                                override fun cancel() {
                                    holder.chStorePwd.isChecked = false
                                }
                            })
                            .show(fragmentManager)
                }
            }
        }

        holder.chStorePwd.setOnSafeClickListener {
            holder.chStorePwd.hideKeyboard()
        }

        holder.tServerName?.let { tx ->
            tx.addTextChangedListener(object : MTextWatcher() {
                // Runs only when the text differs from the selected server's title. The lookup is
                // by name, then by address. updateTitle is false so the field is not rewritten
                // while the user types. Text that matches nothing sets serverInfo to null.
                override fun filter(string: String) {
                    if (string != serverInfo?.listableTitle) {
                        setServerInfo(TTServers.getServerInfoByName(string) ?: TTServers.getServerInfoByAddress(string), false)
                    }
                }
            })
        }

        // Lists every server returned by getAllForLoopBack, and only ServerInfo items are
        // accepted.
        holder.chooseServerBtn.setOnSafeClickListener {
            val fm = fragmentManager ?: return@setOnSafeClickListener

            GroupableListDialog()
                    .init(TTServers.getAllForLoopBack().toListOfListableGroup(), null, null, false)
                    .setNoItemsText(R.string.ui_no_servers_available_to_connect)
                    .setListener(object : GroupableListDialog.OnSelectItemListener {
                        override fun onSelectItem(item: IListable?) {
                            if (item !is ServerInfo) return
                            selectServer(item)
                        }
                    })
                    .show(fm, null)
        }

        holder.editUsername.addTextChangedListener(object : MTextWatcher() {
            // Clears the password when the username changes to anything other than the
            // connection's login or the login stored in the intent. That is why fillLogonParams
            // and logIn write the login into the intent before setting the field.
            override fun filter(value: String) {
                if (value != MultiConnectionManager.getAppConnection()?.accountLogin && value != logic?.intent?.getStringExtra(
                                "quamelio.terminal.login"
                        )
                ) {
                    holder.editPassword.setText("")
                }
            }
        })

        holder.btnLogin.setOnSafeClickListener {
            logAnalyticsSelect("login_login")

            isShowMCP = -1
            // On the cabinet tab this branch copies the cabinet username and server name into the
            // TTS fields and loads that account's stored password. Only the other tab calls logIn
            // here.
            if (holder.tabCabinet.isChecked) {
                holder.editUsername.setText(holder.cabinetEditUsername.text.toString())
                holder.tServerName?.setText(holder.cabinetTServerName?.text)
                val serverName = holder.tServerName?.text?.toString()
                // The server address is resolved from the field. If the selected server's title
                // matches the field, or its address equals the field, the selected address is
                // used. Otherwise a server named like the field gives its address, and if none
                // exists the typed text is used as is.
                val server =
                        if (serverInfo?.listableTitle != serverName) {
                            if (!serverInfo?.address.theSameAddress(serverName)) {
                                val byName = TTServers.getServerInfoByName(serverName)
                                if (byName != null) byName.address else serverName
                            } else {
                                serverInfo?.address
                            }
                        } else {
                            serverInfo?.address
                        }
                val accountInfo: AccountInfo? = TTAccounts.getAccountInfo(
                        holder.cabinetEditUsername.text.toString(),
                        server
                )
                holder.editPassword.setText(accountInfo?.pass ?: "")
            } else {
                logIn(it, false, AccountApiType.TTS.id)
            }
        }

        holder.tvCantFindQrCode.setOnSafeClickListener {
            logAnalyticsSelect("login_find_qr_code")
            logic?.openQrNotice()
        }

        holder.tvSignUp.setOnSafeClickListener {
            logAnalyticsSelect("login_sign_up")
            startCabinetSignUp()
        }

        // Both tab buttons save the choice in lastUserSelectedTabAccountApiType, which
        // fillLogonParams and onActivityResult read back.
        holder.tabQuamelio.setOnSafeClickListener {
            GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = AccountApiType.TTS.id
            holder.enableTtsOrCabinetTab(AccountApiType.TTS.id)
        }

        holder.tabCabinet.setOnSafeClickListener {
            GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = AccountApiType.CABINET.id
            holder.enableTtsOrCabinetTab(AccountApiType.CABINET.id)
        }

        holder.btnOpenAccounts.setOnSafeClickListener {
            logAnalyticsSelect("login_accounts")
            openAccounts()
        }

        holder.accountsBtn.setOnSafeClickListener {
            logAnalyticsSelect("login_accounts")
            openAccounts()
        }

        // Runs after fillLogonParams and passes the user's last tab choice.
        holder.enableTtsOrCabinetTab(GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value)

        holder.subMenu.setOnSafeClickListener { v ->
            openMenu(v)
        }

        holder.qrCode.setOnSafeClickListener(1500) {
            logAnalyticsSelect("login_qr")
            openQRReader()
        }

        holder.btnQRCode.setOnSafeClickListener(1500) {
            logAnalyticsSelect("login_qr")
            openQRReader()
        }

        holder.btnCabinetLoginByCreds.setOnSafeClickListener {
            logAnalyticsSelect("login_cabinet_by_creds")
            logic?.openLoginCabinetByCreds()
        }

        holder.langButton?.setOnSafeClickListener {
            logAnalyticsSelect("login_lang")
            openLangDialog()
        }

        holder.newsButton?.setOnSafeClickListener {
            logAnalyticsSelect("login_open_news")
            logic?.openNews()
        }

        DebugPreferencesActivity.updateButton(holder.debugButton, activity, holder.logo)

        // Each one-shot app flag is cleared before it is acted on, so the action happens once per
        // request.
        if (theApp.bRunAccounts) {
            theApp.bRunAccounts = false
            openAccounts()
        }

        if (theApp.bOpenQR) {
            theApp.bOpenQR = false
            openQRReader()
        }
    }

    override fun onStart() {
        super.onStart()
        // Without an accepted agreement, initHolder is not run, so no form listeners are attached
        // on this start.
        if (!Application.isUpToDateAgreement(false)) {
            debugErr("is NOT UpTo Date Agreement")
            return
        }
        debugWarn("isUpToDateAgreement - OK")
        if (noLogic()) return
        debugErr("#1")

        initHolder()
    }

    /**
     * Goes through coroutineScope, so it runs on the main thread even when called elsewhere.
     * startIfShould gets its default empty account type.
     */
    internal fun afterStartOk() {
        debugErr("#7 LogonControls: after Pass")
        coroutineScope.launch {
            debugErr("#8 LogonControls: after Pass")
            withContext(Dispatchers.Main) {
                startIfShould()
            }
        }
    }

    /**
     * Everything after the agreement check waits for the passcode check callback. In that callback
     * a pending cabinet binding opens the cabinet accounts. A ready connection finishes with
     * RESULT_OK. A connection that is not ready gets the handler and goes online. With no
     * connection, an automatic login is tried.
     */
    override fun onResume() {
        super.onResume()
        if (!Application.isUpToDateAgreement(false)) {
            debugErr("is NOT UpTo Date Agreement")
            return
        }
        debugWarn("isUpToDateAgreement - OK")

        val appLogon = logic?.appLogon ?: return
        appLogon.checkPasscodeOnResume({
            // Revoked permission to use stored credentials also unchecks the store-password box.
            if (!SecurityGlobalPreferenceManager.userMayUseStoredCredentials) {
                holder?.chStorePwd?.isChecked = false
            }
            if (noLogic()) return@checkPasscodeOnResume

            if (logicParamIsCabBindingOnSplash) {
                logicParamIsCabBindingOnSplash = false
                openAccounts(AccountApiType.CABINET)
            } else {
                MultiConnectionManager.getAppConnection()?.let { co ->
                    if (co.isReadyToWork) {
                        FxAppHelper.closeSoftInputDialog(holder!!.editPassword)
                        bConnectionInProgress = false
                        finishWithResult(Activity.RESULT_OK)
                    } else {
                        co.registerHandler(mHandler)
                        // Same test as noPending2FA in tryConnectWithTimer: while a connected 2FA
                        // step is still unconfirmed, the connection is left waiting for the code
                        // instead of being sent online again.
                        if (!(co.isConnectedToAny2FA && !co.check2FA(false))) {
                            co.dismissAuthenticateCodeDialog()
                            showConnectingWaitDialog(this)
                            co.check2FA(true)
                            co.gotoOnline(activity, 0)
                        }
                    }
                } ?: run {
                    // A blank or TTS type may log in automatically. A cabinet type does so only
                    // when coming from the accounts fragment with a non-blank cabinet account id.
                    val accountApiType = logic?.intent?.getStringExtra("accountApiType")
                    if (accountApiType != AccountApiType.CABINET.id) {
                        startIfShould(accountApiType ?: "", logic?.intent?.getStringExtra("accountCabinetId") ?: "")
                    } else {
                        val fromAccounts = logic?.intent?.getBooleanExtra("isLogonFromFragAccounts", false) == true
                        if (fromAccounts) {
                            val accountCabinetId = logic?.intent?.getStringExtra("accountCabinetId")
                            if (accountCabinetId.isNotNullOrBlank()) {
                                startIfShould(AccountApiType.CABINET.id, logic?.intent?.getStringExtra("accountCabinetId")!!)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Unregistering here means no connection messages are handled while stopped; onResume
     * registers the handler again.
     */
    override fun onStop() {
        destroyConnectionMHandler()
        stopProgressDialog()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * mHandler returns the existing handler at this point, because _mHandler is non-null. That
     * handler is unregistered, its queued messages are removed and it is dropped.
     */
    fun destroyConnectionMHandler() {
        if (_mHandler != null) {
            val co = MultiConnectionManager.getAppConnection()
            co?.unregisterHandler(mHandler)

            _mHandler?.removeCallbacksAndMessages(null)
            _mHandler = null
        }
    }

    /**
     * The flag is cleared first, so rejections caused by the teardown are not turned into error
     * alerts.
     */
    private fun closeConnection() {
        bConnectionInProgress = false

        MultiConnectionManager.getAppConnection()?.apply {
            debugInfo("closeConnection()")
            goToOffline()
            terminate()
        } ?: run {
            debugInfo("closeConnection(connectionO == null)")
        }
    }

    private fun openLangDialog() {
        // The current language is preselected by building a ListableItem with the current label
        // and id. indexOf returns -1 when no entry equals it. Choosing an entry calls
        // AppLanguages.change, and cancel does nothing.
        val languages = ArrayList(AppLanguages.getLanguageList())

        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_lang_dialog_title)
            .setAdapter(SimpleAlertListAdapter(languages, languages.indexOf(ListableItem(AppLanguages.getLanguageLabel(), MiscGlobalPreferenceManager.language.value)), false, true, true))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(info: IListable, pos: Int) {
                    AppLanguages.change(info.listableId, fragmentManager!!)
                }

                override fun cancel() {

                }
            })
            .show(fragmentManager)
    }

    /**
     * Ends the current attempt and replaces any visible earlier error alert, so at most one stays
     * on screen. When the activity is gone or finishing, it finishes with RESULT_CANCELED instead.
     * Exceptions are only printed.
     */
    internal fun showErrorAlert(string: String?) {
        try {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                cancelListener.onCancel(null)
                errorAlert?.let {
                    if (it.isVisible) errorAlert?.dismiss()
                }
                errorAlert = AlertManager.getAlert(AlertManager.ERROR_MESSAGE_DIALOG_ID)
                        .setMessage(string)
                        .show(fragmentManager)
            } else {
                finishWithResult(Activity.RESULT_CANCELED)
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }

    /**
     * Both intent flags default to false when the intent or the extra is missing.
     */
    fun getIntentParamIsQR() = logic?.intent?.getBooleanExtra("quamelio.terminal.qrcode", false) ?: false

    fun getLogicParamShouldLogin() = logic?.intent?.getBooleanExtra("should_login", false) ?: false

    /**
     * Logs in automatically only when the intent asks for it (QR or should_login), the holder
     * reports readiness for this type, and no cabinet login by credentials is running. autoLogin
     * true keeps logIn from showing empty-field alerts.
     */
    internal fun startIfShould(accountApiType: String = "", accountCabinetId: String = "") {
        val ready = (getIntentParamIsQR() || getLogicParamShouldLogin()) && holder?.readyToAutoLogin(accountApiType) ?: false
        if (ready && !SecureGlobalPreferenceManager.loginToCabinetByCredsInProgress.value) {
            debugWarn()
            logIn(holder!!.btnLogin, true, accountApiType, accountCabinetId)
        } else {
            // The values are read again only for the skip log.
            val canceled = canceled
            val shouldLogin = getIntentParamIsQR() || getLogicParamShouldLogin()
            val ready2 = holder?.readyToAutoLogin(accountApiType) ?: false
            debugErr("SKIPPED {canceled:$canceled; ShouldLogin:$shouldLogin; ready:$ready2")
        }
    }

    /**
     * Sources the form values in one of three ways. With no server or server id in the intent, it
     * uses the live app connection, or otherwise the saved preferences. With either in the intent,
     * it uses the intent values and keeps the app connection only when it matches them. Afterwards
     * it sets the store-password box and the eye's enabled state.
     */
    fun fillLogonParams(isAutoSelectTab: Boolean) {
        holder ?: return
        val serverParam = logic?.intent?.getStringExtra("quamelio.terminal.server")
        val serverId = logic?.intent?.getStringExtra("tt_server_listable_id")
        // With auto-selection the intent's type wins, and it may be null. Otherwise the user's
        // last tab choice is used.
        val accountApiType = if (isAutoSelectTab) logic?.intent?.getStringExtra("accountApiType") else GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value
        val mainAccountCabinetNumber = logic?.intent?.getStringExtra("mainAccountCabinetId") ?: GlobalPreferenceManager.lastCabinetMainNumber.value
        val qr = logic?.intent?.getBooleanExtra("quamelio.terminal.qrcode", false) ?: false
        // These two values fall back to the last saved cabinet ids when the intent has none.
        holder?.mainAccountCabinetId = mainAccountCabinetNumber
        holder?.accountCabinetId = logic?.intent?.getStringExtra("accountCabinetId") ?: GlobalPreferenceManager.lastAccountCabinetId.value

        holder?.tvSignUp?.isEnabled = true
        // The second argument is true only when auto-selecting and the intent really carried a
        // type.
        if (!accountApiType.isNullOrBlank()) {
            holder?.enableTtsOrCabinetTab(accountApiType, isAutoSelectTab && logic?.intent?.getStringExtra("accountApiType") != null)
        } else {
            holder?.enableTtsOrCabinetTab(GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value)
        }

        if (serverParam.isNullOrBlank() && serverId.isNullOrBlank()) {
            val co = MultiConnectionManager.getAppConnection()
            if (co != null) {
                setServerInfo(co.serverInfo)

                // For cabinet the login goes into both username fields; for TTS only into
                // editUsername.
                if (accountApiType == AccountApiType.CABINET.id) {
                    holder!!.cabinetEditUsername.setText(co.accountLogin)
                    holder!!.editUsername.setText(co.accountLogin)
                } else {
                    holder!!.editUsername.setText(co.accountLogin)
                }

                // The connection's password is shown only when stored credentials may be used.
                if (SecurityGlobalPreferenceManager.userMayUseStoredCredentials) {
                    holder!!.editPassword.setText(co.passwordOrEmpty)
                } else {
                    holder!!.editPassword.setText("")
                }
            } else {
                // The last server is looked up by its saved id. A server that is neither recent
                // nor public is swapped for the first visible server, when there is one.
                var serverInfo: ServerInfo? =
                        TTServers.getServerInfoByListable(GlobalPreferenceManager.lastServerInfoId.value)
                val server: String?
                if (serverInfo != null) {
                    if (!serverInfo.isRecent && !serverInfo.isPublic)
                        TTServers.getFirstVisibleOrAny()?.let {
                            serverInfo = it
                        }
                    setServerInfo(serverInfo)
                    // The right side of ?: runs only when serverInfo is null. It then takes the
                    // last saved address and resolves the field from it.
                    server = serverInfo?.address ?: GlobalPreferenceManager.lastServerAddress.value.also { updateServerValues(it) }
                } else {
                    server = GlobalPreferenceManager.lastServerAddress.value
                    updateServerValues(server)
                }

                val login: String = GlobalPreferenceManager.lastLogin.value
                // Stored in the intent before the field is set, so the username watcher sees a
                // match and leaves the password alone.
                logic?.intent?.putExtra("quamelio.terminal.login", login)
                if (login.isNotEmpty())
                    holder!!.editUsername.setText(login)

                var password = ""
                // A stored password is loaded only when stored credentials are allowed and the
                // store flag for key1 of this username and serverUrl is set. Reading serverUrl may
                // itself resolve serverInfo.
                if (SecurityGlobalPreferenceManager.userMayUseStoredCredentials && GlobalPreferenceManager.getStorePwdPref(MultiConnectionManager.getKey1(holder!!.editUsername.text.toString(), serverUrl)).value) {
                    password = TTAccounts.getAccountInfo(
                            login,
                            server
                    )?.pass ?: ""
                }

                if (password.isNotEmpty())
                    holder!!.editPassword.setText(password)
            }
        } else {
            val login: String? =
                    logic?.intent?.getStringExtra("quamelio.terminal.login")
            val loginCabinet: String? =
                    logic?.intent?.getStringExtra("quamelio.terminal5.cabinet.login")

            // An existing app connection is kept only when key2 of this login and server matches
            // and it is ready to work; otherwise it is removed. A null login always removes it.
            MultiConnectionManager.getAppConnection()?.let { co ->
                if (login != null) {
                    if (MultiConnectionManager.appConnectionKey2 != MultiConnectionManager.getKey2(login, serverParam!!)
                            || !co.isReadyToWork
                    ) {
                        MultiConnectionManager.removeAppConnection()
                    }
                } else {
                    MultiConnectionManager.removeAppConnection()
                }
            }

            // A QR server address creates a ServerInfo when none is known. Otherwise the saved id
            // is used, falling back to resolving the address text.
            if (qr && serverParam != null) {
                setServerInfo(TTServers.getOrCreateServerInfoByAddress(serverParam))
            } else {
                val serverInfo = TTServers.getServerInfoByListable(serverId)
                if (serverInfo != null) {
                    setServerInfo(serverInfo)
                } else {
                    updateServerValues(serverParam)
                }
            }

            // A cabinet login goes into both fields. Otherwise the intent login fills an empty
            // field, or replaces a different one when it is not blank.
            if (accountApiType == AccountApiType.CABINET.id && !loginCabinet.isNullOrEmpty()) {
                holder!!.cabinetEditUsername.setText(loginCabinet)
                holder!!.editUsername.setText(loginCabinet)
            } else {
                if (holder!!.editUsername.text.isNullOrBlank()) {
                    holder!!.editUsername.setText(login)
                } else if (!login.isNullOrBlank() && holder!!.editUsername.text.toString() != login) {
                    holder!!.editUsername.setText(login)
                }
            }
            // The password is cleared unless this is a QR logon or stored credentials are allowed.
            // In that case the intent's password is used.
            if (!qr && !SecurityGlobalPreferenceManager.userMayUseStoredCredentials) {
                holder!!.editPassword.setText("")
            } else {
                holder!!.editPassword.setText(
                        logic?.intent?.getStringExtra("quamelio.terminal.password")
                )
            }
        }

        // The store-password box shows the saved state for this login and server, but only while
        // stored credentials are allowed. A blank login leaves it unchecked.
        val login = holder!!.editUsername.text.toString()
        val store = login.isNotBlank() && GlobalPreferenceManager.getStoreCredsStatePref(login, serverUrl).value
        holder?.chStorePwd?.isChecked = store && SecurityGlobalPreferenceManager.userMayUseStoredCredentials

        // a filled-in password may only be revealed when it came from a QR code
        holder?.eye?.apply {
            isEnabled = holder?.editPassword?.text.isNullOrEmpty() || qr || logic?.intent?.getBooleanExtra("QR", false) == true
        }
    }

    /**
     * Chooses a server for text. Blank text gives the first visible server. Otherwise a match by
     * name, then by address, is used, but a match that is neither recent nor public is replaced by
     * the first visible server. No match sets serverInfo to null and keeps the text.
     */
    private fun updateServerValues(serverTitle: String?) {
        if (serverTitle.isNullOrBlank()) {
            setServerInfo(TTServers.getFirstVisibleOrAny())
        } else {
            var serverInfo = TTServers.getServerInfoByName(serverTitle)
            serverInfo = serverInfo ?: TTServers.getServerInfoByAddress(serverTitle)
            if (serverInfo != null) {
                if (!serverInfo.isRecent && !serverInfo.isPublic) {
                    setServerInfo(TTServers.getFirstVisibleOrAny())
                } else {
                    if (!setServerInfo(serverInfo)) {
                        if (!setServerInfo(serverInfo)) {
                            setServerTitle(serverTitle)
                        }
                    }
                }
            } else {
                setServerInfo(null)
            }
        }
    }

    /**
     * Clears the selection even when given null, then returns false. With updateTitle, the field
     * shows the server's title.
     */
    private fun setServerInfo(serverInfo: ServerInfo?, updateTitle: Boolean = true): Boolean {
        this.serverInfo = serverInfo
        if (this.serverInfo == null) return false
        if (updateTitle)
            setServerTitle(this.serverInfo?.listableTitle)
        return true
    }

    /**
     * A null title leaves the field as it is.
     */
    private fun setServerTitle(serverTitle: String?) {
        if (serverTitle != null) {
            holder?.tServerName?.setText(serverTitle)
        }
    }

    /**
     * Needs holder and tServerName to be non-null. With no selection it first tries to resolve the
     * typed text, which may select a server and rewrite the field. It returns the selected
     * server's address, or the typed text when nothing matches.
     */
    private val serverUrl: String
        get() {
            var text = holder!!.tServerName!!.text.toString()
            if (serverInfo == null) {
                updateServerValues(text)
            }
            if (serverInfo != null) {
                text = serverInfo?.address ?: text
            }
            return text
        }

    /**
     * Always comes from the last saved cabinet server; the form has no field for it.
     */
    private val cabinetServerUrl: String
        get() {
            return GlobalPreferenceManager.lastCabinetServerAddress.value
        }

    /**
     * Stops any retry timer and wait dialog, and makes login clickable again.
     */
    fun stopProgressDialog() {
        cancelRetryTimer()
        stopCircularProgressBar()
        holder?.btnLogin?.isEnabled = true
    }

    /**
     * Checks the form and starts a new connection. It resolves the account type and ids, saves
     * state, splits "login@server", tidies the fields, rejects empty input and creates the
     * connection. It then either finishes at once or starts tryConnect. Every early return
     * re-enables the login button disabled here.
     */
    internal fun logIn(v: View, autoLogin: Boolean, accountApiType: String, accountCabinetId: String = "", mainAccountCabinetId: String = "") {
        debugErr("==autoLogin:$autoLogin  ==accountApiType:$accountApiType  ==accountCabId:$accountCabinetId  ==mainCabId:$mainAccountCabinetId")

        // Clears a cancel from an earlier attempt so that the new one can proceed.
        canceled = false

        // A blank type follows the tabs. It is TTS only when the quamelio tab is checked, and
        // cabinet otherwise, including when neither tab is checked.
        val accountApiType = accountApiType.ifBlank {
            if (holder?.tabCabinet?.isChecked != true) {
                if (holder?.tabQuamelio?.isChecked == false)
                    AccountApiType.CABINET.id else AccountApiType.TTS.id
            } else AccountApiType.CABINET.id
        }

        // Cabinet ids fall back to the last saved ones; for TTS both are blank.
        val accountCabinetId =
            if (accountApiType == AccountApiType.CABINET.id) accountCabinetId.ifBlank { GlobalPreferenceManager.lastAccountCabinetId.value } else ""
        val mainAccountId =
            if (accountApiType == AccountApiType.CABINET.id) mainAccountCabinetId.ifBlank { GlobalPreferenceManager.lastCabinetMainNumber.value } else ""

        holder?.btnLogin?.isEnabled = false

        GlobalPreferenceManager.lastAccountApiType.value = accountApiType
        // The store-password state is saved for the field's text before any "@server" part is
        // split off.
        GlobalPreferenceManager.getStoreCredsStatePref(holder!!.editUsername.text.toString(), serverUrl).value = holder!!.chStorePwd.isChecked

        FxAppHelper.closeSoftInputDialog(v)

        TrailingStopProvider.isOldLogin = false

        // "1234@demo" gives login "1234" and writes "demo" into the server field. Without "@" the
        // whole text is the login.
        var login = holder!!.editUsername.text.toString()
        val ss = login.split("@").toTypedArray()
        if (ss.isNotEmpty())
            login = ss[0]

        if (ss.size > 1)
            holder!!.tServerName!!.setText(ss[1])

        // The trimmed login is written to the intent and then back into the field, so the username
        // watcher sees a match and keeps the password.
        logic?.intent?.putExtra("quamelio.terminal.login", login.trimStringLR())

        if (accountApiType == AccountApiType.TTS.id) {
            holder!!.editUsername.setText(logic?.intent?.getStringExtra("quamelio.terminal.login"))
        } else {
            holder!!.cabinetEditUsername.setText(logic?.intent?.getStringExtra("quamelio.terminal.login"))
        }

        // May reset the server field to the latest TTS server's title.
        checkServerInfo()

        holder?.enableTtsOrCabinetTab(accountApiType)

        // TTS needs a username and a password. Cabinet needs a cabinet username and a cabinet
        // account id. An automatic login fails quietly instead of showing an alert.
        if (accountApiType != AccountApiType.CABINET.id) {
            if (holder!!.editUsername.text.toString().isBlank() || holder!!.editPassword.text.toString().isBlank()) {
                if (!autoLogin) {
                    showErrorAlert(theString(R.string.msg_wrong_account))
                }
                holder?.btnLogin?.isEnabled = true
                return
            }
        } else if (holder!!.cabinetEditUsername.text.toString().isEmpty() || accountCabinetId.isEmpty()) {
            if (!autoLogin) {
                showErrorAlert(theString(R.string.msg_wrong_cabinet_account))
            }
            holder?.btnLogin?.isEnabled = true
            return
        }

        // The handler is detached from the old connection before newConnection replaces it.
        _mHandler?.let {
            MultiConnectionManager.getAppConnection()?.unregisterHandler(it)
        }

        // Cabinet logons use the cabinet username and the saved cabinet server; TTS uses
        // editUsername and serverUrl. The password field and the store-password box are passed for
        // both.
        MultiConnectionManager.newConnection(
                account = if (accountApiType == AccountApiType.CABINET.id) holder!!.cabinetEditUsername.text.toString() else holder!!.editUsername.text.toString(),
                server = if (accountApiType == AccountApiType.CABINET.id) cabinetServerUrl else serverUrl,
                serverInfoId = serverInfo?.listableId,
                password = holder!!.editPassword.text.toString(),
                accountApiType = accountApiType,
                accountCabinetId = accountCabinetId,
                mainAccountCabinetId = mainAccountId,
                storePassword = holder!!.chStorePwd.isChecked
        )

        // Registers on the connection that newConnection just installed.
        MultiConnectionManager.getAppConnection()?.registerHandler(mHandler)

        // Must follow newConnection so that the new connection's SSL errors reach this fragment.
        updateSSLListener()

        // A connection that is already ready finishes without connecting again.
        if (MultiConnectionManager.getAppConnection()?.isReadyToWork == true) {
            holder?.btnLogin?.isEnabled = true
            finishWithResult(Activity.RESULT_OK)
        } else {
            // With no network the attempt stops at once with an alert.
            if (noInternetConnection) {
                showErrorAlert(theString(R.string.msg_check_internet_connection))
                holder?.btnLogin?.isEnabled = true
                return
            }
            tryConnect(accountApiType)
        }
    }

    /**
     * Called on view creation and after each new connection, so the current connection's SSL
     * manager reports to this fragment.
     */
    internal fun updateSSLListener() {
        MultiConnectionManager.getAppConnection()?.sslErrorManager?.listener = this
    }

    /**
     * An inner class, so each listener acts on the fragment that created it. Deserialization
     * replaces the read object with the fresh listener that readResolve returns.
     */
    inner class CancelLogonListener : IOnCancelListener, Serializable {
        override fun onCancel(dlg: DialogInterface?) {
            debugErr("CancelLogonListener ~~~~~~ ~~~~~~ ~~~~~~")
            cancelRetryTimer()
            holder?.btnLogin?.isEnabled = true
            // Once the terminal is opening, only the timer and the button are reset and the
            // connection stays open.
            if (openTerminal) return
            stopCircularProgressBar()
            closeConnection()
            canceled = true
        }

        fun readResolve(): Any {
            return CancelLogonListener()
        }
    }

    internal fun openLoginCabinetByCredentials() {
        logic?.openLoginCabinetByCreds()
    }

    /**
     * Asks for the camera permission first. Only when it is granted does it save the form into the
     * intent and open the reader; a denial does nothing.
     */
    internal fun openQRReader() {
        val permissionRequest = PermissionProvider.PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
            override fun gotPermissions() {
                saveValues()
                logic?.openQRReader()
            }

            override fun notGotPermissions() {

            }
        }, arrayOf("android.permission.CAMERA"))
        PermissionProvider.checkOrRequest(activity!!, permissionRequest)
    }

    private fun openMenu(v: View) {
        PopupMenu(activity, v).apply {
            inflate(R.menu.logon_act)
            // The menu's news entry is shown only when the layout has no separate news button.
            this.menu.findItem(R.id.news).isVisible = holder?.newsButton == null
            onPrepareOptionsMenu(this.menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.about -> {
                        logAnalyticsSelect("login_menu_about")
                        logic?.openAbout()
                    }
                    R.id.news -> {
                        logAnalyticsSelect("login_menu_news")
                        logic?.openNews()
                    }
                    R.id.journal -> {
                        logAnalyticsSelect("login_menu_journal")
                        logic?.openJournal()
                    }
                    R.id.help -> {
                        logAnalyticsSelect("login_menu_help")
                        logic?.openHelp(
                                HtmlArticles.getHelpBundle(
                                        activity,
                                        "AppLogon",
                                        getString(R.string.app_logon)
                                )
                        )
                    }
                    R.id.accounts -> {
                        logAnalyticsSelect("login_menu_accounts")
                        openAccounts()
                    }
                    else -> return@setOnMenuItemClickListener false
                }
                return@setOnMenuItemClickListener true
            }
            setOnDismissListener { }
            show()
        }
    }

    /**
     * Returns true when the username field for the given type is empty; blank or TTS types check
     * editUsername.
     */
    private fun checkIsEdUsernameEmpty(accountApiType: String): Boolean {
        if (accountApiType == AccountApiType.CABINET.id) {
            if (holder!!.cabinetEditUsername.text.toString().isEmpty()) {
                return true
            }
        } else {
            if (holder!!.editUsername.text.toString().isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the credential is missing. As a side effect it also switches the tab.
     * Cabinet counts as filled when the cabinet connection has an access token, and other types
     * when the password field is not empty.
     */
    private fun checkIsTokenOrPasswordEmpty(accountApiType: String = ""): Boolean {
        holder?.enableTtsOrCabinetTab(accountApiType)
        if (accountApiType == AccountApiType.CABINET.id) {
            if (CabinetConnectionManager.getAppCabinetConnection(true)?.hasAccessCabinetToken == true) {
                return false
            }
        } else {
            if (holder!!.editPassword.text.toString().isNotEmpty()) {
                return false
            }
        }
        return true
    }

    internal fun tryConnect(accountApiType: String = "") {
        // Without an accepted agreement, the agreement screen opens and the attempt stops with
        // login enabled again.
        if (!Application.isUpToDateAgreement(false)) {
            logic?.openAgreement()
            holder?.btnLogin?.isEnabled = true
            return
        }
        debugInfo("tryConnect")

        closeErrorDialog()

        stopProgressDialog()

        // Set on the app connection before every attempt.
        MultiConnectionManager.getAppConnection()?.isEnabled2FA = true
        // Empty input stops here without an alert. stopProgressDialog above has already re-enabled
        // login.
        if (checkIsEdUsernameEmpty(accountApiType)) return
        if (checkIsTokenOrPasswordEmpty(accountApiType)) return

        FxAppHelper.closeSoftInputDialog(holder!!.editPassword)
        // Starting at 3 gives a sequence of attempts (see tryConnectWithTimer).
        tryConnectWithTimer(3)
    }

    /**
     * Starts one attempt and schedules the next. Starting at 3, attempts 3, 2 and 1 each go
     * online, and 0 and -1 call checkLogon. Each step comes 30 seconds after the last and only
     * while the attempt is in progress, not cancelled and not opening the terminal. No retry is
     * scheduled after -1.
     */
    internal fun tryConnectWithTimer(attemptNo: Int = 2) {
        try {
            cancelRetryTimer()
            retryJob?.cancel()

            // A cancel made before this call is consumed here: the flag is cleared and nothing
            // starts.
            if (canceled) {
                canceled = false
                return
            }

            if (openTerminal) return

            canceled = false
            openTerminal = false

            val co = MultiConnectionManager.getAppConnection()

            // The connection counts as waiting for 2FA when it is connected to a 2FA step that
            // check2FA(false) does not confirm.
            var noPending2FA = true
            if (co != null) {
                debugWarn("==co.isLoggedInToAny2FA:${co.isConnectedToAny2FA}  ==co.check2FA:${co.check2FA(false)}")
                if (co.isConnectedToAny2FA && !co.check2FA(false)) noPending2FA = false
            }

            // Any of the three 2FA dialog tags found in the fragment manager also blocks
            // reconnecting.
            var error2FADialogsShow = false
            val manager: FragmentManager? = fragmentManager
            if (manager != null) {
                if (manager.findFragmentByTag("MFA_SELECT") != null) {
                    error2FADialogsShow = true
                } else if (manager.findFragmentByTag("TAG_DLG_MFA_ALERT") != null) {
                    error2FADialogsShow = true
                } else if (manager.findFragmentByTag("MFA_ENTER_CODE") != null) {
                    error2FADialogsShow = true
                }
            }

            // When false, the retry coroutine is launched but does nothing and no connect happens,
            // leaving the 2FA flow in control.
            val shouldReconnect = noPending2FA && !error2FADialogsShow
            if (attemptNo >= 0) {
                runCatching {
                    retryJob = coroutineScope.launch {
                        withContext(Dispatchers.Main) {
                            if (shouldReconnect) {
                                // The delay is REFRESH_RE_TIME, 30000 ms.
                                delay(REFRESH_RE_TIME)
                                // The flags are checked again after the delay, because a cancel,
                                // rejection or success may have happened meanwhile.
                                if (bConnectionInProgress && !canceled && !openTerminal) {
                                    tryConnectWithTimer(attemptNo - 1)
                                }
                            }
                        }
                    }
                }
            }

            if (shouldReconnect) {
                // no pending 2FA step and no 2FA dialog shown: connect right away
                MultiConnectionManager.getAppConnection()?.dismissAuthenticateCodeDialog()

                showConnectingWaitDialog(this)

                bConnectionInProgress = true
                // The last attempts only check whether the connection became ready, instead of
                // going online again.
                if (attemptNo <= 0) {
                    checkLogon(MultiConnectionManager.getAppConnection())
                } else {
                    // Stops the connection's own connect timer, restarts the peers if needed and
                    // goes online.
                    MultiConnectionManager.getAppConnection()?.stopConnectTimer()
                    MultiConnectionManager.getAppConnection()?.sfx?.restartAllPeersIfNeeded()
                    MultiConnectionManager.getAppConnection()?.gotoOnline()
                }
            }
        } catch (e: IllegalStateException) {
            return
        }
    }

    /**
     * retryJob is not touched here. The delayed retry stops through its own checks of
     * bConnectionInProgress, canceled and openTerminal. Exceptions from the timer are swallowed.
     */
    fun cancelRetryTimer() {
        try {
            debugInfo()
            retryTimer?.cancel()
            retryTimer?.purge()
            retryTimer = null
        } catch (ignore: Exception) {
        }
    }

    /**
     * Dismisses the error alert only when it is visible; an IllegalStateException from dismiss is
     * ignored.
     */
    private fun closeErrorDialog() {
        if (errorAlert != null) {
            if (errorAlert?.isVisible == true) {
                try {
                    errorAlert?.dismiss()
                } catch (ignore: IllegalStateException) {

                }
            }
        }
    }

    /**
     * Finishes with RESULT_OK only when the connection is ready to work. Otherwise it only logs,
     * and later messages or retries decide. A null connection does nothing.
     */
    private fun checkLogon(co: ConnectionObject?) {
        debugErr()
        co?.let {
            if (!co.isReadyToWork)
                co.logw("LogonControls: isReadyToWork == false")

            if (!co.cloudManager.isHubSettingsTryDownload) {
                co.logw("LogonControls: co.cloudManager.isHubSettingsTryDownload() == false")
            }
            if (co.isReadyToWork) {
                bConnectionInProgress = false
                debugErr("Ok")
                finishWithResult(Activity.RESULT_OK)
            } else {
                debugWarn()
            }
        }
    }

    fun formatDate(date: Date): String {
        DateTimeManager.utcFormat

        // The locale is fixed so that the output does not follow the device language.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)

        if (MiscGlobalPreferenceManager.timeZone.value != "utc")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        return dateFormat.format(date)
    }

    /**
     * Works only when a latest TTS server exists and the server field exists. When the selected
     * server has the latest TTS title but the field shows other text, the field is reset to that
     * title.
     */
    private fun checkServerInfo() {
        TTServers.theLatestTTS?.let {
            if (holder!!.tServerName != null) {
                val name = holder!!.tServerName!!.text.toString()
                if (it.listableTitle != serverInfo?.listableTitle) {
                    if (null == TTServers.getServerInfoByAddress(name)) {
                        if (null == TTServers.getServerInfoByName(name)) {
                            if (name.isValidDnsAddress) {
                                ServerInfo(name)
                            }
                        }
                    }
                } else if (it.listableTitle != name) {
                    holder!!.tServerName!!.setText(it.listableTitle)
                }
            }
        }
    }

    override fun sslError() {
        // SSL errors may come from outside the main thread, so all UI work runs on the UI thread,
        // with exceptions only printed.
        activity?.runOnUiThread {
            try {
                bConnectionInProgress = false
                closeErrorDialog()
                // The "ssl" tag keeps a second SSL alert from opening while one is shown.
                if (fragmentManager != null && fragmentManager?.findFragmentByTag("ssl") == null) {
                    MultiConnectionManager.getAppConnection()?.let { co ->
                        val sslErrorManager = co.sslErrorManager
                        debugInfo("sslError(): ${sslErrorManager.error}")
                        Alert()
                                .setTitle(R.string.ui_ssl_error_title)
                                .setCancel(false)
                                .setCanRestore(true)
                                .setMessage(sslErrorManager.error)
                                .setButtons(R.string.ui_ssl_error_button_back, R.string.ui_ssl_error_button_connect)
                                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                    override fun done() {
                                        // Choosing connect makes the connection's SSL manager skip
                                        // the error and starts logIn again with the last saved
                                        // account type.
                                        sslErrorManager.state = SslErrorManager.STATE_SKIP_IF_ERROR
                                        holder?.btnLogin?.let {
                                            logIn(it, false, GlobalPreferenceManager.lastAccountApiType.value)
                                        }
                                    }

                                    override fun cancel() {
                                    }
                                })
                                .showCustom(fragmentManager, "ssl")
                    }
                }
                // The current attempt is always cancelled, whether or not an alert was shown.
                cancelListener.onCancel(null)
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    /**
     * resultCode only decides whether the terminal is started; it is not set as the activity
     * result. A cancelled attempt returns early and leaves the activity open. Otherwise the
     * handler is unregistered and the activity finishes, even when there is no connection and no
     * terminal was started.
     */
    fun finishWithResult(resultCode: Int) {
        stopProgressDialog()
        if (resultCode == Activity.RESULT_OK) {
            // Here a canceled attempt returns before the handler is unregistered and before the
            // activity is finished.
            if (canceled) return
            val co = MultiConnectionManager.getAppConnection()
            if (co != null) {
                // The login and server of the successful connection are saved so that
                // fillLogonParams can prefill the next logon.
                GlobalPreferenceManager.lastLogin.value = co.accountLogin!!

                // Cabinet logons save the cabinet account, login and server; TTS logons clear the
                // saved cabinet account id.
                if (GlobalPreferenceManager.lastAccountApiType.value == AccountApiType.CABINET.id) {
                    GlobalPreferenceManager.lastAccountCabinetId.value = co.cabinetAccountNumber ?: ""
                    GlobalPreferenceManager.lastAccountCabinetLogin.value = co.accountLogin ?: ""
                    GlobalPreferenceManager.lastCabinetServerAddress.value = co.serverAddress!!
                } else {
                    GlobalPreferenceManager.lastAccountCabinetId.value = ""
                }

                co.ttsAccountInfo?.let { TTAccounts.updateAccountUsage(it, true) }
                GlobalPreferenceManager.lastServerAddress.value = co.serverAddress!!
                GlobalPreferenceManager.lastServerInfoId.value = co.serverInfo?.listableId ?: ""
                GlobalPreferenceManager.getStoreCredsStatePref(holder!!.editUsername.text.toString(), serverUrl).value = holder!!.chStorePwd.isChecked

                // Set before startActivity so that a late cancel or retry no longer closes the
                // connection being handed over.
                openTerminal = true

                // The tablet or phone terminal is chosen, and the requested open_frag and any
                // push_data are passed on to it.
                if (activity != null) {
                    val intent = Intent(activity,
                            if (FxAppHelper.isTablet()) TTerminalTablet::class.java else TTerminal::class.java)
                    // Pass on the fragment the main screen should open
                    logic?.intent?.let {
                        it.getSerializableExtra("open_frag")?.let {
                            intent.putExtra("open_frag", it)
                        }
                    }
                    // CLEAR_TOP with SINGLE_TOP brings an existing terminal instance to the front
                    // instead of stacking a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    activity?.intent?.getParcelableExtra<Parcelable>("push_data")?.let { parcelable ->
                        intent.putExtra("push_data", parcelable)
                    }

                    startActivity(intent)
                }
            }
        }

        _mHandler?.let {
            MultiConnectionManager.getAppConnection()?.unregisterHandler(it)
        }

        activity?.finish()
    }

    /**
     * Saves the form into the intent before leaving, so it can be restored when the user returns.
     * Cabinet uses the cabinet username and the saved cabinet server; TTS uses editUsername and
     * serverUrl.
     */
    fun openAccounts(accountApiType: AccountApiType = AccountApiType.TTS) {
        debugInfo("$accountApiType logicParamIsCabBindingOnSplash:$logicParamIsCabBindingOnSplash")
        saveValues()

        if (accountApiType == AccountApiType.CABINET)
            logic?.openAccounts(holder?.cabinetEditUsername?.text.toString(), cabinetServerUrl, accountApiType)
        else
            logic?.openAccounts(holder?.editUsername?.text.toString(), serverUrl, accountApiType)
    }

    /**
     * Writes the same keys as onSaveState, but without the cabinet-login fallback and without
     * dropping the handler.
     */
    private fun saveValues() {
        logic?.intent?.let {
            it.putExtra("quamelio.terminal.server", serverUrl)
            it.putExtra("quamelio.terminal.login", holder?.editUsername?.text.toString())
            it.putExtra("quamelio.terminal.password", holder?.editPassword?.text.toString())
            it.putExtra("quamelio.terminal5.cabinet.login", holder!!.cabinetEditUsername.text.toString())
            it.putExtra("quamelio.terminal5.cabinet.server", cabinetServerUrl)
            it.putExtra("tt_server_listable_id", serverInfo?.listableId)
            it.putExtra("accountApiType", GlobalPreferenceManager.lastAccountApiType.value)
        }
    }

    fun stopCircularProgressBar() {
        AlertManager.closeAllWaitAlert()
    }

    /**
     * Returns false to leave back handling to the caller when any widget is enabled. Otherwise it
     * asks to exit and consumes the press.
     */
    override fun onBackPressed(): Boolean {
        if (MultiConnectionManager.anyWidgetEnabled()) {
            return false
        } else {
            AlertLogo()
                    .setMessage(R.string.ui_exit_application)
                    .setOnAlertClickListener(object : AlertLogo.OnAlertClickListener {
                        override fun done() {
                            // Confirming clears the stored login credentials, finishes the
                            // activity, hides the connection notification and stops the app
                            // handlers.
                            SecureGlobalPreferenceManager.clearLoginCreds()
                            finishWithResult(Activity.RESULT_CANCELED)
                            TTNotificationManager.hideConnectionState(true)
                            theApp.terminateAppHandlers()
                        }

                        override fun cancel() {
                        }
                    })
                    .show(fragmentManager)
            return true
        }
    }

    fun selectServer(info: ServerInfo) {
        // serverInfo is set before the text, so the server-name watcher sees a matching title and
        // skips its own lookup.
        serverInfo = info
        holder?.tServerName?.setText(info.listableTitle)
        holder?.editUsername?.requestFocus()
    }

    fun serverSelector(see: Boolean) {
        holder!!.conServerName!!.seeLine(!see)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        debugErr("AppLogon.onActivityResult($requestCode, $resultCode):$data")
        // On cancel the tab is restored from the user's last choice. The result is handled after
        // the passcode check.
        if (resultCode == Activity.RESULT_CANCELED) {
            val tabApi = GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value

            holder?.enableTtsOrCabinetTab(tabApi, requestCode == 25)
        }
        // Every result, cancelled or not, is passed to LogonControlsActivityResultAction only
        // after the passcode check.
        logic?.appLogon?.checkPasscodeOnStart(LogonControlsActivityResultAction(requestCode, resultCode, this, data))
    }

    /**
     * Opens the chosen trade-account variant's description as a URI in a view intent. Items not in
     * the listed variants are ignored, and a failed start is only printed.
     */
    private fun startRegisterAccount() {
        if (fragmentManager == null) return
        val list = TTServers.getVariantsOpenTradeAccount().toImmutableList()
        val dialog = GroupableListDialog()
                .init(list.toListOfListableGroup(), null, null, false)
                .setNoItemsText(R.string.ui_no_available_variants_to_open_trade_account)
                .setListener(object : GroupableListDialog.OnSelectItemListener {
                    override fun onSelectItem(item: IListable?) {
                        if (item == null || !list.contains(item)) return

                        try {
                            startActivity(Intent(Intent.ACTION_VIEW).apply {
                                data = item.listableDescription.toCompleteUri()
                            })
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                    }
                })
        dialog.show(fragmentManager!!, "startRegisterAccount")
    }

    private fun startCabinetSignUp() {
        val variants = TTServers.getVariantsCabinetSignUp()
        // A single variant opens directly. Otherwise a chooser is shown in the child fragment
        // manager, and a null choice does nothing.
        if (variants.size == 1) {
            holder?.tvSignUp?.isEnabled = true
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = variants.first().listableDescription.toCompleteUri()
            })
        } else {
            GroupableListDialog()
                    .init(variants.toListOfListableGroup(), null, null, true)
                    .setNoItemsText(R.string.ui_no_brokers_available_to_sing_up)
                    .setListener(object : GroupableListDialog.OnSelectItemListener {
                        override fun onSelectItem(item: IListable?) {
                            if (item == null) return

                            try {
                                startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    data = item.listableDescription.toCompleteUri()
                                })
                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }
                    })
                    .show(childFragmentManager, "startRegisterCabinetAccount")
        }
    }

    companion object {
        /**
         * The delay in milliseconds between attempts in tryConnectWithTimer.
         */
        private const val REFRESH_RE_TIME = 30000L
        private const val REFRESH_TIMER_OFFSET = 3000L
    }
}
