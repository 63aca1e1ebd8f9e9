/*
 * Builds, once and lazily, the text encoded in the QR code: a scheme string containing the brand
 * code, followed by the credential body serialised to JSON and Base64-encoded.
 */
package quamelio.terminal5.app.screens.ttqrcode

import com.google.gson.Gson

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import lv.dradanex.core.android.ui.BaseMvvmViewModel

import quamelio.terminal5.app.navgraph.TTAccountShareQrCodeRoute
import quamelio.terminal5.data.ttexternalcreds.TtsExternalCreds

class TTAccountShareQrCodeViewModel(
    private val theAppBrandCode: String,
    private val parameters: TTAccountShareQrCodeRoute.Parameters,
) : BaseMvvmViewModel() {

    // App deep link scheme followed by the Base64-encoded JSON of the account credentials
    @OptIn(ExperimentalEncodingApi::class)
    val qrString: String by lazy {
        val qrCode = "com.${theAppBrandCode}.quamelio://"

        // Only the creds field is replaced; all other fields keep their EMPTY values.
        val creds = TtsExternalCreds.EMPTY.copy(
            creds = TtsExternalCreds.CredsBody(
                parameters.tts,
                parameters.login,
                parameters.password,
            )
        )
        // The JSON is converted to bytes as UTF-8 before the Base64 step.
        val credsJsonBase64 = Gson().toJson(creds).toByteArray(Charsets.UTF_8)
        qrCode + Base64.encode(credsJsonBase64)
    }
}
