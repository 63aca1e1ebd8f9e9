package lv.dradanex.core.cabinet.usecases.accountFinanceSummary

import java.util.Date

import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.TransactionStatus
import lv.dradanex.core.cabinet.models.transactions.Transaction.AccountOperation
import lv.dradanex.core.cabinet.models.transactions.Transaction.CardTransaction

/**
 * An omitted dateFrom defaults to Date(0L), the Unix epoch, so a summary spans all history up to
 * dateTo. Pages hold PAGE_SIZE (30) items unless pageSize is given.
 */
interface AccountFinSumUseCase {

    fun getMainAccountFirstOperationsCache(): List<AccountOperation>

    /**
     * Get the last Fin. Operations of the main account.
     */
    suspend fun getLastMainAccountOperations(
        balanceOperationType: BalanceOperationType? = null,
        paymentTypes: List<PaymentType>? = null,
        paymentOptions: List<PaymentOption>? = null,
        paymentRoutes: List<PaymentRoute>? = null,
        statuses: List<TransactionStatus>? = null,
        chainId: String? = null,
        pageSize: Int = PAGE_SIZE
    ): List<AccountOperation>

    /**
     * Summary about Fin. Operations of the main account.
     */
    suspend fun getMainAccountOperationSummary(
        dateTo: Date,
        dateFrom: Date = Date(0L),
        balanceOperationType: BalanceOperationType? = null,
        paymentTypes: List<PaymentType>? = null,
        paymentOptions: List<PaymentOption>? = null,
        paymentRoutes: List<PaymentRoute>? = null,
        pageSize: Int = PAGE_SIZE
    ): List<AccountOperation>

    /**
     * Loads the next page of the operations summary for the previously asked parameters and date.
     * @return [List] next page of accountOperations
     */
    suspend fun loadNextFinOperationSummaryPage(): List<AccountOperation>

    /**
     * Summary about card transactions of the account.
     */
    suspend fun getCardTransactionSummary(
        account: String,
        dateTo: Date,
        dateFrom: Date = Date(0L),
        pageSize: Int = PAGE_SIZE
    ): List<CardTransaction>

    /**
     * Takes no arguments, so it continues from the last getCardTransactionSummary call, which must
     * come first.
     */
    suspend fun loadNextCardTransactionSummary(): List<CardTransaction>

    /**
     * Nullable, unlike the other lists here, so callers must handle null as well as an empty list.
     */
    fun getCardTransactionsCache(account: String): List<CardTransaction>?

    companion object {
        /**
         * Default page size of requested lists.
         * */
        const val PAGE_SIZE = 30
    }
}
