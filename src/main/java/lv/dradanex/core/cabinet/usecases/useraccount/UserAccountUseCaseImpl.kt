/*
 * Caches the user's e-wallet account and trading accounts and refreshes them from the accounts
 * repository only when needed. Each kind has its own mutex and next-refresh time, so concurrent
 * callers wait for one refresh and then read its result. A cached value is served until it is
 * empty, expired or a forced update is requested. Device settings are written and read back
 * straight through the repository, and the read copy is stored in the cache.
 */
package lv.dradanex.core.cabinet.usecases.useraccount

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Clock
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AccountsRepository
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCaseInternal

internal class UserAccountUseCaseImpl(
    private val accountsRepository: AccountsRepository,
    private val userInfoCacheUseCase: UserInfoCacheUseCaseInternal
) : UserAccountUseCase {
    //Account User
    private val mutexToUpdateUserAccount = Mutex()
    private var nextTimeUpdatingUserAccount = Clock.System.now()


    //Trading accounts
    private val mutexToUpdateTradingAccounts = Mutex()
    private var nextTimeUpdatingTradingAccounts = Clock.System.now()

    /**
     * Writes nextTimeUpdatingUserAccount, so it must run while getUserAccount holds
     * mutexToUpdateUserAccount.
     */
    private suspend fun updateUserAccount(): EWalletAccount = withContext(Dispatchers.IO) {
        val eWalletAccount = accountsRepository.getMainAccount()
        userInfoCacheUseCase.setEwalletAccount(eWalletAccount)

        // A null balance leaves the cached balance unchanged, but the refresh still counts and the
        // next one is a minute away.
        val account = accountsRepository.getAccountBalance(eWalletAccount.eWallet)
        if (account != null) {
            userInfoCacheUseCase.updateBalance(account)
        }

        nextTimeUpdatingUserAccount = Clock.System.now().plus(1.minutes)

        return@withContext eWalletAccount
    }

    override suspend fun getUserAccount(forceUpdate: Boolean) = withContext(Dispatchers.IO){
        // Locked before the try so that the finally only unlocks a mutex this call holds.
        mutexToUpdateUserAccount.lock()
        try {
            // Example: an unforced call 30 seconds after a refresh with a cached account returns
            // the cache; the same call at 61 seconds refreshes.
            if (forceUpdate || userInfoCacheUseCase.ewalletAccountFlow.value == EWalletAccount.NONE || (nextTimeUpdatingUserAccount < Clock.System.now())) {
                updateUserAccount()
            } else {
                userInfoCacheUseCase.ewalletAccountFlow.value
            }
        } finally {
            mutexToUpdateUserAccount.unlock()
        }
    }

    override suspend fun updateDeviceSettings(): List<DeviceSettingsItem> = withContext(Dispatchers.IO) {
        val settings = accountsRepository.getDeviceSettings()
        userInfoCacheUseCase.updateDeviceSettings(settings)
        settings
    }

    override suspend fun setIsPublic(state: Boolean) = withContext(Dispatchers.IO) {
        val account = getUserAccount()
        // With no primary phone contact, the settings are built with an empty phone.
        val phone = account.profile.contacts.find { it.isPrimaryPhone }?.value ?: ""
        val isPublicSettings = DeviceSettingsItem.getIsPublicItems(state, phone)
        accountsRepository.setDeviceSettings(isPublicSettings)
        // Re-reading after the write means the result reflects what the repository now holds
        // rather than the requested state.
        val settings = updateDeviceSettings()
        with(DeviceSettingsItem) { settings.isPublic() }
    }

    override suspend fun getAccounts(
        accountNumber: String?,
        accountType: AccountType?,
        includeDisabled: Boolean,
        includeArchived: Boolean
    ): List<Account> = withContext(Dispatchers.IO) {
        accountsRepository.getAccounts(
            accountNumber,
            accountType,
            includeDisabled,
            includeArchived
        )
    }

    override suspend fun getTradingAccounts(
        forceUpdate: Boolean,
        durationToUpdate: Duration,
    ): List<Account> = withContext(Dispatchers.IO){
        mutexToUpdateTradingAccounts.lock()
        try {
            // An empty cached list never counts as fresh, so a user without trading accounts hits
            // the repository on every call.
            if (
                !forceUpdate
                && userInfoCacheUseCase.tradingAccountsFlow.value.isNotEmpty()
                && nextTimeUpdatingTradingAccounts >= Clock.System.now()
            ) {
                return@withContext userInfoCacheUseCase.tradingAccountsFlow.value
            }

            val tradingAccounts = accountsRepository.getAccounts(
                accountType = AccountType(AccountType.Type.Trading),
                includeDisabled = true,
                includeArchived = false
            )

            userInfoCacheUseCase.setTradingAccounts(tradingAccounts)
            // The time moves forward only after a successful fetch, so if the fetch throws, the
            // next call retries.
            nextTimeUpdatingTradingAccounts = Clock.System.now().plus(durationToUpdate)

            return@withContext tradingAccounts
        } finally {
            mutexToUpdateTradingAccounts.unlock()
        }
    }
}
