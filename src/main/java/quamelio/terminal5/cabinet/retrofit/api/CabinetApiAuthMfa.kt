/*
 * Builds the client for the device-binding, identity, token and login endpoints of
 * CabinetApiAuthMfaFunctions. It is configured like CabinetApiAuth, except that MfaLogic is
 * required, so the interceptor Utility builds here always receives a non-null mfa.
 */
package quamelio.terminal5.cabinet.retrofit.api

import com.google.gson.GsonBuilder

import kotlinx.coroutines.CoroutineScope

import retrofit2.converter.gson.GsonConverterFactory

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.MfaLogic
import quamelio.terminal5.cabinet.retrofit.Utility
import quamelio.terminal5.cabinet.retrofit.interfaces.CabinetApiAuthMfaFunctions
import quamelio.terminal5.helper.completeUrl
import quamelio.terminal5.helper.isAllowedUnsafeRestApi
import quamelio.terminal5.helper.theCabinetApiUserAgent

internal class CabinetApiAuthMfa(cc: CabinetConnection, requestScope: CoroutineScope, mfa: MfaLogic) :
    BaseApi<CabinetApiAuthMfaFunctions>(
        cc.baseApiUrl.completeUrl(),
        Utility.authInterceptor(cc, requestScope, mfa),
        allowedUnsafeRestApi = isAllowedUnsafeRestApi(),
        additionalHttpHeaders = hashMapOf("User-Agent" to theCabinetApiUserAgent),
        converterFactory = GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create())
    ) {
    override fun getFunctionClass() = CabinetApiAuthMfaFunctions::class.java
}
