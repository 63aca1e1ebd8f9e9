/*
 * Converts the identity-factor network response into domain models on Dispatchers.Default, with
 * each level mapping the one below it: the response maps its factor bodies, and each factor maps
 * its identity-type bodies. Each level first reports missing or blank fields through
 * assertNetValue. It then builds the model with fallbacks, so absent data becomes an empty list,
 * zero, false or Unknown rather than null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityFactor
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityFactors
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration.IdentityFactorBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration.IdentityFactorsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration.IdentityTypeBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "IdentityFactorsMapper"

suspend fun IdentityFactorsResponse.toDomain() = withContext(Dispatchers.Default) {

    assertNetValue(!identityFactors.isNullOrEmpty(), MAPPER_TAG, "Identity factors is empty")
    assertNetValue(!state.isJsonFieldNullOrBlank(), MAPPER_TAG, "State value is empty")

    // A null list becomes empty through orEmpty, and null entries are skipped by mapNotNull. For
    // example, [a, null, b] yields two factors.
    val factors = this@toDomain.identityFactors
        ?.asFlow()
        ?.mapNotNull { it?.toDomain() }
        ?.toList()
        .orEmpty()

    return@withContext MfaIdentityFactors(factors, state.getJsonFieldOrEmpty())
}

/**
 * The caller already runs on Dispatchers.Default, so this nested withContext keeps the same
 * dispatcher.
 */
private suspend fun IdentityFactorBody.toDomain() = withContext(Dispatchers.Default) {

    assertNetValue(!code.isJsonFieldNullOrBlank(), MAPPER_TAG, "Identity factors code field is empty")
    assertNetValue(value != null, MAPPER_TAG, "Identity factor value field is empty")
    assertNetValue(!identityTypes.isNullOrEmpty(), MAPPER_TAG, "Identity types is empty")

    val c = code.getJsonFieldOrEmpty()
    // A missing value falls back to 0 once the check above has reported it.
    val v = value ?: 0
    val ts = identityTypes
        ?.asFlow()
        ?.mapNotNull { it?.toDomain() }
        ?.toList()
        .orEmpty()
    return@withContext MfaIdentityFactor(c, v, ts)
}

private fun IdentityTypeBody.toDomain(): MfaIdentityType {

    assertNetValue(!name.isJsonFieldNullOrBlank(), MAPPER_TAG, "Identity type name is empty")
    assertNetValue(isEnabled != null, MAPPER_TAG, "Identity type isEnabled field is empty")

    // Type names are matched case-insensitively; unmatched names fall back to Unknown
    val type = MfaIdentityType.Type.entries
        .find { it.tName.equals(name, true) }
        ?: MfaIdentityType.Type.Unknown.also { assertNetValue(false, MAPPER_TAG, "Identity type is unknown: $this") }

    // A missing isEnabled becomes false. The raw name is kept next to the matched type, so an
    // Unknown type still carries the server's string.
    return MfaIdentityType(type, name.getJsonFieldOrEmpty(), isEnabled ?: false)
}
