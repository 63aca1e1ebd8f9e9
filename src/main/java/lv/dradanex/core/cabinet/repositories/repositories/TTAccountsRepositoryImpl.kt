package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.account.TradingPlatform
import lv.dradanex.core.cabinet.models.configuration.TradingCreate
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import lv.dradanex.core.cabinet.models.configuration.TradingProductConfiguration
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccountStatus
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingAccountStatusRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingCreateRequest
import lv.dradanex.core.cabinet.repositories.network.api.TradingApi
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AccountsRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TTAccountsRepository
import timber.log.Timber

class TTAccountsRepositoryImpl(
    private val tradingApi: TradingApi,
    private val accountsRepository: AccountsRepository,
    private val domainNames: DomainNamesCache,
) : TTAccountsRepository {

    /**
     * The cache is asked on every call, so each request carries whatever domain name the cache
     * returns at that moment.
     */
    private suspend fun getDomainName() = domainNames.getDomainName()

    /**
     * Configurations are always requested for the QuameLio platform name, scoped to the cached
     * domain.
     */
    override suspend fun getTradingProductConfigurations(): List<TradingProductConfiguration> {
        return withContext(Dispatchers.IO) {
            tradingApi.getTradingProductConfiguration(
                TradingPlatform.Type.QuameLio.tName,
                getDomainName(),
            ).map { it.toDomain() }
        }
    }

    override suspend fun createTTAccount(params: TradingCreateParams): TradingCreate {
        return withContext(Dispatchers.IO) {
            // Each field of params is copied into the request one to one; only domainName comes
            // from outside params.
            tradingApi.getTradingCreate(params.let {
                TradingCreateRequest(
                    tradingProductCode = it.tradingProductCode,
                    currencyCode = it.currencyCode,
                    leverageValue = it.leverageValue,
                    initialAmount = it.initialAmount,
                    promotionCode = it.promotionCode,
                    agent = it.agent,
                    competitionCode = it.competitionCode,
                    domainName = getDomainName(),
                )
            }).toDomain()
        }
    }

    /**
     * Only the first matching account is used; when the lookup returns an empty list, the method
     * returns without making any API call.
     */
    override suspend fun deleteTTAccount(ttAccountNumber: String) {
        accountsRepository.getAccounts(
            ttAccountNumber,
            AccountType(AccountType.Type.Trading),
            true,
            true
        ).firstOrNull()
            ?.let {
                // Each helper copies this body and sets its own status, so only accountNumber and
                // domainName carry through from here.
                val requestBody = TradingAccountStatusRequest(
                    accountNumber = ttAccountNumber,
                    status = TradingAccountStatus.Status.Frozen.sName,
                    domainName = getDomainName(),
                )

                // An enabled account is frozen before archiving; a frozen one is only archived
                if (it.tradingAccount.status.isEnabled) {
                    // The freeze must succeed before the archive runs; if freezing throws, the
                    // exception propagates and archiveTTAccount is not called.
                    frozeTTAccount(requestBody)
                    archiveTTAccount(requestBody)
                } else {
                    // An account that is not enabled and whose status is anything but Frozen gets
                    // no request at all.
                    it.tradingAccount.status.status
                        .takeIf { status -> status == TradingAccountStatus.Status.Frozen }
                        ?.let {
                            archiveTTAccount(requestBody)
                        }
                }
            }
    }

    private suspend fun frozeTTAccount(requestBody: TradingAccountStatusRequest) {
        try {
            tradingApi.putTradingAccountStatus(
                requestBody.copy(
                    status = TradingAccountStatus.Status.Frozen.sName
                )
            )
        } catch (t: Throwable) {
            Timber.e(t)
            // The original error is logged, then wrapped so callers can tell a failed freeze from
            // a failed archive.
            throw CabinetException.QuameLioSetStatusToFrozenException(t)
        }
    }

    private suspend fun archiveTTAccount(requestBody: TradingAccountStatusRequest) {
        try {
            tradingApi.putTradingAccountStatus(
                requestBody.copy(
                    status = TradingAccountStatus.Status.Archived.sName
                )
            )
        } catch (t: Throwable) {
            Timber.e(t)
            // This handles errors the same way as the freeze step, but with the archive-specific
            // exception type.
            throw CabinetException.QuameLioSetStatusToArchivedException(t)
        }
    }
}
