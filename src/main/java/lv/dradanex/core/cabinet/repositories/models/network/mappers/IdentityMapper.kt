/*
 * Converts network identity response bodies into domain Identity models, working on
 * Dispatchers.Default. The public list mapper skips null entries and hands each body to a private
 * mapper. That mapper resolves the type by a case-insensitive name match, then maps nested
 * configurations and contacts the same way. Each step reports suspect data through assertNetValue,
 * and nulls become empty lists or empty strings.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.identity.Identity
import lv.dradanex.core.cabinet.models.identity.IdentityConfiguration
import lv.dradanex.core.cabinet.models.identity.IdentityContact
import lv.dradanex.core.cabinet.repositories.models.network.responses.identity.IdentityBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.identity.IdentityConfigurationBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.identity.IdentityContactBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "IdentityMapper"

suspend fun List<IdentityBody?>?.toDomain(): List<Identity> = withContext(Dispatchers.Default) {
    // The check passes only when at least one non-null body exists, so a null list, an empty list
    // or an all-null list fails it.
    assertNetValue(!this@toDomain?.filterNotNull().isNullOrEmpty(), MAPPER_TAG, "Identities is empty")
    // A null receiver yields an empty list, while an empty or all-null list also ends up empty
    // after mapNotNull.
    if (this@toDomain == null) return@withContext emptyList()

    return@withContext this@toDomain.asFlow()
        .mapNotNull { it?.toDomain() }
        .toList()
}

private suspend fun IdentityBody.toDomain(): Identity = withContext(Dispatchers.Default) {
    assertNetValue(!configurations.isNullOrEmpty(), MAPPER_TAG, "Configurations is empty")
    assertNetValue(!identityTypeName.isJsonFieldNullOrBlank(), MAPPER_TAG, "Name value is empty")
    // For example, "email" matches a type whose tName is "EMAIL" because equals ignores case, and
    // no match falls back to Unknown.
    val mType = Identity.Type.entries
        .firstOrNull { it.tName.equals(identityTypeName, true) }
        ?: run {
            assertNetValue(false, MAPPER_TAG, "Identity type name is unknown: $identityTypeName")
            Identity.Type.Unknown
        }

    // unknownName keeps the raw type name, even when the type is Unknown.
    return@withContext Identity(
        type = mType,
        unknownName = identityTypeName.getJsonFieldOrEmpty(),
        configurations = configurations?.asFlow()?.mapNotNull { it?.toDomain() }?.toList() ?: emptyList(),
        contacts = contacts?.asFlow()?.mapNotNull { it?.toDomain() }?.toList() ?: emptyList()
    )
}

private fun IdentityConfigurationBody.toDomain(): IdentityConfiguration {
    // Only a configuration with both key and value blank fails this check, so one filled field is
    // enough.
    assertNetValue(
        !key.isJsonFieldNullOrBlank() || !value.isJsonFieldNullOrBlank(),
        MAPPER_TAG,
        "Configuration value and key are empty"
    )
    // Nulls become empty strings, and deviceId is never checked.
    return IdentityConfiguration(
        key = this.key ?: "",
        value = this.value ?: "",
        deviceId = this.deviceId ?: ""
    )
}

private fun IdentityContactBody.toDomain(): IdentityContact {
    assertNetValue(!this.value.isJsonFieldNullOrBlank(), MAPPER_TAG, "Contact value is empty")
    return IdentityContact(
        value = this.value ?: ""
    )
}
