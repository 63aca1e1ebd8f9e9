/*
 * Fetches paged account operations and card transactions from two remote APIs and turns them into
 * domain models. Each public method switches to the IO dispatcher, converts domain filters to
 * their network forms, formats both dates as UTC strings with milliseconds and attaches the domain
 * name from the shared cache. The returned items are then mapped, dropping null entries and any
 * whose conversion yields null. A response with no list gives an empty list.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.common.BackgroundOperationStatus
import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.FinanceOperationType
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.TransactionStatus
import lv.dradanex.core.cabinet.models.transactions.Transaction
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toNet
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toUtcFormatWithMs
import lv.dradanex.core.cabinet.repositories.network.api.CardApi
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TransactionsRepository
import java.util.Date

class TransactionsRepositoryImpl(
    private val cardApi: CardApi,
    private val userApi: UserApi,
    private val domainNames: DomainNamesCache
) : TransactionsRepository {

    /**
     * Read from the cache on every request rather than once at construction, so each call sends
     * whatever domain name the cache holds at that moment.
     */
    private suspend fun getDomainName() = domainNames.getDomainName()

    override suspend fun getAccountOperations(
        paymentTypes: List<PaymentType>?,
        paymentOptions: List<PaymentOption>?,
        paymentRoutes: List<PaymentRoute>?,
        backgroundStatuses: List<BackgroundOperationStatus>?,
        currencies: List<Currency>?,
        account: String?,
        balanceOperationType: BalanceOperationType?,
        financeOperationTypeName: FinanceOperationType?,
        statuses: List<TransactionStatus>?,
        chainId: String?,
        financeOperationId: String?,
        dateTo: Date,
        dateFrom: Date,
        pageNumber: Int,
        pageSize: Int
    ): List<Transaction.AccountOperation> {
        // Null filter arguments stay null through the safe calls, so the API receives no value for
        // them instead of an empty list.
        return withContext(Dispatchers.IO) {
            // The parameter names differ on the network side: backgroundStatuses go as statuses,
            // chainId as financeOperationId, financeOperationId as baseOperationId, and currencies
            // only by their code.
            userApi.getAccountOperations(
                paymentTypes = paymentTypes?.map { it.toNet() },
                paymentOptions = paymentOptions?.map { it.toNet() },
                paymentRoutes = paymentRoutes?.map { it.toNet() },
                statuses = backgroundStatuses?.map { it.toNet() },
                currencyCodes = currencies?.map { it.code },
                account = account,
                balanceOperationType = balanceOperationType?.toNet(),
                financeOperationTypeName = financeOperationTypeName?.toNet(),
                transactionStatuses = statuses?.map { it.toNet() },
                financeOperationId = chainId,
                baseOperationId = financeOperationId,
                dateTo = dateTo.toUtcFormatWithMs(),
                dateFrom = dateFrom.toUtcFormatWithMs(),
                pageNumber = pageNumber,
                pageSize = pageSize,
                domainName = getDomainName()
            ).operations?.asFlow()
                ?.mapNotNull { it?.toDomain(account ?: "") }
                ?.toList() ?: listOf()
        }
    }

    override suspend fun getCardTransactions(
        account: String,
        dateTo: Date,
        dateFrom: Date,
        pageNumber: Int,
        pageSize: Int
    ): List<Transaction.CardTransaction> {
        // Same flow as account operations, but there is only one filter: the account, which is
        // required and given to each mapper.
        return withContext(Dispatchers.IO) {
            cardApi.getCardTransactions(
                account = account,
                dateTo = dateTo.toUtcFormatWithMs(),
                dateFrom = dateFrom.toUtcFormatWithMs(),
                pageNumber = pageNumber,
                pageSize = pageSize,
                domainName = getDomainName()
            ).transactions?.asFlow()
                ?.mapNotNull { it?.toDomain(account) }
                ?.toList() ?: listOf()
        }
    }
}
