/*
 * Maps the identity-verification response to IdentityVerify, which carries only the state string.
 * A null or blank state is reported through assertNetValue and is still passed on through
 * getJsonFieldOrEmpty.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.repositories.models.common.identityverify.IdentityVerify
import lv.dradanex.core.cabinet.repositories.models.network.responses.identityverify.IdentityVerifyResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "IdentityVerifyMapper"

fun IdentityVerifyResponse.toDomain(): IdentityVerify {

    assertNetValue(!state.isJsonFieldNullOrBlank(), MAPPER_TAG, "State value is empty")
    return IdentityVerify(state.getJsonFieldOrEmpty())
}
