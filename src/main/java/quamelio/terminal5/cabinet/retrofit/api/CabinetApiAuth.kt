/*
 * Builds the Retrofit client for the cabinet endpoints declared in CabinetApiAuthFunctions. It
 * hands BaseApi the connection's completed base URL, an auth interceptor from Utility, the
 * unsafe-REST flag, a User-Agent header and a Gson converter.
 */
package quamelio.terminal5.cabinet.retrofit.api

import com.google.gson.GsonBuilder

import kotlinx.coroutines.CoroutineScope

import retrofit2.converter.gson.GsonConverterFactory

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.MfaLogic
import quamelio.terminal5.cabinet.retrofit.Utility
import quamelio.terminal5.cabinet.retrofit.interfaces.CabinetApiAuthFunctions
import quamelio.terminal5.helper.completeUrl
import quamelio.terminal5.helper.isAllowedUnsafeRestApi
import quamelio.terminal5.helper.theCabinetApiUserAgent

/**
 * mfa defaults to null, so this client can be built without MFA logic, whereas CabinetApiAuthMfa
 * and CabinetMfaApi both require it.
 */
internal class CabinetApiAuth(
    cc: CabinetConnection,
    requestScope: CoroutineScope,
    mfa: MfaLogic? = null,
) : BaseApi<CabinetApiAuthFunctions>(
    cc.baseApiUrl.completeUrl(),
    Utility.authInterceptor(cc, requestScope, mfa),
    allowedUnsafeRestApi = isAllowedUnsafeRestApi(),
    additionalHttpHeaders = hashMapOf("User-Agent" to theCabinetApiUserAgent),
    converterFactory = GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create())
) {
    /**
     * Returns the interface class that BaseApi is typed on, matching the type argument above.
     */
    override fun getFunctionClass() = CabinetApiAuthFunctions::class.java
}
