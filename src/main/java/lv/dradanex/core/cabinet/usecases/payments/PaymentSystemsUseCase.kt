package lv.dradanex.core.cabinet.usecases.payments

import java.math.BigDecimal

import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.decta.DectaAddInvoice
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystem
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystemInfo

/**
 * Availability checks default forceUpdateAvailablePS to false, but updateAvailablePaymentSystems
 * defaults it to true. A bare call to the update method therefore asks for a refresh, while a bare
 * availability check does not.
 */
interface PaymentSystemsUseCase {
    /**
     * The nullable domainName lets an entry carry no workflow domain name. Every getter and
     * dectaGateAdd defaults workFlow to Default, so callers pass a value only to choose another
     * flow.
     */
    enum class WorkFlow(val domainName: String?) {
        /**
         * The argument is a const val, so its value is inlined at compile time. Building this
         * entry does not depend on the companion object having been initialised first.
         */
        TopUpCardIssue(TOP_UP_CARD_ISSUE_WORKFLOW_DOMAIN_NAME),
        /**
         * Default is the only entry with a null domainName. Code reading domainName must handle
         * null for this entry.
         */
        Default(null)
    }

    /**
     * This is the mode argument of getMoveMoney. Each entry names a transfer direction relative to
     * a card, and BETWEEN_CARDS covers card-to-card moves.
     */
    enum class MoveMoneyPaymentMode {
        TO_CARD,
        FROM_CARD,
        BETWEEN_CARDS
    }

    companion object {
        /**
         * The constant is private, so code outside the interface reads it only through
         * TopUpCardIssue.domainName. Editing it changes that entry's value.
         */
        private const val TOP_UP_CARD_ISSUE_WORKFLOW_DOMAIN_NAME = "wfl001.workflow"
    }

    /**
     * @param forceUpdateAvailablePS if true - triggers API request to update AvailablePaymentSystem
     * @return if Account with with given parameters is available for requested Payment System
     */
    suspend fun isAvailableTopUp(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return if Account with with given parameters is available for requested Payment System
     */
    suspend fun isAvailableBetweenMoneviumUserTransfer(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return If operation of an online payment in internet baking of a bank is available to the client
     */
    suspend fun isAvailableBankTransferAdd(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return if Account with with given parameters is available for requested Payment System
     */
    suspend fun isAvailableBankTransferWithdraw(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return if Account with with given parameters is available for requested Payment System
     */
    suspend fun isAvailableMoveMoney(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return if Account with with given parameters is available for requested Payment System
     */
    suspend fun isAvailableMoveMoneyToCard(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return if Account with with given parameters is available for requested Payment System
     */
    suspend fun isAvailableMoveMoneyFromCard(forceUpdateAvailablePS: Boolean = false): Boolean

    /**
     * @param forceUpdateAvailablePS if true = triggers API request to update AvailablePaymentSystem
     * @return List of available payment systems for Client or empty list
     */
    suspend fun updateAvailablePaymentSystems(
        forceUpdateAvailablePS: Boolean = true
    ): List<PaymentSystem>

    /**
     * @param currencyOfReceiving Currency of receiving
     * @param accountNumber number of **account** to which transferred will be executed
     * @return [PaymentSystemInfo]
     */
    suspend fun getTopUp(
        currencyOfReceiving: Currency,
        accountNumber: String,
        workFlow: WorkFlow = WorkFlow.Default
    ): PaymentSystemInfo

    /**
     * @param accountNumber number of **account** to which transferred will be executed
     * @param currencyOfReceiving Currency of receiving
     * @return [PaymentSystemInfo]
     */
    suspend fun getBetweenMoneviumUserTransfer(
        currencyOfReceiving: Currency,
        accountNumber: String,
        workFlow: WorkFlow = WorkFlow.Default
    ): PaymentSystemInfo

    /**
     * function to get Bank transfer withdraw
     * @param accountNumber number of **account** to which transferred will be executed
     * @param currencyOfReceiving receiving currency
     * @param currencyOfPayment currency of payment
     * @return [PaymentSystemInfo]
     */
    suspend fun getBankTransferWithdraw(
        currencyOfReceiving: Currency,
        currencyOfPayment: Currency,
        accountNumber: String,
        workFlow: WorkFlow = WorkFlow.Default
    ): PaymentSystemInfo

    /**
     * @param mode  - of payment TO_CARD, FROM_CARD or BETWEEN_CARDS
     * @param currency - payment currency
     * @param accountNumber - number of **account** from that transaction is executed
     * @return [PaymentSystemInfo]
     */
    suspend fun getMoveMoney(
        mode: MoveMoneyPaymentMode,
        currency: Currency,
        accountNumber: String,
        workFlow: WorkFlow = WorkFlow.Default
    ): PaymentSystemInfo


    /**
     * @param accountNumber - accountNumber on demand
     * @param accountCurrency - requested account currency
     * @param amount amount to top up
     * @return [DectaAddInvoice]
     */
    suspend fun dectaGateAdd(
        paymentSystemInfo: PaymentSystemInfo,
        accountNumber: String,
        accountCurrency: Currency,
        amount: BigDecimal,
        workFlow: WorkFlow = WorkFlow.Default
    ): DectaAddInvoice
}
