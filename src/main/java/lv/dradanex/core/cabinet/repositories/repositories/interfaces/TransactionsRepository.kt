/*
 * Suspend contract for paged queries of account operations and card transactions within a date
 * range.
 */
package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import java.util.Date
import lv.dradanex.core.cabinet.models.common.BackgroundOperationStatus
import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.FinanceOperationType
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.TransactionStatus
import lv.dradanex.core.cabinet.models.transactions.Transaction

interface TransactionsRepository {

    /**
     * Every filter defaults to null, and only dateTo and dateFrom are required. dateTo comes
     * before dateFrom in the parameter list, so named arguments keep the two from being swapped.
     * Paging defaults to page 1 with a size of 1000.
     */
    suspend fun getAccountOperations(
        paymentTypes: List<PaymentType>? = null,
        paymentOptions: List<PaymentOption>? = null,
        paymentRoutes: List<PaymentRoute>? = null,
        backgroundStatuses: List<BackgroundOperationStatus>? = null,
        currencies: List<Currency>? = null,
        account: String? = null,
        balanceOperationType: BalanceOperationType? = null,
        financeOperationTypeName: FinanceOperationType? = null,
        statuses: List<TransactionStatus>? = null,
        chainId: String? = null,
        financeOperationId: String? = null,
        dateTo: Date,
        dateFrom: Date,
        pageNumber : Int = 1, pageSize: Int = 1000): List<Transaction.AccountOperation>

    /**
     * account and both dates are required here, and pageNumber and pageSize keep the same defaults
     * of 1 and 1000.
     */
    suspend fun getCardTransactions(
        account: String,
        dateTo: Date,
        dateFrom: Date,
        pageNumber: Int = 1,
        pageSize: Int = 1000
    ): List<Transaction.CardTransaction>
}
