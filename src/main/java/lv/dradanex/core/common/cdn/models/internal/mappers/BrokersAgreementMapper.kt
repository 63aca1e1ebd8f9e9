/*
 * Converts nullable network bodies for broker agreements into domain models, walking from the
 * brand response down through brokers, account types, translations and individual agreements. Each
 * level turns a nullable list into a plain list with asFlow, mapNotNull and toList, which drops
 * null elements and any child whose own mapping returns null. Entries lacking required data are
 * passed to assertNetValue with a message and then left out, so the rest of the mapping goes on. A
 * missing response or missing customer terms maps to a NONE value.
 */
package lv.dradanex.core.common.cdn.models.internal.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.common.cdn.models.brokersagreements.BrandAgreements
import lv.dradanex.core.common.cdn.models.brokersagreements.BrokerAgreements
import lv.dradanex.core.common.cdn.models.brokersagreements.CustomerTerms
import lv.dradanex.core.common.cdn.models.brokersagreements.CustomerTermsTranslation
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreementsTranslation
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountType
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.BrandAgreementsResponse
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.BrokerAgreementsBody
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.CustomerTermsBody
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.CustomerTermsTranslationBody
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.TtAccountAgreementBody
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.TtAccountAgreementsTranslationBody
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.TtAccountTypeBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

/**
 * Tag shared by every assertNetValue call in this file.
 */
private const val MAPPER_TAG = "BrokerAgreementsMapper"

internal suspend fun BrandAgreementsResponse?.toDomain(): BrandAgreements =
    if (this == null) {
        BrandAgreements.NONE
    } else {
        // The result below does not depend on this check; a null or empty broker list still yields
        // BrandAgreements with an empty list.
        assertNetValue(
            !brokers.isNullOrEmpty(),
            tag = MAPPER_TAG,
            message = "brokers agreement collection is empty",
        )

        // Null broker bodies are skipped; the broker mapping itself never returns null, so every
        // non-null body is kept.
        BrandAgreements(
            brokers = brokers?.asFlow()?.mapNotNull { it?.toDomain() }?.toList()
                ?: emptyList(),
        )
    }

/**
 * Account types failing their own checks are dropped here; enabled is true only when the field is
 * exactly true, so null becomes false.
 */
private suspend fun BrokerAgreementsBody.toDomain(): BrokerAgreements =
    BrokerAgreements(
        ttAccountTypes = ttAccountTypes?.asFlow()?.mapNotNull { it?.toDomain() }?.toList()
            ?: emptyList(),
        apiUrl = apiUrl.getJsonFieldOrEmpty(),
        code = code.getJsonFieldOrEmpty(),
        customerTerms = customerTerms.toDomain(),
        enabled = enabled == true,
    )

private suspend fun TtAccountTypeBody.toDomain(): TtAccountType? {
    // Codes that are blank after getJsonFieldOrEmpty are removed, e.g. ["A", "  "] gives ["A"].
    val codes = accountTypeCodes
        ?.asFlow()?.mapNotNull { it.getJsonFieldOrEmpty().takeIf { code -> code.isNotBlank() } }?.toList()
        ?: emptyList()
    val translations = translations?.asFlow()?.mapNotNull { it?.toDomain() }?.toList()
        ?: emptyList()

    assertNetValue(
        codes.isNotEmpty(),
        tag = MAPPER_TAG,
        message = "tt accounts type codes are empty",
    )

    assertNetValue(
        translations.isNotEmpty(),
        tag = MAPPER_TAG,
        message = "agreements is empty",
    )

    // Both checks above run separately, so both messages can be raised before the type is dropped
    // for lacking codes or translations.
    return when {
        codes.isEmpty() -> null
        translations.isEmpty() -> null
        else -> TtAccountType(
            ttAccountTypeCodes = codes,
            translations = translations,
        )
    }
}

private suspend fun TtAccountAgreementsTranslationBody.toDomain(): TtAccountAgreementsTranslation? {
    // A translation survives only if at least one of its agreements has a URL; two agreements with
    // blank URLs make it null, and the account type loses that locale.
    val listOfEntities = agreements?.asFlow()?.mapNotNull { it?.toDomain() }?.toList() ?: emptyList()
    return when {
        listOfEntities.isEmpty() -> {
            assertNetValue(
                false,
                tag = MAPPER_TAG,
                message = "tt account agreements are empty",
            )
            null
        }
        else -> TtAccountAgreementsTranslation(
            ttAccountAgreements = listOfEntities,
            locale = locale.getJsonFieldOrEmpty(),
        )
    }
}

/**
 * Only the URL is required; a missing name still yields an agreement, with name set from
 * getJsonFieldOrEmpty.
 */
private fun TtAccountAgreementBody.toDomain(): TtAccountAgreement? = when {
    url.isJsonFieldNullOrBlank() -> {
        assertNetValue(
            false,
            tag = MAPPER_TAG,
            message = "agreement url is empty",
        )
        null
    }
    else -> TtAccountAgreement(
        name = name.getJsonFieldOrEmpty(),
        url = url.getJsonFieldOrEmpty(),
    )
}

/**
 * A present body with no usable translations still gives CustomerTerms with an empty list, not
 * NONE.
 */
private suspend fun CustomerTermsBody?.toDomain(): CustomerTerms =
    if (this == null) {
        CustomerTerms.NONE
    } else {
        CustomerTerms(translations = translations?.asFlow()?.mapNotNull { it?.toDomain() }?.toList() ?: emptyList())
    }

/**
 * The assertion and the when branch test the same condition, so a translation is dropped exactly
 * when this check fails; locale is not validated.
 */
private fun CustomerTermsTranslationBody.toDomain(): CustomerTermsTranslation? {
    assertNetValue(
        !text.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "customer terms text are empty",
    )
    return when {
        text.isJsonFieldNullOrBlank() -> null
        else -> CustomerTermsTranslation(
            text = text.getJsonFieldOrEmpty(),
            locale = locale.getJsonFieldOrEmpty(),
        )
    }
}
