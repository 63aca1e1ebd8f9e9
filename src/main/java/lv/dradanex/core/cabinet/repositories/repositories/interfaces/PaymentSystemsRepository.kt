/*
 * Suspend contract for payment systems: an add call that returns an invoice, transfers between an
 * account and a card in either direction, and queries for amount ranges, limits and fees.
 * getAvailablePaymentSystems yields the PaymentSystem values that getPaymentLimitation and getFee
 * take as input. Both transfer methods take the same account and card data, only in a different
 * order, and each returns a String.
 */
package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import java.math.BigDecimal
import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.decta.DectaAddInvoice
import lv.dradanex.core.cabinet.models.paymentlimits.AmountRange
import lv.dradanex.core.cabinet.models.paymentlimits.PaymentLimitation
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentFee
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystem

interface PaymentSystemsRepository {

    suspend fun addByDecta(paymentOption: PaymentOption, accountNumber: String, accountCurrency : Currency, amount: BigDecimal, currency: Currency, domainName: String? = null): DectaAddInvoice

    suspend fun getAvailablePaymentSystems(): List<PaymentSystem>

    /**
     * Only this direction accepts chainId and state, which default to null along with note. The
     * card is named by userCardId, cardForm and cardNumber together, so all three must be passed.
     */
    suspend fun transferFromAccountToCard(accountNumber : String, amount: BigDecimal, accountCurrency : Currency, userCardId: String, cardForm: CardForm, cardNumber: String, cardCurrency: Currency, chainId: String? = null, note: String? = null, state: String? = null): String

    suspend fun transferFromCardToAccount(userCardId: String, cardForm: CardForm, cardNumber: String, amount: BigDecimal, cardCurrency: Currency, accountNumber : String, accountCurrency: Currency, note: String? = null): String

    /**
     * merchantCode defaults to an empty string while accountNumber and countryCode default to
     * null. getPaymentLimitation keeps the same defaults and adds domainName.
     */
    suspend fun getAmountRange(
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        paymentRoute: PaymentRoute,
        balanceOperationType: BalanceOperationType,
        currency: Currency,
        accountNumber: String? = null,
        countryCode: String? = null,
        merchantCode: String = ""
    ): AmountRange

    suspend fun getPaymentLimitation(
        paymentSystem: PaymentSystem,
        currencyOfPayment: Currency,
        accountNumber: String? = null,
        countryCode: String? = null,
        merchantCode: String = "",
        domainName: String? = null
    ): PaymentLimitation

    suspend fun getFee(
        paymentSystem: PaymentSystem,
        currencyCode: String,
        countryCode: String? = null,
        domainName: String? = null
    ): List<PaymentFee>
}
