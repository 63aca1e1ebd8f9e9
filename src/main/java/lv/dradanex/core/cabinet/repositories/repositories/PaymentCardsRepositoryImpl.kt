package lv.dradanex.core.cabinet.repositories.repositories

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList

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
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.userDocValidationErrorToOrderCard.UserDocsValidationErrorToOrderCard
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toCardIssueDeliveryBody
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toCardReplaceDeliveryInfoBody
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toNet
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardActionBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardActivateBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardIssueBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardReplaceBody
import lv.dradanex.core.cabinet.repositories.network.api.CardApi
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.PaymentCardsRepository

/**
 * Holds no state of its own; each method reads its collaborators afresh, so calls can be made in
 * any order.
 */
internal class PaymentCardsRepositoryImpl(
    private val cardApi: CardApi,
    private val repositoriesCache: RepositoriesCache,
    private val domainNames: DomainNamesCache
) : PaymentCardsRepository {

    /**
     * The domain name is fetched on every call rather than stored, so each request uses whatever
     * the cache returns at that moment.
     */
    private suspend fun getDomainName(): String = domainNames.getDomainName()

    override suspend fun getCardBalance(cardId: UUID): CardBalance {

        return withContext(Dispatchers.IO) {
            // The mapper receives cardId, and when it yields null the method returns
            // CardBalance.NONE instead, so callers never get null.
            cardApi.getCardBalance(
                cardId.toString(),
                getDomainName()
            ).toDomain(cardId) ?: CardBalance.NONE
        }
    }

    /**
     * Balances are fetched one after another, not in parallel, and results keep the order of
     * cardIds. For example, with three ids where the second request throws an HTTP exception, the
     * list holds the first and third balances. Exceptions of any other type propagate and abort
     * the whole call.
     */
    override suspend fun getCardBalances(cardIds: List<UUID>): List<CardBalance> {
        return withContext(Dispatchers.IO) {
            // Cards whose balance request fails with an HTTP error are left out
            cardIds.mapNotNull {
                try {
                    // getCardBalance never returns null, so mapNotNull removes only the failures
                    // caught below, while CardBalance.NONE entries are kept.
                    getCardBalance(it)
                } catch (e: CabinetException.ApiException.HttpException) {
                    null
                }
            }
        }
    }

    override suspend fun getCards(): List<Card> {
        return withContext(Dispatchers.IO) {
            // The API list may contain null cards; they are skipped, and the remaining cards are
            // converted one by one in API order.
            cardApi.getCards(
                domainName = getDomainName()
            ).asFlow().mapNotNull { apiCard ->
                if (apiCard == null) {
                    null
                } else {
                    try {
                        // The currency list is requested again for each card; an HTTP exception
                        // from either that lookup or the conversion drops only this card.
                        apiCard.toDomain(repositoriesCache.getCurrencies())
                    } catch (e: CabinetException.ApiException.HttpException) {
                        null
                    }
                }
            }.toList()
        }
    }

    override suspend fun getUserDocValidationErrorsToOrderCard(
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        paymentRoute: PaymentRoute
    ): List<UserDocsValidationErrorToOrderCard> {
        return withContext(Dispatchers.IO) {
            // Each of the three payment values is converted to its network form before the
            // request; the response is mapped without extra data.
            cardApi.getDocsValidationToOrderCard(
                paymentType.toNet(),
                paymentOption.toNet(),
                paymentRoute.toNet(),
                getDomainName()
            ).toDomain()
        }
    }

    override suspend fun getCardIssueOptions(): CardIssueConfigurations {
        return withContext(Dispatchers.IO) {
            // The issue options need the currency list to be mapped, so the repository cache is
            // consulted after the API call returns.
            cardApi.getCardIssueOptions(
                getDomainName()
            ).toDomain(repositoriesCache.getCurrencies())
        }
    }

    override suspend fun getPlasticCardDeliveryInfo(cardId: UUID): DeliveryInfo {
        return withContext(Dispatchers.IO) {
            // The card id is sent as its string form, as with every other card request in this
            // class.
            cardApi.getPlasticCardDeliveryInfo(
                cardId.toString(),
                getDomainName()
            ).toDomain()
        }
    }

    override suspend fun getCardDeliveryConfigurations(
        countryCode: String,
        paymentOptionTypeOptions: CardIssueConfigurations.PaymentOptionTypeOptions
    ): List<DeliveryConfiguration> {
        return withContext(Dispatchers.IO) {
            // The three payment values inside paymentOptionTypeOptions are converted with toNet,
            // while the merchant and the country code are passed through unchanged.
            cardApi.getCardDeliveryConfigurations(
                countryCode,
                paymentOptionTypeOptions.paymentType.toNet(),
                paymentOptionTypeOptions.paymentOption.toNet(),
                paymentOptionTypeOptions.paymentRoute.toNet(),
                paymentOptionTypeOptions.merchant,
                getDomainName()
            ).asFlow().mapNotNull {
                // Null configurations from the API are removed instead of being mapped.
                if (it == null) null else it.toDomain()
            }.toList()
        }
    }

    override suspend fun retrieveCardDetails(cardId: UUID): CardDetails {
        return withContext(Dispatchers.IO) {
            // Card details come from a POST of a CardActionBody holding the id string and domain
            // name, and the summary response is mapped to CardDetails.
            cardApi.postCardSummary(
                CardActionBody(
                    cardId.toString(),
                    getDomainName()
                )
            ).toDomain()
        }
    }

    override suspend fun issueCard(
        paymentOptionTypeOptions: CardIssueConfigurations.PaymentOptionTypeOptions,
        productType: CardIssueConfigurations.ProductType,
        passPhrase: String,
        email: String,
        mobilePhoneNumber: String,
        deliveryInfo: DeliveryInfo?,
        account: String,
        accountCurrency: Currency,
        chainId: String?
    ): UUID {
        return withContext(Dispatchers.IO) {
            // A null deliveryInfo stays null in the body; otherwise it is converted with the
            // issue-specific delivery mapper. The response maps to the new card's UUID.
            cardApi.postCardIssue(
                body = CardIssueBody(
                    paymentType = paymentOptionTypeOptions.paymentType.toNet(),
                    paymentOption = paymentOptionTypeOptions.paymentOption.toNet(),
                    paymentRoute = paymentOptionTypeOptions.paymentRoute.toNet(),
                    productTypeCode = productType.code,
                    passPhrase = passPhrase,
                    email = email,
                    mobilePhoneNumber = mobilePhoneNumber,
                    deliveryInfo = deliveryInfo?.toCardIssueDeliveryBody(),
                    account = account,
                    accountCurrencyCode = accountCurrency.code,
                    chainId = chainId,
                    domainName = getDomainName()
                )
            ).toDomain()
        }
    }

    override suspend fun replacePlasticCard(
        cardId: UUID,
        deliveryInfo: DeliveryInfo?,
        accountNumber: String,
        accountCurrency: Currency,
        chainId: String?
    ): UUID {
        return withContext(Dispatchers.IO) {
            // Replacement uses its own delivery mapper, which differs from the one used for
            // issuing, and it returns the UUID mapped from the response.
            cardApi.postPlasticCardReplace(
                body = CardReplaceBody(
                    userCardId = cardId.toString(),
                    deliveryInfo = deliveryInfo?.toCardReplaceDeliveryInfoBody(),
                    accountNumber = accountNumber,
                    accountCurrencyCode = accountCurrency.code,
                    chainId = chainId,
                    domainName = getDomainName()
                )
            ).toDomain()
        }
    }

    override suspend fun activateCardInPending(cardId: UUID, activationCode: String) {
        withContext(Dispatchers.IO) {
            // The API result is discarded; the call counts as successful when no exception is
            // thrown.
            cardApi.postCardInPendingActivate(
                body = CardActivateBody(
                    userCardId = cardId.toString(),
                    activationCode = activationCode,
                    domainName = getDomainName()
                )
            )
        }
    }

    override suspend fun freezeActiveCard(cardId: UUID) {
        withContext(Dispatchers.IO) {
            // Like activation, the freeze only sends the card id and domain name and ignores any
            // response body.
            cardApi.postActiveCardFreeze(
                body = CardActionBody(
                    userCardId = cardId.toString(),
                    domainName = getDomainName()
                )
            )
        }
    }

    override suspend fun defrostSoftBlockedCard(cardId: UUID) {
        withContext(Dispatchers.IO) {
            // It sends the same CardActionBody shape as freezing, but to the defrost endpoint, and
            // it returns nothing.
            cardApi.postSoftBlockedCardDefrost(
                body = CardActionBody(
                    userCardId = cardId.toString(),
                    domainName = getDomainName()
                )
            )
        }
    }
}
