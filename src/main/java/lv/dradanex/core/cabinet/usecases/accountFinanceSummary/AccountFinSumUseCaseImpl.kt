/*
 * Pages through main-account operations and card transactions, fetching each page from
 * TransactionsRepository and piling up the results. Each of the two streams keeps its filters,
 * date range, next page number and end flag in its own Transactions holder. A get...Summary call
 * resets that holder and loads page 1, and each later loadNext... call appends the following page.
 * The piled-up results are copied into caches that callers can read without a repository request.
 * getLastMainAccountOperations skips this state and asks for all history in one request.
 */
package lv.dradanex.core.cabinet.usecases.accountFinanceSummary

import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.TransactionStatus
import lv.dradanex.core.cabinet.models.transactions.Transaction
import lv.dradanex.core.cabinet.models.transactions.Transaction.CardTransaction
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TransactionsRepository

class AccountFinSumUseCaseImpl(
    private val transactionsRepository: TransactionsRepository
) : AccountFinSumUseCase {
    /**
     * Copy of every account operation loaded so far in the current summary. It is guarded by
     * locking on the list itself, since loads run on the IO dispatcher.
     */
    private val accountOperationsCache: MutableList<Transaction.AccountOperation> = mutableListOf()
    /**
     * Maps a card account to all transactions loaded for it in its latest summary. Entries for
     * earlier accounts stay when a summary starts for another account.
     */
    private val cardTransactionsCache: MutableMap<String, List<CardTransaction>> = mutableMapOf()

    private val accountOperations = Transactions<Transaction.AccountOperation>()
    private val cardTransactions = Transactions<CardTransaction>()

    override fun getMainAccountFirstOperationsCache(): List<Transaction.AccountOperation> {
        // The copy is taken under the same lock as the refill in loadAccountOperations, so a
        // reader never sees the list between its clear and its addAll.
        return synchronized(accountOperationsCache) { accountOperationsCache.toList() }
    }

    override suspend fun getMainAccountOperationSummary(
        dateTo: Date,
        dateFrom: Date,
        balanceOperationType: BalanceOperationType?,
        paymentTypes: List<PaymentType>?,
        paymentOptions: List<PaymentOption>?,
        paymentRoutes: List<PaymentRoute>?,
        pageSize: Int
    ): List<Transaction.AccountOperation> = withContext(Dispatchers.IO) {
        // A new summary drops earlier pages and goes back to page 1. isFull must also be cleared,
        // or the first load would skip the fetch.
        accountOperations.transactions.clear()
        accountOperations.dateTo = dateTo
        accountOperations.dateFrom = dateFrom
        accountOperations.balanceOperationType = balanceOperationType
        accountOperations.paymentTypes = paymentTypes
        accountOperations.paymentOptions = paymentOptions
        accountOperations.paymentRoutes = paymentRoutes
        accountOperations.pageNumber = 1
        accountOperations.pageSize = pageSize
        accountOperations.isFull = false

        return@withContext loadAccountOperations()
    }

    override suspend fun loadNextFinOperationSummaryPage(): List<Transaction.AccountOperation> =
        withContext(Dispatchers.IO) {
            // The holder is compared by data-class value with the default-valued NONE. It matches
            // only before any summary call, because every load moves pageNumber past 1.
            if (accountOperations == Transactions.NONE) return@withContext emptyList()
            else return@withContext loadAccountOperations()
        }

    /**
     * This one-off request covers the span from the epoch to now and sends no page number. It
     * leaves the paging holders and caches untouched.
     */
    override suspend fun getLastMainAccountOperations(
        balanceOperationType: BalanceOperationType?,
        paymentTypes: List<PaymentType>?,
        paymentOptions: List<PaymentOption>?,
        paymentRoutes: List<PaymentRoute>?,
        statuses: List<TransactionStatus>?,
        chainId: String?,
        pageSize: Int
    ): List<Transaction.AccountOperation> = transactionsRepository.getAccountOperations(
        paymentTypes = paymentTypes,
        paymentOptions = paymentOptions,
        paymentRoutes = paymentRoutes,
        balanceOperationType = balanceOperationType,
        statuses = statuses,
        chainId = chainId,
        dateTo = Calendar.getInstance().time,
        dateFrom = Date(0L),
        pageSize = pageSize
    )

    override fun getCardTransactionsCache(account: String): List<CardTransaction> {
        // Returns at most PAGE_SIZE cached items, or an empty list for an account never loaded.
        return cardTransactionsCache[account]?.take(AccountFinSumUseCase.PAGE_SIZE) ?: emptyList()
    }

    override suspend fun getCardTransactionSummary(
        account: String,
        dateTo: Date,
        dateFrom: Date,
        pageSize: Int
    ): List<CardTransaction> =
        withContext(Dispatchers.IO) {
            cardTransactions.transactions.clear()
            cardTransactions.account = account
            cardTransactions.dateTo = dateTo
            cardTransactions.dateFrom = dateFrom
            cardTransactions.pageNumber = 1
            cardTransactions.pageSize = pageSize
            cardTransactions.isFull = false

            return@withContext loadCardTransactions()
        }

    override suspend fun loadNextCardTransactionSummary(): List<CardTransaction> =
        withContext(Dispatchers.IO) {
            if (cardTransactions == Transactions.NONE) return@withContext emptyList()
            else return@withContext loadCardTransactions()
        }

    private suspend fun loadAccountOperations(): List<Transaction.AccountOperation> {
        // Example with pageSize 20: a full page of 20 keeps paging, while a page of 13 sets
        // isFull, so later calls return the piled-up list without a request. If the total is an
        // exact multiple of 20, one extra request comes back empty and ends paging.
        if (!accountOperations.isFull) {
            // The post-increment sends the current page number and leaves the next one ready for
            // the following call.
            val transactions = transactionsRepository.getAccountOperations(
                paymentTypes = accountOperations.paymentTypes,
                paymentOptions = accountOperations.paymentOptions,
                paymentRoutes = accountOperations.paymentRoutes,
                balanceOperationType = accountOperations.balanceOperationType,
                dateTo = accountOperations.dateTo,
                dateFrom = accountOperations.dateFrom,
                pageNumber = accountOperations.pageNumber++,
                pageSize = accountOperations.pageSize
            )
            accountOperations.isFull =
                transactions.size < accountOperations.pageSize
            accountOperations.transactions.addAll(transactions)
        }
        // The cache is refilled even when no fetch happened, so it always matches what is
        // returned.
        synchronized(accountOperationsCache) {
            accountOperationsCache.clear()
            accountOperationsCache.addAll(accountOperations.transactions)
        }
        // A copy is returned, so later pages do not change a list already handed out.
        return accountOperations.transactions.toList()
    }

    private suspend fun loadCardTransactions(): List<CardTransaction> {
        // Once the last short page has arrived, no further request is made.
        if (cardTransactions.isFull) return cardTransactions.transactions.toList()
        val transactions = transactionsRepository.getCardTransactions(
            account = cardTransactions.account,
            dateTo = cardTransactions.dateTo,
            dateFrom = cardTransactions.dateFrom,
            pageNumber = cardTransactions.pageNumber++,
            pageSize = cardTransactions.pageSize
        )
        cardTransactions.isFull = transactions.size < cardTransactions.pageSize
        cardTransactions.transactions.addAll(transactions)
        cardTransactionsCache.remove(cardTransactions.account)
        // A copy is stored, so pages appended later do not change the cached list.
        cardTransactionsCache[cardTransactions.account] = cardTransactions.transactions.toList()
        return cardTransactions.transactions.toList()
    }

    /**
     * Paging state of one stream. It holds the filters and range repeated on each request,
     * pageNumber as the next page to ask for, and isFull once a page came back shorter than
     * pageSize. account is used only by the card stream, and the payment filters only by the
     * account stream.
     */
    private data class Transactions<TransactionT : Transaction>(
        val transactions: MutableList<TransactionT> = mutableListOf(),
        var account: String = "",
        var dateTo: Date = Date(0L),
        var dateFrom: Date = Date(0L),
        var balanceOperationType: BalanceOperationType? = null,
        var paymentTypes: List<PaymentType>? = null,
        var paymentOptions: List<PaymentOption>? = null,
        var paymentRoutes: List<PaymentRoute>? = null,
        var pageSize: Int = AccountFinSumUseCase.PAGE_SIZE,
        var pageNumber: Int = 1,
        var isFull: Boolean = false
    ) {
        companion object {
            /**
             * This default-valued instance marks a stream that has not started. Its type argument
             * plays no part in equality, since generics are erased and equals compares only the
             * fields.
             */
            val NONE = Transactions<Transaction>()
        }
    }
}
