/*
 * Models one trading account: login and server identity, accounting type codes, money figures,
 * token commission settings and cabinet credentials. Every constructor ends in the
 * ServerInformation one, which sets serverInfo. The ConnectionObject constructor then decides the
 * API type from the connection's settings. accountApiType is coupled to the cabinet fields: a
 * non-blank cabinet number switches it to CABINET. Each read re-checks the e-wallet connection and
 * drops back to TTS if it is missing. Two accounts are equal when they have the same login on the
 * same server address.
 */
package quamelio.terminal.data.type

import android.content.Context
import fxopen.mobile.trader.R
import kotlinx.coroutines.runBlocking
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.classes.ServerInformation
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theSameAddress
import java.io.Serializable
import java.util.Date

class AccountInfo : Serializable {

    @JvmField var accStopOutLevel: TTDecimal? = null
    @JvmField var pass: String? = null
    @JvmField var accountingType: Char = 0.toChar()
    var accountingSystemType: Char = 0.toChar()

    @JvmField var accountID: String = ""
    @JvmField var accountName: String? = null
    @JvmField var accountDescription: String? = null

    var reportCurrency: String? = null
    @JvmField var currency: String? = null

    @JvmField var leverage: Int = 0
    @JvmField var accMarginCallLevel: TTDecimal? = null
    @JvmField var margin: TTDecimal? = null
    @JvmField var overdraftAmountUsed: TTDecimal? = null
    @JvmField var overdraftAmountMax: TTDecimal? = null
    @JvmField var overdraftCurrencyId: String? = null

    @JvmField var regDate: Date? = null
    @JvmField var modifyTime: Date? = null
    @JvmField var received: Boolean = false

    @JvmField var balance: TTDecimal? = null
    @JvmField var equity: TTDecimal? = null

    var uUID: String? = null

    @JvmField var tokenCommissionEnabled: Boolean = false
    @JvmField var tokenCommissionCurrency: String? = null
    @JvmField var tokenCommissionDiscount: TTDecimal? = null

    // Lazily stamped with the current time on first read
    var lastUsageTime: Long = 0L
        get() {
            // A zero value means unset. The first read stores the current time, so the result is
            // the time of first access unless it is assigned explicitly; assigning 0 arms it
            // again.
            if (field == 0L) field = System.currentTimeMillis()
            return field
        }


    //cabinet
    var cabinetAccountNumber: String? = null
        set(value) {
            // Only a non-blank number forces CABINET. Null or blank keeps the current type.
            if (value.isNotNullOrBlank())
                accountApiType = AccountApiType.CABINET
            field = value
        }

    var cabinetAccessToken: String? = null
    var cabinetMainNumber: String? = null
        set(value) {
            if (value.isNotNullOrBlank())
                accountApiType = AccountApiType.CABINET
            field = value
        }

    @JvmField var twoFactorAuth: Boolean = false

    var accountApiType: AccountApiType = AccountApiType.TTS
        get() {
            // Every read of a CABINET value runs a blocking coroutine on the calling thread. If no
            // e-wallet with cabinetMainNumber is connected, the stored value is rewritten to TTS
            // and stays TTS until it is set again.
            return if (field == AccountApiType.CABINET && runBlocking { CoreCabinetConnectionHelper.hasConnectedEWalletWithNumber(cabinetMainNumber) }) {
                AccountApiType.CABINET
            } else {
                field = AccountApiType.TTS
                AccountApiType.TTS
            }
        }

    /**
     * Always assigned by the ServerInformation constructor, which every other constructor
     * delegates to.
     */
    lateinit var serverInfo: ServerInformation

    @JvmField var login: String = ""
    @JvmField var investorLoginFlag = false
    @JvmField var email: String? = null
    @JvmField var accountValidFlag = false
    @JvmField var formatter: NumericFormatter = Formatters.get(8)

    fun getAccountTypeName(type: Char): String {
        // 'G', 'N' and 'C' map to gross, net and cash. Any other code, including the zero char a
        // new instance starts with, maps to unknown.
        return theString(when (type) {
            'G' -> R.string.ui_gross
            'N' -> R.string.ui_net
            'C' -> R.string.ui_cash
            else -> {
                R.string.ui_status_unknown
            }
        })
    }

    fun getAccountSystemTypeName(context: Context, type: Char): String {
        // 'O' maps to one-click trading and 'N' to none; any other code maps to unknown.
        return theString(when (type) {
            'O' -> R.string.ui_one_click_trading
            'N' -> R.string.ui_none
            else -> R.string.ui_status_unknown
        })
    }

    val accountTypeName: String get() {
        return getAccountTypeName(accountingType)
    }

    val isNetAccountType: Boolean
        get() = accountingType == 'N'

    val isGrossAccountType: Boolean
        get() = accountingType == 'G'

    val isCashAccountType: Boolean
        get() = accountingType == 'C'

    fun getDrawerName(account: String): String =
        account + if (accountName.isNotNullOrBlank()) " - $accountName" else ""

    /**
     * The connection object itself is cast and used as serverInfo, then the API type and
     * credentials are copied from it.
     */
    constructor(connectionO: ConnectionObject) : this(connectionO as ServerInformation) {
        accountApiType = connectionO.accountApiType ?: AccountApiType.TTS
        pass = connectionO.password

        // The "var_account_type_api" setting decides the final type and overrides the value
        // assigned just above. The cabinet numbers are copied only in the cabinet case.
        if (AccountApiType.isCabinet(connectionO.settings["var_account_type_api"] as String?)) {
            accountApiType = AccountApiType.CABINET
            cabinetAccountNumber = connectionO.cabinetAccountNumber
            cabinetMainNumber = connectionO.cabinetMainNumber
        } else
            accountApiType = AccountApiType.TTS
    }

    constructor(serverInfo: ServerInfo) : this(ServerInformation(serverInfo))

    constructor(serverInfo: ServerInformation) {
        this.serverInfo = serverInfo
        // Zero chars mark the accounting types as not yet known.
        accountingType = 0.toChar()
        accountingSystemType = 0.toChar()
    }

    fun getTokenCommissionDiscountText(percentage: Boolean): String? {
        // Returns null unless commission is enabled, both discount and currency are set, and some
        // connection is available.
        if (tokenCommissionEnabled && tokenCommissionDiscount != null && tokenCommissionCurrency != null && MultiConnectionManager.appOrAnyConnection != null) {
            val cd = MultiConnectionManager.appOrAnyConnection!!.cd
            val formatter: NumericFormatter = Formatters.getByCurrency(cd, tokenCommissionCurrency!!)
            if (percentage)
                // The discount is treated as a fraction: 0.25 becomes 25 before it is formatted
                // with Formatters.get(2) and a "%" suffix.
                return Formatters.get(2).formatValue(tokenCommissionDiscount!!.multiply(TTDecimal.D100), "%")
            else
                return formatter.formatValue(tokenCommissionDiscount)
        }
        return null
    }

    override fun equals(o: Any?): Boolean {
        var a: AccountInfo? = null
        if (o is AccountInfo) a = o
        // Compares login and server address through theSameAddress. Any non-AccountInfo argument
        // falls back to identity equality.
        return if (a != null) login == a.login && serverInfo.serverAddress.theSameAddress(a.serverInfo.serverAddress) else super.equals(o)
    }

    fun setReportCurrency(reportCurrency: String, connectionO: ConnectionObject) {
        // The client's chosen report currency wins only if it is non-blank and exists among the
        // connection's assets; otherwise the currency passed in is stored.
        val useClientCurrency = connectionO.connectionSettings.reportCurrency.value
        this.reportCurrency = if (useClientCurrency.isNullOrBlank() || connectionO.cd.ttAssets.assets[useClientCurrency] == null)
            reportCurrency
        else useClientCurrency
    }

    val connectionKey1
        get() = MultiConnectionManager.getKey1(login, serverInfo.serverAddress!!)
}
