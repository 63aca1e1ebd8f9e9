package quamelio.terminal.app.accounts.frag

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.TradingPlatform
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.manager.TTAccounts

/**
 * Holds the account lists and the actions toggle for one screen, built on a FragmentData that
 * receives the current connection.
 */
class FDAccounts(connection: ConnectionObject?) : FragmentData(connection) {

    var isActions = false
        private set

    /**
     * Returns true only when the call actually closed the actions state, and false when it was
     * already closed, so the caller can tell whether anything was consumed.
     */
    fun closeRootAction(): Boolean {
        if(isActions) {
            isActions = false
            return true
        }
        return false
    }

    fun switchRootAction() {
        isActions = !isActions
    }

    var isShouldLogOut: Boolean = false
    var returnFromDelete: Boolean = false
    var accountsRecent: ArrayList<AccountInfo> = ArrayList()
    val accountsCabinet: ArrayList<Pair<Account, BrokerServersConfiguration>> = ArrayList()

    val _loadingProgressFlow = MutableStateFlow(0)
    val loadingProgressFlow = _loadingProgressFlow.asStateFlow()

    /**
     * Publishes a copy of the recent accounts whenever that list changes.
     */
    val tracker = RecentAccountsTracker()

    class RecentAccountsTracker {
        val accounts = MutableStateFlow<List<AccountInfo>>(emptyList())
    }

    /**
     * Whether an e-wallet cabinet is connected, as last seen when the cabinet accounts were
     * updated.
     */
    val stateEWalletLiveActive = MutableStateFlow(false)

    fun updateCabinetAccounts(cabinetAccountsList: List<Pair<Account, BrokerServersConfiguration>>?) {

        // The list is cleared before the null check, so a null argument leaves it empty; the
        // e-wallet flag is also refreshed even in that case.
        accountsCabinet.clear()
        stateEWalletLiveActive.value = CoreCabinetConnectionHelper.hasConnectedEWallet

        if(cabinetAccountsList == null)
            return

        // Keeps only pairs whose account runs on the QuameLio platform type.
        accountsCabinet.addAll(
            cabinetAccountsList.filter {
                it.first.tradingPlatform.type == TradingPlatform.Type.QuameLio
            }
        )
    }

    fun updateRecentAccounts() {
        debugInfo()
        synchronized(accountsRecent) {

            clearRecentAccounts()
            // Prepending reverses the stored order; the stable sort below then keeps that reversed
            // order among accounts with equal lastUsageTime.
            for(account in TTAccounts.getAccounts()) {
                val dbAcc = TTAccounts.getAccountInfo(account)
                accountsRecent.add(0, dbAcc)
            }

            // most recently used first
            accountsRecent.sortWith{ o1, o2 -> o2.lastUsageTime.compareTo(o1.lastUsageTime) }

            // fall back to the account of the current connection when none are stored
            val conObj = connectionO
            if(conObj != null)
                // The fallback applies only when no stored accounts exist and the connection
                // carries account info.
                if(accountsRecent.size == 0 && conObj.ttsAccountInfo != null)
                    addRecentAccount(conObj.ttsAccountInfo)

        }
        // Publishes a fresh copy after the lock is released; observers may first see the empty
        // list emitted by clearRecentAccounts.
        tracker.accounts.value = accountsRecent.toList()

    }

    fun clearRecentAccounts() {
        accountsRecent.clear()
        tracker.accounts.value = emptyList()
    }

    /**
     * Appends at the end with no sorting and no duplicate check; null is ignored.
     */
    fun addRecentAccount(info: AccountInfo?) {

        if(info == null)
            return

        accountsRecent.add( info )
        tracker.accounts.value = accountsRecent.toList()
    }

    fun removeRecentAccount(account: AccountInfo?) {

        if(account == null)
            return

        // Removes only the first element equal to the argument.
        accountsRecent.remove(account)
        tracker.accounts.value = accountsRecent.toList()

        if(account.login == GlobalPreferenceManager.lastLogin.value)
            GlobalPreferenceManager.lastLogin.value = ""

        if(account.login == GlobalPreferenceManager.lastAccountCabinetLogin.value)
            GlobalPreferenceManager.lastAccountCabinetLogin.value = ""

        // Drops cabinet entries whose account key string matches the login and whose server
        // address matches according to theSameAddress.
        accountsCabinet.removeAll{ it.first.tradingAccountKey.toString() == account.login && it.first.tradingPlatform.serverAddress.theSameAddress(account.serverInfo.address) }

    }

    fun removeAllPasswords() {
        // Changes the shared AccountInfo objects in place; the published copy holds the same
        // objects, but no new value is emitted.
        for(a in accountsRecent) a.pass = null
    }

}
