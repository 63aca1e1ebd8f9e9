/*
 * Loads a user's accounts, balances and device settings from the network APIs on the IO dispatcher
 * and maps the network models to domain models. Account listing depends on the shared
 * eWalletAccount field: getAccounts loads the main account first while that field is still NONE,
 * then passes it as the parent to every mapped account. A Trading request is split into live and
 * demo list calls that run in parallel; their results are joined and then filled in with details
 * from the trading API. Each API call looks up the domain name from the cache when it runs.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings.ExternalDeviceSettingsBody
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toNet
import lv.dradanex.core.cabinet.repositories.network.api.AccountApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityApi
import lv.dradanex.core.cabinet.repositories.network.api.TradingApi
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.network.api.VerificationApi
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AccountsRepository
import lv.dradanex.core.common.utils.cancelableMapNotNull

class AccountsRepositoryImpl(
    internal val cabConnDBHelper: CabinetConnectionDBHelper,
    internal val accountApi: AccountApi,
    private val identityApi: IdentityApi,
    internal val userApi: UserApi,
    private val tradingApi: TradingApi,
    internal val verificationApi: VerificationApi,
    private val pref: PreferencesServiceInternal,
    private val repositoriesCache: RepositoriesCache,
    private val domainNames: DomainNamesCache,
) : AccountsRepository {

    /**
     * Parent account given to every mapped Account. NONE means it has not been loaded yet, and
     * getAccounts checks for that value. No code in this class assigns the field.
     */
    internal var eWalletAccount: EWalletAccount = EWalletAccount.NONE

    /**
     * Looked up again on every call instead of being kept here, so each request uses whatever the
     * cache holds at that moment.
     */
    internal suspend fun getDomainName() = domainNames.getDomainName()

    override suspend fun getMainAccount(): EWalletAccount {
        // coroutineScope returns only after every child coroutine started inside it has finished,
        // so the main account is complete when this returns.
        return withContext(Dispatchers.IO) {
            // The user's summary (profile, grades) makes the main account; loadMainAccount caches it.
            coroutineScope { loadMainAccount(this@AccountsRepositoryImpl) }
        }
    }

    override suspend fun getAccountBalance(accountNumber: String): UserAccountBalance {
        return withContext(Dispatchers.IO) {
            // A null mapping result becomes UserAccountBalance.NONE, so callers never get null.
            // The cached currency list is passed to the mapper with the account number.
            userApi.getAccountBalance(
                accountNumber = accountNumber,
                domainName = getDomainName()
            ).toDomain(accountNumber, repositoriesCache.getCurrencies()) ?: UserAccountBalance.NONE
        }
    }

    override suspend fun getAccountBalances(accountNumbers: List<String>): List<UserAccountBalance> {
        return withContext(Dispatchers.IO) {
            // Balances are fetched one at a time in input order, one request per number, so the
            // result has the same size and order as the input. An empty list makes no requests. A
            // failing request ends the whole call.
            accountNumbers.map { accountNumber -> getAccountBalance(accountNumber) }
        }
    }

    override suspend fun getDeviceSettings(): List<DeviceSettingsItem> {
        return withContext(Dispatchers.IO) {
            // Settings are keyed by the device id stored in preferences, and the same id is passed
            // to the mapper.
            identityApi.getExternalDeviceSettings(
                deviceId = pref.deviceId, domainName = getDomainName()
            ).toDomain(pref.deviceId)
        }
    }

    override suspend fun setDeviceSettings(settings: List<DeviceSettingsItem>): List<DeviceSettingsItem> {
        return withContext(Dispatchers.IO) {
            // The response of the PUT is not used. The settings are read back with a second
            // request, so the caller gets what the server holds after the write, not the input
            // list.
            identityApi.putExternalDeviceSettings(
                body = ExternalDeviceSettingsBody(
                    deviceId = pref.deviceId,
                    settings = settings.map { it.toNet() },
                    domainName = getDomainName()
                )
            )
            identityApi.getExternalDeviceSettings(
                deviceId = pref.deviceId, domainName = getDomainName()
            ).toDomain(pref.deviceId)
        }
    }

    /**
     * Only a type of Trading takes the split live/demo path. A null type, or any other type, goes
     * to one list call, and a null type sends a null type name.
     */
    override suspend fun getAccounts(
        accountNumber: String?,
        accountType: AccountType?,
        includeDisabled: Boolean,
        includeArchived: Boolean,
    ): List<Account> {
        return withContext(Dispatchers.IO) {
            // The parent e-wallet account must be known before listing accounts
            if (eWalletAccount == EWalletAccount.NONE) {
                // The returned account is discarded. The code below reads the eWalletAccount field
                // instead, so the parent comes from that field and not from this value.
                getMainAccount()
            }
            if (accountType?.type == AccountType.Type.Trading) {
                getTradingAccounts(
                    accountNumber,
                    includeDisabled = includeDisabled,
                    includeArchived = includeArchived,
                    parentEWalletAccount = eWalletAccount
                )
            } else {
                val accounts = accountApi.getAccountsList(
                    accountNumber = accountNumber,
                    accountTypeName = accountType?.toNet(),
                    includeDisabled = includeDisabled,
                    includeArchived = includeArchived,
                    domainName = getDomainName(),
                )

                // A null reply from the API gives an empty list. Accounts whose mapping returns
                // null are dropped.
                accounts?.asFlow()?.cancelableMapNotNull { account -> account.toDomain(eWalletAccount) }?.toList().orEmpty()
            }
        }
    }

    private suspend fun getTradingAccounts(
        accountNumber: String?,
        includeDisabled: Boolean,
        includeArchived: Boolean,
        parentEWalletAccount: EWalletAccount,
    ): List<Account> {
        return withContext(Dispatchers.IO) {
            // Live and demo accounts are fetched concurrently
            val liveTradingAccounts = async {
                accountApi.getAccountsList(
                    accountNumber = accountNumber,
                    accountTypeName = AccountType(AccountType.Type.TradingLive).toNet(),
                    includeDisabled = includeDisabled,
                    includeArchived = includeArchived,
                    domainName = getDomainName()
                )?.asFlow()?.cancelableMapNotNull { account ->
                    account.toDomain(parentEWalletAccount)
                }?.toList().orEmpty()
            }

            val demoTradingAccounts = async {
                accountApi.getAccountsList(
                    accountNumber = accountNumber,
                    accountTypeName = AccountType(AccountType.Type.TradingDemo).toNet(),
                    includeDisabled = includeDisabled,
                    includeArchived = includeArchived,
                    domainName = getDomainName(),
                )?.asFlow()?.cancelableMapNotNull { account ->
                    account.toDomain(parentEWalletAccount)
                }?.toList().orEmpty()
            }

            // Live accounts always come before demo accounts. For example, 2 live and 1 demo give
            // 3 accounts in that order. If either request fails, the exception leaves this
            // withContext block, which also cancels the other request.
            val accounts = liveTradingAccounts.await() + demoTradingAccounts.await()
            // An empty list skips the trading API call entirely.
            if (accounts.isEmpty()) {
                accounts
            } else {
                getTradingAccountsAdditionalInfo(accounts)
            }
        }
    }

    /**
     * All account numbers are sent in a single trading API request, and the reply is matched back
     * to the accounts by account number.
     */
    private suspend fun getTradingAccountsAdditionalInfo(accounts: List<Account>): List<Account> {
        return withContext(Dispatchers.IO) {
            // Each account gets the first TradingAccount with the same account number, or NONE if
            // none matches, and the input order is kept. If the trading API returns null, the
            // result is an empty list rather than the accounts without extra details.
            tradingApi
                .getTradingAccounts(
                    accountNumbers = accounts.map { it.accountNumber },
                    domainName = getDomainName(),
                )
                ?.asFlow()
                ?.cancelableMapNotNull { it.toDomain() }
                ?.toList()
                ?.let { tradingAccounts: List<TradingAccount> ->
                    accounts.asFlow().cancelableMapNotNull { account ->
                        account.copy(
                            tradingAccount = tradingAccounts.firstOrNull { it.accountNumber == account.accountNumber } ?: TradingAccount.NONE
                        )
                    }.toList()
                }
                ?: emptyList()
        }
    }
}
