/*
 * Shows the device's stored trading accounts in a recent-accounts list and a list of e-wallet
 * (cabinet) accounts, and runs the actions on them: connect, disconnect, log in to another
 * account, clear passwords, remove accounts and share credentials as a QR code. Row taps reach one
 * of the two AccountRowActionsListener objects, which call showAlertAndHideActions and then
 * showAlert with a dialog id; the dialog's listener changes TTAccounts or MultiConnectionManager
 * and then refreshes the rows through fBinder. List state, the root-action toggle and the
 * loading-progress counter are kept in fData, while _vb holds the view binding only between
 * onCreateView and the view's destruction, which is why posted runnables check _vb again before
 * touching views. The result of a login attempt comes back through waitForLogin, which either
 * opens the terminal or restores the previous connection.
 */
package quamelio.terminal.app.accounts.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import org.koin.mp.KoinPlatform
import dradanex.quamelio.terminal.databinding.AccountsBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.TTerminalTablet
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.app.accounts.utils.AccountRowActionsListener
import quamelio.terminal.app.accounts.utils.cabinetAccountRowBinder2
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertWait
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal.qr.QRCodeDialog
import quamelio.terminal.widget.manager.RefreshConnector
import quamelio.terminal.widget.manager.RefreshObject
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.app.navgraph.ExtendedError
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.tts.TtsEvents
import quamelio.terminal5.util.parseError
import timber.log.Timber
import kotlin.jvm.JvmStatic

/**
 * TTFragment is parameterised with FDAccounts and FBAccounts; the FBAccounts instance is built in
 * createBinder and used below as fBinder.
 */
open class FragAccounts : TTFragment<FDAccounts, FBAccounts>() {
    companion object {
        const val RESULT_CLEAR_PASSWORD: Int = 3
        const val RESULT_ACCOUNT: Int = 4

        /**
         * Menu item ids for openConnectMenu; its click listener matches item.itemId against these,
         * so they must stay distinct from each other.
         */
        const val ACTION_CONNECT: Int = 1
        const val ACTION_RECONNECT: Int = 2
        const val ACTION_GOTO_ONLINE: Int = 3
        const val ACTION_GOTO_OFFLINE: Int = 4
        const val ACTION_LOGOUT: Int = 5

        @JvmStatic
        fun setStatusFunctional(activity: Activity?, co: ConnectionObject?, row: AccountRow) {
            // bottom part of acc item
            if (row.statusText == null) {
                // A row without a statusText view is left completely unchanged, including its
                // background and its button listener.
                return
            }

            // One status code drives the drawable, the icon, the string and, through the click
            // listener below, the entries of the popup menu, so they all agree for a single
            // refresh.
            val connected = MultiConnectionManager.getConnectedStatus(row.account?.login, row.account?.serverInfo?.address)
            // Only status 4 gets the plain logout drawable; every other value, including codes not
            // handled in openConnectMenu, gets the _sub drawable.
            val logoutButton = if (connected == 4) R.drawable.button_accounts_logout else R.drawable.button_accounts_logout_sub
            // button_logout
            row.buttonLogout?.visibility = if (
                row.account?.let { with(MultiConnectionManager) { it.isStatusActive } } == true || WidgetSettingsManager.manager?.isWidgetEnabled(row.account) == true
            ) View.VISIBLE else View.GONE
            // The drawable is set even when the button has just been made GONE, so it is already
            // correct once the button becomes visible again.
            row.buttonLogout?.setBackgroundResource(logoutButton)
            // logged status
            row.statusImage?.setImageResource(MultiConnectionManager.getConnectedResource(connected))
            // Status icon and text are shown only for accounts with a widget enabled; otherwise
            // they become INVISIBLE rather than GONE, so they still take up their space in the
            // row.
            if (WidgetSettingsManager.manager?.isWidgetEnabled(row.account) == true) {
                row.statusImage?.setImageResource(MultiConnectionManager.getConnectedResource(connected))
                row.statusText?.setText(MultiConnectionManager.getConnectedStringResource(connected, true))
                row.statusImage?.visibility = View.VISIBLE
                row.statusText?.visibility = View.VISIBLE
            } else {
                row.statusImage?.visibility = View.INVISIBLE
                row.statusText?.visibility = View.INVISIBLE
            }
            // set background as SELECTED
            row.setBackgroundRes(if (co?.theSameAccount(row.account) == true)
                R.drawable.bg_account_item_current
            else
                R.drawable.bg_account_item)
            // The listener captures the status read at this refresh, so the popup shows the menu
            // for that status until setStatusFunctional runs again and replaces the listener.
            row.buttonLogout?.setOnSafeClickListener { v ->
                row.account?.let {
                    openConnectMenu(activity, v, connected, it)
                }
            }
        }

        /**
         * Builds the menu from the status code: 1 gives Connect; 2 gives Reconnect and Disconnect;
         * 4 gives Switch offline and Disconnect; 8 gives Switch online and Disconnect. For
         * example, connected = 4 adds ACTION_GOTO_OFFLINE and ACTION_LOGOUT. Any other value still
         * shows a popup, but with no items.
         */
        fun openConnectMenu(activity: Activity?, view: View?, connected: Int, info: AccountInfo) {
            val popupMenu = PopupMenu(activity, view)
            when (connected) {
                1 -> {
                    popupMenu.menu.add(0, ACTION_CONNECT, 0, R.string.ui_connect)
                }
                2 -> {
                    popupMenu.menu.add(0, ACTION_RECONNECT, 0, R.string.ui_reconnect)
                    popupMenu.menu.add(0, ACTION_LOGOUT, 0, R.string.ui_disconnect)
                }
                4 -> {
                    popupMenu.menu.add(0, ACTION_GOTO_OFFLINE, 0, R.string.ui_switch_offline_mode)
                    popupMenu.menu.add(0, ACTION_LOGOUT, 0, R.string.ui_disconnect)
                }
                8 -> {
                    popupMenu.menu.add(0, ACTION_GOTO_ONLINE, 0, R.string.ui_switch_online_mode)
                    popupMenu.menu.add(0, ACTION_LOGOUT, 0, R.string.ui_disconnect)
                }
            }

            // The connection is looked up again by login and server address when an item is
            // clicked, so it can be null; the online and offline actions are then skipped by the
            // safe calls, while ACTION_LOGOUT passes it unchanged.
            popupMenu.setOnMenuItemClickListener { item ->
                val connection = MultiConnectionManager.getConnection(info.login, info.serverInfo.address)
                // Any exception thrown by the chosen action is caught here, and the listener still
                // returns true, which marks the click as handled.
                try {
                    when (item.itemId) {
                        ACTION_CONNECT -> {
                            RefreshConnector(RefreshObject(info))
                        }
                        ACTION_RECONNECT -> {
                            // Reconnect removes the existing connection for this login and address
                            // first, then runs the same RefreshConnector step used for
                            // ACTION_CONNECT.
                            MultiConnectionManager.removeConnection(info.login, info.serverInfo.address, false)
                            RefreshConnector(RefreshObject(info))
                        }
                        ACTION_GOTO_ONLINE -> {
                            connection?.gotoOnline(activity)
                        }
                        ACTION_GOTO_OFFLINE -> {
                            connection?.goToOffline()
                        }
                        ACTION_LOGOUT -> {
                            MultiConnectionManager.removeAppConnection(connection)
                        }
                    }
                } catch (e: Exception) {
                }
                true
            }

            popupMenu.setOnDismissListener {
            }

            popupMenu.show()
        }
    }

    /**
     * Assigned in onCreateOptionsMenu and shown or hidden by setEWalletState; it stays null until
     * the menu exists, so the safe calls skip visibility changes made before then.
     */
    var infoMenuItem: MenuItem? = null

    /**
     * At most one wait dialog is tracked; showWaitDialog dismisses the previous one before
     * replacing this reference.
     */
    var waitDlg: AlertWait? = null

    /**
     * Read from _vb on every access, so it must not be read before onCreateView has assigned _vb.
     */
    val vb: AccountsBinding get() = _vb as AccountsBinding

    @Transient
    var listenerRecentAccounts: AccountRowActionsListener = object : AccountRowActionsListener {
        override fun resetPassword(row: AccountRow) {
            // Posted to the UI thread; when the fragment has no activity, nothing happens. It
            // opens dialog 12, the same dialog clearPassword opens.
            activity?.runOnUiThread {
                row.account?.let {
                    showAlertAndHideActions(12, it)
                }
            }
        }

        override fun modifyAccountExt(row: AccountRow) {
            // Inside the passcode check, the modify action is launched only when there is an
            // internet connection; otherwise an error alert asking to check the connection is
            // shown instead.
            PasscodeProvider.checkPasscodeIfItHasSet("ModifyRecentAccountExt", parentFragmentManager, this@FragAccounts, false, {
                if (hasInternetConnection) {
                    ttCoroutineScopeFrag.launch { row.account?.let { modifyAccAms(it) } }
                } else {
                    AlertManager.getAlert(AlertManager.ERROR_MESSAGE_DIALOG_ID)
                        .setMessage(theString(R.string.msg_check_internet_connection))
                        .show(this@FragAccounts.parentFragmentManager)
                }
            })
        }

        override fun deleteAccountExt(row: AccountRow) {
            PasscodeProvider.checkPasscodeIfItHasSet("DeleteRecentAccountExt", parentFragmentManager, this@FragAccounts, false, {
                if (hasInternetConnection) {
                    ttCoroutineScopeFrag.launch { row.account?.let { deleteAccAms(it) } }
                } else {
                    AlertManager.getAlert(AlertManager.ERROR_MESSAGE_DIALOG_ID)
                        .setMessage(theString(R.string.msg_check_internet_connection))
                        .show(this@FragAccounts.parentFragmentManager)
                }
            })
        }

        override fun clearPassword(row: AccountRow) {
            row.account?.let {
                showAlertAndHideActions(12, it)
            }
        }

        override fun removeAcc(row: AccountRow) {
            row.account?.let {
                showAlertAndHideActions(16, it)
            }
        }

        override fun loginOrLogout(row: AccountRow) {
            // If the tapped row is the account of the current connection, the fragment moves to
            // the balance container and returns; any other account gets dialog 13, which asks to
            // log in to that account.
            fData.connectionO?.let {
                if (it.theSameAccount(row.account)) {
                    activateFragment(FragmentType.FRAG_BALANCE_CONTAINER, FragmentType.FRAG_ACCOUNTS, true)
                    return
                }
            }

            // CHANGE ACCOUNT
            row.account?.let {
                showAlertAndHideActions(13, it)
            }
        }

        override fun closeOther(row: AccountRow) {
            // Hides the action panels of every other row, so that only the given row keeps its
            // actions open. For the RecyclerView, children are only the item views currently
            // attached, not items scrolled off screen.
            FBAccounts.hideAllActions(vb.recentAccounts, row)
            FBAccounts.hideAllActions(vb.rvAccountsEwallet.children.toList(), row)
        }

        override fun shareCredentials(row: AccountRow) {
            row.account?.let {
                showAlertAndHideActions(35, it)
            }
        }

    }

    /**
     * Listener for the e-wallet rows; modify and delete go straight into the passcode check
     * without testing the internet connection.
     */
    @Transient
    var listenerCabinetAccounts: AccountRowActionsListener = object : AccountRowActionsListener {
        override fun resetPassword(row: AccountRow) {
            activity?.runOnUiThread {
                row.account?.let {
                    showAlertAndHideActions(12, it)
                }
            }
        }

        override fun modifyAccountExt(row: AccountRow) {
            PasscodeProvider.checkPasscodeIfItHasSet("ModifyCabinetTtAccountExt", parentFragmentManager, this@FragAccounts, false, {
                ttCoroutineScopeFrag.launch { row.account?.let { modifyAccAms(it) } }
            })
        }

        override fun deleteAccountExt(row: AccountRow) {
            PasscodeProvider.checkPasscodeIfItHasSet("DeleteCabinetTtAccountExt", parentFragmentManager, this@FragAccounts, false, {
                ttCoroutineScopeFrag.launch { row.account?.let { deleteAccAms(it) } }
            })
        }

        override fun clearPassword(row: AccountRow) {
            row.account?.let {
                showAlertAndHideActions(12, it)
            }
        }

        override fun removeAcc(row: AccountRow) {
            row.account?.let {
                showAlertAndHideActions(16, it)
            }
        }

        override fun loginOrLogout(row: AccountRow) {
            fData.connectionO?.let {
                if (it.theSameAccount(row.account)) {
                    activateFragment(FragmentType.FRAG_BALANCE_CONTAINER, FragmentType.FRAG_ACCOUNTS, true)
                    return
                }
            }

            // CHANGE ACCOUNT
            row.account?.let {
                showAlertAndHideActions(13, it)
            }
        }

        override fun closeOther(row: AccountRow) {
            FBAccounts.hideAllActions(vb.rvAccountsEwallet.children.toList(), row)
            FBAccounts.hideAllActions(vb.recentAccounts, row)
        }

        override fun shareCredentials(row: AccountRow) {
            row.account?.let {
                showAlertAndHideActions(35, it)
            }
        }

    }

    /**
     * Created on first use and then kept for the fragment's lifetime, across view recreation. Its
     * extra lambda opens dialog 13 for the account the binder passes in.
     */
    private val adapterCabinetAccountsGroup by lazy {
        MultiBindingAdapter(cabinetAccountRowBinder2(listenerCabinetAccounts) { accountInfo ->
            showAlertAndHideActions(13, accountInfo)
        })
    }

    /**
     * Wires the row's logout button to dialog 8 and marks the row with the current-account
     * background.
     */
    fun setLogoutListener(row: AccountRow) {
        row.setButtonListener(R.id.button_logout) {
            row.account?.let { showAlertAndHideActions(8, it) }
        }
        row.setBackgroundRes(R.drawable.bg_account_item_current)
    }

    override val fragmentType = FragmentType.FRAG_ACCOUNTS

    override fun createBinder(): FBAccounts {
        return FBAccounts(this@FragAccounts)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // vb only works after this assignment, because its getter casts _vb on every read.
        _vb = AccountsBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun initHolder(view: View) {
        // Sets the loading-progress counter back to 0, which drops any show/hide calls left over
        // from before.
        connectProgressReset()
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // add Acc list
        vb.addAccount.let {
            it.visibility = View.GONE
            it.setOnSafeClickListener {
                logAnalyticsSelect("accounts_add")

                // Both preferences are set to the TTS type before dialog 17 opens.
                GlobalPreferenceManager.lastAccountApiType.value = AccountApiType.TTS.id
                GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = AccountApiType.TTS.id

                showAlert(17, null)
            }
        }

        // QR code Acc list
        vb.openQrScanner.let {
            it.visibility = View.GONE
            it.setOnSafeClickListener(1000) {
                logAnalyticsSelect("accounts_open_qr")
                showAlert(32, null)
            }
        }

        // rem Acc list
        vb.removeAllAccounts.let {
            it.setOnSafeClickListener {
                logAnalyticsSelect("accounts_remove_all")
                showAlert(15, null)
            }
        }

        vb.clearToken.let {
            it.setOnSafeClickListener {
                logAnalyticsSelect("clear_token")
                showAlert(34, null)
            }
        }

        //clearAllPasswords Acc list
        vb.clearAllPasswords.let {
            it.setOnSafeClickListener {
                logAnalyticsSelect("accounts_clear_all_passwords")
                showAlert(14, null)
            }
        }

        vb.switchAccountEwallet.let {
            it.visibility = View.GONE
            it.setOnSafeClickListener {
                logAnalyticsSelect("accounts_clear_all_passwords")
                showAlert(23, null)
            }
        }

        // traffic Acc list
        val co = connection!!
        vb.traffic.let {
            it.setOnSafeClickListener {
                logAnalyticsSelect("accounts_traffic")
                co.toggleMode(activity)
                // The binder refreshes its value right after the mode toggle, so the screen shows
                // the new mode.
                this@FragAccounts.fBinder.updateValue()
            }
        }
        MultiConnectionManager.offlineProvider.addFrag(this)
        RateUsManager.showRate(co)

        // returnFromDelete is turned into the request flag and then cleared, so only this one view
        // creation sees it. For example, true gives request = false, and the flag becomes false.
        // The flag only appears in the log line of updateCabinetAccountsList.
        updateCabinetAccountsList(!fData.returnFromDelete)
        fData.returnFromDelete = false

        // repeatOnLifecycle collects only while the view is RESUMED and restarts collecting on
        // each resume. An empty list shows the empty label and hides recentAccounts; a non-empty
        // list only hides the label and leaves recentAccounts as it is.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                fData.tracker.accounts.collect {
                    vb.tvEmptyItems.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    if (it.isEmpty()) {
                        vb.recentAccounts.visibility = View.GONE
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The same flag sets both the e-wallet section visibility and its spinner, so the
                // section opens with the spinner running until updateCabinetAccountsList turns it
                // off.
                fData.stateEWalletLiveActive.collect {
                    if (it) {
                        setEWalletState(true)
                        setEWalletProgressState(true)
                    } else {
                        setEWalletState(false)
                        setEWalletProgressState(false)
                    }
                }
            }
        }
    }

    internal fun modifyAccAms(rowAcc: AccountInfo, accessToken: String? = null) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    internal fun deleteAccAms(rowAcc: AccountInfo, accessToken: String? = null) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    /**
     * Sets the e-wallet section from the live connection state, pairs each connected e-wallet
     * account with the server configuration found for its server address (the lookup name says
     * custom is the fallback), stores the pairs through fData, and then fills the adapter on the
     * UI thread.
     */
    private fun updateCabinetAccountsList(request: Boolean = false) {
        ttCoroutineScopeFrag.launch {
            if (CoreCabinetConnectionHelper.hasConnectedEWallet) {
                setEWalletState(true)
                setEWalletProgressState(true)
            } else {
                setEWalletState(false)
                setEWalletProgressState(false)
            }

            val bcuc = KoinPlatform.getKoin().scopeRegistry.rootScope.get<BrandConfigurationsUseCase>()
            fData.updateCabinetAccounts(
                CoreCabinetConnectionHelper.getConnectedEWalletAccounts().map {
                    Pair(
                        it,
                        bcuc.getBrandsServers().getBrokerTTServerConfigurationOrCustom(
                            it.tradingPlatform.serverAddress
                        ))
                }
            )

            Timber.w("size: ${fData.accountsCabinet.size}; request -> $request ")

            // The coroutine may finish after the view is destroyed; returning here avoids reading
            // vb, whose cast would throw on a null _vb.
            if (_vb == null) return@launch

            if (fData.accountsCabinet.isNotEmpty()) {
                // _vb is checked again inside the post because the view may be gone before the
                // runnable runs. An empty list also clears the adapter's items and hides the
                // spinner.
                vb.rvAccountsEwallet.post {
                    if (_vb != null) {
                        adapterCabinetAccountsGroup.setItems(fData.accountsCabinet.toMutableList())
                        vb.rvAccountsEwallet.adapter = adapterCabinetAccountsGroup
                    }
                    // Called outside the _vb check because setEWalletProgressState checks _vb
                    // itself and does nothing when the view is gone.
                    setEWalletProgressState(false)
                }
            } else {
                // When the list is empty the adapter is only given the empty list and is not
                // attached here.
                vb.rvAccountsEwallet.post {
                    if (_vb != null) {
                        adapterCabinetAccountsGroup.setItems(fData.accountsCabinet.toMutableList())
                    }
                    setEWalletProgressState(false)
                }
            }
        }
    }

    /**
     * Both branches post the change, so it runs on the UI thread after the current work and checks
     * _vb again there. vb is read before posting, so this must not be called once _vb is null.
     */
    fun setEWalletState(hasCabinet: Boolean) {
        if (hasCabinet) {
            vb.switchAccountEwallet.post {
                if (_vb != null) {
                    vb.ewalletAccountsLayout.visibility = View.VISIBLE
                    infoMenuItem?.setVisible(true)
                }
            }
        } else {
            vb.ewalletAccountsLayout.post {
                if (_vb != null) {
                    vb.ewalletAccountsLayout.visibility = View.GONE
                    infoMenuItem?.setVisible(false)
                }
            }
        }
    }

    /**
     * Checks _vb both before posting and inside the runnable, so a call after the view is gone, as
     * in onStop, does nothing.
     */
    fun setEWalletProgressState(inProgress: Boolean) {
        if (_vb != null) {
            vb.ewalletAccountsLayout.post {
                if (_vb != null) {
                    vb.progressBarEwalletList.visibility = if (inProgress) View.VISIBLE else View.GONE
                }
            }
        }
    }

    internal fun finishForAutologin(targetConnectionO: ConnectionObject?) {
        // `is TTerminal?` is also true for a null activity, and then the safe call does nothing
        // and the method returns without finishing. For example, with a null target and any
        // activity, the activity is simply finished.
        if (targetConnectionO != null && activity is TTerminal?) {
            (activity as TTerminal?)?.finishForAutologin(targetConnectionO)
            return
        }
        activity?.finish()
    }

    private fun logOut() {
        // Runs only when the host is a TTerminal; the nullable type test lets a null activity
        // through, and then nothing happens.
        if (activity is TTerminal?) {
            (activity as TTerminal?)?.logOut(true)
        }
    }

    override fun onResume() {
        super.onResume()

        fBinder.updateTraffic()
        // Both refreshes happen on every resume, before the logout check below.
        fBinder.updateList(true)

        // The logout path removes the app connection, starts the logon screen, logs out when the
        // remaining connection reports offline, and then finishes with RESULT_OK. isShouldLogOut
        // is not reset here.
        if (fData.isShouldLogOut) {
            MultiConnectionManager.removeAppConnection()

            startLogOn(activity, false, null)
            if (connection?.offlineProvider?.isOffline == true) {
                logOut()
            }

            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onPauseOk() {
        // The recent accounts are cleared before the back handling runs, and the Boolean returned
        // by onBackPressed is ignored.
        fData.clearRecentAccounts()
        onBackPressed()
    }

    override fun onStop() {
        // The spinner is hidden when the fragment stops; the RESUMED-bound collectors set it again
        // when the fragment returns.
        setEWalletProgressState(false)
        super.onStop()
    }

    override fun onDestroy() {
        fBinder.cancelTimer()

        // The offline provider's fragment is cleared only when isCorrectData holds; the timer is
        // cancelled in every case.
        if (isCorrectData()) {
            connection?.offlineProvider?.clearFrag()
        }
        super.onDestroy()
    }

    // runs the login on the main thread
    suspend fun loginAction(activeInfo: AccountInfo?) {
        withContext(Dispatchers.Main) {
        }
    }

    /**
     * Success makes the target the app connection, removes the current connection, clears the
     * stored alert tokens and opens the terminal. Error, WrongCredentials and MustChangePassword
     * all end in finishForAutologin, except that an Error with a still logged-in current
     * connection restores that connection instead. Canceled either restores the logged-in current
     * connection or logs out.
     */
    internal fun waitForLogin(
        currentConnection: ConnectionObject?,
        targetTtsConnection: ConnectionObject?,
        loginResult: TtsEvents.LoginResult
    ) {
        when (loginResult) {
            is TtsEvents.LoginResult.Success -> {
                targetTtsConnection?.isAppConnection = true
                MultiConnectionManager.removeConnection(currentConnection, true)
                SecurityGlobalPreferenceManager.alertToken.clear()
                SecurityGlobalPreferenceManager.alertTokenExpire.clear()
                openTerminal()
            }
            is TtsEvents.LoginResult.Error -> {
                // Error code 100004 is reported to the user as a canceled action and not as an
                // error message.
                if (loginResult.errorCode == 100004) {
                    showToast(theString(R.string.ui_action_status_label) + " " + theString(R.string.ui_canceled))
                    Timber.i(theString(R.string.ui_canceled))
                } else {
                    // ExtendedError supplies its own text; any other error falls back to the raw
                    // errorMessage.
                    val message = if (loginResult.parseError() is ExtendedError) {
                        (loginResult.parseError() as ExtendedError).resolveMessage(this)
                    } else {
                        "Login error: ${loginResult.errorMessage}"
                    }
                    showToast(message)
                    Timber.w(message)
                }
                // If the previous connection is still logged in, it becomes the app connection
                // again and the target is dropped with flag false; otherwise autologin decides how
                // to finish.
                if (currentConnection != null && currentConnection.isLoggedIn) {
                    currentConnection.isAppConnection = true
                    MultiConnectionManager.removeConnection(targetTtsConnection, false)
                } else {
                    finishForAutologin(targetTtsConnection)
                }
            }
            is TtsEvents.LoginResult.WrongCredentials -> {
                finishForAutologin(targetTtsConnection)
            }
            is TtsEvents.LoginResult.MustChangePassword -> {
                finishForAutologin(targetTtsConnection)
            }
            TtsEvents.LoginResult.Canceled -> {
                if (currentConnection != null && currentConnection.isLoggedIn) {
                    currentConnection.isAppConnection = true
                    MultiConnectionManager.removeConnection(targetTtsConnection, false)
                } else {
                    logOut()
                }
            }
        }
    }

    private fun openTerminal() {
        activity?.let { activity ->
            Timber.i("^_^")
            SlideMenu.getMenu().resetActivatedMenuItem()
            // The tablet or phone terminal activity is chosen from the device type; NEW_TASK with
            // SINGLE_TOP reuses an instance already on top instead of stacking a new one.
            val intent = Intent(activity, if (FxAppHelper.isTablet()) TTerminalTablet::class.java else TTerminal::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            // Works on the TTerminal instance that already exists, resetting its activated type to
            // null before activating that null type.
            TTerminal.instance?.let {
                it.activatedType = null
                it.activateFragment(it.activatedType, false)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // When the data is valid and closeRootAction reports that it closed something, the back
        // press is consumed and the root actions are redrawn; otherwise the default handling runs.
        if (isCorrectData() && fData.closeRootAction()) {
            fBinder.updateRootAction()
            return true
        }
        return super.onBackPressed()
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.legacy_accounts, menu)
        // runCatching turns any failure to find the item into null, so setEWalletState then skips
        // it through infoMenuItem's safe call.
        infoMenuItem = runCatching { menu.findItem(R.id.accounts_cabinet_info) }.getOrNull()
        fBinder.update()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Repeated clicks in quick succession are ignored. The cabinet-info item still falls
        // through to super after the passcode check starts; only the global-actions item returns
        // true.
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.accounts_cabinet_info -> {
                    logAnalyticsSelect("accounts_menu_cabinet_info")
                    PasscodeProvider.checkPasscodeIfItHasSet("OpenEWalletInfo", parentFragmentManager, this@FragAccounts, false, {
                        activateFragment(FragmentType.FRAG_CABINET_INFO, FragmentType.FRAG_ACCOUNTS, true)
                    })
                }

                R.id.accounts_global_actions -> {
                    logAnalyticsSelect("accounts_menu_settings")
                    fData.switchRootAction()
                    fBinder.updateRootAction()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Picks the dialog by id and wires its confirm action. Without a fragment manager nothing is
     * shown, and ids not listed here do nothing. Each dialog uses the connection captured in co
     * when showAlert was called.
     */
    fun showAlert(dialogId: Int, activeInfo: AccountInfo?) {
        val co = connection
        val fm = fragMgr ?: return
        when (dialogId) {
            8, 17, 32 -> {
                // Ids 8, 17 and 32 share one listener class, which gets the id, this fragment and
                // the account.
                AlertManager.getAlert(dialogId).setOnAlertClickListener(FragAccountsAlertClickListener(dialogId, this@FragAccounts, activeInfo)).show(fm)
            }
            23 -> {
                AlertManager.getAlert(dialogId)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            PasscodeProvider.checkPasscodeIfItHasSet("SwitchAccount", parentFragmentManager, this@FragAccounts, false, {
                                // The wait dialog is shown and hidden around startLogOn, within
                                // the same callback.
                                showWaitDialog()
                                startLogOn(activity, false, AccountApiType.CABINET.id, false)
                                hideWaitDialog()
                            })
                        }

                        override fun cancel() {
                        }
                    }).show(this@FragAccounts.fragmentManager)
            }
            34 -> {
                AlertManager.getAlert(dialogId)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            PushMsgService.clearAllAccounts(context)
                        }

                        override fun cancel() {
                        }
                    }).show(fm)
            }
            35 -> {
                PasscodeProvider.checkPasscodeIfItHasSet("ShareCredsByQr", parentFragmentManager, this@FragAccounts, false, {
                    fragMgr?.let {
                        activeInfo?.let { it1 ->
                            QRCodeDialog.newInstance(it1.serverInfo.address, it1.login, getAccPass(it1)).show(it, QRCodeDialog.TAG)
                        }
                    }
                })
            }
            12 -> {
                AlertManager.getAlert(dialogId).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        // Before the passwords are cleared, an extra dialog about pushes is shown
                        // when the current connection has pushes enabled.
                        if (connection?.connectionSettings?.isPushEnable?.value == true) {
                            AlertManager.getAlert(AlertManager.UNABLE_PUSHES_DIALOG_ID)
                                .setOnAlertClickListener(FragAccountsPushSwitchListener(co, this@FragAccounts))
                                .show(fm)
                        }
                        // Every stored account that matches is handled, so duplicate matches each
                        // clear their password and each show the toast and refresh the list.
                        for (account in TTAccounts.getAccounts()) {
                            if (TTAccounts.equalsAcc(account, activeInfo)) {
                                TTAccounts.accountManager.setPassword(account, null)
                                activeInfo!!.pass = null
                                MultiConnectionManager.clearPassword(MultiConnectionManager.getConnection(activeInfo.login, activeInfo.serverInfo.address))
                                showToast(R.string.ui_done, Toast.LENGTH_SHORT)
                                FxLog.info(arrayOf(activeInfo.login ?: "", activeInfo.serverInfo.address), 4, AppComponent.APPLICATION, true, co)
                                fBinder.updateList()
                            }
                        }
                    }

                    override fun cancel() {
                    }
                }).show(fm)
            }
            13 -> {
                activeInfo?.let {
                    AlertManager.getAlert(dialogId)
                        .setMessage(getString(R.string.ui_login_to_account, activeInfo.login))
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                // Progress is counted up before the login starts, and loginAction
                                // switches to the main dispatcher.
                                ttCoroutineScopeFrag.launch {
                                    connectProgressShow()
                                    loginAction(activeInfo)
                                }
                            }

                            override fun cancel() {
                            }
                        }).show(fm)
                }
            }
            14 -> {
                AlertManager.getAlert(dialogId).setOnAlertClickListener(FragAccountsPasswordClearListener(fm, this)).show(fm)
            }
            15 -> {
                AlertManager.getAlert(dialogId).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        // Removes every stored account, refreshes the list, logs the action and
                        // then finishes this screen.
                        TTAccounts.removeAllAccounts(theActivityInstance)
                        fBinder.updateList(true)
                        showToast(R.string.ui_done, Toast.LENGTH_SHORT)
                        FxLog.info(LogSubItem(5, null, null), AppComponent.APPLICATION, true, co)
                        finish()
                    }

                    override fun cancel() {
                    }
                }).show(fm)
            }
            16 -> activeInfo?.let {
                AlertManager.getAlert(dialogId)
                    .setMessage(getString(if (with(MultiConnectionManager) { it.isStatusActive }) R.string.msg_trading_account_logout_and_remove_from_device else R.string.msg_trading_account_remove_from_device, it.login))
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            removeAccountInfoFromDevice(activeInfo, co)
                        }

                        override fun cancel() {
                        }
                    }).show(fm)
            }
        }
    }

    /**
     * Returns the stored password of the first matching account, and an empty string when no
     * account matches or its password is null.
     */
    private fun getAccPass(activeAccount: AccountInfo): String {
        TTAccounts.getAccounts().forEach {
            if (TTAccounts.equalsAcc(it, activeAccount))
                return TTAccounts.getAccountInfo(it).pass ?: ""
        }
        return ""
    }

    private fun removeAccountInfoFromDevice(activeInfo: AccountInfo?, co: ConnectionObject?) {
        if (activeInfo == null) return
        if (co == null) return
        // In the callback, removing the current connection's account restarts the logon flow with
        // bRunAccounts set; any other account is only dropped from the recent list, which is then
        // redrawn. The toast is shown in both cases.
        TTAccounts.removeAccountInfoFromDevice(activeInfo, theActivityInstance) {
            if (co.theSameAccount(activeInfo)) {
                theApp.bRunAccounts = true
                startLogOn(activity, false, null)
            } else {
                fData.removeRecentAccount(activeInfo)
                fBinder.updateList()
            }
            showToast(R.string.ui_done, Toast.LENGTH_SHORT)
        }
    }

    private fun showAlertAndHideActions(dialogId: Int, accountInfo: AccountInfo) {
        // The dialog opens only on a non-repeated click, but the recent rows' actions are hidden
        // in every case; the e-wallet rows are left as they are.
        if (SafeClickListener.isSafeClick()) {
            showAlert(dialogId, accountInfo)
        }
        FBAccounts.hideAllActions(vb.recentAccounts, null)
    }

    fun showWaitDialog() {
        waitDlg?.dismissAllowingStateLoss()
        // dismissOnPause = false keeps the dialog open while the fragment is paused.
        waitDlg = AlertManager.showWaitDialog(R.string.msg_processing, FragAccountsWaitDialogCancelListener()).apply {
            dismissOnPause = false
            setCallCancelOnDismiss(false)
        }
        waitDlg?.show(fragmentManager)
    }

    fun hideWaitDialog() {
        try {
            // Exceptions from dismissing are logged and not rethrown; waitDlg keeps the dismissed
            // dialog until the next showWaitDialog call.
            waitDlg?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun showSslErrorDialog(co: ConnectionObject) {
        // Runs on the fragment's lifecycle scope: it hides one step of progress, then shows at
        // most one SSL dialog, because an existing "sslError" tag skips creating another.
        // Exceptions are only logged.
        lifecycleScope.launch {
            connectProgressHide()
            try {
                fragmentManager?.let { fm ->
                    if (fm.findFragmentByTag("sslError") == null) {
                        val sslErrorManager = co.sslErrorManager
                        Timber.i("sslError(): ${sslErrorManager.error}")
                        Alert()
                            .setTitle(R.string.ui_ssl_error_title)
                            .setCancel(false)
                            .setCanRestore(true)
                            .setMessage(sslErrorManager.error)
                            .setButtons(R.string.ui_ssl_error_button_back, R.string.ui_ssl_error_button_connect)
                            .setOnAlertClickListener(FragAccountsSslErrorListener(co, this@FragAccounts))
                            .showCustom(fragmentManager, "sslError")
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    internal fun connectProgressShow() {
        // Each show adds one to the shared loading counter, so it must be matched by one
        // connectProgressHide.
        fData._loadingProgressFlow.inc()
    }

    internal fun connectProgressHide() {
        fData._loadingProgressFlow.dec()
    }

    internal fun connectProgressReset() {
        // tryEmit sets the counter straight to 0, whatever the number of pending shows.
        fData._loadingProgressFlow.tryEmit(0)
    }

}
