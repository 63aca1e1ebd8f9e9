/*
 * Turns an activation response into ActivatedSumSub, returning ActivatedSumSub.NONE unless the
 * access token, the API URL and the identity verification id are all present.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.repositories.models.common.mfa.ActivatedSumSub
import lv.dradanex.core.cabinet.repositories.models.network.responses.sumsub.ActivatedSumSubResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "ActivatedSumSubMapper"

internal fun ActivatedSumSubResponse.toDomain(): ActivatedSumSub {
    assertNetValue( accessToken.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "Access token value is empty." )
    assertNetValue( apiUrl.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "Api URL value is empty." )
    assertNetValue( identityVerificationId.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "Identity Verification ID value is empty." )
    // This gate uses the standard isNullOrBlank on the raw fields, not the isJsonFieldNullOrBlank
    // used by the checks above. languageCode is neither checked nor required, so it may pass
    // through empty.
    return if (accessToken.isNullOrBlank().not() && apiUrl.isNullOrBlank().not() && identityVerificationId.isNullOrBlank().not()) {
        ActivatedSumSub(
            accessToken = accessToken.getJsonFieldOrEmpty(),
            apiUrl = apiUrl.getJsonFieldOrEmpty(),
            identityVerificationId = identityVerificationId.getJsonFieldOrEmpty(),
            languageCode = languageCode.getJsonFieldOrEmpty()
        )
    } else { ActivatedSumSub.NONE }
}
