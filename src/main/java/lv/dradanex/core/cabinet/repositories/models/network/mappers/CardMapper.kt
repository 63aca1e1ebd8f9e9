/*
 * Builds a domain Card from a card response and looks up its currency in a list the caller passes
 * in. An unparseable id or expiry gets a fallback value. Required text fields are checked with
 * assertNetValue but are still mapped. Coded fields go through per-field converters, and card
 * status is matched here against CardStatus.Status names.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.util.UUID

import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.common.CardStatus
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.card.CardResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

import timber.log.Timber

private const val MAPPER_TAG = "CardMapper"

/**
 * The currency code is matched case-insensitively against currencyBodies. A blank code, or a code
 * with no matching body, yields Currency.NONE.
 */
internal fun CardResponse.toDomain(currencyBodies: List<CurrencyBody>): Card {
    // A malformed userCardId is logged and becomes UUID(0, 0), the same fallback the card-issue
    // mapper uses.
    val id = try {
        UUID.fromString(this.userCardId)
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        assertNetValue(false, MAPPER_TAG, "userCardId is invalid: $userCardId")
        UUID(0, 0)
    }

    // Month and year are parsed independently. For example, "07" gives 7, while a missing
    // expirationDate or text such as "Jul" gives -1.
    val expMonth = expirationDate?.month?.toIntOrNull() ?: run {
        assertNetValue(false, MAPPER_TAG, "expiration month is invalid: ${expirationDate?.month}")
        -1
    }
    val expYear = expirationDate?.year?.toIntOrNull() ?: run {
        assertNetValue(false, MAPPER_TAG, "expiration year is invalid: ${expirationDate?.year}")
        -1
    }

    // These checks only flag problems; the Card is still built, with each of these fields passed
    // through getJsonFieldOrEmpty.
    assertNetValue(!this.cardholderName.isJsonFieldNullOrBlank(), MAPPER_TAG, "cardholderName is empty")
    assertNetValue(!this.currencyCode.isJsonFieldNullOrBlank(), MAPPER_TAG, "currencyCode is empty")
    assertNetValue(!this.cardProductCode.isJsonFieldNullOrBlank(), MAPPER_TAG, "cardProductCode is empty")
    assertNetValue(!this.accountNumber.isJsonFieldNullOrBlank(), MAPPER_TAG, "accountNumber is empty")
    assertNetValue(!this.countryCode.isJsonFieldNullOrBlank(), MAPPER_TAG, "countryCode is empty")

    return Card(
        id = id,
        maskedCardNumber = this.cardNumber.getJsonFieldOrEmpty(),
        expirationMonth = expMonth,
        expirationYear = expYear,
        cardholderName = this.cardholderName.getJsonFieldOrEmpty(),
        cardForm = this.cardFormTypeName.cardFormToDomain(),
        currency = currencyBodies.toDomain(this.currencyCode.getJsonFieldOrEmpty()),
        cardProductCode = this.cardProductCode.getJsonFieldOrEmpty(),
        paymentType = this.paymentTypeCode.paymentTypeToDomain(),
        paymentOption = this.paymentOptionCode.paymentOptionToDomain(),
        paymentRoute = this.paymentRouteCode.paymentRouteToDomain(),
        merchant = this.merchantCode.paymentMerchantToDomain(),
        balanceOperationType = this.balanceOperationTypeName.balanceOperationTypeToDomain(),
        cardStatus = this.extendedCardStatusName.cardStatusToDomain(),
        accountNumber = this.accountNumber.getJsonFieldOrEmpty(),
        countryCode = this.countryCode.getJsonFieldOrEmpty(),
        created = this.created.fromUTCtoDate(),
    )
}

/**
 * Case-insensitive match on sName; unmatched names map to Unknown and keep the raw text in
 * unknownName.
 */
private fun String?.cardStatusToDomain(): CardStatus {
    val status = CardStatus.Status.entries.firstOrNull { it.sName.equals(this, true) }

    return if (status != null) {
        CardStatus(status = status)
    } else {
        val reason = "cardStatus is invalid: $this"
        assertNetValue(false, MAPPER_TAG, reason)

        // unknownName is passed only on this path; a matched status does not set it.
        CardStatus(status = CardStatus.Status.Unknown, unknownName = this.getJsonFieldOrEmpty())
    }
}
