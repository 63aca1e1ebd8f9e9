/*
 * Converts a parsed brand server configuration body into domain models, going from brand to
 * brokers to trading servers. Each broker is paired with a built-in broker body, matched by
 * cabinet API URL, so that its Zoho keys can come from the built-in data, with the brand-wide keys
 * as the fallback. Each level checks required fields with assertNetValue. Brokers without a code
 * and servers without a name or address map to null, and mapNotNull drops them. Most URL fields
 * are stored with their HTTP prefix removed.
 */
package lv.dradanex.core.common.cdn.models.internal.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody
import lv.dradanex.core.common.cdn.models.internal.servers.BrokerServersConfigurationBody
import lv.dradanex.core.common.cdn.models.internal.servers.TTServersConfigurationBody
import lv.dradanex.core.common.cdn.models.servers.BrandServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.getJsonFieldOrNull
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank
import lv.dradanex.core.common.utils.removeHttpPrefix
import lv.dradanex.core.common.utils.theSameHttpUrl

/**
 * Tag passed to every assertNetValue call in these mappers.
 */
private const val MAPPER_TAG = "BrandServersConfigurationMapper"

internal suspend fun BrandServersConfigurationBody.toDomain(
    buildIn: BrandServersConfigurationBody?,
    brandCommonZohoAppKey: String,
    brandCommonZohoAccessKey: String,
    isDebug: Boolean = false
): BrandServersConfiguration {

    // A null brokers list still maps to an empty list through the fallback at the end of this
    // call.
    assertNetValue(
        !brokers.isNullOrEmpty(),
        MAPPER_TAG,
        "Brand's brokers is empty"
    )

    return BrandServersConfiguration(
        this@toDomain.brokers?.asFlow()?.mapNotNull { brokerServersConfiguration ->
            // The built-in broker is matched by its cabinet API URL
            val buildInBroker = if (buildIn != this@toDomain) {
                // The first match wins if URLs repeat. With no match, or a null buildIn, the
                // result is null, and the broker falls back to the brand-common Zohoo keys.
                buildIn?.brokers?.firstOrNull { broker ->
                    brokerServersConfiguration.cabinetAPIUrl.theSameHttpUrl(broker.cabinetAPIUrl)
                }
            } else {
                brokerServersConfiguration
            }

            // Returns null for a broker with a blank code, and mapNotNull removes it from the
            // brand's list.
            brokerServersConfiguration.toDomain(
                buildInBroker,
                brandCommonZohoAppKey,
                brandCommonZohoAccessKey,
                isDebug
            )
        }?.toList() ?: emptyList()
    )
}

private suspend fun BrokerServersConfigurationBody.toDomain(
    buildIn: BrokerServersConfigurationBody?,
    brandCommonZohoAppKey: String,
    brandCommonZohoAccessKey: String,
    isDebug: Boolean
): BrokerServersConfiguration? {

    // Of these four checks, only a blank code stops mapping. A broker missing its name, email or
    // servers is still built, with empty values.
    assertNetValue(!code.isJsonFieldNullOrBlank(), MAPPER_TAG, "Broker's code is empty")
    assertNetValue(!name.isJsonFieldNullOrBlank(), MAPPER_TAG, "Broker's name is empty")
    assertNetValue(!supportEmail.isJsonFieldNullOrBlank(), MAPPER_TAG, "Broker's supportEmail is empty")
    assertNetValue(!servers.isNullOrEmpty(), MAPPER_TAG, "Broker's TT servers is empty")

    if (code.isJsonFieldNullOrBlank()) return null

    // The Zoho keys are read from the built-in broker, not from this body. For example, if the
    // built-in broker has no zohoAppKey, brandCommonZohoAppKey is used. isEnabled is false unless
    // the field is exactly true.
    return BrokerServersConfiguration(
        code = code.getJsonFieldOrEmpty(),
        name = name.getJsonFieldOrEmpty(),
        description = description.getJsonFieldOrEmpty(),
        logo = logo.getJsonFieldOrEmpty().removeHttpPrefix(),
        logoDark = logoDark.getJsonFieldOrEmpty().removeHttpPrefix(),
        isEnabled = isEnabled == true,
        cabinetUrl = cabinetUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
        cabinetOnboardingUrl = cabinetOnboardingUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
        cabinetApiUrl = cabinetAPIUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
        cabinetApiDomain = cabinetAPIDomain.getJsonFieldOrNull(),
        cabinetApiDomainLogin = cabinetAPIDomainLogin.getJsonFieldOrNull(),
        traderRoomForgotPasswordUrl = traderRoomForgotPasswordUrl.getJsonFieldOrEmpty()
            .removeHttpPrefix(),
        supportEmail = supportEmail.getJsonFieldOrEmpty(),
        amsModificationUrl = amsModificationUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
        amsAuthUrl = amsAuthUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
        documentsUrl = documentsUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
        translationsUrlPath = translationsPath.getJsonFieldOrEmpty().removeHttpPrefix(),
        zohoAppKey = buildIn?.zohoAppKey.getJsonFieldOrNull() ?: brandCommonZohoAppKey,
        zohoAccessKey = buildIn?.zohoAccessKey.getJsonFieldOrNull() ?: brandCommonZohoAccessKey,
        isDebug = isDebug,
        servers = servers?.asFlow()?.mapNotNull { it.toDomain() }?.toList() ?: emptyList()
    )
}

private fun TTServersConfigurationBody.toDomain(): TTServersConfiguration? {

    // The address is normalised first, so the blank check and the stored address use the same
    // value.
    val addressDomain = address.getJsonFieldOrEmpty().removeHttpPrefix()

    assertNetValue(!name.isJsonFieldNullOrBlank(), MAPPER_TAG, "TT Server's name is empty")
    assertNetValue(addressDomain.isNotBlank(), MAPPER_TAG, "TT Server's address is empty")
    assertNetValue(!openAccountUrl.isJsonFieldNullOrBlank(), MAPPER_TAG, "TT Server's open account url is empty")

    // A missing name or address drops the server. A missing open-account URL is only reported.
    if (name.isJsonFieldNullOrBlank() || addressDomain.isBlank()) return null

    // Each Type entry's tCode is compared with openAccountUrlType, ignoring case. A null or
    // unmatched value gives Unknown. For example, a value that matches a tCode except in letter
    // case still selects that entry.
    val type = TTServersConfiguration.OpenAccountUrl.Type
        .entries
        .firstOrNull { thisTypeValue ->
            thisTypeValue.tCode.equals(other = openAccountUrlType, ignoreCase = true)
        } ?: TTServersConfiguration.OpenAccountUrl.Type.Unknown

    // metric defaults to 99 when it is absent, and public is false unless the field is exactly
    // true.
    return TTServersConfiguration(
        name = name.getJsonFieldOrEmpty(),
        address = addressDomain,
        openAccountUrl = TTServersConfiguration.OpenAccountUrl(
            address = openAccountUrl.getJsonFieldOrEmpty().removeHttpPrefix(),
            type = type,
            unknownCode = if (type == TTServersConfiguration.OpenAccountUrl.Type.Unknown) {
                // The raw type text is kept only for Unknown types. A null type is stored as an
                // empty string.
                openAccountUrlType.orEmpty()
            } else {
                ""
            }
        ),
        metric = this.metric ?: 99,
        `public` = this.`public` == true,
    )
}
