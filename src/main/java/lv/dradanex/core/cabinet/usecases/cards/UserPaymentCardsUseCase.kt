/*
 * Declares the suspend operations on a user's payment cards: reloading the card list with or
 * without balances, fetching one card's balance, choosing the single document validation error
 * that blocks ordering a card, changing a card's state, and reading card details.
 */
package lv.dradanex.core.cabinet.usecases.cards

import java.util.UUID

import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.card.CardDetails
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.userDocValidationErrorToOrderCard.UserDocsValidationErrorToOrderCard

interface UserPaymentCardsUseCase {


    /**
     * updateBalances defaults to true, so a call with no argument also refreshes the balances of
     * the returned cards.
     */
    suspend fun updateCardsOfUser(updateBalances: Boolean = true): List<Card>

    suspend fun updateBalanceOfCard(card: Card): CardBalance?

    suspend fun getMoreImportantUserDocsValidationError(
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        paymentRoute: PaymentRoute
    ): UserDocsValidationErrorToOrderCard

    suspend fun activateCardInPending(cardId: UUID, activationCode: String): Boolean

    suspend fun freezeActiveCard(cardId: UUID): Boolean

    suspend fun defrostSoftBlockedCard(cardId: UUID): Boolean

    suspend fun retrieveCardDetails(cardId: UUID): CardDetails?
}
