/*
 * Keeps cabinet logins as Android accounts, storing each connection's addresses, domains, device
 * credentials, token and JSON snapshots as string user data on the account. Extension properties
 * on Account read and write those keys directly through the shared account manager, so every
 * setter persists at once and there is no separate save step. Listing goes through a filter that
 * deletes accounts with no address or with another device's UUID, and stamps unbound ones with
 * this device's ID. Lookup by main number builds on that list and aligns the domain settings with
 * the matching broker. updateCabinetUsage creates or refreshes an account from a live connection,
 * and removeCabinet deletes it.
 */
package quamelio.terminal5.manager

import android.accounts.Account
import java.util.Locale
import androidx.appcompat.app.AppCompatActivity
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.retrofit.types.TokenBody
import quamelio.terminal5.cabinet.retrofit.types.data.AccountResponse
import quamelio.terminal5.cabinet.retrofit.types.data.AccountSummaryResponseBody
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.deviceID

/**
 * Holds no fields besides constants; all cabinet data lives in account user data reached through
 * TTAccounts.
 */
@Deprecated("")
object TTAccountsCabinet {

    /**
     * User-data keys; renaming any of them makes already stored accounts read back as empty or
     * null.
     */
    const val FIELD_CABINET_API = "CabinetApiURL"

    const val FIELD_CABINET_ADDRESS = "CabinetAddress"

    const val FIELD_CABINET_DOMAIN = "CabinetDomain"

    const val FIELD_CABINET_DOMAIN_LOGIN = "CabinetDomainLogin"

    const val FIELD_CABINET_ACCOUNTS = "CabinetAccounts"
    const val FIELD_CABINET_MAIN_NUMBER = "CabinetMainNumber"
    /**
     * Value under "StoredAccountType" that marks a cabinet account; anything else, including the
     * "trading" the setter writes for false, reads as not cabinet.
     */
    const val ACCOUNT_TYPE_CABINET = "cabinet"

    const val FIELD_DEVICE_ID = "DeviceID"
    const val FIELD_DEVICE_SECRET = "DeviceSecret"
    const val FIELD_SUMMARY_INFO = "SummaryInfo"
    const val FIELD_TOKEN = "TokenBody"

    const val FIELD_TPM = "TPM"

    /**
     * Holds isTpmRegistered as the text "true" or "false".
     */
    const val FIELD_TPM_ENABLED = "IsTpmEnabled"

    const val FIELD_TPM_NEED_TO_BE_REGISTERED = "IsNeedTpmRegister"

    /**
     * Computed on every read, so each access queries the account manager again and may delete
     * accounts or write UUIDs as a side effect.
     */
    val cabinetAccounts: Array<Account>
        get() = filterCabinetsAccounts()

    // Drops cabinet accounts without an address or bound to another device
    private fun filterCabinetsAccounts(): Array<Account> {
        // Only accounts whose StoredAccountType marks them as cabinet are considered below; other
        // accounts of this type are left out of the result untouched.
        val all = TTAccounts.accountManager.getAccountsByType(TTAccounts.ACC_MANAGER_TYPE)
        val result = ArrayList<Account>()
        var acc: Account
        var uuid: String?
        for (i in all.indices) {
            acc = all[i]
            uuid = TTAccounts.accountManager.getUserData(acc, "UUID")
            if (acc.isCabinet) {
                when {
                    // cabinetAddress falls back to the domain, so removal needs the API URL, the
                    // address and the domain all missing or blank.
                    acc.cabinetApiUrl.isBlank() && acc.cabinetAddress.isBlank() -> {
                        removeCabinetAccount(acc, null)
                    }
                    // An account with no UUID is claimed for this device and kept, so it passes
                    // the UUID comparison on later reads.
                    uuid.isNullOrBlank() -> {
                        with(TTAccounts) { acc.uuid = deviceID }
                        result.add(acc)
                    }
                    uuid == deviceID -> {
                        result.add(acc)
                    }
                    else -> {
                        // A UUID from another device gets the account deleted, not just hidden.
                        removeCabinetAccount(acc, null)
                    }
                }
            }
        }
        return result.toTypedArray()
    }

    fun getCabinetAccount(cabinetMainNumber: String): Account? {
        var account: Account? = null
        for (acc in cabinetAccounts) {
            // Matches either the account name, which updateCabinetUsage sets to the main number,
            // or the stored main-number field; the first match in account manager order wins.
            if (acc.name == cabinetMainNumber || acc.cabinetMainNumber == cabinetMainNumber) {
                account = acc
                break
            }
        }
        var result: Account? = null
        account?.let {
            // Sync the stored domain settings with the broker's data
            result = it
            // Without a matching broker the account is returned unchanged.
            TTServers.getBrokerByCabinet(cabinetAddress = it.cabinetAddress, apiAddress = it.cabinetApiUrl)?.let { server ->
                val msg = StringBuilder("Replaced eWallet properties from Broker's data:")
                var needPersist = false
                // cabinetDomain falls back to the stored address, so an account holding only
                // CabinetAddress "a" with broker domain "b" compares "a" with "b" and gets "b"
                // written as its domain.
                if (!it.cabinetDomain.equals(server.traderRoomApiDomain)) {
                    msg.append("\n")
                    msg.append("Domain: '${it.cabinetDomain}' replaced by '${server.traderRoomApiDomain}'")
                    it.cabinetDomain = server.traderRoomApiDomain
                    needPersist = true
                }

                if (!it.cabinetDomainLogin.equals(server.traderRoomApiDomainLogin)) {
                    msg.append("\n")
                    msg.append("DomainLogin: '${it.cabinetDomainLogin}' replaced by '${server.traderRoomApiDomainLogin}'")
                    it.cabinetDomainLogin = server.traderRoomApiDomainLogin
                    needPersist = true
                }

                // The setters above have already written the new values; the flag only decides
                // whether to log the change and write the account's lastUsageTime under the
                // "lastUsage" key.
                if (needPersist) {
                    FxLog.info(LogSubItem(msg.toString()), AppComponent.CABINET_API, false, null)
                    TTAccounts.accountManager.setUserData(it, "lastUsage", with(TTAccounts) { it.lastUsageTime })
                }
            }
        }

        return result
    }

    /**
     * Writes the connection into its cabinet account, which is added under the main number when
     * there is none yet, and stamps its last usage. A connection without a main number is not
     * stored.
     */
    fun updateCabinetUsage(cc: CabinetConnection) {
        if (cc.cabinetMainNumber.isBlank()) return
        // New accounts are added with no password and no extras, then bound to this device and
        // typed as cabinet before any field is filled, so the filter keeps them.
        val account = getCabinetAccount(cc.cabinetMainNumber) ?: Account(cc.cabinetMainNumber, TTAccounts.ACC_MANAGER_TYPE).also {
            TTAccounts.accountManager.addAccountExplicitly(it, null, null)
            with(TTAccounts) { it.uuid = deviceID }
            it.isCabinet = true
        }
        account.cabinetApiUrl = cc.baseApiUrl
        account.cabinetAddress = cc.address
        account.cabinetDomain = cc.domain
        account.cabinetDomainLogin = cc.domainLogin
        account.cabinetMainNumber = cc.cabinetMainNumber
        account.deviceId = cc.deviceId
        account.deviceSecret = cc.deviceSecret
        account.isTpmRegistered = cc.tpmRegistered
        account.isNeededTpmRegistration = cc.neededTpmRegistration
        account.tokenBody = TokenBody.toJson(cc.token)
        // A missing summary is stored as an empty string, which the summary getter returns just as
        // it does for an absent key.
        account.summary = cc.accountSummary?.let { AccountSummaryResponseBody.toJson(it) }.orEmpty()
        account.cabinetAccounts = AccountResponse.toJson(cc.cabinetAccounts)
        // Stored as decimal milliseconds, so a clock value of 12345 is written as "12345".
        with(TTAccounts) { account.lastUsageTime = String.format(Locale.getDefault(), "%d", System.currentTimeMillis()) }
    }

    /**
     * When no account matches, null is passed and only the debug message is written.
     */
    fun removeCabinet(cc: CabinetConnection) = removeCabinetAccount(getCabinetAccount(cc.cabinetMainNumber))

    private fun removeCabinetAccount(account: Account?, activity: AppCompatActivity? = null, logThis: Boolean = true) {
        debugInfo("Remove account: ${account?.cabinetMainNumber}")
        account?.let {
            val mainNumber = it.cabinetMainNumber
            // Clears the remembered last main number only when it points at the account being
            // removed.
            if (GlobalPreferenceManager.lastCabinetMainNumber.value == mainNumber) {
                GlobalPreferenceManager.lastCabinetMainNumber.value = ""
            }
            TTAccounts.accountManager.removeAccountExplicitly(it)
        }
    }

    var Account.cabinetApiUrl: String
        get() {
            return TTAccounts.accountManager.getUserData(this, FIELD_CABINET_API) ?: ""
        }
        set(value) {
            TTAccounts.accountManager.setUserData(this, FIELD_CABINET_API, value)
        }

    /**
     * Falls back to the stored address when no domain is set.
     */
    var Account.cabinetDomain: String?
        get() = TTAccounts.accountManager.getUserData(this, FIELD_CABINET_DOMAIN)
                ?: TTAccounts.accountManager.getUserData(this, FIELD_CABINET_ADDRESS)
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_CABINET_DOMAIN, value)

    /**
     * Falls back to the raw domain key only, not to the address: an account holding only
     * CabinetAddress reads a domain through cabinetDomain but a null domain login.
     */
    var Account.cabinetDomainLogin: String?
        get() = TTAccounts.accountManager.getUserData(this, FIELD_CABINET_DOMAIN_LOGIN)
                ?: TTAccounts.accountManager.getUserData(this, FIELD_CABINET_DOMAIN)
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_CABINET_DOMAIN_LOGIN, value)

    /**
     * Falls back to the domain, then to an empty string, so it never returns null.
     */
    var Account.cabinetAddress: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_CABINET_ADDRESS) ?: TTAccounts.accountManager.getUserData(this, FIELD_CABINET_DOMAIN) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_CABINET_ADDRESS, value)

    /**
     * Missing keys read as an empty string here and in the properties below, so callers cannot
     * tell an absent value from a stored empty one.
     */
    var Account.deviceId: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_DEVICE_ID) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_DEVICE_ID, value)

    var Account.deviceSecret: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_DEVICE_SECRET) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_DEVICE_SECRET, value)

    var Account.tokenBody: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_TOKEN) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_TOKEN, value)

    var Account.summary: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_SUMMARY_INFO) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_SUMMARY_INFO, value)

    var Account.cabinetAccounts: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_CABINET_ACCOUNTS) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_CABINET_ACCOUNTS, value)

    var Account.cabinetMainNumber: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_CABINET_MAIN_NUMBER) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_CABINET_MAIN_NUMBER, value)

    var Account.isCabinet: Boolean
        get() {
            val type = TTAccounts.accountManager.getUserData(this, "StoredAccountType")
            // A missing type reads as false.
            return type != null && type == ACCOUNT_TYPE_CABINET
        }
        set(value) = TTAccounts.accountManager.setUserData(this, "StoredAccountType", if (value) ACCOUNT_TYPE_CABINET else "trading")

    var Account.tpm: String
        get() = TTAccounts.accountManager.getUserData(this, FIELD_TPM) ?: ""
        set(value) = TTAccounts.accountManager.setUserData(this, FIELD_TPM, value)

    /**
     * Three states: null when the key has no value, true only for the exact text "true", false for
     * any other text; setting null passes null on to setUserData.
     */
    var Account.isTpmRegistered: Boolean?
        get() {
            val tpmEnabled = TTAccounts.accountManager.getUserData(this, FIELD_TPM_ENABLED)
            return tpmEnabled?.equals("true")
        }
        set(value) {
            val v: String? = value?.let { if (it) "true" else "false" }
            TTAccounts.accountManager.setUserData(this, FIELD_TPM_ENABLED, v)
        }

    /**
     * Same three-state encoding as isTpmRegistered, under its own key.
     */
    var Account.isNeededTpmRegistration: Boolean?
        get() {
            val needToBeregistered = TTAccounts.accountManager.getUserData(this, FIELD_TPM_NEED_TO_BE_REGISTERED)
            return needToBeregistered?.equals("true")
        }
        set(value) {
            val v: String? = value?.let { if (it) "true" else "false" }
            TTAccounts.accountManager.setUserData(this, FIELD_TPM_NEED_TO_BE_REGISTERED, v)
        }
}
