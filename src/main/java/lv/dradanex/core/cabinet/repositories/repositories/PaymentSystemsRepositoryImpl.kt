package lv.dradanex.core.cabinet.repositories.repositories

import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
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
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toNet
import lv.dradanex.core.cabinet.repositories.models.network.requests.dectaAdd.DectaAddBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer.TransferFromAccountToCardBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer.TransferFromCardToAccountBody
import lv.dradanex.core.cabinet.repositories.network.api.PaymentConfigurationApi
import lv.dradanex.core.cabinet.repositories.network.api.PaymentSystemsApi
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.PaymentSystemsRepository
import lv.dradanex.core.common.utils.cancelableMapNotNull

/**
 * Keeps no mutable state of its own, so every method call is independent and the default domain
 * name is looked up again for each request.
 */
internal class PaymentSystemsRepositoryImpl(
    private val paymentSystemsApi: PaymentSystemsApi,
    private val paymentConfigurationApi: PaymentConfigurationApi,
    private val userApi: UserApi,
    private val domainNames: DomainNamesCache
) : PaymentSystemsRepository {

    /**
     * Not cached in a field, so each request uses whatever the cache returns at the moment of the
     * call.
     */
    private suspend fun getDefDomainName() = domainNames.getDomainName()

    override suspend fun getPaymentLimitation(
        paymentSystem: PaymentSystem,
        currencyOfPayment: Currency,
        accountNumber: String?,
        countryCode: String?,
        merchantCode: String,
        domainName: String?
    ): PaymentLimitation =
        withContext(Dispatchers.IO) {

            // Both async blocks start before either is awaited, so the amount-range and user-limit
            // requests overlap. If one fails, the withContext scope cancels the other and
            // rethrows. When domainName is null, getDefDomainName is called separately inside each
            // job.
            val amountRangeJob = async {
                paymentSystemsApi.getAmountRange(
                        paymentSystem.paymentType.toNet(),
                        paymentSystem.paymentOption.toNet(),
                        paymentSystem.paymentRoute.toNet(),
                        paymentSystem.financeOperationType.balanceOperationType.toNet(),
                        currencyOfPayment.code,
                        countryCode,
                        domainName ?: getDefDomainName()
                )
            }

            // The argument order differs from getAmountRange: the balance operation type and
            // merchant code come first. The account number is sent only with this request.
            val userPaymentLimitsJob = async {
                userApi.getPaymentLimits(
                        paymentSystem.financeOperationType.balanceOperationType.toNet(),
                        merchantCode,
                        paymentSystem.paymentType.toNet(),
                        paymentSystem.paymentOption.toNet(),
                        paymentSystem.paymentRoute.toNet(),
                        currencyOfPayment.code,
                        accountNumber,
                        domainName ?: getDefDomainName()
                )
            }

            // The awaits are sequential, but both requests are already running, so the total wait
            // is roughly the slower of the two, not their sum.
            val amountRange = amountRangeJob.await()
            val userPaymentLimits = userPaymentLimitsJob.await()

            // All three ranges are converted with the payment currency. The overall amount range
            // comes from the payment-system API, while the daily and monthly ranges come from the
            // user API.
            PaymentLimitation(
                    amountRange.toDomain(currencyOfPayment),
                    userPaymentLimits.daily.toDomain(currencyOfPayment),
                    userPaymentLimits.monthly.toDomain(currencyOfPayment),
                    currencyOfPayment
            )
        }

    /**
     * Sends the same request as the first job of getPaymentLimitation, but this method has no
     * domainName parameter, so the cached default always applies.
     */
    override suspend fun getAmountRange(
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        paymentRoute: PaymentRoute,
        balanceOperationType: BalanceOperationType,
        currency: Currency,
        accountNumber: String?,
        countryCode: String?,
        merchantCode: String
    ): AmountRange =
        withContext(Dispatchers.IO) {
            paymentSystemsApi.getAmountRange(
                    paymentType.toNet(),
                    paymentOption.toNet(),
                    paymentRoute.toNet(),
                    balanceOperationType.toNet(),
                    currency.code,
                    countryCode,
                    getDefDomainName()
            ).toDomain(currency)
        }

    /**
     * The currency arrives as a raw code string, not a Currency. Unlike the limit calls, the whole
     * financeOperationType and the merchant are sent, not just the balance operation type.
     */
    override suspend fun getFee(
        paymentSystem: PaymentSystem,
        currencyCode: String,
        countryCode: String?,
        domainName: String?
    ):
            List<PaymentFee> =
        withContext(Dispatchers.IO) {
            // The response list is turned into a flow so that cancelableMapNotNull can map each
            // entry. The safe call makes a null entry yield null instead of throwing, and toList
            // collects the mapped values back into a list.
            paymentConfigurationApi.getPaymentFeeConfiguration(
                    paymentSystem.financeOperationType.toNet(),
                    paymentSystem.merchant.toNet(),
                    paymentSystem.paymentType.toNet(),
                    paymentSystem.paymentOption.toNet(),
                    paymentSystem.paymentRoute.toNet(),
                    countryCode,
                    currencyCode,
                    domainName ?: getDefDomainName()
            ).asFlow().cancelableMapNotNull { it?.toDomain() }.toList()
        }

    /**
     * availableOnly = true limits the server response to available configurations. Because there
     * is no domain parameter, the cached default domain is always used.
     */
    override suspend fun getAvailablePaymentSystems(): List<PaymentSystem> =
        withContext(Dispatchers.IO) {
            paymentConfigurationApi.getPaymentConfiguration(
                    availableOnly = true,
                    domainName = getDefDomainName()
            ).asFlow().cancelableMapNotNull { it?.toDomain() }.toList()
        }

    /**
     * Not wrapped in withContext, so it runs on whatever dispatcher the caller uses. The amount's
     * currency and the account currency are sent as separate codes and may differ.
     */
    override suspend fun addByDecta(
        paymentOption: PaymentOption,
        accountNumber: String,
        accountCurrency: Currency,
        amount: BigDecimal,
        currency: Currency,
        domainName: String?
    ): DectaAddInvoice =
        paymentSystemsApi.postDectaAddRequest(
                DectaAddBody(
                        paymentOption = paymentOption.toNet(),
                        accountNumber = accountNumber,
                        accountCurrencyCode = accountCurrency.code,
                        amount = amount,
                        currencyCode = currency.code,
                        domainName = domainName ?: getDefDomainName()
                )
        ).toDomain()

    /**
     * getBody takes positional arguments, so their order must match its parameter list. Here the
     * default domain name goes between note and state.
     */
    override suspend fun transferFromAccountToCard(
        accountNumber: String,
        amount: BigDecimal,
        accountCurrency: Currency,
        userCardId: String,
        cardForm: CardForm,
        cardNumber: String,
        cardCurrency: Currency,
        chainId: String?,
        note: String?,
        state: String?
    ): String =
        paymentSystemsApi.postTransferFromAccountToCard(
                TransferFromAccountToCardBody.getBody(
                        accountNumber,
                        amount,
                        accountCurrency,
                        userCardId,
                        cardForm,
                        cardNumber,
                        cardCurrency,
                        chainId,
                        note,
                        getDefDomainName(),
                        state
                )
        ).toDomain()

    override suspend fun transferFromCardToAccount(
        userCardId: String,
        cardForm: CardForm,
        cardNumber: String,
        amount: BigDecimal,
        cardCurrency: Currency,
        accountNumber: String,
        accountCurrency: Currency,
        note: String?
    ): String =
        paymentSystemsApi.postTransferFromCardToAccount(
                TransferFromCardToAccountBody.getBody(
                        userCardId,
                        cardForm,
                        cardNumber,
                        amount,
                        cardCurrency,
                        accountNumber,
                        accountCurrency,
                        getDefDomainName(),
                        note
                )
        ).toDomain()
}
