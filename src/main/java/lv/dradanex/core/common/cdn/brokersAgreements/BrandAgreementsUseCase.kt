/*
 * Declares suspending lookups of a broker's agreements: one text string for its cabinet, or the
 * agreement list for a single account type.
 */
package lv.dradanex.core.common.cdn.brokersAgreements

import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement

interface BrandAgreementsUseCase {
    suspend fun getBrokerCabinetAgreementsLinksString(brokerCode: String, brokerCabinetUrl: String, brokerCabinetApiUrl: String): String
    suspend fun getBrokerTtAgreements(
        brokerCode: String, cabinetUrl: String, cabinetApiUrl: String, accountTypeCode: String,
    ): List<TtAccountAgreement>
}
