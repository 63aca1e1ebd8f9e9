/*
 * Implements the card use case by running each repository call on the IO dispatcher and copying
 * fetched cards and balances into the user info cache. A card list refresh writes the cards to the
 * cache before it asks for balances, so the cache holds the new list even if the balance request
 * then throws. The validation error lookup ranks the repository's errors by a fixed order of
 * codes. The state changes and the details lookup only call the repository and leave the cache
 * untouched.
 */
package lv.dradanex.core.cabinet.usecases.cards

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.card.CardDetails
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.common.CardStatus
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.userDocValidationErrorToOrderCard.UserDocsValidationErrorToOrderCard
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.PaymentCardsRepository
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCaseInternal

class UserPaymentCardsUseCaseImpl(
    private val paymentCardsRepository: PaymentCardsRepository,
    private val userInfoCacheUseCase: UserInfoCacheUseCaseInternal
) : UserPaymentCardsUseCase {

    override suspend fun updateCardsOfUser(updateBalances: Boolean): List<Card> =
        withContext(Dispatchers.IO) {
            val cards = paymentCardsRepository.getCards()
            // This runs before the early return, so the cached card list is replaced in both
            // modes.
            userInfoCacheUseCase.setCards(cards)

            if (!updateBalances) {
                return@withContext cards
            }

            // Update balances
            val cardIds = cards.mapNotNull { if (!it.isStatus(CardStatus.Status.Requested)) it.id else null }
            val cardBalances = paymentCardsRepository.getCardBalances(cardIds)
            userInfoCacheUseCase.updateCardBalances(cardBalances)
            // Only the card list is returned, so callers see the refreshed balances only through
            // the cache.
            cards
        }

    override suspend fun updateBalanceOfCard(card: Card): CardBalance? =
        withContext(Dispatchers.IO) {
            val cardBalance = paymentCardsRepository.getCardBalance(card.id)
            // A null balance leaves the cached value as it was and is still passed back to the
            // caller.
            if (cardBalance != null) {
                userInfoCacheUseCase.updateCardBalance(cardBalance)
            }
            cardBalance
        }

    override suspend fun getMoreImportantUserDocsValidationError(
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        paymentRoute: PaymentRoute
    ): UserDocsValidationErrorToOrderCard =
        withContext(Dispatchers.IO) {
            val errors = paymentCardsRepository.getUserDocValidationErrorsToOrderCard(paymentType, paymentOption, paymentRoute)
            // The order is IdDocumentNotFound, IdDocumentExpired, BillDocumentNotFound,
            // BillDocumentInvalid, then the first error of any other code, then NONE when the list
            // is empty. For example, [BillDocumentInvalid, IdDocumentExpired] yields
            // IdDocumentExpired.
            errors.firstOrNull { it.code == UserDocsValidationErrorToOrderCard.Code.IdDocumentNotFound }
                ?: errors.firstOrNull { it.code == UserDocsValidationErrorToOrderCard.Code.IdDocumentExpired }
                ?: errors.firstOrNull { it.code == UserDocsValidationErrorToOrderCard.Code.BillDocumentNotFound }
                ?: errors.firstOrNull { it.code == UserDocsValidationErrorToOrderCard.Code.BillDocumentInvalid }
                ?: errors.firstOrNull() ?: UserDocsValidationErrorToOrderCard.NONE
        }

    override suspend fun activateCardInPending(cardId: UUID, activationCode: String): Boolean =
        withContext(Dispatchers.IO) {
            // The method yields true once this call returns without throwing, and whatever the
            // repository returns is not used.
            paymentCardsRepository.activateCardInPending(cardId, activationCode)
            true
        }

    override suspend fun freezeActiveCard(cardId: UUID): Boolean =
        withContext(Dispatchers.IO) {
            // As with activation, the result is true whenever the repository call completes.
            paymentCardsRepository.freezeActiveCard(cardId)
            true
        }

    override suspend fun defrostSoftBlockedCard(cardId: UUID): Boolean =
        withContext(Dispatchers.IO) {
            // The result is true whenever the repository call completes, and the cached card state
            // is not refreshed here.
            paymentCardsRepository.defrostSoftBlockedCard(cardId)
            true
        }

    override suspend fun retrieveCardDetails(cardId: UUID): CardDetails? =
        withContext(Dispatchers.IO) {
            // The repository result, including null, is passed through without being cached.
            paymentCardsRepository.retrieveCardDetails(cardId)
        }
}
