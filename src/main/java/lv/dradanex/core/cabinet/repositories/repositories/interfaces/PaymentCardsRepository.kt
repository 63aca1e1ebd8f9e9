/*
 * Suspend contract for issuing, replacing and listing payment cards, reading their details,
 * balances and delivery data, freezing and defrosting them, activating pending ones and checking
 * user documents before an order. Issue and replace both return a UUID, the same type every
 * per-card method takes as cardId. The nested option and product types come from the
 * CardIssueConfigurations returned by getCardIssueOptions, and issueCard and
 * getCardDeliveryConfigurations take them as input.
 */
package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import java.util.UUID
import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.card.CardDetails
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.cardconfiguration.CardIssueConfigurations
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.delivery.DeliveryConfiguration
import lv.dradanex.core.cabinet.models.delivery.DeliveryInfo
import lv.dradanex.core.cabinet.models.userDocValidationErrorToOrderCard.UserDocsValidationErrorToOrderCard

interface PaymentCardsRepository {
    /**
     * email and mobilePhoneNumber default to an empty string rather than null, while deliveryInfo
     * and chainId default to null. passPhrase, account and accountCurrency have no default and
     * must always be passed.
     */
    suspend fun issueCard(
        paymentOptionTypeOptions: CardIssueConfigurations.PaymentOptionTypeOptions,
        productType: CardIssueConfigurations.ProductType,
        passPhrase: String,
        email: String = "",
        mobilePhoneNumber: String = "",
        deliveryInfo: DeliveryInfo? = null,
        account: String,
        accountCurrency : Currency,
        chainId: String? = null,
    ): UUID

    suspend fun replacePlasticCard(
        cardId: UUID,
        deliveryInfo: DeliveryInfo? = null,
        accountNumber: String,
        accountCurrency: Currency,
        chainId: String? = null,
    ): UUID

    suspend fun getCards(): List<Card>

    /**
     * The result is nullable, unlike getCardBalance, so callers must handle a null.
     */
    suspend fun retrieveCardDetails(cardId: UUID): CardDetails?

    suspend fun getCardIssueOptions(): CardIssueConfigurations

    suspend fun getCardDeliveryConfigurations(countryCode: String, paymentOptionTypeOptions: CardIssueConfigurations.PaymentOptionTypeOptions): List<DeliveryConfiguration>

    suspend fun getCardBalance(cardId: UUID): CardBalance

    suspend fun getCardBalances(cardIds: List<UUID>): List<CardBalance>

    suspend fun freezeActiveCard(cardId: UUID)

    suspend fun defrostSoftBlockedCard(cardId: UUID)

    suspend fun getPlasticCardDeliveryInfo(cardId: UUID) : DeliveryInfo?

    suspend fun getUserDocValidationErrorsToOrderCard(
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        paymentRoute: PaymentRoute
    ): List<UserDocsValidationErrorToOrderCard>

    suspend fun activateCardInPending(cardId: UUID, activationCode: String)
}
