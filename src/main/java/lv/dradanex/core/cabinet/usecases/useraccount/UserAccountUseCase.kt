package lv.dradanex.core.cabinet.usecases.useraccount

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

/**
 * getTradingAccounts defaults durationToUpdate to 30 seconds, built as
 * 30.toDuration(DurationUnit.SECONDS), and forceUpdate to false. Per the parameter docs,
 * getAccounts called with no arguments applies no number or type filter and leaves out disabled
 * and archived accounts.
 */
interface UserAccountUseCase {
    /**
     * @param accountNumber -  account number on demand filter
     * @param accountType -  account type on demand filter
     * @param includeDisabled -  include disabled accounts in result
     * @param includeArchived -  include archived accounts in result
     * @return [List] with [Account]
     */
    suspend fun getAccounts(
        accountNumber: String? = null,
        accountType: AccountType? = null,
        includeDisabled: Boolean = false,
        includeArchived: Boolean = false
    ): List<Account>

    /**
     * @param forceUpdate if true - triggers API request to update Account List
     *
     * @return [List] with [Account]s, update trigger on demand
     */
    suspend fun getTradingAccounts(
        forceUpdate: Boolean = false, durationToUpdate: Duration = 30.toDuration(DurationUnit.SECONDS)
    ): List<Account>

    /**
     * @param forceUpdate if true - triggers API request to update Account List
     *
     * @return [EWalletAccount]
     */
    suspend fun getUserAccount(forceUpdate: Boolean = false): EWalletAccount

    /**
     * @param state[Boolean] true - stands for public
     * @return [Boolean]
     */
    suspend fun setIsPublic(state: Boolean): Boolean

    /**
     * @return [List] of [DeviceSettingsItem]
     */
    suspend fun updateDeviceSettings(): List<DeviceSettingsItem>
}
