/*
 * Extends ServerInformation with an optional account record held in a volatile field, so a write
 * from one thread is seen by readers on others. Every account getter reads through that field.
 * With no record set, the getters return null, false or AccountApiType.TTS. Both constructors only
 * pass their source on to ServerInformation.
 */
package quamelio.terminal.connection.classes

import java.io.Serializable

import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration

import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType

open class AccountInformation : ServerInformation, Serializable {

    @Volatile var ttsAccountInfo: AccountInfo? = null

    /**
     * Lock object exposed as a plain Java field; nothing in this class synchronizes on it.
     */
    @JvmField val settingsMutex = Any()

    fun hasAccountInfo(): Boolean = ttsAccountInfo != null

    open val accountLogin: String? get() { return ttsAccountInfo?.login }

    open val accountApiType: AccountApiType get() = ttsAccountInfo?.accountApiType ?: AccountApiType.TTS

    open val cabinetAccountNumber: String? get() = ttsAccountInfo?.cabinetAccountNumber

    open val cabinetMainNumber: String? get() = ttsAccountInfo?.cabinetMainNumber

    val isNetAccountType: Boolean  get() { return ttsAccountInfo?.isNetAccountType ?: false  }

    val isGrossAccountType: Boolean  get() { return ttsAccountInfo?.isGrossAccountType ?: false  }

    val isCashAccountType: Boolean  get() { return ttsAccountInfo?.isCashAccountType ?: false  }

    /**
     * Cash is checked before net. A record with no flags set, or no record at all, yields GROSS,
     * while accountTypeCode returns an empty string in that case.
     */
    val accountType: AccountType get() = when {
        isCashAccountType -> AccountType.CASH
        isNetAccountType -> AccountType.NET
        else -> AccountType.GROSS
    }

    fun accountTypeCode(): String = when {
        isCashAccountType -> "Cash"
        isNetAccountType -> "Net"
        isGrossAccountType -> "Gross"
        else -> ""
    }

    constructor(serverInfo: ServerInfo) : super(serverInfo)

    constructor(serverInfo: BrokerServersConfiguration) : super(serverInfo)
}
