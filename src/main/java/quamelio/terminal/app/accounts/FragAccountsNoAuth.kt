/*
 * Lists the accounts while there is no trading connection: the accounts stored on the device in a
 * table, and the bound cabinet's accounts in a RecyclerView refreshed by coroutine collectors. Row
 * buttons, toolbar buttons and the popup menu go through showAlert, whose dialog id picks an alert
 * and its listener. A confirmed choice then calls TTAccounts, the binder FBAccountsNoAuth or an
 * action object such as CabinetUnbindAction. A chosen account leaves through loginAction or the QR
 * reader's result, which set a result on the activity and finish it. Cabinet account pages first
 * fetch a trading token in a callback and return to the UI thread before the page opens.
 */
package quamelio.terminal.app.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import kotlinx.coroutines.launch
import quamelio.terminal.app.accounts.frag.FDAccounts
import quamelio.terminal.app.accounts.frag.FragAccounts
import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal.app.accounts.utils.AccountRowActionsListener
import quamelio.terminal.app.mw.utils.CustomScrollView
import quamelio.terminal.app.webpage.AWebPage
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertWait
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.HtmlArticles
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.ActivityUtils
import quamelio.terminal.connection.classes.ServerInformation
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal.qr.QRReader
import quamelio.terminal.registration.AccountRegistration
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.cabinet.retrofit.types.data.AccountInfoBody
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTServers

/**
 * The accounts list without a connection: the accounts stored on the device and those of the
 * bound client cabinet. Picking an account hands it back to the logon with FragAccounts.RESULT_ACCOUNT;
 * LogonAccounts, inside the tablet logon, routes it through the logon logic instead.
 */
open class FragAccountsNoAuth : TTFragment<FDAccounts, FBAccountsNoAuth>() {

    /**
     * The view fields are filled in initHolder and stay nullable, so every user checks them before
     * use.
     */
    var tlRecentAccounts: TableLayout? = null
    var rvCabinetAccounts: RecyclerView? = null
    var trafficValue: TextView? = null
    var rootAction: View? = null
    var openAccount: View? = null
    /**
     * Unlike the other views, scroll is lateinit: reading it before initHolder has run throws.
     */
    lateinit var scroll: CustomScrollView
    /**
     * No options menu here: the cabinet info item stays null.
     */
    var infoMenuItem: MenuItem? = null

    /**
     * The last wait dialog shown; showWaitDialog dismisses it before making a new one, so at most
     * one stays open.
     */
    private var waitDlg: AlertWait? = null
    /**
     * Created with the fragment, not the view; onViewCreatedEx attaches it to each new
     * RecyclerView.
     */
    private val cabinetAccountsAdapter = CabinetAccountsAdapter()

    override val fragmentType = FragmentType.FRAG_ACCOUNTS

    override fun createBinder(): FBAccountsNoAuth = FBAccountsNoAuth(this)

    /**
     * There is no connection here: the data suffices.
     */
    override fun isCorrectData(): Boolean = activity != null

    @Transient
    var listenerRecentAccounts: AccountRowActionsListener = RowActions(isCabinet = false)

    /**
     * Used only by the cabinet adapter's row buttons.
     */
    @Transient
    private val listenerCabinetAccounts: AccountRowActionsListener = RowActions(isCabinet = true)

    /**
     * isCabinet only decides which modify or delete action class is built; every other callback
     * behaves the same for both lists.
     */
    private inner class RowActions(private val isCabinet: Boolean) : AccountRowActionsListener {
        override fun closeOther(row: AccountRow) {
            // Both lists go to hideAllActions with the row; for the RecyclerView only the child
            // views attached at that moment are reached.
            tlRecentAccounts?.let { FBAccountsNoAuth.hideAllActions(it, row) }
            FBAccountsNoAuth.hideAllActions(rvCabinetAccounts?.children?.toList(), row)
        }

        // Each action does nothing when the row has no account; otherwise the dialog with that id
        // opens through the safe-click gate.
        override fun loginOrLogout(row: AccountRow) { row.account?.let { showAlertAndHideActions(13, it) } }
        override fun resetPassword(row: AccountRow) { row.account?.let { showAlertAndHideActions(12, it) } }
        override fun clearPassword(row: AccountRow) { row.account?.let { showAlertAndHideActions(12, it) } }
        override fun removeAcc(row: AccountRow) { row.account?.let { showAlertAndHideActions(16, it) } }
        override fun shareCredentials(row: AccountRow) { row.account?.let { showAlertAndHideActions(35, it) } }

        override fun modifyAccountExt(row: AccountRow) {
            // The action object is built first but invoked with Unit only inside the callback
            // handed to PasscodeProvider, so nothing runs unless that callback is called.
            val action = if (isCabinet) CabinetModifyAccountAction(this@FragAccountsNoAuth, row) else RecentModifyAccountAction(this@FragAccountsNoAuth, row)
            PasscodeProvider.checkPasscodeIfItHasSet("ModifyAccountExtNoAuth", parentFragmentManager, this@FragAccountsNoAuth, false, { action(Unit) })
        }

        override fun deleteAccountExt(row: AccountRow) {
            // Built the same way as modifyAccountExt; cabinet rows never reach it, since the
            // adapter hides their delete button.
            val action = if (isCabinet) CabinetDeleteAccountAction(this@FragAccountsNoAuth, row) else RecentDeleteAccountAction(this@FragAccountsNoAuth, row)
            PasscodeProvider.checkPasscodeIfItHasSet("DeleteAccountExtNoAuth", parentFragmentManager, this@FragAccountsNoAuth, false, { action(Unit) })
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.accounts_no_auth, container, false)

    override fun initHolder(view: View) {
        tlRecentAccounts = view.findViewById(R.id.recentAccounts)
        rvCabinetAccounts = view.findViewById(R.id.rv_accounts_ewallet)
        trafficValue = view.findViewById(R.id.traffic_values)
        rootAction = view.findViewById(R.id.root_action_layout)
        openAccount = view.findViewById(R.id.open_account)
        scroll = view.findViewById(R.id.scroll_layout)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        rvCabinetAccounts?.layoutManager = LinearLayoutManager(requireContext())
        rvCabinetAccounts?.adapter = cabinetAccountsAdapter

        // add_account and open_account open the same dialog 17; only add_account logs an analytics
        // event.
        view.findViewById<View>(R.id.add_account)?.setOnSafeClickListener {
            logAnalyticsSelect("accounts_add")
            showAlert(17, null)
        }
        openAccount?.setOnSafeClickListener { showAlert(17, null) }
        view.findViewById<View>(R.id.open_qr_scanner)?.setOnSafeClickListener {
            logAnalyticsSelect("accounts_open_qr")
            openQRScanner()
        }
        view.findViewById<View>(R.id.remove_all_accounts)?.setOnSafeClickListener { showAlert(15, null) }
        view.findViewById<View>(R.id.clear_all_passwords)?.setOnSafeClickListener { showAlert(14, null) }
        view.findViewById<View>(R.id.clear_token)?.setOnSafeClickListener { showAlert(34, null) }
        view.findViewById<View>(R.id.switch_account_ewallet)?.setOnSafeClickListener { showAlert(23, null) }
        // The fragment's own back handling runs first; the activity's back runs only when no
        // actions panel was closed.
        view.findViewById<View>(R.id.back)?.setOnSafeClickListener { if (!onBackPressed()) activity?.onBackPressed() }
        view.findViewById<View>(R.id.subMenu)?.setOnSafeClickListener { openMenu(it) }

        // The binder's init asks the cabinet for its accounts; until they come, the last ones show
        updateCabinetAccountsList(false)
        // The collectors run only while the view is STARTED: they are cancelled on stop and
        // relaunched on each start. Each runs in its own launch, so one suspended collect does not
        // hold up the others.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectCabinetConnectionsNoAuth() }
                launch { collectCabinetAccounts() }
                launch { observeCabinetState() }
            }
        }
    }

    override fun onDestroy() {
        // The binder's timer is cancelled in onDestroy, before super, so it stops when the
        // fragment itself goes, not merely its view.
        fBinder.cancelTimer()
        super.onDestroy()
    }

    /**
     * Back first closes the open actions panel.
     */
    override fun onBackPressed(): Boolean {
        // fData holds the panel state and returns true only when it closed one; the binder then
        // redraws, so both steps are needed.
        if (fData.closeRootAction()) {
            fBinder.updateRootAction()
            return true
        }
        return false
    }

    fun openMenu(anchor: View) {
        // The popup is built anew on each tap; the listener returns true for every item, so all
        // clicks are consumed.
        PopupMenu(requireContext(), anchor).apply {
            menu.add(0, R.id.help, 0, R.string.app_help)
            menu.add(0, R.id.journal, 0, R.string.app_journal)
            menu.add(0, R.id.about, 0, R.string.app_about_title)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.help -> openHelp()
                    R.id.journal -> openJournal()
                    R.id.about -> openAbout()
                }
                true
            }
        }.show()
    }

    open fun openHelp() {
        // The help article and title come from FRAG_ACCOUNTS directly, not from fragmentType, so a
        // subclass still opens the accounts article.
        HtmlArticles.openHelp(requireContext(), FragmentType.FRAG_ACCOUNTS.article, getString(FragmentType.FRAG_ACCOUNTS.titleResID))
    }

    open fun openAbout() {
        ActivityUtils.openAboutApplication(requireContext())
    }

    open fun openJournal() {
        ActivityUtils.openJournal(requireContext())
    }

    /**
     * The scanned account goes back to the logon with the reader's result.
     */
    open fun openQRScanner() {
        // The request code is matched in onActivityResult to pick out the reader's answer.
        startActivityForResult(Intent(requireContext(), QRReader::class.java), REQUEST_QR_READER)
    }

    open fun openInnerRegistration(innerRegistrationUrl: String) {
        startActivity(Intent(requireContext(), AccountRegistration::class.java).putExtra(AccountRegistration.URL_BASE, innerRegistrationUrl))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the reader's RESULT_ACCOUNT result is forwarded, with its data intent unchanged,
        // and the activity closes; any other result keeps the screen open.
        if (requestCode == REQUEST_QR_READER && resultCode == FragAccounts.RESULT_ACCOUNT) {
            activity?.setResult(resultCode, data)
            activity?.finish()
        }
    }

    /**
     * Result for the activity that opened the accounts, on its own intent.
     */
    open fun setResult(resultUpdate: Int, finish: Boolean) {
        // The activity's own starting intent is sent back as the result data.
        activity?.let { it.setResult(resultUpdate, it.intent) }
        if (finish) activity?.finish()
    }

    /**
     * Hands the account to log in with back to the logon.
     */
    open fun loginAction(
        serverInfo: ServerInfo,
        login: String?,
        password: String?,
        shouldStart: Boolean,
        accountApiType: AccountApiType = AccountApiType.TTS,
        accountCabinetId: String? = null,
        mainAccountCabinetId: String? = null
    ) {
        // The extras are the result the logon reads. A cabinet account carries its cabinet ids and
        // no password; any other account carries the password and the TTS type. should_login and
        // the server extras go in both cases.
        val result = Intent().apply {
            putExtra("tt_server_listable_id", serverInfo.listableId)
            putExtra("quamelio.terminal.server", serverInfo.address)
            putExtra("quamelio.terminal.login", login)
            if (accountApiType == AccountApiType.CABINET) {
                putExtra("accountApiType", AccountApiType.CABINET.id)
                putExtra("accountCabinetId", accountCabinetId)
                putExtra("mainAccountCabinetId", mainAccountCabinetId)
            } else {
                putExtra("quamelio.terminal.password", password)
                putExtra("accountApiType", AccountApiType.TTS.id)
            }
            putExtra("should_login", shouldStart)
        }
        // Does nothing while detached, because activity is null.
        activity?.setResult(FragAccounts.RESULT_ACCOUNT, result)
        activity?.finish()
    }

    open fun openEditAccount(row: AccountRow) {
        // The page intent is built only once the token is known, which for a cabinet account
        // happens after the token callback.
        withAccountToken(row, "openEditAccount") { token ->
            modifyAccountAms(amsPageIntent(row, AMS_MODIFY, R.string.ui_account_edit), row, token)
        }
    }

    open fun openDeleteAccount(row: AccountRow) {
        withAccountToken(row, "openDeleteAccount") { token ->
            ttCoroutineScopeFrag.launch { deleteAccountAms(amsPageIntent(row, AMS_DELETE, R.string.ui_account_delete), row, token) }
        }
    }

    /**
     * The "type" extra is AMS_MODIFY or AMS_DELETE; accountApiType is put as null when the row has
     * no account.
     */
    private fun amsPageIntent(row: AccountRow, type: Int, titleId: Int) = Intent(requireContext(), AWebPage::class.java).apply {
        putExtra("type", type)
        putExtra("acc", row.account)
        putExtra("title", getString(titleId))
        putExtra("accountApiType", row.account?.accountApiType?.id)
    }

    /**
     * Cabinet accounts open their AMS pages with a trading token when the cabinet has access;
     * every other account, without one.
     */
    private fun withAccountToken(row: AccountRow, tag: String, action: (String?) -> Unit) {
        // A row without an account runs no action at all, not even with a null token.
        val acc = row.account ?: return
        val cabinet = CabinetConnectionManager.getCabinetConnection(acc.cabinetMainNumber)
        // All three must hold: cabinet API type, a non-blank cabinet account number and cabinet
        // token access. Otherwise the action runs at once with a null token.
        if (acc.accountApiType == AccountApiType.CABINET && acc.cabinetAccountNumber.isNotNullOrBlank() && cabinet?.hasAccessCabinetToken == true) {
            // The !! relies on the blank check above. The token comes in a callback; runOnUiThread
            // brings the action back to the main thread, and it is dropped when the fragment has
            // lost its activity.
            cabinet.doWithTradeAccountToken(acc.cabinetAccountNumber!!, tag) { token ->
                activity?.runOnUiThread { action(token) }
            }
        } else action(null)
    }

    /**
     * The row's logout button asks to log out of the account it shows.
     */
    fun setLogoutListener(row: AccountRow) {
        // Dialog 8 goes through showAlertAndHideActions, so it shares the safe-click gate and
        // closes the recent rows' actions.
        row.setButtonListener(R.id.button_logout) {
            row.account?.let { showAlertAndHideActions(8, it) }
        }
        row.setBackgroundRes(R.drawable.bg_account_item_current)
    }

    /**
     * The accounts of the bound cabinet, as the cabinet connection last sent them. With request,
     * they are asked for again.
     */
    fun updateCabinetAccountsList(request: Boolean, cabinetAccounts: List<AccountInfoBody>? = null) {
        // Uses the app's cabinet connection; without one, nothing is requested and the list is
        // empty.
        val cabinet = CabinetConnectionManager.getAppCabinetConnection()
        if (request) cabinet?.requestAccounts()
        // Accounts passed in win over the connection's stored list, but only while the cabinet is
        // bound. An unbound cabinet shows nothing even when accounts are passed.
        val accounts = if (cabinet?.hasBound == true) cabinetAccounts ?: cabinet.cabinetAccounts else emptyList()
        // Accounts without a trading server are dropped. For example, three cabinet accounts, one
        // with a blank tradingPlatformUrl, give two rows.
        cabinetAccountsAdapter.setAccounts(accounts.mapNotNull { it.toAccountInfo() })
        view?.findViewById<View>(R.id.ewallet_accounts_layout)?.visibility = if (accounts.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showAlertAndHideActions(dialogId: Int, accountInfo: AccountInfo) {
        // The dialog opens only when isSafeClick allows it, but the recent rows' action panels are
        // closed on every call; cabinet rows are not touched here.
        if (SafeClickListener.isSafeClick()) {
            showAlert(dialogId, accountInfo)
        }
        tlRecentAccounts?.let { FBAccountsNoAuth.hideAllActions(it, null) }
    }

    fun showAlert(dialogId: Int, activeInfo: AccountInfo?) {
        // Without a fragment manager no dialog is shown.
        val fm = fragMgr ?: return
        when (dialogId) {
            // Ids 8 and 17 share one listener class, which gets the id; for 17 from the add
            // buttons activeInfo is null.
            8, 17 -> AlertManager.getAlert(dialogId).setOnAlertClickListener(ReLogonAlertListener(dialogId, this, activeInfo)).show(fm)
            12 -> AlertManager.getAlert(dialogId).setOnAlertClickListener(AccountRemoveAlertListener(activeInfo, this)).show(fm)
            // Dialogs 13 and 16 need an account and are skipped when activeInfo is null.
            13 -> activeInfo?.let {
                AlertManager.getAlert(dialogId)
                    .setMessage(getString(R.string.ui_login_to_account, it.login))
                    .setOnAlertClickListener(AccountLoginAlertListener(it, this))
                    .show(fm)
            }
            14 -> AlertManager.getAlert(dialogId).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    // Passwords are removed before the recent rows are redrawn, so the rows show
                    // no stored passwords.
                    fBinder.removePasswords(true)
                    fBinder.updateRecentAccounts()
                    // Push subscriptions need the passwords; the user may turn them off too
                    AlertManager.getAlert(AlertManager.UNABLE_PUSHES_DIALOG_ID).setOnAlertClickListener(PushDisableAlertListener()).show(fm)
                }

                override fun cancel() {}
            }).show(fm)
            15 -> AlertManager.getAlert(dialogId).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    TTAccounts.removeAllAccounts(windowActivity)
                    // After every account is removed, the list is redrawn with true.
                    fBinder.updateRecentAccounts(true)
                    showToast(R.string.ui_done, Toast.LENGTH_SHORT)
                }

                override fun cancel() {}
            }).show(fm)
            16 -> activeInfo?.let {
                AlertManager.getAlert(dialogId)
                    .setMessage(getString(R.string.msg_trading_account_remove_from_device, it.login))
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            // The removal callback may not run on the main thread, so fData and
                            // the views are updated through runOnUiThread once the device removal
                            // is done.
                            TTAccounts.removeAccountInfoFromDevice(it, windowActivity) { _ ->
                                activity?.runOnUiThread {
                                    fData.removeRecentAccount(it)
                                    fBinder.updateRecentAccounts()
                                    showToast(R.string.ui_done, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun cancel() {}
                    }).show(fm)
            }
            23 -> AlertManager.getAlert(dialogId).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    // The confirmed switch still needs the passcode gate before
                    // CabinetUnbindAction runs.
                    PasscodeProvider.checkPasscodeIfItHasSet("SwitchAccountNoAuth", parentFragmentManager, this@FragAccountsNoAuth, false, { CabinetUnbindAction(this@FragAccountsNoAuth)(Unit) })
                }

                override fun cancel() {}
            }).show(fm)
            34 -> AlertManager.getAlert(dialogId).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    PushMsgService.clearAllAccounts(requireContext())
                }

                override fun cancel() {}
            }).show(fm)
            // No confirmation alert here: the passcode gate leads straight to QrCodeAction, which
            // gets activeInfo even when it is null.
            35 -> PasscodeProvider.checkPasscodeIfItHasSet("ShareCredsByQrNoAuth", parentFragmentManager, this, false, { QrCodeAction(activeInfo, this)(Unit) })
        }
    }

    /**
     * The stored password of the first matching account, or an empty string.
     */
    fun getAccPass(activeAccount: AccountInfo): String {
        // The stored accounts are scanned in order with TTAccounts.equalsAcc; the first match
        // returns its stored info's pass.
        TTAccounts.getAccounts().forEach {
            if (TTAccounts.equalsAcc(it, activeAccount))
                return TTAccounts.getAccountInfo(it).pass ?: ""
        }
        return ""
    }

    fun showWaitDialog() {
        waitDlg?.dismissAllowingStateLoss()
        // dismissOnPause false keeps the dialog open across a pause of the screen.
        waitDlg = AlertManager.showWaitDialog(R.string.msg_processing, WaitDialogCancelListener()).apply {
            dismissOnPause = false
        }
        waitDlg?.show(fragmentManager)
    }

    fun hideWaitDialog() {
        // Dismissing after the state is saved or when already gone is tolerated; any exception is
        // printed, not thrown.
        try {
            waitDlg?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rows of the cabinet accounts; a tap asks to log in with the account.
     */
    private inner class CabinetAccountsAdapter : RecyclerView.Adapter<CabinetAccountsAdapter.Holder>() {
        private var accounts: List<AccountInfo> = emptyList()

        inner class Holder(val row: AccountRow) : RecyclerView.ViewHolder(row)

        fun setAccounts(list: List<AccountInfo>) {
            // The list is replaced as a whole, and notifyDataSetChanged rebinds every visible row.
            accounts = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.accounts_item, parent, false) as AccountRow)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The account is set before updateRow, which draws the row from it.
            holder.row.account = accounts[position]
            holder.row.updateRow()
            // A tap on the row body passes the account at this position to
            // AdapterCabinetAccountsGroupAction; the other buttons go to the cabinet listener.
            holder.row.container?.setOnSafeClickListener { AdapterCabinetAccountsGroupAction(this@FragAccountsNoAuth)(accounts[position]) }
            holder.row.clearPassword?.setOnSafeClickListener { listenerCabinetAccounts.clearPassword(holder.row) }
            holder.row.shareCredentials?.setOnSafeClickListener { listenerCabinetAccounts.shareCredentials(holder.row) }
            holder.row.modifyAccountAms?.setOnSafeClickListener { listenerCabinetAccounts.modifyAccountExt(holder.row) }
            // Cabinet rows never offer the AMS delete action.
            holder.row.deleteAccountAms?.visibility = View.GONE
        }

        override fun getItemCount() = accounts.size
    }

    companion object {
        /**
         * Request code for the QR reader only, checked in onActivityResult.
         */
        private const val REQUEST_QR_READER = 26
        /**
         * AMS_MODIFY and AMS_DELETE go to AWebPage as its "type" extra.
         */
        private const val AMS_MODIFY = 2
        private const val AMS_DELETE = 4
    }
}

/**
 * The server of a stored account as a server of the server list; a server not in the list is
 * taken by its address.
 */
fun ServerInformation.toServerInfo(): ServerInfo = serverInfo ?: TTServers.getServerInfoByAddress(address) ?: ServerInfo(address)

/**
 * A cabinet account as an account of its trading server; null when the cabinet gives no server.
 */
private fun AccountInfoBody.toAccountInfo(): AccountInfo? {
    // A null or blank trading platform URL drops the account, so it gets no row.
    val server = tradingPlatformUrl?.takeIf { it.isNotBlank() } ?: return null
    // A server found in the list by its address is reused; otherwise a new ServerInfo is made from
    // that address.
    return AccountInfo(TTServers.getServerInfoByAddress(server) ?: ServerInfo(server)).apply {
        login = tradingAccountLogin
        cabinetAccountNumber = accountNumber
        cabinetMainNumber = mainAccountCabinetId
    }
}
