/*
 * Suspend contract for reading user accounts and their balances and for reading and writing device
 * settings, callable only from a coroutine.
 */
package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

interface AccountsRepository {

    suspend fun getMainAccount(): EWalletAccount

    /**
     * Every parameter has a default, so a bare call passes null for the number and the type and
     * false for both include flags, and callers name only the criteria they need.
     */
    suspend fun getAccounts(accountNumber: String? = null, accountType: AccountType? = null, includeDisabled: Boolean = false, includeArchived: Boolean = false): List<Account>

    suspend fun getAccountBalance(accountNumber: String): UserAccountBalance

    suspend fun getAccountBalances(accountNumbers: List<String>): List<UserAccountBalance>

    suspend fun getDeviceSettings(): List<DeviceSettingsItem>

    suspend fun setDeviceSettings(settings: List<DeviceSettingsItem>): List<DeviceSettingsItem>
}
