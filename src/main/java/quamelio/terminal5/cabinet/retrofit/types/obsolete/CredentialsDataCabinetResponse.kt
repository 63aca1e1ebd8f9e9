/*
 * Pairs a credentials type with a CredentialsCabinetResponse and builds one from a scanned QR
 * body. getCredsData copies the QR fields, then fills domain and domainLogin through fallback
 * chains; isValid checks the API URL and the decoded id and secret.
 */
package quamelio.terminal5.cabinet.retrofit.types.obsolete

import com.google.gson.annotations.SerializedName

import quamelio.terminal.qr.QrCredsBody
import quamelio.terminal5.manager.TTServers

data class CredentialsDataCabinetResponse(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("creds")
    val credentials: CredentialsCabinetResponse = CredentialsCabinetResponse(),
) {

    fun isValid(): Boolean =
        credentials.run {
            // Reading clientId and clientSecret triggers their lazy decoding, so malformed Base64,
            // which decodes to null, makes the data invalid; cabinetUrl is not checked.
            appApiUrl.isNotBlank() && !clientId.isNullOrBlank() && !clientSecret.isNullOrBlank()
        }

    companion object {
        fun getCredsData(qrCreds: QrCredsBody): CredentialsDataCabinetResponse {
            val type = qrCreds.type
            val response = CredentialsCabinetResponse(
                qrCreds.creds.cab,
                qrCreds.creds.api,
                appId = qrCreds.creds.app,
                clientIdEncoded = qrCreds.creds.id,
                clientSecretEncoded = qrCreds.creds.secret,
                isSimpleAuthorization = false
            )
            // Domain comes from the QR, then the broker matched by cab and api, then cab itself;
            // with neither present, both domain and domainLogin end up as cab.
            response.domain =
                qrCreds.creds.domain ?: TTServers.getBrokerByCabinet(qrCreds.creds.cab, qrCreds.creds.api)?.traderRoomApiDomain ?: qrCreds.creds.cab
            response.domainLogin =
                qrCreds.creds.domainLogin ?: (TTServers.getBrokerByCabinet(qrCreds.creds.cab, qrCreds.creds.api)
                    ?.traderRoomApiDomainLogin ?: response.domain)

            return CredentialsDataCabinetResponse(type, response)
        }
    }
}
