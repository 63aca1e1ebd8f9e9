/*
 * Persists trading accounts as Android AccountManager records and turns them into AccountInfo
 * objects for the rest of the app. Each field lives as a string in the record's user data, read
 * and written through the extension properties at the end, and every read goes back to
 * AccountManager. getTradingAccounts is the filter most methods start from, and it also deletes
 * records stamped with a different device UUID. updateAccountUsage creates or refreshes records
 * from an AccountInfo, and fillAccountByAccountInfo is the shared write path. removeAccount ties
 * record deletion to clearing per-account preferences and push unsubscription, and loadServersData
 * feeds the stored server and broker fields back into TTServers.
 */
package quamelio.terminal5.manager

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import fxopen.mobile.trader.R

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import lv.dradanex.core.common.utils.theSameHttpUrl

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.async.PushCleanDeviceToken
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.data.broker.BrokerInfo
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theAppContext
import quamelio.terminal5.helper.theAppDefaultBrandName
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.helper.theString

import timber.log.Timber

@Deprecated("Use TTAccountsManager by injecting")
object TTAccounts
{
    // Keys for the AccountManager user data of each record; the strings are stored on the device,
    // so changing one leaves earlier records without that field.
    const val FIELD_ACCOUNT_LOGIN = "Account"
    const val FIELD_ACCOUNT_TYPE_API = "AccountTypeApi"
    const val FIELD_ACCOUNT_ID = "AccountID"
    const val FIELD_ACCOUNTING_TYPE = "AccountingType"
    const val FIELD_UUID = "UUID"
    const val FIELD_ACCOUNT_TYPE = "StoredAccountType"
    const val FIELD_LAST_USAGE = "lastUsage"
    const val FIELD_INVESTOR_LOGIN_FLAG = "InvestorLoginFlag"
    const val FILED_ACCOUNT_VALID_FLAG = "AccountValidFlag"
    const val ACCOUNT_TYPE_TRADING = "trading"

    // Keys for the server and broker fields read back by getAccountInfo and loadServersData.
    const val FIELD_SERVER_ADDR = "server"
    const val FIELD_SERVER_BROKER_LIST_ID = "broker_list_id_2"
    const val FIELD_SERVER_LIST_ID = "server_list_id"
    const val FIELD_SERVER_BROKER_NAME = "broker_name_2"
    const val FIELD_SERVER_NAME = "serverName_1"
    const val FIELD_SERVER_BROKER_CODE = "broker_code"

    const val FIELD_USER_NAME = "AccountName"
    const val FIELD_CURRENCY = "Currency"
    const val FIELD_LEVERAGE = "Leverage"

    // Cabinet fields; a non-blank cabinet account id makes getAccountInfo report the CABINET API
    // type.
    const val FIELD_CABINET_ACCOUNT_ACCESS_TOKEN = "CabinetAccountAccessToken"
    const val FIELD_CABINET_ACCOUNT_ID = "CabinetAccountID"
    const val FIELD_CABINET_ACCOUNT_LOGIN = "CabinetAccountLogin"
    const val FIELD_CABINET_MAIN_ACCOUNT = "CabinetMainAccount"

    // Account type that every AccountManager query here filters on, read from resources on first
    // use.
    val ACC_MANAGER_TYPE: String by lazy {
        theString(R.string.app_pref_account_type_name)
    }

    // Lazily bound to the application context so it can be reused from any screen or background
    // coroutine.
    internal val accountManager: AccountManager by lazy {
        AccountManager.get(theAppContext)
    }

    fun getAccounts() = getTradingAccounts()

    // Returns only trading records that belong to this device, and deletes the rest as it goes, so
    // calling it has side effects.
    private fun getTradingAccounts(): Array<Account>
    {
        val accounts = accountManager.getAccountsByType(ACC_MANAGER_TYPE)
        val res = ArrayList<Account>()

        for (acc in accounts)
        {
            // Each of these reads is a separate AccountManager lookup; missing values come back as
            // empty strings.
            val acc_uuid = acc.uuid
            val acc_login = acc.accountLogin
            if (acc.isTrading)
            {
                // A record with no UUID yet is claimed for this device and kept.
                if (acc_uuid.isBlank())
                {
                    accountManager.setUserData(acc, FIELD_UUID, deviceID)
                    res.add(acc)
                }
                else if (acc_uuid == deviceID)
                {
                    // Records of this device lacking a server address or login cannot be matched
                    // to a connection, so they are removed.
                    if (!acc.serverAddress.isBlank()
                        && !acc_login.isBlank())
                        res.add(acc)
                    else
                    {
                        removeAccount(acc, null) {
                            if (isDebugBuild())
                                showToast("DEBUG: AM: wrong UUID. Clean: $acc_login")
                        }
                    }
                }
                else
                {
                    // A UUID from another device, for example from restored data, makes the record
                    // unusable here, so it is deleted.
                    removeAccount(acc, null) {
                        if (isDebugBuild())
                            showToast("DEBUG: AM: wrong UUID. Clean: $acc_login")
                    }
                }
            }
        }
        return res.toTypedArray()
    }

    @JvmStatic
    fun getAccountInfo(acc: Account): AccountInfo
    {
        val am = accountManager

        val si = acc.serverAddress
        val sn = acc.serverName
        val bn = acc.serverBrokerName
        val bid = acc.serverBrokerListId
        // Default-brand accounts resolve by address alone; other brands try the server list id,
        // then address plus brand, then address.
        var server_info =
        if (bn == theAppDefaultBrandName) {
            TTServers.getServerInfoByAddress(si)
        }
        else
        {
            TTServers.getServerInfoByListable(acc.serverListId)
                ?: TTServers.getServerInfoByAddressAndBrand(si, bn)
                ?: TTServers.getServerInfoByAddress(si)
        }

        // When no known server matches, the stored name is tried, and failing that a ServerInfo is
        // rebuilt from the stored address, name and broker fields.
        if (server_info == null)
        {
            server_info = TTServers.getServerInfoByName(sn)
            if (server_info == null)
            {
                server_info = ServerInfo(
                    si,
                    sn
                )
                // A broker found by its list id is attached whole; otherwise only the stored name
                // and list id are copied onto the new server.
                val broker_info_by_id = TTServers.brokerByListableId(bid)
                if (broker_info_by_id != null)
                    server_info.broker = broker_info_by_id
                else
                {
                    server_info.brokerName = bn
                    server_info.brokerListableId = bid
                }
                Timber.e("~~~~~~~~~~ ~~~~~~~~~~ RECREATED SERVER INFO: $server_info")
            }
        }

        Timber.i("Load: si->${acc.serverListId} bi->${acc.serverBrokerListId}\nServerInfo: ${server_info.toLog()}")

        val ai = AccountInfo(server_info)
        ai.login = acc.accountLogin
        // Accounts saved without an account id fall back to the login.
        ai.accountID = acc.accountId ?: ai.login
        try {
            // Only the first character is kept; a missing or empty value throws, is caught, and
            // leaves the AccountInfo default.
            ai.accountingType = am.getUserData(acc, FIELD_ACCOUNTING_TYPE)[0]
        }
        catch (ex: Exception) {}

        ai.uUID = acc.uuid
        ai.pass  = am.getPassword(acc)
        ai.accountName = am.getUserData(acc, FIELD_USER_NAME)
        ai.currency = am.getUserData(acc, FIELD_CURRENCY)

        // An absent leverage becomes 1.
        ai.leverage = Integer.parseInt(am.getUserData(acc, FIELD_LEVERAGE) ?: "1")

        try {
            ai.cabinetAccountNumber = acc.cabinetAccountId
            ai.cabinetMainNumber = acc.cabinetMainNumber
            ai.cabinetAccessToken = am.getUserData(acc, FIELD_CABINET_ACCOUNT_ACCESS_TOKEN)
        }
        catch (e: Exception) {}
        try {
            // Any stored value other than the CABINET id maps to TTS here, and a non-blank cabinet
            // account id then overrides it to CABINET.
            val api: AccountApiType = if (AccountApiType.CABINET.id == am.getUserData(acc, FIELD_ACCOUNT_TYPE_API))
                AccountApiType.CABINET
            else
                AccountApiType.TTS
            ai.accountApiType = api
            if (acc.cabinetAccountId.isNotNullOrBlank()) ai.accountApiType = AccountApiType.CABINET
        }
        catch (ex: Exception)
        {
            ai.leverage = 1
        }

        try {
            val last_usage = am.getUserData(acc, FIELD_LAST_USAGE)
            // A missing value makes parseLong throw, so accounts never used report the current
            // time.
            ai.lastUsageTime = java.lang.Long.parseLong(last_usage)
        }
        catch (ex: Exception) {
            ai.lastUsageTime = System.currentTimeMillis()
        }

        try {
            // parseBoolean returns true only for "true", ignoring case, and false for null.
            ai.investorLoginFlag = java.lang.Boolean.parseBoolean(am.getUserData(acc, FIELD_INVESTOR_LOGIN_FLAG))
        }
        catch (ex: Exception) {
            ai.investorLoginFlag = false
        }

        try {
            // Accounts saved before this flag existed count as valid.
            ai.accountValidFlag = am.getUserData(acc, FILED_ACCOUNT_VALID_FLAG)?.let { java.lang.Boolean.parseBoolean(it) } ?: true
        }
        catch (ex: Exception) {
            ai.accountValidFlag = true
        }

        return ai
    }

    @Suppress("unused")
    fun getTheRecentAccountInfo(): AccountInfo? = getTheRecentAccount()?.let { getAccountInfo(it) }

    // Picks the account with the largest stored last-usage value.
    fun getTheRecentAccount(): Account?
    {
        val accounts = getTradingAccounts()
        return when(accounts.size)
        {
            0 -> null
            1 -> accounts[0]
            else ->
            {
                if (accounts.size > 1)
                {
                    // The sort compares the stored strings, so it matches numeric order only while
                    // the values have the same number of digits; empty values sort first.
                    accounts.sortBy {
                        it.lastUsageTime
                    }
                }
                accounts.last()
            }
        }
    }

    // Returns null for a blank login or server; the address must equal the resolved server address
    // exactly, unlike equalsAcc.
    @JvmStatic
    fun getAccountInfo(login: String?, server: String?): AccountInfo?
    {
        if (login == null || login.isBlank() || server == null || server.isBlank())
            return null

        for (acc in getAccounts())
        {
            val ai = getAccountInfo(acc)
            // A full AccountInfo is built for each record until one matches.
            if (server == ai.serverInfo.address && login == ai.login)
            {
                return ai
            }
        }
        return null
    }

    fun getListableAccounts(): ArrayList<IListable>
    {
        val listable_accounts = ArrayList<IListable>()

        for (account in TTAccounts.getAccounts())
        {
            val ai = TTAccounts.getAccountInfo(account)
            // The login is never null here because accountLogin returns an empty string when
            // unset.
            listable_accounts.add(ListableItem(ai.login!!, ai.serverInfo.address))
        }
        return listable_accounts
    }

    // Writes every field of the AccountInfo onto an existing record; does nothing if either
    // argument or the login is null.
    fun fillAccountByAccountInfo(acc: Account?, ai: AccountInfo?)
    {
        if (acc == null || ai == null || ai.login == null) return
        val am = accountManager

        Timber.e("Save #2: ServerInfo: ${ai.serverInfo.toLog()}")

        acc.accountLogin = ai.login!!
        // A blank token does not overwrite a stored one.
        if (!ai.cabinetAccessToken.isNullOrBlank())
            am.setUserData(acc, FIELD_CABINET_ACCOUNT_ACCESS_TOKEN, ai.cabinetAccessToken)
        am.setUserData(acc, FIELD_ACCOUNT_ID, ai.accountID)
        am.setUserData(acc, FIELD_ACCOUNTING_TYPE, "" + ai.accountingType)
        am.setUserData(acc, FIELD_ACCOUNT_TYPE_API, ai.accountApiType.id)
        acc.serverListId = ai.serverInfo.listableId
        acc.serverAddress = ai.serverInfo.address
        // Server name priority: the trimmed new name, else the name already stored, else
        // serverNameOrAddress when both are blank.
        val sn = FxAppHelper.trimStringLR(ai.serverInfo.name)
        if (!sn.isNullOrBlank()) acc.serverName = sn
        val server_name_old = acc.serverName
        if (sn.isNullOrBlank())
            if (server_name_old.isBlank())
                acc.serverName = ai.serverInfo.serverNameOrAddress
        // A null password leaves the stored password unchanged.
        if (ai.pass != null)
            am.setPassword(acc, ai.pass)
        acc.serverBrokerListId = ai.serverInfo.brokerListableId
        acc.serverBrokerName = ai.serverInfo.brokerName
        acc.serverBrokerCode = ai.serverInfo.brokerCode

        am.setUserData(acc, FIELD_CURRENCY, ai.currency)
        am.setUserData(acc, FIELD_USER_NAME, ai.accountName)
        am.setUserData(acc, FIELD_LEVERAGE, String.format(Locale.CANADA, "%d", ai.leverage))
        am.setUserData(acc, FIELD_INVESTOR_LOGIN_FLAG, ai.investorLoginFlag.toString())
        am.setUserData(acc, FILED_ACCOUNT_VALID_FLAG, ai.accountValidFlag.toString())

        // A null UUID is stored as empty, so the next getTradingAccounts call stamps this device's
        // id on it.
        acc.uuid = ai.uUID ?: ""
        am.setUserData(acc, FIELD_ACCOUNT_TYPE, ACCOUNT_TYPE_TRADING)

        // Blank cabinet numbers keep whatever was stored before.
        if (!ai.cabinetMainNumber.isNullOrBlank())
            acc.cabinetMainNumber = ai.cabinetMainNumber!!
        if (!ai.cabinetAccountNumber.isNullOrBlank())
            acc.cabinetAccountId = ai.cabinetAccountNumber!!
    }

    // Records that the account was just used, creating an AccountManager record if none matches
    // login and server; with isReceived the matching record is fully rewritten.
    fun updateAccountUsage(info: AccountInfo, isReceived: Boolean)
    {
        if (info.login.isNullOrBlank() && info.accountID.isNullOrBlank())
            return

        // Runs on a GlobalScope coroutine, so the record may not be written yet when this method
        // returns.
        GlobalScope.launch {

            // Mutates the caller's AccountInfo so the account id stands in for a missing login.
            if (info.login.isNullOrBlank()) {
                info.login = info.accountID
            }

            info.lastUsageTime = System.currentTimeMillis()
            val last_usage = String.format(Locale.getDefault(), "%d", info.lastUsageTime)

            var create_new_account = true
            var login_is_not_unique = false

            for (acc in getAccounts())
            {
                if (info.login == acc.accountLogin)
                {
                    // Server addresses are compared with theSameHttpUrl, so equal addresses
                    // written differently still match.
                    if (info.serverInfo.address.theSameHttpUrl(acc.serverAddress))
                    {
                        // updating last usage
                        acc.lastUsageTime = last_usage
                        // Only with isReceived is this device's UUID stamped and every field
                        // refreshed; otherwise just the last-usage time changes.
                        if (isReceived)
                        {
                            info.uUID = deviceID
                            fillAccountByAccountInfo(acc, info)
                        }
                        create_new_account = false
                    }
                    else
                        login_is_not_unique = true
                }
            }

            if (create_new_account)
            {
                Timber.e("Save: ServerInfo: ${info.serverInfo.toLog()}")

                // The new record is created with all fields in one Bundle instead of per-field
                // setUserData calls.
                val userdata = Bundle()
                userdata.putString(FIELD_ACCOUNT_LOGIN, info.login)
                userdata.putString(FIELD_CABINET_ACCOUNT_ACCESS_TOKEN, info.cabinetAccessToken)
                userdata.putString(FIELD_ACCOUNT_ID, info.accountID)
                userdata.putString(FIELD_ACCOUNTING_TYPE, "" + info.accountingType)
                userdata.putString(FIELD_ACCOUNT_TYPE_API, info.accountApiType.id)
                userdata.putString(FIELD_SERVER_ADDR, info.serverInfo.address)
                userdata.putString(FIELD_SERVER_NAME, info.serverInfo.name)
                userdata.putString(FIELD_SERVER_LIST_ID, info.serverInfo.listableId)
                userdata.putString(FIELD_SERVER_BROKER_NAME, info.serverInfo.brokerName)
                userdata.putString(
                    FIELD_SERVER_BROKER_LIST_ID,
                    info.serverInfo.brokerListableId
                )

                userdata.putString(FIELD_CURRENCY, info.currency)
                userdata.putString(FIELD_USER_NAME, info.accountName)

                userdata.putString(FIELD_CABINET_MAIN_ACCOUNT, info.cabinetMainNumber)
                userdata.putString(FIELD_CABINET_ACCOUNT_ID, info.cabinetAccountNumber)

                userdata.putString(
                    FIELD_LEVERAGE,
                    String.format(Locale.CANADA, "%d", info.leverage)
                )
                userdata.putString(
                    FIELD_INVESTOR_LOGIN_FLAG,
                    info.investorLoginFlag.toString()
                )
                userdata.putString(
                    FILED_ACCOUNT_VALID_FLAG,
                    info.accountValidFlag.toString()
                )

                userdata.putString(FIELD_LAST_USAGE, last_usage)
                userdata.putString(FIELD_UUID, deviceID)
                userdata.putString(FIELD_ACCOUNT_TYPE, ACCOUNT_TYPE_TRADING)

                // For login 1001 this gives "TT 1001", or "TT 1001 <address>" when 1001 is already
                // stored for another server.
                val account_name = String.format(
                    if (login_is_not_unique) "TT %s %s" else "TT %s",
                    info.login,
                    info.serverInfo.address
                )
                val new_account = Account(account_name, ACC_MANAGER_TYPE)

                // addAccountExplicitly returns false when the record is not added, for example
                // when one with this name and type exists; Account equality uses name and type, so
                // the fields are then written onto that record.
                if (!accountManager.addAccountExplicitly(
                        new_account,
                        info.pass,
                        userdata
                    )
                )
                {
                    info.uUID = deviceID
                    fillAccountByAccountInfo(
                        new_account,
                        info
                    )
                    accountManager.setUserData(
                        new_account,
                        FIELD_LAST_USAGE,
                        last_usage
                    )
                }
            }
        }
    }

    // Two nulls count as equal; otherwise the login must match exactly and the address through
    // theSameAddress.
    @JvmStatic
    fun equalsAcc(acc: Account?, activeAccount: AccountInfo?): Boolean
    {
        if (acc == null && activeAccount == null)
            return true
        if (acc == null || activeAccount == null)
            return false

        if (activeAccount.login != null && activeAccount.login == acc.accountLogin)
            if (activeAccount.serverInfo.address.theSameAddress(acc.serverAddress))
                return true

        return false
    }

    // Removes the first stored record matching the given account and returns whether one was
    // found.
    fun removeAccountInfoFromDevice(
        activeAccount: AccountInfo?,
        activity: AppCompatActivity?,
        future: AccountManagerCallback<Bundle?>?
    ): Boolean
    {
        if (activeAccount == null)
            return false
        for (acc in getAccounts())
        {
            if (equalsAcc(acc, activeAccount))
            {
                // Close the account's connection
                MultiConnectionManager.removeConnection(activeAccount.login, activeAccount.serverInfo.address, false)

                WidgetSettingsManager.manager.removeSettings(activeAccount.login, activeAccount.serverInfo.address)
                FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")

                // When the calling screen was opened for this account, result code 3 is set before
                // the record goes.
                if (activeAccount.serverInfo.address.theSameAddress(activity?.intent?.getStringExtra("quamelio.terminal.server"))
                    && activeAccount.login == activity?.intent?.getStringExtra("quamelio.terminal.login"))
                {
                    activity?.setResult(3)
                }

                removeAccount(acc, activity, future = future)
                return true
            }
        }
        return false
    }

    // Read by the callers above and by getTradingAccounts, so it must work on any record,
    // including ones about to be discarded.
    @JvmStatic
    fun removeAccount(account: Account, activity: AppCompatActivity?, logThis: Boolean = true, future: AccountManagerCallback<Bundle?>?)
    {
        // The info is read first because the user data is gone once the record is removed.
        val acc_info = getAccountInfo(account)
        val login = acc_info.login
        val addr = acc_info.serverInfo.address

        MultiConnectionManager.getConnection(acc_info.login, acc_info.serverInfo.address)

        // AccountManager removes the record asynchronously; the future callback is passed through
        // to the caller.
        accountManager.removeAccount(account, activity, future, null)

        // Per-account preference entries are keyed by login and address and would otherwise
        // outlive the record.
        GlobalPreferenceManager.isFirstLogin(login, addr).clear()
        GlobalPreferenceManager.getStoreCredsStatePref(login, addr).clear()

        // Push unsubscription does network work, so it runs on the IO dispatcher with clean set,
        // which also deletes the connection's preference file.
        GlobalScope.launch {
            withContext(Dispatchers.IO)
            {
                unsubscribePushForAccount(acc_info, true, logThis)
            }
        }
    }

    // Turns off push for one account on the server and drops the device token, only if push is
    // enabled in the account's connection settings.
    fun unsubscribePushForAccount(ai: AccountInfo, clean: Boolean = false, logThis: Boolean = true)
    {
        val conn = MultiConnectionManager.getConnection(ai.login, ai.serverInfo.address)
        val login = ai.login
        val addr = ai.serverInfo.address
        // The live connection's password is preferred, with the stored one used when there is no
        // connection or it is blank.
        val pass = conn?.passwordOrEmpty?.let { if (it.isBlank()) ai.pass else it } ?: ai.pass
        // runBlocking blocks the calling thread while the token is read; the callers here run this
        // on the IO dispatcher.
        val acc_token = runBlocking { conn?.getTradeAccAccessTokenOrEmpty()?.let { if (it.isBlank()) ai.cabinetAccessToken else it } } ?: ai.cabinetAccessToken

        val pref_name = MultiConnectionManager.getPreferenceName(ai.serverInfo.address, login)
        val pref = theAppContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
        val setting = ConnectionSettings(pref, login)

        if (setting.isPushEnable.value == true)
        {
            // In the completion block, clean deletes the whole preference file, otherwise the push
            // flag is set to false if it was stored.
            PushSwitcher.pushSwitchApplyTo(addr, login, pass, acc_token, false) {
                if (clean) theAppContext.deleteSharedPreferences(pref_name)
                else if (setting.isPushEnable.exists()) setting.isPushEnable.value = false
            }

            // Runs regardless of the switch result above.
            PushCleanDeviceToken(addr, login, pass, acc_token, theContext).execute()

            if (logThis) FxLog.info(arrayOf(login, addr), 145, AppComponent.APPLICATION, true, conn)
        }
    }

    // Removes only accounts without an open connection; active ones are logged and kept.
    fun removeAllAccounts(activity: AppCompatActivity?)
    {
        for (acc in getAccounts())
        {
            val acc_login = acc.accountLogin
            val acc_addr = acc.serverAddress

            if (!MultiConnectionManager.hasConnection(acc_login, acc_addr))
            {
                Timber.i("${acc.name} INACTIVE - is removed")
                WidgetSettingsManager.manager?.removeSettings(acc_login, acc_addr)
                TTAccounts.removeAccount(acc, activity, future = null)
            }
            else
            {
                Timber.w("${acc.name} ACTIVE - is not removed")
            }
        }
    }

    // Uses the unfiltered AccountManager list, so every record of this type is removed, including
    // non-trading ones and records of other devices.
    fun secureClean(activity: AppCompatActivity?)
    {
        Timber.w("Secure clean of Account Manager")
        for (acc in accountManager.getAccountsByType(ACC_MANAGER_TYPE))
            removeAccount(acc, activity ?: theActivityInstance, future = null)
    }

    // Starts one IO coroutine per account; clean is false, so preferences stay and only the push
    // flag is turned off.
    fun unsubscribePushAllAccounts()
    {
        for (acc in getTradingAccounts())
        {
            GlobalScope.launch {
                withContext(Dispatchers.IO)
                {
                    unsubscribePushForAccount(getAccountInfo(acc), false, true)
                }
            }
        }
    }

    /**
     * On the first app login marks the stored accounts as already logged in
     */
    @JvmStatic
    fun checkAndSetFirstLogin()
    {
        // Runs only until the global first-login flag is cleared, which happens as soon as any
        // account is stored.
        if (GlobalPreferenceManager.isFirstAppLogin.value)
        {
            val accounts = getTradingAccounts()
            var has_accounts = false
            for (acc in accounts)
            {
                accountManager
                try {
                    val login = acc.accountLogin
                    acc.accountId
                    val server_addr = acc.serverAddress
                    // These getters return empty strings rather than null, so the check always
                    // passes for stored records.
                    if (login != null && server_addr != null)
                        GlobalPreferenceManager.isFirstLogin(login, server_addr).value = false
                    has_accounts = true
                }
                catch (ex: Exception) {}
            }
            // The flag stays true only when no trading accounts exist.
            GlobalPreferenceManager.isFirstAppLogin.value = !has_accounts
        }
    }

    @JvmStatic
    fun clearAllStoredPasswords()
    {
        val am = accountManager
        for (acc in getAccounts())
            // Setting null clears the stored password but keeps the record and its user data.
            am.setPassword(acc, null)
    }

    /**
     * @return true if loaded any broker or server info
     */
    fun loadServersData(): Boolean
    {
        // Registers a server and broker in TTServers for every stored account, rebuilding brokers
        // from stored fields when TTServers does not know them.
        Timber.w("")
        accountManager
        var created_new_broker = false
        var not_stored = false
        var no_server_list_id = false

        for (acc_info in getAccounts())
        {
            val acc_broker_name = acc_info.serverBrokerName
            val acc_broker_code = acc_info.serverBrokerCode
            val acc_server_list_id = acc_info.serverBrokerListId
            val acc_address = acc_info.serverAddress
            val acc_server_name = acc_info.serverName
            // Default-brand accounts look the broker up by address; others try the broker list id
            // first, then the address.
            var broker = if (acc_broker_name == theAppDefaultBrandName)
                    TTServers.getBrokerByTts(acc_address)
                else
                    TTServers.brokerByListableId(acc_server_list_id) ?:
                        TTServers.getBrokerByTts(acc_address)

            // The broker's own server entry is preferred, with TTServers creating one by address
            // or by list id and address when missing.
            val server = broker?.getServer(acc_address)
                ?: (if (acc_broker_name == theAppDefaultBrandName)
                        TTServers.getOrCreateServerInfoByAddress(acc_address)
                    else
                        TTServers.getOrCreateServerInfoBy(acc_info.serverListId, acc_address))

            // Overwritten on each pass, so only the last account's value reaches the result.
            no_server_list_id = acc_info.serverListId.isBlank()

            if (broker == null)
            {
                // Broker info from the stored fields (on loading old accounts)
                if (acc_broker_name.isNotBlank() || acc_broker_code.isNotBlank() || acc_server_list_id.isNotBlank())
                {
                    Timber.e("~~~~~~~~~ ~~~~~~~~~ ~~~~~~~~~ $acc_server_list_id ($acc_broker_name $acc_broker_code) - but Broker was not found ~~~~~~~~~ ~~~~~~~~~ ~~~~~~~~~ ")
                    // For example, list id "BrandX-1" with broker name "BrandX" gives a trader
                    // room URL of "-1".
                    broker = BrokerInfo(acc_broker_name, acc_broker_code, true)
                    if (acc_server_list_id.isNotBlank())
                    {
                        broker.listableId = acc_server_list_id
                        if (acc_broker_name.isNotBlank())
                            broker.traderRoomUrl = acc_server_list_id.removePrefix(acc_broker_name)
                    }
                    server.broker = broker
                }
                // Without stored broker fields the server's own broker is used.
                broker = broker ?: server.broker
                TTServers.addNewBrokerInfo(broker)
            }
            else
            {
                // *** update broker info
                server.broker = broker
            }

            // *** update server name
            if ((server.name?.isBlank() != false) && acc_server_name.isNotNullOrBlank())
            {
                server.name = acc_server_name
            }

            // Each processed broker is enabled and each server is registered and flagged recent.
            broker.enabled = true
            TTServers.addNewServerInfo(server)
            server.recent = true

            not_stored = true
        }
        Timber.w("#2 ")
        // Because not_stored is set on every pass, this is true whenever at least one account
        // exists and false when there are none.
        return not_stored || no_server_list_id || created_new_broker
    }

    // A null number matches no record, since the getter returns empty when unset, while an empty
    // number matches every record without one.
    fun setAccountsApiType(cabinetMainNumber: String?, apiType: AccountApiType) {
        for (acc in getAccounts()) {
            if (acc.cabinetMainNumber == cabinetMainNumber)
                acc.accountApiType = apiType
        }
    }

    // The properties below read or write one user-data field per access, with no caching, and most
    // return an empty string when unset.
    var Account.uuid: String
        get() = accountManager.getUserData(this, FIELD_UUID) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_UUID, value) }

    var Account.recordType: String?
        get() = accountManager.getUserData(this, FIELD_ACCOUNT_TYPE)
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNT_TYPE, value) }

    // A record with no type is treated as trading; setting false stores a value that
    // getTradingAccounts filters out.
    var Account.isTrading: Boolean
        get() { val type = accountManager.getUserData(this, FIELD_ACCOUNT_TYPE); return type.isNullOrBlank() || type == ACCOUNT_TYPE_TRADING }
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNT_TYPE, if (value) ACCOUNT_TYPE_TRADING else "NOT_$ACCOUNT_TYPE_TRADING") }

    // A space stands for an unset accounting type.
    var Account.accountingType: Char
        get() = accountManager.getUserData(this, FIELD_ACCOUNTING_TYPE)?.get(0) ?: ' '
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNTING_TYPE, "$value") }

    var Account.accountId: String?
        get() = accountManager.getUserData(this, FIELD_ACCOUNT_ID)
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNT_ID, value) }

    var Account.accountLogin: String
        get() = accountManager.getUserData(this, FIELD_ACCOUNT_LOGIN) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNT_LOGIN, value) }

    // Kept as text; getAccountInfo parses it and getTheRecentAccount sorts on it as a string.
    var Account.lastUsageTime: String
        get() = accountManager.getUserData(this, FIELD_LAST_USAGE) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_LAST_USAGE, value) }

    var Account.serverListId: String
        get() = accountManager.getUserData(this, FIELD_SERVER_LIST_ID) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_SERVER_LIST_ID, value)  }

    var Account.serverAddress: String
        get() = accountManager.getUserData(this, FIELD_SERVER_ADDR) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_SERVER_ADDR, value)  }

    var Account.serverName: String
        get() = accountManager.getUserData(this, FIELD_SERVER_NAME) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_SERVER_NAME, value) }

    var Account.serverBrokerListId: String
        get() = accountManager.getUserData(this, FIELD_SERVER_BROKER_LIST_ID) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_SERVER_BROKER_LIST_ID, value)  }

    var Account.serverBrokerName: String
        get() = accountManager.getUserData(this, FIELD_SERVER_BROKER_NAME) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_SERVER_BROKER_NAME, value)  }

    var Account.serverBrokerCode: String
        get() = accountManager.getUserData(this, FIELD_SERVER_BROKER_CODE) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_SERVER_BROKER_CODE, value)  }


    var Account.cabinetMainNumber: String
        get() = accountManager.getUserData(this, FIELD_CABINET_MAIN_ACCOUNT) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_CABINET_MAIN_ACCOUNT, value) }

    var Account.cabinetAccountId: String
        get() = accountManager.getUserData(this, FIELD_CABINET_ACCOUNT_ID) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_CABINET_ACCOUNT_ID, value) }


    var Account.accountApiTypeRaw: String
        get() = accountManager.getUserData(this, FIELD_ACCOUNT_TYPE_API) ?: ""
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNT_TYPE_API, value) }

    // Unset maps to TTS, but any unknown stored value maps to CABINET, unlike getAccountInfo,
    // which maps unknown values to TTS.
    var Account.accountApiType: AccountApiType
        get() = accountManager.getUserData(this, FIELD_ACCOUNT_TYPE_API)
                ?.let {
                               if (it == AccountApiType.CABINET.id) AccountApiType.CABINET
                          else if (it == AccountApiType.TTS.id) AccountApiType.TTS
                          else AccountApiType.CABINET
                } ?: AccountApiType.TTS
        set(value) { accountManager.setUserData(this, FIELD_ACCOUNT_TYPE_API, value.id) }
}
