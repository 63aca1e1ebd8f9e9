/*
 * Resolves broker agreement content for the current locale. Each public call asks the brand
 * configuration use case for the broker's server configuration, downloads the agreements document
 * from that broker's documents URL and maps it to domain form. It then picks the enabled broker
 * entry that matches both the code and the API URL. Nothing is cached, so every call repeats the
 * lookup and the download. A missing configuration, a null mapping or no matching entry gives an
 * empty string or list.
 */
package lv.dradanex.core.common.cdn.brokersAgreements

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.locale.LocaleService
import lv.dradanex.core.common.cdn.models.brokersagreements.BrandAgreements
import lv.dradanex.core.common.cdn.models.brokersagreements.BrokerAgreements
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import lv.dradanex.core.common.cdn.models.internal.mappers.toDomain
import lv.dradanex.core.common.cdn.network.api.DownloadsApi
import lv.dradanex.core.common.utils.theSameHttpUrl
import lv.dradanex.core.common.utils.toHttpsPrefix

internal class BrandAgreementsUseCaseImpl(
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val downloadsApi: DownloadsApi,
    private val localeService: LocaleService,
) : BrandAgreementsUseCase {
    /**
     * Returns an empty string when no enabled broker matches, or the broker has no customer terms
     * or translations. For example, with translations in de and en, app locale fr and default
     * locale en, the en text is returned.
     */
    override suspend fun getBrokerCabinetAgreementsLinksString(
        brokerCode: String,
        brokerCabinetUrl: String,
        brokerCabinetApiUrl: String,
    ): String = withContext(Dispatchers.IO) {
        val brokersAgreements = updateBrokersAgreements(brokerCode, brokerCabinetUrl, brokerCabinetApiUrl)
        // A matching but disabled entry is skipped, and the search goes on to later entries.
        val brokerInfo = brokersAgreements.brokers.firstOrNull {
            it.isSameBroker(brokerCode, brokerCabinetApiUrl) && it.enabled
        }
        // App locale first, then default locale, then any available translation
        brokerInfo?.customerTerms?.translations
            ?.let { it.firstOrNull { translation -> translation.locale == localeService.appLocale } ?: it.firstOrNull { translation -> translation.locale == localeService.defaultLocale } ?: it.firstOrNull() }
            ?.text
            .orEmpty()
    }

    override suspend fun getBrokerTtAgreements(
        brokerCode: String,
        cabinetUrl: String,
        cabinetApiUrl: String,
        accountTypeCode: String,
    ): List<TtAccountAgreement> = withContext(Dispatchers.IO) {
        val brokersAgreements = updateBrokersAgreements(brokerCode, cabinetUrl, cabinetApiUrl)
        val brokerInfo = brokersAgreements.brokers.firstOrNull {
            it.isSameBroker(brokerCode, cabinetApiUrl) && it.enabled
        }
        // The first account type whose code list contains accountTypeCode wins. Its translation is
        // then picked in the same locale order as the cabinet text, and an empty list results if
        // any step finds nothing.
        val accountType = brokerInfo?.ttAccountTypes?.firstOrNull {
            it.ttAccountTypeCodes.any { code -> code == accountTypeCode }
        }
        // App locale first, then default locale, then any available translation
        accountType?.translations
            ?.let { it.firstOrNull { translation -> translation.locale == localeService.appLocale } ?: it.firstOrNull { translation -> translation.locale == localeService.defaultLocale } ?: it.firstOrNull() }
            ?.ttAccountAgreements
            .orEmpty()
    }

    /**
     * Resolves the broker through getBrokerConfiguration using all three identifiers, then fetches
     * the agreements document for it.
     */
    private suspend fun updateBrokersAgreements(
        brokerCode: String,
        cabinetUrl: String,
        cabinetApiUrl: String,
    ): BrandAgreements = withContext(Dispatchers.IO) {
        val brokerInfo =
            brandConfigurationsUseCase
            .getBrandsServers()
            .getBrokerConfiguration(brokerCode, cabinetUrl, cabinetApiUrl)

        // With no configuration there is no documents URL to download from.
        if (brokerInfo == null) return@withContext BrandAgreements.NONE

        downloadsApi.getAgreementsJson(brokerInfo.documentsUrl.toHttpsPrefix())
            .toDomain() ?: BrandAgreements.NONE
    }

    /**
     * Codes must be equal, while API URLs are compared with theSameHttpUrl instead of plain string
     * equality.
     */
    private fun BrokerAgreements.isSameBroker(brokerCode: String, brokerCabinetApi: String) =
        code == brokerCode && apiUrl.theSameHttpUrl(brokerCabinetApi)
}
