/*
 * Combines a cabinet account, stored TT account info, broker server configuration and an optional
 * e-wallet into one parcelable state, and derives the login, server address and identifiers from
 * whichever of these is present. The companion's mappers build lists of states either from cabinet
 * accounts or from stored info. They pair each side with its counterpart by comparing the trading
 * account key, as a string, with TTAccountInfo.accountID. Broker config is resolved from the brand
 * configuration by server address. The four fields are written to a Parcel in a fixed order that
 * CREATOR must read back in the same order.
 */
package quamelio.terminal5.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.common.cdn.models.servers.BrandServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import quamelio.terminal.connection.MultiConnectionManager

data class TTAccountState(
    val cabinetTTAccount: Account,
    val ttAccountInfo: TTAccountInfo,
    val brokerInfo: BrokerServersConfiguration,
    val eWalletAccount: EWalletAccount = EWalletAccount.NONE
) : Parcelable {

    /**
     * True only when both the cabinet account and the TT info equal their NONE values; isSame
     * checks it first so that such a state matches nothing.
     */
    private val isInvalid: Boolean
        get() = cabinetTTAccount == Account.NONE && ttAccountInfo == TTAccountInfo.NONE

    val isCabinetTTAccount: Boolean
        get() = cabinetTTAccount != Account.NONE

    /**
     * Only the first broker server is used, as in getAmsActionLink; with no servers the address is
     * an empty string.
     */
    val ttsAddress: String
        get() = brokerInfo.servers.firstOrNull()?.address ?: ""

    val login: String
        get() = ttAccountInfo.accountLogin

    val password: String
        get() = ttAccountInfo.password

    /**
     * Prefers the cabinet account's number; a state built from stored info with no matching
     * cabinet account reports the info's cabinetAccountNumber instead.
     */
    val cabinetTTAccountNumber: String
        get() = if (cabinetTTAccount != Account.NONE) cabinetTTAccount.accountNumber else ttAccountInfo.cabinetAccountNumber

    /**
     * For a cabinet account this is the trading account key as a string, the same form the mappers
     * compare against TTAccountInfo.accountID.
     */
    val cabinetTTAccountId: String
        get() = if (isCabinetTTAccount) cabinetTTAccount.tradingAccountKey.toString() else ttAccountInfo.accountID

    /**
     * When an e-wallet is attached its value wins; otherwise this is the stored info's main
     * number, which may be null.
     */
    val cabinetMainNumber: String?
        get() = if (eWalletAccount != EWalletAccount.NONE) eWalletAccount.eWallet else ttAccountInfo.cabinetMainNumber

    fun getAmsActionLink(
        appId: String,
        lang: String = Locale.ENGLISH.language,
        isDarkTheme: Boolean = false,
        accessToken: String = "",
        action: TTServersConfiguration.AmsAction = TTServersConfiguration.AmsAction.AccountManagement
    ): TTServersConfiguration.AmsLink {
        val modificationServerUrl = brokerInfo.amsModificationUrl
        // A blank modification URL yields NONE before any server is consulted.
        if (modificationServerUrl.isBlank()) return TTServersConfiguration.AmsLink.NONE
        val firstServer = brokerInfo.servers.firstOrNull()
        // With an access token or a cabinet account, the account ID is sent instead of the login,
        // and the password is sent only when the token is blank. For example, token "abc" on a
        // non-cabinet state sends accountID and an empty password, while no token sends login and
        // password. With no servers the result is NONE.
        return firstServer?.getAmsLink(
            modificationServerUrl, appId,
            if (accessToken.isNotBlank() || isCabinetTTAccount) cabinetTTAccountId else login,
            firstServer.address, lang, isDarkTheme,
            if (accessToken.isNotBlank()) "" else password,
            action, accessToken
        ) ?: TTServersConfiguration.AmsLink.NONE
    }

    /**
     * Two states match when either the cabinet account number (other than NONE's) or the TT account ID is equal. A
     * state whose cabinet account and TT info are both NONE never matches anything, NONE included.
     */
    fun isSame(otherState: TTAccountState): Boolean {
        if (isInvalid) return false
        // Only this state's validity and cabinet flag are checked, so a.isSame(b) and b.isSame(a)
        // can differ.
        return (isCabinetTTAccount && cabinetTTAccount.accountNumber == otherState.cabinetTTAccount.accountNumber)
            || ttAccountInfo.accountID == otherState.ttAccountInfo.accountID
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // TT info is written inline through its own writeToParcel, not as a parcelable, so
        // createFromParcel reads it with TTAccountInfo.CREATOR at the same position.
        dest.writeParcelable(cabinetTTAccount, flags)
        ttAccountInfo.writeToParcel(dest, flags)
        dest.writeParcelable(brokerInfo, flags)
        dest.writeParcelable(eWalletAccount, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * All parts are NONE and the e-wallet takes its default, so isInvalid is true and isSame
         * returns false for this sentinel.
         */
        val NONE: TTAccountState = TTAccountState(
            Account.NONE,
            TTAccountInfo.NONE,
            BrokerServersConfiguration.NONE
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TTAccountState> {
            // The !! calls rely on writeToParcel writing each field, all of which are non-null
            // types.
            override fun createFromParcel(parcel: Parcel): TTAccountState = TTAccountState(
                parcel.readParcelable<Account>(TTAccountState::class.java.classLoader)!!,
                TTAccountInfo.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<BrokerServersConfiguration>(TTAccountState::class.java.classLoader)!!,
                parcel.readParcelable<EWalletAccount>(TTAccountState::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<TTAccountState?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds one state per cabinet account, keeping the input order. Stored info is first
         * narrowed to entries whose cabinetMainNumber equals the e-wallet's, so info belonging to
         * other wallets cannot attach.
         */
        fun cabinetTTAccountsMapToState(
            eWalletAccount: EWalletAccount,
            cabinetTTAccounts: List<Account> = emptyList(),
            ttAccountsInfo: List<TTAccountInfo> = emptyList(),
            brandConfiguration: BrandServersConfiguration = BrandServersConfiguration()
        ): List<TTAccountState> {
            return cabinetTTAccounts.map {
                it.cabinetTTAccountMapToState(
                    ttAccountsInfo.filter { info -> info.cabinetMainNumber == eWalletAccount.eWallet },
                    brandConfiguration, eWalletAccount
                )
            }
        }

        fun ttAccountsMapToState(
            eWalletAccount: EWalletAccount = EWalletAccount.NONE,
            cabinetTTAccounts: List<Account> = emptyList(),
            ttAccountsInfo: List<TTAccountInfo> = emptyList(),
            brandConfiguration: BrandServersConfiguration = BrandServersConfiguration()
        ): List<TTAccountState> {
            // One state per stored info, ordered by newest lastUsageTime first.
            return ttAccountsInfo.map { it.ttAccountMapToState(cabinetTTAccounts, brandConfiguration, eWalletAccount) }
                .sortedByDescending { it.ttAccountInfo.lastUsageTime }
        }

        fun Account.cabinetTTAccountMapToState(
            ttAccountsInfo: List<TTAccountInfo>,
            brandConfiguration: BrandServersConfiguration,
            eWalletAccount: EWalletAccount
        ): TTAccountState {
            return TTAccountState(
                this,
                // Without stored info, a placeholder is built from the cabinet account
                ttAccountsInfo.firstOrNull { it.accountID == tradingAccountKey.toString() }
                    ?: TTAccountInfo.NONE.copy(
                        accountID = tradingAccountKey.toString(),
                        ttServerUrl = tradingPlatform.serverAddress,
                        cabinetAccountNumber = accountNumber,
                        cabinetMainNumber = parentEWalletId,
                        pushNotificationEnabled = MultiConnectionManager.getConnctionSettings(
                            tradingPlatform.serverAddress,
                            tradingAccountKey.toString()
                        ).isPushEnable.value
                    ),
                brandConfiguration.getBrokerTTServerConfigurationOrCustom(tradingPlatform.serverAddress),
                eWalletAccount
            )
        }

        fun TTAccountInfo.ttAccountMapToState(
            cabinetTTAccounts: List<Account>,
            brandConfiguration: BrandServersConfiguration,
            eWalletAccount: EWalletAccount
        ): TTAccountState {
            return TTAccountState(
                cabinetTTAccounts.firstOrNull { it.tradingAccountKey.toString() == accountID } ?: Account.NONE,
                this,
                brandConfiguration.getBrokerTTServerConfigurationOrCustom(
                    ttServerUrl,
                    ttServerName
                ),
                if (eWalletAccount.eWallet == cabinetMainNumber) eWalletAccount else EWalletAccount.NONE
            )
        }

        fun List<TTAccountState>.sortedByCabinetTTAccounts(): List<TTAccountState> {
            // Sorts by ascending cabinet priority, breaking ties by ascending trading account key.
            return sortedWith(compareBy<TTAccountState> { it.cabinetTTAccount.priority }.thenBy { it.cabinetTTAccount.tradingAccountKey })
        }

        fun List<TTAccountState>.sortedByLastUsageTime(): List<TTAccountState> {
            // Sorts by descending lastUsageTime, the same order that ttAccountsMapToState
            // produces.
            return sortedWith(compareBy<TTAccountState> { it.ttAccountInfo.lastUsageTime }.reversed())
        }
    }
}
