/*
 * Carries the access token, API URL, verification id and language code for a SumSub verification;
 * NONE has all four fields empty.
 */
package lv.dradanex.core.cabinet.repositories.models.common.mfa

data class ActivatedSumSub(
    val accessToken: String,
    val apiUrl: String,
    val identityVerificationId: String,
    val languageCode: String
) {

    companion object {

        val NONE = ActivatedSumSub(
            accessToken = "",
            apiUrl = "",
            identityVerificationId = "",
            languageCode = ""
        )
    }
}
