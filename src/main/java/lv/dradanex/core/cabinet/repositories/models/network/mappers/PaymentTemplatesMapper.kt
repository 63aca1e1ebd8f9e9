/*
 * Maps payment template network responses to domain Template objects, and maps detail templates
 * back to request bodies. A group response resolves its payment type, option and route once and
 * passes them to every template it holds. Each template's details are matched to Detail entries by
 * key, ignoring case. Null entries in the template and detail lists are skipped, and missing lists
 * become empty. Unmatched detail keys are reported through assertNetValue and kept as Unknown with
 * the raw key, which toNet sends back unchanged.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.templates.DetailTemplate
import lv.dradanex.core.cabinet.models.templates.DetailTemplate.Detail
import lv.dradanex.core.cabinet.models.templates.Template
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateGroupResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "PaymentTemplatesMapper"

internal fun DetailTemplate.toNet(): DetailTemplateBody {
    return DetailTemplateBody(
        key = when (detail) {
            Detail.Unknown -> unknownKey
            else -> detail.dKey
        },
        value = value
    )
}

internal suspend fun TemplateGroupResponse.toDomain(): List<Template> {
    // These are resolved once per group rather than once per template, so all templates in the
    // group share the same three values.
    val paymentType = paymentType.paymentTypeToDomain()
    val paymentOption = paymentOption.paymentOptionToDomain()
    val paymentRoute = paymentRoute.paymentRouteToDomain()

    // A null templates list gives an empty result, and mapNotNull drops only null entries because
    // a non-null entry always maps to a Template.
    return this.templates?.asFlow()
        ?.mapNotNull {
            it?.toDomain(
                paymentType = paymentType,
                paymentOption = paymentOption,
                paymentRoute = paymentRoute
            )
        }
        ?.toList()
        ?: emptyList()
}

internal suspend fun TemplateResponse.toDomain(
    paymentType: PaymentType,
    paymentOption: PaymentOption,
    paymentRoute: PaymentRoute,
): Template {
    // These checks only report a blank id or name; mapping still goes on and takes the values
    // through getJsonFieldOrEmpty.
    assertNetValue(this.id.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "Template ID is empty")
    assertNetValue(this.name.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "Template Name is empty")

    // Missing flags default to false, and a null details list becomes empty rather than null.
    return Template(
        id = this.id.getJsonFieldOrEmpty(),
        created = this.created.fromUTCtoDate(),
        modified = this.modified.fromUTCtoDate(),
        name = this.name.getJsonFieldOrEmpty(),
        details = this.details?.asFlow()
            ?.mapNotNull { it?.toDomain() }
            ?.toList()
            ?: emptyList(),
        isDefault = this.isDefault ?: false,
        isWhitelisted = this.isWhitelisted ?: false,
        paymentType = paymentType,
        paymentOption = paymentOption,
        paymentRoute = paymentRoute
    )
}

private fun DetailTemplateBody.toDomain(): DetailTemplate? {
    // This takes the first entry whose dKey equals the body key ignoring case, so keys that differ
    // only in letter case resolve to the same Detail.
    val detail = Detail.entries.firstOrNull {
        val bodyKey = this.key
        it.dKey.equals(bodyKey, ignoreCase = true)
    }

    return if (detail != null) {
        DetailTemplate(
            detail = detail,
            value = this.value.getJsonFieldOrEmpty(),
        )
    } else {
        // Passing false makes the check fail every time, so every unmatched detail is reported
        // with its key and value.
        assertNetValue(
            false,
            MAPPER_TAG,
            "Detail is unknown: ${this.key.getJsonFieldOrEmpty()} ${this.value.getJsonFieldOrEmpty()}"
        )

        // An unmatched key is kept as Unknown with the raw key in unknownKey, so the detail is not
        // dropped.
        DetailTemplate(
            detail = Detail.Unknown,
            value = this.value.getJsonFieldOrEmpty(),
            unknownKey = this.key.getJsonFieldOrEmpty()
        )
    }
}
