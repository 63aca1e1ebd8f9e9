/*
 * Runs the screen where a user signs in to the cabinet with a broker, a login and a password, and
 * returns the outcome to the hosting activity. Text watchers resolve the typed broker by name or
 * by address and enable the login button only when every field is usable. The login click stores
 * the credentials through the passcode flow and starts CabinetConnectionManager.login on the IO
 * dispatcher. While the view is resumed, the fragment follows the manager's connection flow and
 * each connection's state flow, and it shows a wait dialog, an error or the account result.
 * setServerField is the only writer of selectedBrokerListableId, selectedBroker and
 * selectedBrandApiUrl, which the lookup, the button state and the login call all read.
 */
package quamelio.terminal.loginbycreds

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import fxopen.mobile.trader.R

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.common.alert.dialogs.AlertWait
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.secure_preference_managers.SecureGlobalPreferenceManager
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.common.ui.TintableImageView
import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal.logon.sub_fragment.SubLogonFragment
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.toListOfListableGroup
import quamelio.terminal5.data.broker.BrokerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.helper.hideKeyboard
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.isValidDnsAddress
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTServers

/**
 * Implements SubLogonFragment so AppLogonLogic can inject itself with setLogic and chain the
 * previous screen with setPrev. Both setters return this so calls can be chained.
 */
class FragLoginCabinetByCreds : Fragment(), SubLogonFragment {

    companion object {
        /**
         * Passed to activity.setResult in openAccounts, together with an extra that flags the
         * login as done by credentials.
         */
        const val RESULT_LOGIN_BY_CREDS = 102
        const val RESULT_LOGIN_BY_CREDS_CANCEL = 103

        @JvmField
        val password = "Password"
    }

    // sub-fragment type of the login-by-credentials screen
    override fun getType(): Int {
        // This value identifies the screen to AppLogonLogic; onBackPressed passes prev.getType()
        // to activate in the same way.
        return 17
    }

    // Layout //
    private var login: AppCompatButton? = null
    /**
     * Readable from outside but assigned only in onViewCreated, so it is null before the view
     * exists.
     */
    var edEmail: EditText? = null; private set
    var edPassword: EditText? = null; private set
    private var edBrokerName: EditText? = null
    private var chooseServerBtn: TintableImageView? = null
    private var eye: ImageView? = null

    // Data //
    private var logic: AppLogonLogic? = null
    /**
     * The screen that back navigation returns to. It is set through setPrev, and when it is null
     * onBackPressed falls back to a fixed screen type.
     */
    private var prev: SubLogonFragment? = null
    /**
     * The password field's original inputType, captured once in onViewCreated and restored
     * whenever the eye button is released.
     */
    private var input = 0
    /**
     * getSelectedBroker checks this id before it tries a name lookup. loginToCabinet persists it,
     * and onViewCreated restores it from secure preferences.
     */
    private var selectedBrokerListableId: String? = null
    private var selectedBroker: BrokerInfo? = null

    /**
     * Sent as the API address to CabinetConnectionManager.login. setServerField overwrites it on
     * every call.
     */
    internal var selectedBrandApiUrl: String = "https://api.broker.example"

    // Coroutines Scope //
    var coroutineSup: CompletableJob = SupervisorJob()
    /**
     * The getter swaps in a fresh SupervisorJob and scope once the old job is cancelled or
     * completed. For example, after coroutineSup.cancel() the next read of coroutineScope returns
     * a new, active scope instead of the dead one.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + coroutineSup)
        get() {
            if (coroutineSup.isCancelled || coroutineSup.isCompleted) {
                coroutineSup = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + coroutineSup)
            }
            return field
        }

    /**
     * The id lookup wins when it finds a broker. Otherwise the current text of the broker field is
     * matched by name, so a hand-typed name still resolves after the id has been cleared.
     */
    internal fun getSelectedBroker(): BrokerInfo? {
        if (selectedBrokerListableId != null) {
            //try find by id
            val bi = TTServers.getBrokerInfoByListable(selectedBrokerListableId)
            bi?.also { return bi }
        }
        //try find by name
        return TTServers.getBrokerByName(edBrokerName?.text.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_cabinet_login_by_credentials, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        login = view.findViewById(R.id.login)
        edEmail = view.findViewById(R.id.ewallet_ed_email)
        edPassword = view.findViewById(R.id.ed_password)
        edBrokerName = view.findViewById(R.id.ewallet_broker_name)
        // Debug builds force a plain text keyboard on the broker field, replacing whatever input
        // type the layout declares.
        if (isDebugBuild()) {
            edBrokerName?.inputType = InputType.TYPE_CLASS_TEXT
        }
        eye = view.findViewById(R.id.eye)
        chooseServerBtn = view.findViewById(R.id.chooseServerBtn)
        activity?.setTitle(R.string.msg_cabinet_login_by_creds)

        //Cabinet Connections
        val viewLifecycleOwner = viewLifecycleOwner
        // Shared by every nested state collector below. Because it outlives each collection, a
        // state that was already handled is not replayed when the view resumes again.
        var lastCabinetState: AppCabinetState? = null

        // repeatOnLifecycle starts this collection each time the view reaches RESUMED and cancels
        // it when the view drops below that state.
        viewLifecycleOwner.lifecycleScope.launch {

            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A non-null connection gets its own nested collector of stateSF. A null
                // connection goes straight to refreshFragByAppCabinet, which reports
                // CabinetConnectionManager.lastAppCcError.
                CabinetConnectionManager.appCabinetConnectionSF.collect { cabinetConnection: CabinetConnection? ->
                    debugErr("LOGIN BY CREDS appCabinetConnectionSF.collect(): ${cabinetConnection?.ccState}")
                    cabinetConnection?.also {
                        viewLifecycleOwner.lifecycleScope.launch {

                            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                it.stateSF.collect { value: AppCabinetState? ->
                                    if (lastCabinetState == value) { //avoid repeated states
                                        return@collect
                                    }
                                    lastCabinetState = value //remember last state
                                    debugErr("LOGIN BY CREDS appCabinetConnectionStateSF.collect(): $value")
                                    when (value) {
                                        // In-progress states: showWaitDialog dismisses any earlier
                                        // wait dialog before it shows a new one.
                                        AppCabinetState.NEW,
                                        AppCabinetState.USER_LOGIN,
                                        AppCabinetState.BINDING,
                                        AppCabinetState.ACCOUNTS_REQUESTING -> {
                                            showWaitDialog()
                                        }

                                        // The connection ended without binding. The manager's last
                                        // error is shown as an alert, or as a toast when no
                                        // fragmentManager is attached. Messages mentioning
                                        // StandaloneCoroutine, which appear in kotlinx
                                        // cancellation messages, are kept out of the alert.
                                        AppCabinetState.NONE,
                                        AppCabinetState.NOT_BOUND -> {
                                            AlertManager.closeAllWaitAlert()
                                            CabinetConnectionManager.lastAppCcError?.also { error ->
                                                fragmentManager?.also { fm ->
                                                    error.toMessage.also { msg: String ->
                                                        if (!msg.contains("StandaloneCoroutine", true)) {
                                                            AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                                                                .setMessage(msg)
                                                                .show(fm)
                                                        }
                                                    }
                                                } ?: run {
                                                    error.toString().also { msg -> showToast(msg) }
                                                }
                                            }
                                        }

                                        // These states only close the wait alerts and show nothing
                                        // else.
                                        AppCabinetState.UNBINDING,
                                        AppCabinetState.ACCOUNTS_ERROR -> {
                                            AlertManager.closeAllWaitAlert()
                                        }
                                        // This branch uses the connection's own lastError rather
                                        // than the manager's. It shows it only when a
                                        // fragmentManager exists and has no toast fallback. The
                                        // wait dialog's cancel callback clears lastError, so a
                                        // cancelled login reaches this state silently.
                                        AppCabinetState.ERROR -> {
                                            AlertManager.closeAllWaitAlert()
                                            it.lastError?.also { error ->
                                                error.toString().also { msg ->
                                                    if (!msg.contains("StandaloneCoroutine", true)) {
                                                        fragmentManager?.also { fm ->
                                                            AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                                                                .setMessage(msg)
                                                                .show(fm)
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        else -> refreshFragByAppCabinet(cabinetConnection)
                                    }
                                }
                            }
                        }
                    } ?: run { refreshFragByAppCabinet(cabinetConnection) }
                }
            }
        }

        // Clicks go through setOnSafeClickListener rather than a plain click listener.
        if (login != null) {
            login?.setOnSafeClickListener { loginToCabinet() }
        }

        // Keeps the broker selection in sync with whatever the user types into the broker field.
        edBrokerName?.addTextChangedListener(object : MTextWatcher() {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                super.beforeTextChanged(charSequence, start, count, after)
                // The selection is dropped before every edit, so a broker chosen earlier never
                // survives a changed text. filter then resolves it again.
                setServerField(null, false)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The lookup tries the broker name first. If that fails and the text is a valid DNS
            // address, it picks the first variant whose trader room URL is the same address. For
            // example, typing a known broker's trader room host selects that broker even though
            // the name differs. Any other text leaves no broker. setServerField is called with
            // false so the field text is not rewritten here.
            override fun filter(qtext: String) {
                var bi = TTServers.getBrokerByName(qtext) //found by name
                if (bi == null) {
                    bi = if (qtext.isValidDnsAddress) { //found by address
                        //get all known addresses and compare
                        val variant = TTServers.variantsLoginCabinetByCreds.firstOrNull { groupable ->
                            qtext.theSameAddress(TTServers.getBrokerInfoByListable(groupable.listableId)?.traderRoomUrl)
                        }
                        TTServers.getBrokerInfoByListable(variant?.listableId)
                    } else {
                        null
                    }
                }
                setServerField(bi, false)
                refreshLoginBtnState()
            }
        })
        // Edits to the login field only re-evaluate the login button.
        edEmail?.addTextChangedListener(object : MTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun filter(qtext: String) {
                refreshLoginBtnState()
            }
        })
        edPassword?.addTextChangedListener(object : MTextWatcher() {
            // Records whether the latest edit replaced the password from its start with new input.
            // filter then uses this to re-enable the eye button.
            var isBrandNewWord = false
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The flag requires the edit to start at 0, remove characters and insert
                // characters, but it excludes a same-length whole replacement longer than one
                // character. For example, "abc" replaced by "xyz" gives before=3, count=3,
                // length=3, so the flag is false. "a" replaced by "b" gives before=1, so the flag
                // is true.
                isBrandNewWord = start == 0 && before > 0 && count > 0 &&
                        !(before == s.length && count == before && before != 1)
                refreshLoginBtnState()
            }

            override fun filter(qtext: String) {
                // The eye is disabled by refreshEyeBtnState whenever a password is already present
                // on resume. It becomes usable again only when the field is emptied or retyped
                // from the start.
                if (qtext.isEmpty() || isBrandNewWord) {
                    eye?.isEnabled = true
                }
            }
        })

        // Captured before any eye press changes the input type. The !! throws if the layout has no
        // password field.
        input = edPassword?.inputType!!

        eye?.setOnTouchListener { view, event ->
            when (event.action) {
                // Pressing the eye reveals the password only while the eye is enabled. The cursor
                // position is saved before the inputType change and set again after it.
                MotionEvent.ACTION_DOWN -> if (eye != null && eye!!.isEnabled) {
                    val selectionStart = edPassword?.selectionStart!!
                    edPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    edPassword?.setSelection(selectionStart)
                    eye?.isPressed = true
                }
                // Release or cancel restores the original input type even when the eye was
                // disabled, so the field cannot stay revealed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val selectionStart = edPassword?.selectionStart!!
                    edPassword?.inputType = input
                    edPassword?.setSelection(selectionStart)
                    eye?.isPressed = false
                }
            }
            // Returning true consumes every touch event, so the eye button also receives the UP
            // and CANCEL events it needs.
            true
        }

        chooseServerBtn?.setOnSafeClickListener { showBrokers() }

        // Initiations //
        debugInitiations()
        // Setting previous creds //
        if (SecureGlobalPreferenceManager.loginByCredsBrokerId.value.isNotNullOrBlank()) {
            // Restores the saved broker. setServerField writes its name into the field, which
            // makes the broker watcher run.
            selectedBrokerListableId =
                SecureGlobalPreferenceManager.loginByCredsBrokerId.value
            setServerField(getSelectedBroker(), true)
        }

        // Restores the saved login. This runs after debugInitiations, so stored values replace the
        // debug defaults.
        if (SecureGlobalPreferenceManager.loginByCredsLogin.value.isNotNullOrBlank()) {
            edEmail?.setText(SecureGlobalPreferenceManager.loginByCredsLogin.value)
        }

        // Restores the saved password. onResume clears it again when no passcode is enabled.
        if (SecureGlobalPreferenceManager.loginByCredsPass.value.isNotNullOrBlank()) {
            edPassword?.setText(SecureGlobalPreferenceManager.loginByCredsPass.value)
        }
    }

    /**
     * Hides the keyboard, then stops if the fragment is detached. Without a network connection it
     * shows an error. With one, it hands two callbacks to PasscodeProvider.createPasscodeIfNeeded:
     * the first stores the credentials and starts the login, and the second clears the stored
     * credentials.
     */
    private fun loginToCabinet() {
        edBrokerName?.hideKeyboard()
        edEmail?.hideKeyboard()
        edPassword?.hideKeyboard()
        fragmentManager ?: return

        if (hasInternetConnection) {
            PasscodeProvider.createPasscodeIfNeeded(
                parentFragmentManager,
                true,
                {
                    // A null id or empty field is stored as an empty string. The credentials are
                    // saved before the connection attempt, and openAccounts clears them after a
                    // successful bind.
                    SecureGlobalPreferenceManager.setLoginCreds(selectedBrokerListableId ?: "",
                        edEmail?.text?.toString() ?: "",
                        edPassword?.text?.toString() ?: "") // store creds in advance

                                    //Login To Cabinet
                                    GlobalScope.launch {
                                        // The return value of login is ignored. The outcome
                                        // reaches this screen only through the state flows
                                        // collected in onViewCreated. GlobalScope keeps the call
                                        // running even if the fragment is destroyed.
                                        withContext(Dispatchers.IO) {
                                            CabinetConnectionManager.login(
                                                    selectedBrandApiUrl,
                                                    getSelectedBroker(),
                                                    edEmail?.text?.toString(),
                                                    edPassword?.text?.toString()
                                            ) //initiate connection towards cabinet
                                        }
                                    }
                },
                {
                    SecureGlobalPreferenceManager.clearLoginCreds()
                                    // withdraw stored creds
                },
                R.string.ui_passcode_creation_note
            )
        } else {
            // Without a connection nothing is stored and no login is attempted.
            AlertManager.getAlert(AlertManager.ERROR_MESSAGE_DIALOG_ID)
                .setMessage(theString(R.string.msg_check_internet_connection))
                .show(parentFragmentManager)
        }
    }

    private fun refreshEyeBtnState() {
        // Enabled only when the password is null or empty, so a pre-filled password cannot be
        // revealed.
        eye?.isEnabled = edPassword?.text == null || edPassword?.text!!.isEmpty()
    }

    private fun refreshLoginBtnState() {
        // The button needs a resolvable broker and non-blank broker, login and password texts. A
        // resolvable broker alone is not enough while the broker field is blank.
        login?.isEnabled =
            (getSelectedBroker() != null
                    && edBrokerName?.text?.toString()?.isNotNullOrBlank() == true
                    && edEmail?.text?.toString()?.isNotNullOrBlank() == true
                    && edPassword?.text?.toString()?.isNotNullOrBlank() == true)
    }

    override fun onResume() {
        super.onResume()
        // Without an enabled passcode, the password field is emptied on each resume, including a
        // password restored from preferences.
        if (!PasscodeProvider.isPasscodeEnabled) {
            edPassword?.setText("")
        }
        refreshEyeBtnState()
        refreshLoginBtnState()

        // Returns early when there is no connection. Otherwise it asks the connection whether its
        // cabinet access token has expired, and ignores the result here.
        val appCabinetConnection = CabinetConnectionManager.getAppCabinetConnection(true) ?: return
        appCabinetConnection.isCabinetAccessTokenExpired()
    }

    /**
     * Handles a null connection and every state that the collector in onViewCreated does not
     * match, reading the connection's current ccState rather than the emitted value.
     */
    internal fun refreshFragByAppCabinet(cabinetConnection: CabinetConnection?) {
        cabinetConnection?.also {
            when (it.ccState) {

                // Multi-factor authentication leaves the screen untouched.
                AppCabinetState.MFA -> return //nothing to do for multi-factor state
                AppCabinetState.ACCOUNTS_REQUESTING,
                AppCabinetState.BINDING,
                AppCabinetState.NEW,
                AppCabinetState.USER_LOGIN,
                AppCabinetState.REQUESTING_TOKEN -> {
                    showWaitDialog()
                }
            // A bound connection, or one that already has accounts, ends this screen through
            // openAccounts.
            AppCabinetState.BOUND,
            AppCabinetState.ACCOUNTS -> {
                    openAccounts()
            }
            AppCabinetState.ERROR,
            AppCabinetState.ACCOUNTS_ERROR -> {
                AlertManager.closeAllWaitAlert()
            }
            else -> {
                //nothing
            }
            }
        } ?: run {
            // With no connection, this behaves like the NONE and NOT_BOUND branch in onViewCreated
            // and reports CabinetConnectionManager.lastAppCcError.
            AlertManager.closeAllWaitAlert()
            CabinetConnectionManager.lastAppCcError?.also { error ->
                fragmentManager?.also { fm ->
                    error.toMessage.also { msg: String ->
                        if (!msg.contains("StandaloneCoroutine", true)) {
                            AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                                .setMessage(msg)
                                .show(fm)
                        }
                    }
                } ?: run {
                    error.toString().also { msg -> showToast(msg) }
                }
            }
        }
    }

    /**
     * Selects the cabinet accounts tab for the next screen and clears the stored credentials. It
     * then returns RESULT_LOGIN_BY_CREDS with the flag extra and finishes the hosting activity.
     */
    private fun openAccounts() {
        debugInfo()
        //preference_managers -> choose accounts
        GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = AccountApiType.CABINET.id
        //clean up creds
        SecureGlobalPreferenceManager.clearLoginCreds()

        //return the result to the caller
        Intent().also { intent ->
            intent.putExtra("quamelio.terminal5.cabinet.isLoginByCreds", true)
            activity?.setResult(RESULT_LOGIN_BY_CREDS, intent)
            activity?.finish()
        }
    }

    private fun loginByCreds() {
        debugInfo()
        //preference_managers -> choose accounts
        GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = AccountApiType.CABINET.id
        //clean up creds
        SecureGlobalPreferenceManager.clearLoginCreds()

        //return the result to the caller
        Intent().also { intent ->

                intent.putExtra("quamelio.terminal5.cabinet.isLoginByCreds", true)
                activity?.setResult(4, intent)
                activity?.finish()

        }
    }

    /**
     * Only one wait dialog from this fragment stays open, because the previous one is dismissed
     * first. Cancelling it stops an active loginJob and clears lastError, so the later ERROR state
     * shows no alert.
     */
    internal fun showWaitDialog() {
        debugWarn()
        waitDlg?.dismissAllowingStateLoss()
        val wait = AlertManager.showWaitDialog(R.string.msg_connecting,
            //Cancel //Callback//
            object : IOnCancelListener {
                override fun onCancel(dialogInterface: DialogInterface?) {
                    if (CabinetConnectionManager.theAppCabinetConnection?.loginJob?.isActive == true) {
                        CabinetConnectionManager.theAppCabinetConnection?.loginJob?.cancel()
                        CabinetConnectionManager.theAppCabinetConnection?.lastError = null
                    }
                }
            }
        )
        wait.setCallCancelOnDismiss(false)
        wait.dismissOnPause = true
        waitDlg = wait
        wait?.show(fragmentManager)
    }

    /**
     * Holds the most recent wait dialog so the next showWaitDialog call can dismiss it.
     */
    var waitDlg: AlertWait? = null

    private fun showBrokers() {
        // Lists the brokers offered for credential login as grouped items. A null selection is
        // ignored, and exceptions from the lookup are only printed.
        val vars: Collection<IListable> = TTServers.variantsLoginCabinetByCreds
        GroupableListDialog().init(vars.toListOfListableGroup())
            .setTitle(R.string.ui_choose_broker)
            .setNoItemsText(R.string.ui_no_brokers_available_to_log_in)
            .setListener(object : GroupableListDialog.OnSelectItemListener {
                override fun onSelectItem(selected: IListable?) {
                    if (selected == null) return
                    try {
                        val bi = TTServers.getBrokerInfoByListable(selected.listableId)

                            //Set Server Address
                            setServerField(bi, true)

                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }
            }).show(fragmentManager)
    }

    /**
     * Writing the name with setText runs the broker watcher, which clears the selection in
     * beforeTextChanged. The three assignments come after setText so this call's broker wins. For
     * example, picking a broker from the list keeps its id even though the watcher first set it to
     * null.
     */
    private fun setServerField(bi: BrokerInfo?, refreshBrokerName: Boolean) {
        if (refreshBrokerName) {
            edBrokerName?.setText(bi?.name) // Start Watching Text Field -> set Broker Name
        }
        selectedBrokerListableId = bi?.listableId
        selectedBroker = bi
        selectedBrandApiUrl = bi?.traderRoomApiUrl.toString()
    }

    /**
     * Stores the logic that noLogic checks and onBackPressed uses to switch screens.
     */
    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns to prev with its type when prev is set, otherwise to a fixed screen type. It always
     * returns true, so the back press is consumed here.
     */
    override fun onBackPressed(): Boolean {
        if (prev == null) {
            logic?.activate(2, true)
        } else logic?.activate(prev!!.getType(), true, prev)
        return true
    }

    override fun onSaveState(outState: Bundle) {
    }

    /**
     * True until setLogic has been called.
     */
    override fun noLogic(): Boolean {
        return logic == null
    }

    override fun getFragment(): Fragment {
        return this
    }

    /**
     * Stores the screen that back navigation returns to.
     */
    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        this.prev = prev
        return this
    }

    /**
     * Runs only in debug builds. It preselects a broker by API URL and empties both credential
     * fields before the saved credentials are restored.
     */
    private fun debugInitiations() {
        if (!isDebugBuild()) return

        //fill selected broker
         setServerField(TTServers.getBrokerByApiUrl("https://api.broker.example"), true)

        //fill login
        edEmail?.setText("")
        edPassword?.setText("")
    }

}
