/*
 * Models a user's transactions as a sealed hierarchy with two parcelable variants: account
 * operations and card transactions. The base class holds the shared identity, date, status and
 * balance-direction fields, and its flags are computed from those two enums. AccountOperation
 * derives currency-scaled amounts and typed fields from its payment info list. It classifies
 * itself by testing its type, option and route against predefined PaymentSystem sets. Both
 * variants provide a NONE instance with empty strings, an epoch date, zero amounts and NONE enums.
 */
package lv.dradanex.core.cabinet.models.transactions

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

import kotlinx.parcelize.Parcelize

import lv.dradanex.core.cabinet.models.common.BackgroundOperationStatus
import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.Fee
import lv.dradanex.core.cabinet.models.common.FinanceOperationType
import lv.dradanex.core.cabinet.models.common.InternalCardTransactionType
import lv.dradanex.core.cabinet.models.common.MerchantCategory
import lv.dradanex.core.cabinet.models.common.PaymentInfo
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.TransactionStatus

/**
 * Because the class is sealed, a `when` over a Transaction can cover AccountOperation and
 * CardTransaction exhaustively; each subclass supplies the five abstract properties through its
 * constructor.
 */
sealed class Transaction {
    abstract val id: String
    abstract val account: String
    abstract val status: TransactionStatus
    abstract val created: Date
    abstract val balanceOperationType: BalanceOperationType

    /**
     * These flags are getter-only with no backing field, so they are recomputed on every access
     * and take no part in data-class equality or parcelling.
     */
    val isCredit get() = balanceOperationType.isCredit()
    val isDebit get() = balanceOperationType.isDebit()

    /**
     * Each status flag is evaluated inside with(TransactionStatus), which puts names declared on
     * TransactionStatus in scope for the call on status.
     */
    val isStatusFailed get() = with(TransactionStatus) { status.isFailed() }
    val isStatusRejected get() = with(TransactionStatus) { status.isRejected() }
    val isStatusDeclined get() = with(TransactionStatus) { status.isDeclined() }
    val isStatusLock get() = with(TransactionStatus) { status.isLock() }
    val isStatusInProgress get() = with(TransactionStatus) { status.isInProgress() }
    val isStatusPending get() = with(TransactionStatus) { status.isPending() }
    val isStatusSucceed get() = with(TransactionStatus) { status.isSucceed() }

    /**
     * Parcelize writes only the primary-constructor properties, including the private comment;
     * every derived getter below is rebuilt from them after unparcelling.
     */
    @Parcelize
    data class AccountOperation(
        override val account: String,
        override val id: String,
        override val created: Date,
        override val balanceOperationType: BalanceOperationType,
        override val status: TransactionStatus,
        val amount: BigDecimal,
        val currency: Currency,
        val fee: Fee,
        val financeOperationType: FinanceOperationType,
        val paymentType: PaymentType,
        val paymentOption: PaymentOption,
        val paymentRoute: PaymentRoute,
        val backgroundStatus: BackgroundOperationStatus,
        val paymentInfo: List<PaymentInfo>,
        private val comment: String,
        val note: String,
        val templateName: String
    ) : Transaction(), Parcelable {
        /**
         * RoundingMode.DOWN truncates toward zero at the currency's precision: with precision 2,
         * 10.129 becomes 10.12 and -10.129 becomes -10.12, while 10.1 is padded to 10.10.
         */
        val amountScaled: BigDecimal
            get() = amount.setScale(
                currency.precision,
                RoundingMode.DOWN
            )

        /**
         * The fee uses the operation's currency precision but rounds away from zero, so 0.121 at
         * precision 2 becomes 0.13. For positive values, the shown amount is never above the exact
         * value and the shown fee is never below it.
         */
        val feeScaled: BigDecimal
            get() = fee.amount.setScale(
                currency.precision,
                RoundingMode.UP
            )

        /**
         * This is true when any entry is a virtual or a physical card, so it equals
         * isByVirtualCard || isByPhysicalCard; an empty paymentInfo list gives false.
         */
        val isByCard: Boolean
            get() = paymentInfo.any {
                it.isByVirtualCard() || it.isByPhysicalCard()
            }

        val isByVirtualCard: Boolean
            get() = paymentInfo.any { it.isByVirtualCard() }

        val isByPhysicalCard: Boolean
            get() = paymentInfo.any { it.isByPhysicalCard() }

        /**
         * Each lookup scans paymentInfo on every access and returns the info of the first matching
         * entry only. Later duplicates are ignored, and the result is null when no entry matches.
         */
        val senderName: String?
            get() = paymentInfo.find { it.isSenderName() }?.info

        val senderBic: String?
            get() = paymentInfo.find { it.isSenderBic() }?.info

        val senderAddress: String?
            get() = paymentInfo.find { it.isSenderAddress() }?.info

        val beneficiaryName: String?
            get() = paymentInfo.find { it.isBeneficiaryName() }?.info

        val beneficiaryBankName: String?
            get() = paymentInfo.find { it.isBeneficiaryBankName() }?.info

        val senderAccount: String?
            get() = paymentInfo.find { it.isSenderAccount() }?.info

        val beneficiaryAccount: String?
            get() = paymentInfo.find { it.isBeneficiaryAccount() }?.info

        /**
         * Like the other lookups, this yields null rather than an empty string when the list has
         * no such entry.
         */
        val finInstituteIBAN: String?
            get() = paymentInfo.find { it.isFinInstituteIBAN() }?.info

        val paymentDetails: String?
            get() = paymentInfo.find { it.isPaymentDetails() }?.info

        val orderNumber: String?
            get() = paymentInfo.find { it.isOrderNumber() }?.info

        // Falls back to the comment entry of the payment info when the own comment is blank
        val availableComment: String?
            get() = if (comment.isBlank()) paymentInfo.find { it.isComment() }?.info else comment

        /**
         * All three dimensions must match, each tested independently by membership. A system with
         * several values per list therefore accepts every combination of them: INTERNAL accepts
         * type Decta with option Internal and route Transfer.
         */
        fun isPaymentSystem(paymentSystem: PaymentSystem): Boolean =
            paymentSystem.paymentTypes.contains(paymentType.type) &&
                    paymentSystem.paymentRoutes.contains(paymentRoute.route) &&
                    paymentSystem.paymentOptions.contains(paymentOption.option)

        /**
         * This returns true if any of the given systems matches and false for an empty list; it
         * does not report which system matched.
         */
        fun isPaymentSystem(paymentSystems: List<PaymentSystem>): Boolean =
            paymentSystems.any { isPaymentSystem(it) }

        /**
         * Each list is a set of allowed values for one dimension; because contains is used, order
         * and duplicate entries make no difference.
         */
        data class PaymentSystem(
            val paymentTypes: List<PaymentType.Type>,
            val paymentOptions: List<PaymentOption.Option>,
            val paymentRoutes: List<PaymentRoute.Route>
        )

        companion object {
            /**
             * The placeholder keeps an empty paymentInfo list, so every lookup getter returns null
             * on it and isByCard is false.
             */
            val NONE = AccountOperation(
                account = "",
                id = "",
                created = Date(0),
                balanceOperationType = BalanceOperationType.NONE,
                status = TransactionStatus.NONE,
                amount = BigDecimal(0),
                currency = Currency.NONE,
                fee = Fee.NONE,
                financeOperationType = FinanceOperationType.NONE,
                paymentType = PaymentType.NONE,
                paymentOption = PaymentOption.NONE,
                paymentRoute = PaymentRoute.NONE,
                backgroundStatus = BackgroundOperationStatus.NONE,
                paymentInfo = emptyList(),
                comment = "",
                note = "",
                templateName = ""
            )

            /**
             * A system with one value per list matches exactly one type/option/route combination.
             */
            val FEE = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Tax),
                paymentOptions = listOf(PaymentOption.Option.Tax),
                paymentRoutes = listOf(PaymentRoute.Route.Tax)
            )

            val EXTERNAL_TRANSFER = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Transfer),
                paymentOptions = listOf(PaymentOption.Option.External),
                paymentRoutes = listOf(PaymentRoute.Route.Transfer)
            )

            val DECTA_MASTERCARD = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Decta),
                paymentOptions = listOf(PaymentOption.Option.MasterCard),
                paymentRoutes = listOf(PaymentRoute.Route.Decta)
            )

            /**
             * This differs from DECTA_MASTERCARD only in the payment option.
             */
            val DECTA_VISA = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Decta),
                paymentOptions = listOf(PaymentOption.Option.Visa),
                paymentRoutes = listOf(PaymentRoute.Route.Decta)
            )

            val WIRE_TRANSFER_SEPA = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.WireTransfer),
                paymentOptions = listOf(PaymentOption.Option.SEPA),
                paymentRoutes = listOf(PaymentRoute.Route.WireTransfer)
            )

            /**
             * This shares type and route with WIRE_TRANSFER_SEPA; only option Fee separates the
             * fee leg from the transfer itself.
             */
            val WIRE_TRANSFER_SEPA_FEE = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.WireTransfer),
                paymentOptions = listOf(PaymentOption.Option.Fee),
                paymentRoutes = listOf(PaymentRoute.Route.WireTransfer)
            )

            /**
             * CardIssue shares the Decta type and route with the card systems above, so only the
             * option tells them apart.
             */
            val CARD_ISSUE = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Decta),
                paymentOptions = listOf(PaymentOption.Option.CardIssue),
                paymentRoutes = listOf(PaymentRoute.Route.Decta)
            )

            /**
             * Route Gate distinguishes a top-up from DECTA_MASTERCARD and DECTA_VISA, which use
             * route Decta; either card option is accepted.
             */
            val TOP_UP = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Decta),
                paymentOptions = listOf(
                    PaymentOption.Option.MasterCard,
                    PaymentOption.Option.Visa
                ),
                paymentRoutes = listOf(PaymentRoute.Route.Gate)
            )

            /**
             * Two values in each list give 2×2×2 = 8 accepted combinations. One of them,
             * Decta/MasterCard/Decta, is also matched by DECTA_MASTERCARD, so a single operation
             * can match more than one system.
             */
            val INTERNAL = PaymentSystem(
                paymentTypes = listOf(
                    PaymentType.Type.Transfer,
                    PaymentType.Type.Decta
                ),
                paymentOptions = listOf(
                    PaymentOption.Option.Internal,
                    PaymentOption.Option.MasterCard
                ),
                paymentRoutes = listOf(
                    PaymentRoute.Route.Transfer,
                    PaymentRoute.Route.Decta
                )
            )

            val RIETUMU_TARGET2_RIETUMU = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Rietumu),
                paymentOptions = listOf(PaymentOption.Option.TARGET2),
                paymentRoutes = listOf(PaymentRoute.Route.Rietumu)
            )

            /**
             * Unlike WIRE_TRANSFER_SEPA, the SEPA marker here sits in the route, while
             * WireTransfer is the option.
             */
            val LB_WIRE_TRANSFER_SEPA = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.LB),
                paymentOptions = listOf(PaymentOption.Option.WireTransfer),
                paymentRoutes = listOf(PaymentRoute.Route.Sepa)
            )

            /**
             * MANUAL and MANUAL_WITHDRAWAL share type and route, so only the Deposit or Withdrawal
             * option separates them.
             */
            val MANUAL = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Manual),
                paymentOptions = listOf(PaymentOption.Option.Deposit),
                paymentRoutes = listOf(PaymentRoute.Route.Manual)
            )

            val MANUAL_WITHDRAWAL = PaymentSystem(
                paymentTypes = listOf(PaymentType.Type.Manual),
                paymentOptions = listOf(PaymentOption.Option.Withdrawal),
                paymentRoutes = listOf(PaymentRoute.Route.Manual)
            )
        }
    }

    /**
     * This keeps both the account-side amount and currency and the transaction's own amount and
     * currency, together with an exchange rate and a list of fees. Nothing in this class derives
     * one amount from another.
     */
    @Parcelize
    data class CardTransaction(
        override val account: String,
        override val id: String,
        override val created: Date,
        override val balanceOperationType: BalanceOperationType,
        override val status: TransactionStatus,
        val accountAmount: BigDecimal,
        val accountCurrency: Currency,
        val amount: BigDecimal,
        val currency: Currency,
        val exchangeRate: BigDecimal,
        val fees: List<Fee>,
        val internalTransactionType: InternalCardTransactionType,
        val merchantCategory: MerchantCategory,
        val description: String,
    ) : Transaction(), Parcelable {
        /**
         * The placeholder's exchangeRate is zero, and BigDecimal division by zero throws
         * ArithmeticException, so NONE has to be recognised before any rate division.
         */
        companion object {
            val NONE = CardTransaction(
                account = "",
                id = "",
                created = Date(0),
                balanceOperationType = BalanceOperationType.NONE,
                status = TransactionStatus.NONE,
                accountAmount = BigDecimal(0),
                accountCurrency = Currency.NONE,
                amount = BigDecimal(0),
                currency = Currency.NONE,
                exchangeRate = BigDecimal(0),
                fees = emptyList(),
                internalTransactionType = InternalCardTransactionType.NONE,
                merchantCategory = MerchantCategory.NONE,
                description = ""
            )
        }
    }
}
