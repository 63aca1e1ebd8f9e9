package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "CardFormMapper"

internal fun String?.cardFormToDomain(): CardForm {
    // Case-insensitive match on fName; a null receiver matches no entry.
    val form = CardForm.Form.entries.firstOrNull { it.fName.equals(this, true) }

    return if (form != null) {
        CardForm(form = form)
    } else {
        val reason = "cardForm is invalid: $this"
        assertNetValue(false, MAPPER_TAG, reason)

        // The raw text is kept in unknownName so an unmatched form name is not lost behind Unknown.
        CardForm(form = CardForm.Form.Unknown, unknownName = this.getJsonFieldOrEmpty())
    }
}
