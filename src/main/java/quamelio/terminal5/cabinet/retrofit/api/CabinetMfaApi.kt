/*
 * Builds the client for the MFA configuration, code-sending and verification endpoints of
 * MfaApiFunctions. It uses the same URL, interceptor, User-Agent and Gson setup as the two cabinet
 * auth clients, and MfaLogic is required.
 */
package quamelio.terminal5.cabinet.retrofit.api

import com.google.gson.GsonBuilder

import kotlinx.coroutines.CoroutineScope

import retrofit2.converter.gson.GsonConverterFactory

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.MfaLogic
import quamelio.terminal5.cabinet.retrofit.Utility
import quamelio.terminal5.cabinet.retrofit.interfaces.MfaApiFunctions
import quamelio.terminal5.helper.completeUrl
import quamelio.terminal5.helper.isAllowedUnsafeRestApi
import quamelio.terminal5.helper.theCabinetApiUserAgent

internal class CabinetMfaApi(
    cc: CabinetConnection,
    requestScope: CoroutineScope,
    mfa: MfaLogic
) : BaseApi<MfaApiFunctions>(
    cc.baseApiUrl.completeUrl(),
    Utility.authInterceptor(cc, requestScope, mfa),
    allowedUnsafeRestApi =  isAllowedUnsafeRestApi(),
    additionalHttpHeaders = hashMapOf("User-Agent" to theCabinetApiUserAgent),
    converterFactory = GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create())
) {
    /**
     * Returns the interface class that BaseApi is typed on, matching the MfaApiFunctions type
     * argument.
     */
    override fun getFunctionClass() = MfaApiFunctions::class.java

}
