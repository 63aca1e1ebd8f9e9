/*
 * Keeps the app's trading accounts in Android's AccountManager, storing each field of a
 * TTAccountInfo as account user data under the keys in the companion object and the password in
 * the AccountManager password slot. Reads go through getTradingAccounts, which also prunes
 * accounts tied to another device or lacking a server or login. Most public methods find their
 * target by matching login and server against that list. Removing an account clears its
 * preferences and turns off its push subscription by two callback-based requests, PushSwitcher
 * then PushCleanDeviceToken, each wrapped in a suspended coroutine so they run in order.
 */
package quamelio.terminal5.manager

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.content.Context
import android.os.Bundle
import fxopen.mobile.trader.R
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import lv.dradanex.core.common.utils.theSameHttpUrl
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.async.PushCleanDeviceToken
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.models.TTAccountInfo
import quamelio.terminal5.models.TTAccountState
import timber.log.Timber

/**
 * An Account Manager handle creation, storage, reading and deletion of tts accounts.
 */
class TTAccountsManager(
    internal val context: Context,
    private val multiConnectionManager: MultiConnectionManager,
    private val widgetSettingsManager: WidgetSettingsManager,
    private val globalPreferenceManager: GlobalPreferenceManager,
) {
    /**
     * User-data keys under which each account field is stored. If a key changes, values saved
     * under the old key can no longer be read and the getters return their defaults.
     * ACCOUNT_TYPE_TRADING is the value written under FIELD_ACCOUNT_TYPE for trading accounts.
     */
    companion object {
        private const val ACCOUNT_TYPE_TRADING = "trading"
        private const val FIELD_ACCOUNTING_TYPE = "AccountingType"
        private const val FIELD_CURRENCY = "Currency"
        private const val FIELD_LEVERAGE = "Leverage"
        private const val FIELD_ACCOUNT_ID = "AccountID"
        private const val FIELD_INVESTOR_LOGIN_FLAG = "InvestorLoginFlag"
        private const val FIELD_USER_NAME = "AccountName"
        private const val FIELD_SERVER_NAME = "serverName_1"
        private const val FILED_ACCOUNT_VALID_FLAG = "AccountValidFlag"
        private const val FIELD_LAST_USAGE = "lastUsage"
        private const val FIELD_ACCOUNT_LOGIN = "Account"
        private const val FIELD_SERVER_ADDR = "server"
        private const val FIELD_ACCOUNT_TYPE = "StoredAccountType"
        private const val FIELD_ACCOUNT_TYPE_API = "AccountTypeApi"
        private const val FIELD_UUID = "UUID"

        private const val FIELD_CABINET_MAIN_ACCOUNT = "CabinetMainAccount"
        private const val FIELD_CABINET_ACCOUNT_ID = "CabinetAccountID"
        private const val FIELD_CABINET_ACCOUNT_ACCESS_TOKEN = "CabinetAccountAccessToken"
    }

    /**
     * Account type read once from a string resource; only accounts of this type are listed, pruned
     * or cleaned by this class.
     */
    internal val accManagerType: String by lazy { context.getString(R.string.app_pref_account_type_name) }

    internal val accountManager: AccountManager by lazy { AccountManager.get(context) }

    /**
     * State of secure-clean work still pending. secureClean calls inc on entry and for each
     * removal it starts, and calls dec before returning and in each removal callback.
     * waitEndingSecureCleanProcess waits for it to read 0.
     */
    private val secureCleanInProcessState = MutableStateFlow(0)

    /**
     * Get tta accounts from Settings->Accounts
     */
    suspend fun getTradingAccounts(): Array<Account> = withContext(Dispatchers.Default) {
        //first step - take accounts of own account type
        val am = accountManager.getAccountsByType(accManagerType)
        val res = mutableListOf<Account>()

        // Each account of the own type falls into one case. A non-trading account is skipped but
        // left stored. A blank-UUID account is stamped with this device's id and returned. An
        // account with this device's UUID is returned unless its server address or login is blank,
        // in which case it is removed. An account with another UUID is removed.
        for (acc in am) {
            val uuid = acc.uuid
            val login = acc.getAccountLogin()

            // isTrading is true when the stored type is missing, blank or trading, so accounts
            // without that field are handled as trading.
            if (acc.isTrading) {
                // A blank-UUID account is kept even when its server or login is blank;
                // getTTAccountsInfo filters those out later.
                if (uuid.isBlank()) {
                    //account without UUID gets the id of this device
                    accountManager.setUserData(acc, FIELD_UUID, deviceID)
                    res.add(acc)
                } else {
                    if (uuid == deviceID) {
                        if (acc.getServerAddress().isBlank() || acc.getAccountLogin().isBlank()) {
                            // Uses the suspend removeAccount below, so the preferences of the
                            // account are cleared and its push is turned off before the loop
                            // continues.
                            removeAccount(acc, future = {
                                Timber.i("AM: empty serverAddress or accountLogin. Clean: $login")
                            })
                        } else {
                            res.add(acc)
                        }
                    } else {
                        removeAccount(acc, future = {
                            Timber.i("AM: wrong UUID. Clean: $login")
                        })
                    }
                }
            }
        }

        // Result order follows getAccountsByType.
        res.toTypedArray()
    }

    /**
     * Get tta accounts info from Settings->Accounts
     */
    suspend fun getTTAccountsInfo(): List<TTAccountInfo> =
        getTradingAccounts().mapNotNull { acc ->
            if (acc.getServerAddress().isBlank() || acc.getAccountLogin().isBlank()) {
                //accounts with empty server address or login are skipped
                null
            } else {
                // The blank check still matters because getTradingAccounts returns blank-UUID
                // accounts without checking server or login.
                getTTAccountInfo(acc)
            }
        }

    suspend fun updateAccountUsage(info: TTAccountInfo) {
        withContext(Dispatchers.Default) {
            // Stores the current time in milliseconds as a decimal string; getTTAccountInfo parses
            // it back with toLongOrNull and uses the current time if that fails. Nothing happens
            // when no stored account matches info.
            getAccount(info)?.let {
                it.setLastUsageTime(System.currentTimeMillis().toString())
            }
        }
    }

    suspend fun setUserName(info: TTAccountInfo, userName: String?) {
        getAccount(info)?.let {
            // A null user name is stored as an empty string, the same value getAccountUserName
            // returns for a missing one.
            it.setAccountUserName(userName?:"")
        }
    }

    suspend fun setNewPassword(info: TTAccountInfo, password: String?) {
        getAccount(info)?.let {
            // Replaces the password only when the account already has a non-blank one, so accounts
            // saved without a password stay without one; a null password passed in removes it.
            accountManager.getPassword(it)?.let { oldPass ->
                if (oldPass.isNotBlank()) {
                    //set new only if old exists
                    accountManager.setPassword(it, password)
                }
            }
        }
    }

    suspend fun clearStoredPassword(info: TTAccountInfo) {
        getAccount(info)?.let {
            // Setting null removes the password from AccountManager; getAccountPassword then
            // returns an empty string.
            accountManager.setPassword(it, null)
        }
    }

    suspend fun clearAllStoredPasswords() {
        // Runs over getTradingAccounts, so the pruning done there happens first.
        getTradingAccounts().forEach {
            accountManager.setPassword(it, null)
        }
    }

    suspend fun removeAccount(info: TTAccountInfo) {
        // No-op when getAccount finds no match; otherwise runs the full removal, including
        // preference cleanup and push unsubscribe.
        getAccount(info)?.let {
            removeAccount(it)
        }
    }

    /**
     * Удаляются все аккаунты, которые сейчас не активны.
     * Не удаляются аккаунты с виджетами на главном экрране.
     * ⚠️Удаление этих аккаунтов можно будет выполнить после удаления виджета.
     */
    suspend fun removeAllInactiveAccounts() {
        //remove all accounts except Widgets on Home screen
        getTradingAccounts().forEach {
            // An account stays only when its connection exists and has an enabled home-screen
            // widget. With no connection the check yields null, which is not true, so the account
            // is removed.
            if (multiConnectionManager.getConnection(it.getAccountLogin(), it.getServerAddress())?.let { con ->
                    widgetSettingsManager.isWidgetEnabled(con)
            } == true) {
                //Server connection has widget on Home screen
                Timber.w("${it.name} ACTIVE - is not removed")
            } else {
                // Takes the connection offline and drops its widget settings before the account
                // itself is removed.
                multiConnectionManager.getConnection(it.getAccountLogin(), it.getServerAddress())?.goToOffline()
                Timber.w("${it.name} INACTIVE - is removed")
                widgetSettingsManager.removeSettings(
                    it.getAccountLogin(),
                    it.getServerAddress()
                )
                removeAccount(it)
            }
        }
    }

    // Removes all accounts if any of them has the UUID of another device
    fun secureClean(activity: Activity) : Boolean {
        // This inc and the dec before return bracket the whole method, so the state cannot reach 0
        // while removals are still being started. With three accounts, for example, it goes 1,
        // then 4 after the loop, then 3 after the final dec, then 0 after the three callbacks.
        secureCleanInProcessState.inc()

        var hasRemoved = false

        Timber.i("Try secure clean of Account Manager")
        val accounts = accountManager.getAccountsByType(accManagerType)
        // Cleaning starts only when some account has a non-blank UUID that differs from this
        // device's id. Then every account of the type is removed, this device's and blank-UUID
        // ones included. These calls go straight to AccountManager, without the preference and
        // push steps of removeAccount.
        accounts
            .firstOrNull { it.uuid.isNotBlank() && it.uuid != deviceID }
            ?.let {
                Timber.w("Secure clean of Account Manager")
                accounts.forEach { acc: Account ->
                    val login = acc.getAccountLogin()
                    secureCleanInProcessState.inc()
                    // The activity is handed to AccountManager.removeAccount, and the callback
                    // calls dec once the asynchronous removal completes.
                    accountManager.removeAccount(
                        acc,
                        activity,
                        { _: AccountManagerFuture<Bundle> ->
                            secureCleanInProcessState.dec()
                            Timber.i("AM: Clean: $login")
                        },
                        null
                    )
                }

                // True means removal was requested, not that it finished;
                // waitEndingSecureCleanProcess waits for completion.
                hasRemoved = true
            }

        secureCleanInProcessState.dec()
        return hasRemoved
    }

    /**
     * A StateFlow never completes, so this suspends until the state equals 0 and then returns 0;
     * it returns at once when no clean is running.
     */
    suspend fun waitEndingSecureCleanProcess() =
        secureCleanInProcessState.firstOrNull { it == 0 }

    suspend fun unsubscribePushAllAccounts() {
        // Passes clean = false, so push is switched off on the server but the stored push flag and
        // account preferences stay.
        getTradingAccounts().forEach {
            unsubscribePushForAccount(getTTAccountInfo(it), false)
        }
    }

    suspend fun togglePushNotificationState(account: TTAccountState) {
        // Reads the stored push flag and requests the opposite state; the private overload runs
        // the requests on the IO dispatcher.
        val enablePush = !multiConnectionManager.getConnctionSettings(account.ttsAddress, account.login).isPushEnable.value

        setupPushNotificationSubscriptionForAccount(account, enablePush)
    }

    private suspend fun getAccount(acc: TTAccountInfo) : Account? {
        if (acc.login.isBlank() && acc.accountID.isBlank())
            return null

        // The login is used when present; otherwise the account id is compared against stored
        // logins. For example, a blank login with accountID 123 matches a stored account whose
        // login is 123 on the same server.
        val st = if (acc.login.isBlank()) acc.accountID else acc.login

        // Server addresses are compared with theSameHttpUrl rather than plain string equality.
        return getTradingAccounts().firstOrNull { st == it.getAccountLogin() && acc.ttServerUrl.theSameHttpUrl(it.getServerAddress())}
    }

    /**
     * Copies ttaAcc into the account's user data, marks the account as trading and stamps the UUID
     * from ttaAcc.
     */
    internal fun fillAccountByAccountInfo(acc: Account, ttaAcc: TTAccountInfo) {
        acc.setAccountLogin(ttaAcc.login)
        acc.setAccountId(ttaAcc.accountID)
        acc.setAccountingType(ttaAcc.accountType.id)
        acc.setAccountApiTypeRaw(ttaAcc.accountApiType.id)

        acc.setServerAddress(ttaAcc.ttServerUrl)
        // The server name is trimmed. When it is blank, an existing stored name is kept, and the
        // server URL becomes the name only when the stored name is also blank.
        val name = ttaAcc.ttServerName.trim()
        if (name.isNotBlank())
            acc.setServerName(ttaAcc.ttServerName.trim())
        else if (acc.getServerName().isBlank())
            acc.setServerName(ttaAcc.ttServerUrl)

        // A blank password leaves any stored password untouched.
        if (ttaAcc.password.isNotBlank())
            accountManager.setPassword(acc, ttaAcc.password)
        acc.setAccountCurrency(ttaAcc.currencyName)
        acc.setAccountUserName(ttaAcc.userName)
        acc.setAccountLeverage(ttaAcc.leverage)
        acc.setInvestorLoginFlag(ttaAcc.investorLoginFlag)

        acc.setAccountValidFlag(ttaAcc.accountValidFlag)
        // A blank UUID here is later stamped with this device's id by getTradingAccounts.
        acc.uuid = ttaAcc.uUID
        acc.isTrading = true

        acc.setCabinetMainNumber(ttaAcc.cabinetMainNumber)
        acc.setCabinetAccountId(ttaAcc.cabinetAccountNumber)
    }

    /**
     * Builds a TTAccountInfo from stored user data; missing text fields come back empty and the
     * push flag comes from the connection settings.
     */
    private fun getTTAccountInfo(acc: Account): TTAccountInfo {
        return TTAccountInfo(
            ttServerUrl = acc.getServerAddress(),
            ttServerName = acc.getServerName(),
            login = acc.getAccountLogin(),
            accountID = acc.getAccountId(),
            userName = acc.getAccountUserName(),
            accountType = TTAccountInfo.getTypeById(acc.getAccountingType()),
            uUID = acc.uuid,
            accountApiType =
                if (acc.getCabinetAccountId().isNotBlank()) {
                    // A non-blank cabinet account id means CABINET regardless of the stored raw
                    // type. Otherwise the raw type decides through isCabinet, and anything
                    // isCabinet rejects is TTS.
                    AccountApiType.CABINET
                } else if (AccountApiType.isCabinet(acc.getAccountApiTypeRaw())) {
                    AccountApiType.CABINET
                } else {
                    AccountApiType.TTS
                },
            password = acc.getAccountPassword(),
            cabinetAccountNumber = acc.getCabinetAccountId(),
            cabinetMainNumber = acc.getCabinetMainNumber(),
            currencyName = acc.getAccountCurrency(),
            leverage = acc.getAccountLeverage(),
            lastUsageTime = acc.getLastUsageTime().toLongOrNull() ?: System.currentTimeMillis(),
            investorLoginFlag = acc.getInvestorLoginFlag(),
            accountValidFlag = acc.getAccountValidFlag(),
            pushNotificationEnabled = multiConnectionManager.getConnctionSettings(acc.getServerAddress(), acc.getAccountLogin()).isPushEnable.value,
        )
    }

    private suspend fun removeAccount(acc: Account, future: AccountManagerCallback<Bundle?>? = null) {
        // Account info is read before the removal request, while the user data is still stored.
        val accInfo =  getTTAccountInfo(acc)

        val accLogin = accInfo.login
        val serverUrl = accInfo.ttServerUrl

        multiConnectionManager.getConnection(accInfo.login, accInfo.ttServerUrl)

        // AccountManager removes the account asynchronously with no activity and calls future when
        // done; this method does not wait for it. The first-login and stored-credentials
        // preferences for the login and server are cleared right after.
        accountManager.removeAccount(acc, null, future, null)

        //remove IS FIRST
        globalPreferenceManager.isFirstLogin(accLogin, serverUrl).clear()

        globalPreferenceManager.getStoreCredsStatePref(accLogin, serverUrl).clear()

        // If the unsubscribe request fails, its error is logged and the caller goes on, since the
        // account removal has already been requested.
        try {
            unsubscribePushForAccount(accInfo, true)
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops when cancelled.
            throw ex
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    private suspend fun unsubscribePushForAccount(accInfo: TTAccountInfo, clean: Boolean = false) {
        withContext(Dispatchers.IO) {
            val con = multiConnectionManager.getConnection(accInfo.login, accInfo.ttServerUrl)
            val login = accInfo.login
            // The password comes from the live connection when it has a non-blank one, otherwise
            // from the stored info. Without a connection the access token is empty.
            val pass = con?.passwordOrEmpty?.takeUnless { it.isBlank() } ?: accInfo.password
            val accessToken = con?.getTradeAccAccessTokenOrEmpty() ?: ""
            val prefName = MultiConnectionManager.getPreferenceName(accInfo.ttServerUrl, login)
            // Push state is read from the account's own shared preferences, named by server and
            // login; nothing is sent when push is off.
            val accPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            val connectionSettings = ConnectionSettings(accPreferences, accInfo.login)

            if (!connectionSettings.isPushEnable.value) return@withContext

            // Switches push off on the server and suspends until a callback resumes. An error
            // callback makes this call throw, so the device-token step is then skipped.
            suspendCancellableCoroutine<Unit?> { continuation ->
                try {
                    PushSwitcher.pushSwitchApplyTo(accInfo.ttServerUrl,
                        login,
                        pass,
                        accessToken,
                        false,
                        { error ->
                            continuation.resumeWithException(error)
                        },
                        {
                            // With clean set, the push flag and the account's whole preferences
                            // file are cleared only after the server accepted the change.
                            if (clean) {
                                connectionSettings.isPushEnable.clear()

                                val pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
                                pref.clear()
                                pref.apply()
                            }

                            continuation.resume(null)
                        }
                    )
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }

            // Next, the device token is deleted on the server, again suspending until a callback
            // fires.
            suspendCancellableCoroutine<Unit?> { continuation ->
                try {
                    PushCleanDeviceToken(accInfo.ttServerUrl,
                        login,
                        pass,
                        accessToken,
                        context,
                        { error ->
                            continuation.resumeWithException(error)
                        },
                        {
                            continuation.resume(null)
                        }
                    ).execute()
                } catch (ex: Throwable) {
                }
            }

            // Reached only after both requests resumed successfully.
            FxLog.info(arrayOf(login, accInfo.ttServerUrl), 145, AppComponent.APPLICATION, true, con)
        }
    }

    internal suspend fun setupPushNotificationSubscriptionForAccount(
        ttLogin: String,
        ttServerAddress: String,
        password: String?,
        cabinetMainNumber: String?,
        cabinetAccountNumber: String?,
        enablePush: Boolean,
        cleanUp: Boolean = false,
        cleanUpServerPreferences: Boolean = false,
    ) {
        val con = multiConnectionManager.getConnection(ttLogin, ttServerAddress)
        val pass = con?.passwordOrEmpty?.takeUnless { it.isBlank() } ?: password
        // The password is chosen as in unsubscribePushForAccount, but the access token comes from
        // the cabinet numbers; a missing token becomes an empty string.
        val accessToken = CoreCabinetConnectionHelper.getTradeAccAccessTokenOrNull(
            cabinetMainNumber,
            cabinetAccountNumber
        )?.accessToken ?: ""

        val connectionSettings = multiConnectionManager.getConnctionSettings(ttServerAddress, ttLogin)

        // When the stored flag already equals enablePush, no request is sent. With cleanUp while
        // disabling, the stored flag is still cleared.
        if (connectionSettings.isPushEnable.value == enablePush) {
            if (cleanUp && !enablePush) {
                connectionSettings.isPushEnable.clear()
            }
            return // already set specified state
        }

        // Switches push on the server first. On success, the account's preferences file is
        // optionally wiped. Then the flag is cleared (cleanUp while disabling) or set to
        // enablePush.
        suspendCancellableCoroutine<Unit?> { continuation ->
            try {
                PushSwitcher.pushSwitchApplyTo(
                    ttServerAddress,
                    ttLogin,
                    pass,
                    accessToken,
                    enablePush,
                    { error ->
                        continuation.resumeWithException(error)
                    },
                    {
                        if (cleanUpServerPreferences) {
                            val prefName = MultiConnectionManager.getPreferenceName(ttServerAddress, ttLogin)
                            val accPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                            val pref = accPreferences.edit()
                            pref.clear()
                            pref.apply()
                        }
                        if (cleanUp && !enablePush) {
                            connectionSettings.isPushEnable.clear()
                        } else {
                            connectionSettings.isPushEnable.value = enablePush
                        }

                        continuation.resume(null)
                    }
                )
            } catch (ex: Throwable) {
                Timber.e(ex)
                continuation.resumeWithException(ex)
                throw ex
            }
        }

        // Enabling ends after the switch; disabling goes on to delete the device token.
        if (enablePush) return

        suspendCancellableCoroutine<Unit?> { continuation ->
            try {
                PushCleanDeviceToken(ttServerAddress,
                    ttLogin,
                    pass,
                    accessToken,
                    context,
                    { error ->
                        continuation.resumeWithException(error)
                    },
                    {
                        continuation.resume(null)
                    }
                ).execute()
            } catch (ex: Throwable) {
                continuation.resumeWithException(ex)
                throw ex
            }
        }

        FxLog.info(arrayOf(ttLogin, ttServerAddress), 145, AppComponent.APPLICATION, true, con)
    }

    private suspend fun setupPushNotificationSubscriptionForAccount(
        account: TTAccountState,
        enablePush: Boolean,
        cleanUp: Boolean = false,
        cleanUpServerPreferences: Boolean = false,
    ) {
        // Runs the internal overload on the IO dispatcher, taking login, server and password from
        // account and the cabinet numbers from its account info.
        withContext(Dispatchers.IO) {
            setupPushNotificationSubscriptionForAccount(
                ttLogin = account.login,
                ttServerAddress = account.ttsAddress,
                password = account.password,
                cabinetMainNumber = account.ttAccountInfo.cabinetMainNumber,
                cabinetAccountNumber = account.ttAccountInfo.cabinetAccountNumber,
                enablePush = enablePush,
                cleanUp = cleanUp,
                cleanUpServerPreferences = cleanUpServerPreferences,
            )
        }
    }

    /**
     * UUID user data, empty when missing; getTradingAccounts treats an empty UUID as belonging to
     * this device and stamps it.
     */
    internal var Account.uuid : String
        get() = accountManager.getUserData(this, FIELD_UUID) ?: ""
        set(value) = accountManager.setUserData(this, FIELD_UUID, value)

    private var Account.isTrading: Boolean
        get() {
            val accType = accountManager.getUserData(this, FIELD_ACCOUNT_TYPE)
            return accType.isNullOrBlank() || accType == ACCOUNT_TYPE_TRADING
        }
        set(value) {
            // false is stored as NOT_trading, which the getter reads as not trading.
            accountManager.setUserData(this, FIELD_ACCOUNT_TYPE, if (value) ACCOUNT_TYPE_TRADING else "NOT_$ACCOUNT_TYPE_TRADING")
        }

    /**
     * First character of the stored value, or a space when it is missing or empty.
     */
    private fun Account.getAccountingType() : Char =
        accountManager.getUserData(this, FIELD_ACCOUNTING_TYPE)?.getOrNull(0) ?: ' '

    private fun Account.setAccountingType(type: Char) {
        accountManager.setUserData(this, FIELD_ACCOUNTING_TYPE, type.toString())
    }

    /**
     * Falls back to the login when no account id is stored.
     */
    private fun Account.getAccountId() : String =
        accountManager.getUserData(this, FIELD_ACCOUNT_ID) ?: getAccountLogin()

    private fun Account.setAccountId(id: String) {
        accountManager.setUserData(this, FIELD_ACCOUNT_ID, id)
    }

    internal fun Account.getAccountLogin() : String =
        accountManager.getUserData(this, FIELD_ACCOUNT_LOGIN) ?: ""

    private fun Account.setAccountLogin(login: String) {
        accountManager.setUserData(this, FIELD_ACCOUNT_LOGIN, login)
    }

    private fun Account.getAccountUserName() : String =
        accountManager.getUserData(this, FIELD_USER_NAME) ?: ""

    private fun Account.setAccountUserName(login: String) {
        accountManager.setUserData(this, FIELD_USER_NAME, login)
    }

    private fun Account.getLastUsageTime() : String = accountManager.getUserData(this, FIELD_LAST_USAGE) ?: ""
    internal fun Account.setLastUsageTime(time: String) {
        accountManager.setUserData(this,
            FIELD_LAST_USAGE, time)
    }

    internal fun Account.getServerAddress() : String = accountManager.getUserData(this, FIELD_SERVER_ADDR) ?: ""

    private fun Account.setServerAddress(address: String) {
        accountManager.setUserData(this, FIELD_SERVER_ADDR, address)
    }

    private fun Account.getServerName() : String =
        accountManager.getUserData(this, FIELD_SERVER_NAME) ?: ""

    private fun Account.setServerName(name: String) {
        accountManager.setUserData(this, FIELD_SERVER_NAME, name)
    }

    private fun Account.getCabinetMainNumber(): String =
        accountManager.getUserData(this, FIELD_CABINET_MAIN_ACCOUNT) ?: ""

    private fun Account.setCabinetMainNumber(value: String) {
        accountManager.setUserData(this, FIELD_CABINET_MAIN_ACCOUNT, value)
    }

    private fun Account.getCabinetAccountId(): String =
        accountManager.getUserData(this, FIELD_CABINET_ACCOUNT_ID) ?: ""

    private fun Account.setCabinetAccountId(value: String) {
        accountManager.setUserData(this, FIELD_CABINET_ACCOUNT_ID, value)
    }

    private fun Account.getAccountApiTypeRaw(): String =
        accountManager.getUserData(this, FIELD_ACCOUNT_TYPE_API) ?: ""

    private fun Account.setAccountApiTypeRaw(value: String) {
        accountManager.setUserData(this, FIELD_ACCOUNT_TYPE_API, value)
    }

    private fun Account.getAccountCurrency() : String = accountManager.getUserData(this, FIELD_CURRENCY) ?: ""

    private fun Account.setAccountCurrency(currency: String) {
        accountManager.setUserData(this, FIELD_CURRENCY, currency)
    }

    /**
     * A missing or blank value gives 1, and a value that is not an integer also gives 1.
     */
    private fun Account.getAccountLeverage() : Int = accountManager.getUserData(this, FIELD_LEVERAGE).let { if (it.isNullOrBlank()) "1" else it }.toIntOrNull() ?: 1

    private fun Account.setAccountLeverage(leverage: Int) {
        // A fixed locale keeps the formatted digits independent of the device locale, so
        // toIntOrNull can read them back.
        accountManager.setUserData(this, FIELD_LEVERAGE, String.format(Locale.CANADA, "%d", leverage))
    }

    /**
     * Empty when no password is stored.
     */
    private fun Account.getAccountPassword() : String = accountManager.getPassword(this) ?: ""

    private fun Account.setAccountPassword(password: String) {
        accountManager.setPassword(this, password)
    }

    /**
     * String?.toBoolean is true only for true ignoring case, so a missing value reads as false.
     */
    private fun Account.getInvestorLoginFlag() : Boolean = accountManager.getUserData(this, FIELD_INVESTOR_LOGIN_FLAG).toBoolean()

    private fun Account.setInvestorLoginFlag(flag: Boolean) {
        accountManager.setUserData(this, FIELD_INVESTOR_LOGIN_FLAG, flag.toString())
    }

    /**
     * Same parsing as the investor flag: only a stored true, ignoring case, reads as true.
     */
    private fun Account.getAccountValidFlag() : Boolean = accountManager.getUserData(this, FILED_ACCOUNT_VALID_FLAG).toBoolean()

    private fun Account.setAccountValidFlag(flag: Boolean) {
        accountManager.setUserData(this, FILED_ACCOUNT_VALID_FLAG, flag.toString())
    }
}
