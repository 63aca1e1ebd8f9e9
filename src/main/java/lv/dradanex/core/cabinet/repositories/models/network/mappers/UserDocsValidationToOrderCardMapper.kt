/*
 * Turns a card-order document validation response into a list of domain errors, one per non-null
 * error item, by matching each item's code string case-insensitively against the known Code
 * entries.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.userDocValidationErrorToOrderCard.UserDocsValidationErrorToOrderCard
import lv.dradanex.core.cabinet.repositories.models.network.responses.carddocumentvalidation.UserDocsValidationToCardOrderResponse
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

suspend fun UserDocsValidationToCardOrderResponse.toDomain(): List<UserDocsValidationErrorToOrderCard> {
    // A missing errors list gives an empty result.
    val validation = errors ?: return listOf()
    // Null items are dropped before mapping, and the flow is collected straight back into a list,
    // so the output keeps the server's order.
    return validation.filterNotNull().asFlow().map { errorItem ->
        val code = UserDocsValidationErrorToOrderCard.Code
            .entries
            .firstOrNull { code -> code.cName.equals(errorItem.code, true) }

        if (code != null) {
            UserDocsValidationErrorToOrderCard(
                code = code,
                message = errorItem.message.getJsonFieldOrEmpty()
            )
        } else {
            // An unrecognised code becomes Unknown, and the server's string is kept in unknownCode.
            UserDocsValidationErrorToOrderCard(
                code = UserDocsValidationErrorToOrderCard.Code.Unknown,
                unknownCode = errorItem.code.getJsonFieldOrEmpty(),
                message = errorItem.message.getJsonFieldOrEmpty()
            )
        }
    }.toList()
}
